/*
 * Lists stored notifications in a ListView by observing LiveData from NotificationRepository, and
 * builds a new adapter on every emission. The options menu handles Up by starting
 * HomeDashboardActivity and finishing, and handles delete-all by asking for confirmation, then
 * deleting through the repository's DAO on a background thread. The lifecycle overrides only log
 * before calling through to super.
 */
package com.zalsario.upay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.zalsario.upay.R;
import com.zalsario.upay.adapter.NotificationListAdapter;
import com.zalsario.upay.domain.Notification;
import com.zalsario.upay.repository.NotificationRepository;

import java.util.List;

public class NotificationListActivity extends AppCompatActivity {

    private static final String TAG = "NotificationListActivit";
    ListView listView;
    NotificationListAdapter adapter;
    NotificationRepository repo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Turns on the Up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.list_view);
        repo = new NotificationRepository(this);
        // The observer is bound to this activity's lifecycle, so it gets updates only while the
        // screen is started and is removed when the screen is destroyed.
        repo.getNoticationList().observe(this, new Observer<List<Notification>>() {
            @Override
            public void onChanged(@Nullable List<Notification> notification) {
                // Each emission replaces the adapter entirely instead of updating the existing
                // one.
                adapter = new NotificationListAdapter(NotificationListActivity.this, notification);
                listView.setAdapter(adapter);
            }
        });

    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        Log.e(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts a new dashboard activity instead of returning through the back stack,
                // then finishes this screen.
                Intent intent = new Intent(NotificationListActivity.this, HomeDashboardActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.action_all_delete:
                askForDelete();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void askForDelete() {
        new AlertDialog.Builder(this)
                .setTitle("Delete All")
                .setMessage("Are you sure,you want to delete all notifications?")
                .setPositiveButton("Delete All", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Runs the delete on a new thread so database work does not block the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                repo.getNotificationDao().deleteAll();
                            }
                        }).start();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" does nothing beyond the dialog's default dismissal on a button press.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }
}
