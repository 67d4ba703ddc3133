package com.zalsario.upay.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The folder that downloaded bills are saved in: the public Downloads folder.
 */
public class DirectoryHelper {
    private static final String TAG = "DirectoryHelper";

    /**
     * Creates the Downloads folder on external storage when it is missing. Needs the storage
     * permission; does nothing when no external storage is mounted.
     */
    public static void createDirectory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Could not create " + dir);
        }
    }
}
