package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.zalsario.upay.R;
import com.zalsario.upay.ScreenTest;
import com.zalsario.upay.repository.NotificationRepository;
import com.zalsario.upay.service.UpayMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NotificationsTest extends ScreenTest {

    /** The one database outlives a test's application: start each test with no notifications. */
    @Before
    public void emptyTheStore() throws Exception {
        Thread thread = new Thread(() -> new NotificationRepository(context).getNotificationDao().deleteAll());
        thread.start();
        thread.join();
    }

    private void push(UpayMessagingService service, String title, String body) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        data.putString("topic", "bills");
        data.putString("msgtype", "bill");
        data.putString("conid", "1000000001");
        data.putString("contype", "ngb");
        service.onMessageReceived(new RemoteMessage(data));
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aPushMessageIsShownAndListedNewestFirst() throws Exception {
        loggedInAs(MOBILE);
        UpayMessagingService service = Robolectric.setupService(UpayMessagingService.class);
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(R.id.btnNotifications).performClick();
        Intent next = waitForNextActivity(home);
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list_view);

        push(service, "Bill generated", "Your bill of Rs 420 is due on 10th");
        waitFor("the first notification in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Thread.sleep(5);
        push(service, "Payment received", "Thank you for paying Rs 420");
        waitFor("the second notification", () -> list.getAdapter().getCount() == 2);
        assertEquals("Payment received", rowText(list, 0, R.id.tvTitle));
        assertEquals("Your bill of Rs 420 is due on 10th", rowText(list, 1, R.id.tvBody));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // Each is posted under a random id, and the shadow lists them in its hash map's order, not
        // in the order posted: find them by title.
        Map<String, android.app.Notification> shown = new HashMap<>();
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            shown.put(notification.extras.getString(android.app.Notification.EXTRA_TITLE), notification);
        }
        assertEquals(new HashSet<>(Arrays.asList("Bill generated", "Payment received")), shown.keySet());
        Intent opens = shadowOf(shown.get("Payment received").contentIntent).getSavedIntent();
        assertEquals(HomeDashboardActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1000000001", opens.getStringExtra("accId"));
    }

    @Test
    public void deleteAllEmptiesTheList() {
        UpayMessagingService service = Robolectric.setupService(UpayMessagingService.class);
        push(service, "Power cut", "Supply off 10-12 in Ward 5");
        NotificationListActivity screen = Robolectric.setupActivity(NotificationListActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        waitFor("the notification", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        shadowOf(screen).clickMenuItem(R.id.action_all_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("an empty list", () -> list.getAdapter().getCount() == 0);
    }
}
