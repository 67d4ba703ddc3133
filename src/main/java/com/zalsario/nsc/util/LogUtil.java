/*
 * Logs text longer than 4000 characters as consecutive 4000-character error-level entries,
 * recursing on the rest. For example, 9000 characters produce entries of 4000, 4000 and 1000.
 */
package com.zalsario.nsc.util;

import android.util.Log;

public class LogUtil {

    public static void showLongString(String tag, String longText) {
        final int MAXLOGSTRINGLENGTH = 4000;

        if (longText.length() > MAXLOGSTRINGLENGTH) {
            Log.e(tag, longText.substring(0, MAXLOGSTRINGLENGTH));
            showLongString(tag, longText.substring(MAXLOGSTRINGLENGTH));
        } else
            Log.e(tag, longText);
    }
}
