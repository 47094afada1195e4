/*
 * Declares an empty interface in the crash package; it has no methods.
 */
package com.bytedance.tea.crash;

public interface CrashListener {
}
