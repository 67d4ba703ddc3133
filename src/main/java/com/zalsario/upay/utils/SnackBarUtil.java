/*
 * Shows Material snackbars whose background colour marks the kind of message: red for errors,
 * orange for warnings and the no-internet notice, green for success and blue for information. Each
 * public method picks a duration and a colour and goes through make, which builds the snackbar and
 * colours its view.
 */
package com.zalsario.upay.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.zalsario.upay.R;

/**
 * Messages shown at the bottom of a screen, coloured by kind.
 */
public class SnackBarUtil {
    private static final int COLOR_ERROR = Color.parseColor("#C62828");
    private static final int COLOR_WARNING = Color.parseColor("#E65100");
    private static final int COLOR_SUCCESS = Color.parseColor("#2E7D32");
    private static final int COLOR_INFO = Color.parseColor("#1565C0");

    public static void showError(Context context, View view, String message) {
        show(view, message, Snackbar.LENGTH_LONG, COLOR_ERROR);
    }

    public static void showWarning(Context context, View view, String message) {
        show(view, message, Snackbar.LENGTH_LONG, COLOR_WARNING);
    }

    public static void showSuccess(Context context, View view, String message) {
        show(view, message, Snackbar.LENGTH_LONG, COLOR_SUCCESS);
    }

    /**
     * Takes its text from the no_internet string resource, so the caller passes no message.
     */
    public static void showInternetWarning(Context context, View view) {
        show(view, context.getString(R.string.no_internet), Snackbar.LENGTH_LONG, COLOR_WARNING);
    }

    /**
     * The only variant whose duration the caller chooses, for example Snackbar.LENGTH_SHORT.
     */
    public static void showInfo(Context context, View view, String message, int duration) {
        show(view, message, duration, COLOR_INFO);
    }

    /**
     * Stays until its OK action is tapped.
     */
    public static void showInfoWithOneAction(Context context, View view, String message) {
        // Kept final so the click listener can dismiss this same instance.
        final Snackbar snackbar = make(view, message, Snackbar.LENGTH_INDEFINITE, COLOR_INFO);
        snackbar.setAction(context.getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        // White action text keeps the OK label visible against the blue background.
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    private static void show(View view, String message, int duration, int color) {
        make(view, message, duration, color).show();
    }

    /**
     * Kept apart from show so that showInfoWithOneAction can add its action before the snackbar
     * appears.
     */
    private static Snackbar make(View view, String message, int duration, int color) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.getView().setBackgroundColor(color);
        return snackbar;
    }
}
