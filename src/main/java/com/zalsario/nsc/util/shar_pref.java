package com.zalsario.nsc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class shar_pref {

    /**
     * Each method opens a separate private preference file by name. Renaming a file name orphans
     * values already stored under the old one.
     */
    public static SharedPreferences sharedprefrenceone(Context context) {
        return context.getSharedPreferences("NSC_ONE", Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedprefrencetwo(Context context) {
        return context.getSharedPreferences("NSC_TWO", Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedPreferencesstages(Context context) {
        return context.getSharedPreferences("STAGES", Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedprefrencethree(Context context) {
        return context.getSharedPreferences("NSC_THREE", Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedprefrencefour(Context context) {
        return context.getSharedPreferences("NSC_FOUR", Context.MODE_PRIVATE);
    }


}
