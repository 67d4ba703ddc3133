/*
 * Turns a push-message data map into a notification that opens HomeDashboardActivity. The
 * notification carries bill and account extras. The title, body, topic and current time are then
 * stored as a Notification row on a background thread. The map must contain "msgtype", because its
 * value is compared directly.
 */
package com.zalsario.upay.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zalsario.upay.R;
import com.zalsario.upay.activity.HomeDashboardActivity;
import com.zalsario.upay.domain.Notification;
import com.zalsario.upay.repository.NotificationRepository;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    /**
     * On Android 8 and later, notifications posted to this ID appear only if a channel with this
     * ID exists.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "upay_notification_channel";

    public void show(Context context, Map<String, String> dataMap) {
        final String title = dataMap.get("title");
        final String message = dataMap.get("body");
        final String topic = dataMap.get("topic");
        String msgtype = dataMap.get("msgtype");
        String contype = dataMap.get("contype");
        String conid = dataMap.get("conid");

        Intent intent = new Intent(context, HomeDashboardActivity.class);
        // A "bill" value in any letter case sets isBill to true.
        if(msgtype.equalsIgnoreCase("bill"))
            intent.putExtra("isBill", true);
        else
            intent.putExtra("isBill", false);
        // Account extras are added only when non-empty, so the activity sees them as absent
        // otherwise.
        if(!TextUtils.isEmpty(conid))
            intent.putExtra("accId", conid);
        if(!TextUtils.isEmpty(contype))
            intent.putExtra("accType", contype);
        // random notification id, also the request code: each notification keeps its own extras
        int notification_id = (new Random()).nextInt(9900) + 10;
        // IDs range from 10 to 9909. A repeated ID reuses this PendingIntent with its extras
        // replaced, and notify replaces the earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_zalsario)
                .setColor(ContextCompat.getColor(context, R.color.zalsario))
                .setColorized(true)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // create the notification manager
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Log.e(TAG, "notification_id: "+notification_id);

        notificationManager.notify(notification_id, builder.build());

        // The repository is built on the calling thread, and the database insert runs on a new
        // thread so show does not wait for it.
        final NotificationRepository repo = new NotificationRepository(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                repo.getNotificationDao().insert(
                        new Notification(title, message, topic, Calendar.getInstance().getTimeInMillis()));
            }
        }).start();
    }
}
