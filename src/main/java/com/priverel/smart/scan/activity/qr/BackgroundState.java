package com.priverel.smart.scan.activity.qr;

/**
 * The last picked background index, reused when Next opens CreateCodeActivity again.
 */
public class BackgroundState {
    public static int type = 0;
}
