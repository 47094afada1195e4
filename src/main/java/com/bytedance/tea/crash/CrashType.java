/*
 * Enumerates three crash kinds, declared in the order JAVA, NATIVE, ANR.
 */
package com.bytedance.tea.crash;

public enum CrashType {
    JAVA, NATIVE, ANR
}
