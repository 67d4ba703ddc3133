package com.zalsario.nsc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class shar_pref {

    /**
     * Each method opens a separate preference file by name, and mode 0 is MODE_PRIVATE. Renaming a
     * file name orphans values already stored under the old one.
     */
    public static SharedPreferences sharedprefrenceone(Context context) {
        return context.getSharedPreferences("NSC_ONE", 0);
    }

    public static SharedPreferences sharedprefrencetwo(Context context) {
        return context.getSharedPreferences("NSC_TWO", 0);
    }

    public static SharedPreferences sharedPreferencesstages(Context context) {
        return context.getSharedPreferences("STAGES", 0);
    }

    public static SharedPreferences sharedprefrencethree(Context context) {
        return context.getSharedPreferences("NSC_THREE", 0);
    }

    public static SharedPreferences sharedprefrencefour(Context context) {
        return context.getSharedPreferences("NSC_FOUR", 0);
    }


}
