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
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) {
                menu.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        if (userDetail != null) {
            ((TextView) findViewById(R.id.tvUserName)).setText(userDetail.getName());
            ((TextView) findViewById(R.id.tvDefaultAccount)).setText(getString(R.string.label_account)
                    + ": " + userDetail.getIvrs() + "\n" + userDetail.getMobileNumber());
        }
    }

    @Override
    public void onClick(View view) {
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.btnNewConnection:
                // the nsc module's page 1 prefills the applicant's mobile from this
                com.zalsario.nsc.util.Constant.userMobileNo = SharedPreference.getUserDetail(this).getMobileNumber();
                screen = com.zalsario.nsc.activity.new_connection.ConnectionPurposeActivity.class;
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }
}
