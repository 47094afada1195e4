/*
 * Four shared integer sizes, kept as public static fields that are not final.
 */
package com.cyvarel.lanbaoclean;

public class NumberConstants {

    public static int SIZE_LARGE = 15;
    public static int SIZE_MEDIUM = 8;
    public static int SIZE_SMALL = 6;
    public static int SIZE_XSMALL = 9;
}
