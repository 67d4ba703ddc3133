/*
 * Robolectric tests of push notifications, run against the real messaging service and notification
 * list screen. Each message handed to the service is stored, listed newest first and also posted
 * as a system notification whose tap intent opens the dashboard, carrying the bill's account or
 * none for an info message. The second test confirms the list's delete-all menu and expects an
 * empty list. Every test starts from an emptied store, since the database outlives each test's
 * application.
 */
package com.zalsario.upay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // The delete runs on its own thread and join blocks until it ends, so no stored
        // notification from an earlier test can reach this test's list.
        Thread thread = new Thread(() -> new NotificationRepository(context).getNotificationDao().deleteAll());
        thread.start();
        thread.join();
    }

    /** Pushes a message; a bill one names its account, an info one (account null) none. */
    private void push(UpayMessagingService service, String title, String body, String account, String type) {
        // The topic is always "bills", and only the account decides the type: a null account gives
        // msgtype "info" and also leaves conid and contype null.
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        data.putString("topic", "bills");
        data.putString("msgtype", account == null ? "info" : "bill");
        data.putString("conid", account);
        data.putString("contype", type);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Builds a fresh row view from the adapter for that position and reads one of its text views,
     * so rows can be checked without the list ever being laid out.
     */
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
        assertEquals("Notifications", screen.getSupportActionBar().getTitle().toString());

        push(service, "Bill generated", "Your bill of Rs 420 is due on 10th", "4000000004", "ccnb");
        waitFor("the first notification in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The short pause keeps consecutive pushes apart in time, so the newest-first order
        // checked below cannot hinge on two messages arriving together.
        Thread.sleep(5);
        push(service, "Power cut", "Supply off 10-12 in Ward 5", null, null);
        waitFor("the second notification", () -> list.getAdapter().getCount() == 2);
        Thread.sleep(5);
        push(service, "Bill of Ravi", "Your bill of Rs 845 is due on 21st", "2000000002", "ccnb");
        waitFor("the third notification", () -> list.getAdapter().getCount() == 3);
        // Three pushes in order 420 bill, power cut, Ravi's bill: the last one pushed sits at
        // position 0 and the first at position 2.
        assertEquals("Bill of Ravi", rowText(list, 0, R.id.tvTitle));
        assertEquals("Your bill of Rs 420 is due on 10th", rowText(list, 2, R.id.tvBody));

        // Each is posted under a random id, and the shadow lists them in its hash map's order, not
        // in the order posted: find them by title. Each opens the dashboard with its own target.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Intent> opens = new HashMap<>();
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            opens.put(notification.extras.getString(android.app.Notification.EXTRA_TITLE),
                    shadowOf(notification.contentIntent).getSavedIntent());
        }
        assertEquals(new HashSet<>(Arrays.asList("Bill generated", "Power cut", "Bill of Ravi")), opens.keySet());
        assertEquals(HomeDashboardActivity.class.getName(), opens.get("Bill of Ravi").getComponent().getClassName());
        assertEquals("2000000002", opens.get("Bill of Ravi").getStringExtra("accId"));
        assertEquals("4000000004", opens.get("Bill generated").getStringExtra("accId"));
        // getBooleanExtra defaults to true here, so this passes only if the intent carries isBill
        // set to false explicitly.
        assertFalse(opens.get("Power cut").getBooleanExtra("isBill", true));
        assertFalse(opens.get("Power cut").hasExtra("accId"));
    }

    @Test
    public void deleteAllEmptiesTheList() {
        // No login is set up here; the message is pushed before the screen opens, so the list must
        // load it from the store rather than from a live push.
        UpayMessagingService service = Robolectric.setupService(UpayMessagingService.class);
        push(service, "Power cut", "Supply off 10-12 in Ward 5", null, null);
        NotificationListActivity screen = Robolectric.setupActivity(NotificationListActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        waitFor("the notification", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        shadowOf(screen).clickMenuItem(R.id.action_all_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the confirmed delete start before the list is
        // polled for zero rows.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("an empty list", () -> list.getAdapter().getCount() == 0);
    }
}
