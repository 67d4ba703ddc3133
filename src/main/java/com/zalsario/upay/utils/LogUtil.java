/*
 * Logs messages at error level in 4000-character pieces, in order.
 */
package com.zalsario.upay.utils;

import android.util.Log;

public class LogUtil {
    public static void showLongString(String tag, String msg) {
        if(msg.length() > 4000) {
            Log.e(tag, msg.substring(0, 4000));
            // Recurses once per remaining piece.
            showLongString(tag, msg.substring(4000));
        } else
            Log.e(tag, msg);
    }
}
