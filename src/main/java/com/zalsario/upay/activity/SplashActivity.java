/*
 * Shows the splash layout, waits two seconds, applies the saved language to the app's resources,
 * then opens the home dashboard if the stored login flag is set or the mobile-number login screen
 * if it is not. The delayed work runs on a Handler owned by the activity, and onDestroy clears
 * that handler so the routing never runs after the splash is gone.
 */
package com.zalsario.upay.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.utils.NotificationUtil;
import com.zalsario.upay.utils.SharedPreference;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept as a field so onDestroy can remove the delayed runnable posted on this same handler;
     * created during construction, it uses the looper of the thread building the activity.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i;
                // Holds the saved language code, or null when none is stored, as the check below
                // treats it.
                String deviceLanguage = SharedPreference.getUserLanguage(SplashActivity.this);
                // Only "en" and "hi" are applied; any other stored code leaves the current
                // configuration unchanged, while a missing code falls back to English.
                if (deviceLanguage != null) {
                    if (deviceLanguage.equals("en")) {
                        setLocale("en");
                    } else if (deviceLanguage.equals("hi")) {
                        setLocale("hi");
                    }
                } else {
                    setLocale("en");
                }

                boolean bIsLogin = SharedPreference.getUserLoginStatus(SplashActivity.this);
                if(bIsLogin) {
                    i = new Intent(SplashActivity.this, HomeDashboardActivity.class);
                    // CLEAR_TOP with NEW_TASK means that if the dashboard already sits in the
                    // task, the activities stacked above it are cleared rather than a second copy
                    // being placed on top.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else{
                    i = new Intent(SplashActivity.this, LoginMobileActivity.class);
                }
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 2000);
    }

    /** A splash left (Back) or destroyed within the two seconds opens nothing. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a Locale from the language code, writes it into the current Configuration and pushes
     * it back with updateConfiguration, so strings loaded through these Resources afterwards use
     * that language; views already inflated keep their text.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    // test notification

    private void testNotification(){

        // Builds one notification parameter map and hands it to NotificationUtil.show; the loop
        // bound of 1 runs the body only for i = 0.
        NotificationUtil notificationUtil = new NotificationUtil();
        for (int i = 0; i < 1; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("title", "Upay");
            params.put("body", "Dear consumer, keeping in mind the safety of our employees because of COVID-19, we are currently operating with reduced staff at Call Center and Distribution Centers. Due to this, you may experience an increased wait time when contacting us. We request you to use Utility portal (https://portal.example) and Upay App (http://link.example/app) for electricity bill payment and complaint registration. Discom Ltd.");
            params.put("topic", "topic");
            params.put("msgtype","bill");
            params.put("conid", "1000000001");
            params.put("contype", "ngb");

            notificationUtil.show(SplashActivity.this, params);
        }
    }
}
