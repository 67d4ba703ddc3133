/*
 * Sets up process-wide state when the app starts. It keeps a static handle to itself, creates the
 * notification channel on Android 8 and later, and makes a shared Volley queue on first use.
 */
package com.zalsario.upay.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalsario.upay.R;

/**
 * The app's Application: holds the one Volley request queue and creates the notification channel
 * that NotificationUtil posts to.
 */
public class ApplicationUtil extends Application {
    private static final String TAG = ApplicationUtil.class.getSimpleName();
    private static ApplicationUtil mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
        // Channels exist only from API 26; on older versions notifications are posted without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NotificationUtil.NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static synchronized ApplicationUtil getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Built lazily with the application context, so the queue is not tied to any one screen's
        // lifetime.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // A null or empty tag falls back to the class name, so every queued request carries a tag
        // to cancel by.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(request);
    }
}
