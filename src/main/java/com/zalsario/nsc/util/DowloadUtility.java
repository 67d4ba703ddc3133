/*
 * Holds a static download entry point taking a context and file name.
 */
package com.zalsario.nsc.util;

import android.content.Context;

public class DowloadUtility {

    public static void downloadFile(Context context, String fileName)
    {
    }
}
