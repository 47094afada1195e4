package com.bytedance.tea.crash;

/**
 * The host's crash settings; CrashSdk passes it on and SdkConfig keeps it.
 */
public interface CrashParams {
}
