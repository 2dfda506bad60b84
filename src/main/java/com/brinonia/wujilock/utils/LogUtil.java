/*
 * Thin static wrappers that pass each message to LockAppLog under the fixed tag "zrb", one wrapper
 * per LockAppLog call, so callers supply only the message and optional Throwable.
 */
package com.brinonia.wujilock.utils;

public class LogUtil {

    public static void zrbUnWriteSd(String message) {
        LockAppLog.unwritesdd("zrb", message);
    }


    public static void zrbd(String message) {
        LockAppLog.d("zrb", message);
    }


    public static void zrbw(String message) {
        LockAppLog.w("zrb", message);
    }


    public static void zrbw(String message, Throwable t) {
        LockAppLog.w("zrb", message, t);
    }


    public static void zrbe(String message) {
        LockAppLog.e("zrb", message);
    }
}
