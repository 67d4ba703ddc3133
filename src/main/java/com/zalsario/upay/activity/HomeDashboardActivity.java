/*
 * Shows the logged-in user and routes each menu button to a screen. onCreate makes this activity
 * the click listener of every Button directly inside parentLayout. When the activity is launched
 * from a bill notification that carries both account extras, it opens that account's bill at once.
 * onResume re-reads the stored UserDetail each time the screen returns, and onClick maps the
 * pressed button's id to an activity class. Logout instead clears stored data and restarts the
 * task at login.
 */
package com.zalsario.upay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;

/**
 * The app's menu after login: the user's default account, and one entry a screen.
 */
public class HomeDashboardActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dashboard);
        ViewGroup menu = findViewById(R.id.parentLayout);
        // Only direct children that are Buttons get the listener; a button nested in another
        // layout inside parentLayout, or a non-Button view, is skipped and does nothing unless it
        // is wired elsewhere.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) {
                menu.getChildAt(i).setOnClickListener(this);
            }
        }
        // A tapped bill notification (NotificationUtil) opens the bill of its account.
        Intent notification = getIntent();
        // All three conditions must hold; a notification with isBill true but without accId or
        // accType falls through and leaves the user on the dashboard.
        if (notification.getBooleanExtra("isBill", false) && notification.getStringExtra("accId") != null
                && notification.getStringExtra("accType") != null) {
            Intent bill = new Intent(this, PayBillDetailActivity.class);
            // The notification's accId and accType are passed on under the keys ivrs_value_manage
            // and area_val_mng.
            bill.putExtra("ivrs_value_manage", notification.getStringExtra("accId"));
            bill.putExtra("area_val_mng", notification.getStringExtra("accType"));
            UserDetail user = SharedPreference.getUserDetail(this);
            // With no stored user, the mobile extra is put as null rather than left out, and the
            // bill screen is still started.
            bill.putExtra("mobile_value_new", user == null ? null : user.getMobileNumber());
            startActivity(bill);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so the header is refreshed each time the activity
        // comes back to the front; if no user is stored, the previous text stays.
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        if (userDetail != null) {
            ((TextView) findViewById(R.id.tvUserName)).setText(userDetail.getName());
            ((TextView) findViewById(R.id.tvDefaultAccount)).setText(getString(R.string.label_account)
                    + ": " + userDetail.getIvrs() + "\n" + userDetail.getMobileNumber());
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for an id that matches no case, and then nothing is started.
        Class<?> screen = null;
        // A switch on R.id values needs them to be compile-time constants, which holds in an app
        // module but not in an Android library module.
        switch (view.getId()) {
            case R.id.btnProfile: screen = ProfileActivity.class; break;
            case R.id.btnManageAccounts: screen = AccountListActivity.class; break;
            case R.id.btnAddAccount: screen = AddAccountActivity.class; break;
            case R.id.btnNotifications: screen = NotificationListActivity.class; break;
            case R.id.btnLogout:
                // Stored data is cleared before the login screen starts; NEW_TASK with CLEAR_TASK
                // drops every activity in the task, so Back cannot return to the dashboard, and
                // finish() ends this one too.
                SharedPreference.clear(this);
                startActivity(new Intent(this, LoginMobileActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                // Returns early because logout has already started its own screen and must skip
                // the generic startActivity below.
                return;
            case R.id.btnPayBill: screen = AccountListActivityForBill.class; break;
            case R.id.btnQuickPay: screen = BillQuickPayActivity.class; break;
            case R.id.btnPaymentHistory: screen = PaymentHistoryActivity.class; break;
            case R.id.btnBillComplaint: screen = BillRealtedRegisterComplaintActivity.class; break;
            case R.id.btnPowerComplaint: screen = PowerRelatedRegisterComplaintActivity.class; break;
            case R.id.btnDtrComplaintUrban: screen = DTRRelatedRegisterComplaintActivity.class; break;
            case R.id.btnDtrComplaintRural: screen = DTRRelatedRegisterComplaintActivityRural.class; break;
            case R.id.btnQuickComplaint: screen = QuickComplaintActivity.class; break;
            case R.id.btnBillComplaintList: screen = BillComplaintListActivity.class; break;
            case R.id.btnPowerComplaintList: screen = PowerComplaintListActivity.class; break;
            case R.id.btnDtrComplaintList: screen = DtrComplaintListActivity.class; break;
            // The HT UPAY login and the new-connection screens live in other packages, hence the
            // fully qualified class names.
            case R.id.btnHtUpay: screen = com.zalsario.htupay.login_activity.class; break;
            case R.id.btnWhatsappAlerts: screen = OptInWhatsappActivity.class; break;
            case R.id.btnPhysicalBill: screen = PhysicalBillOptInActivity.class; break;
            case R.id.btnOptOutSubsidy: screen = OptOutSubsidyActivity.class; break;
            case R.id.btnSelfMeterReading: screen = AccountListActivityForMeterReading.class; break;
            case R.id.btnSelfMeterReadingHistory: screen = SelfMeterReadingHistoryActivity.class; break;
            case R.id.btnNewConnection:
                // the nsc module's page 1 prefills the applicant's mobile from this
                com.zalsario.nsc.util.Constant.userMobileNo = SharedPreference.getUserDetail(this).getMobileNumber();
                screen = com.zalsario.nsc.activity.new_connection.ConnectionPurposeActivity.class;
                break;
        }
        if (screen != null) {
            // No intent flags are set here, so each tap adds the chosen screen on top of the
            // dashboard.
            startActivity(new Intent(this, screen));
        }
    }
}
