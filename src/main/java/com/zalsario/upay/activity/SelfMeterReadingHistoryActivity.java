/*
 * Shows the signed-in user's self meter reading history. onCreate calls getHistory, which sends
 * the stored mobile number in a GET through WebAPI with this activity as the callback.
 * onShowWaiting creates and shows the wait dialog, and each outcome callback dismisses it. A "200"
 * reply becomes a list of SelfMeterReadingHistory bound to the list view; other codes, errors and
 * lost connectivity show snack bars on parentLayout.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsario.upay.R;
import com.zalsario.upay.adapter.SelfMeterReadingHistoryAdapter;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.SelfMeterReadingHistory;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfMeterReadingHistoryActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    ListView listView;
    SelfMeterReadingHistoryAdapter adapter;

    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_meter_reading_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_self_meter_reading_history);

        parentLayout = findViewById(R.id.parentLayout);
        listView = findViewById(R.id.listView);

        getHistory();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Reads the user from SharedPreference and sends mobileNo as the only parameter, tagged
     * SELF_METER_READING_HISTORY.
     */
    public void getHistory() {

        UserDetail userDetail = SharedPreference.getUserDetail(this);

        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", userDetail.getMobileNumber());

        WebAPI webAPI = new WebAPI(this);
        webAPI.callWebApiGET("https://services.api.example/ServicesWap/api/wap/getSelfReadingHistory",
                "SELF_METER_READING_HISTORY", params, this);
    }

    @Override
    public void onShowWaiting() {

        // Created on the first call and reused afterwards.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String apiResponse) {
        // Relies on onShowWaiting having run first, since that is where waitDialog is created.
        waitDialog.dismiss();

        Gson gson = new Gson();

        CommonResponse commonResponse = gson.fromJson(apiResponse, CommonResponse.class);
        if (commonResponse.code.equals("200")) {
            SnackBarUtil.showSuccess(this, parentLayout, commonResponse.message);

            // The list is written back to JSON and parsed again with the TypeToken below, so Gson
            // rebuilds each element as a SelfMeterReadingHistory.
            String output = gson.toJson(commonResponse.list);

            Type listType = new TypeToken<List<SelfMeterReadingHistory>>() {
            }.getType();
            List<SelfMeterReadingHistory> list = gson.fromJson(output, listType);
            adapter = new SelfMeterReadingHistoryAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            // On a non-200 code the server message is shown as a warning and the list view keeps
            // its current adapter.
            SnackBarUtil.showWarning(this, parentLayout, commonResponse.message);
        }
    }

    @Override
    public void onError(String error) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, error);
    }

    /**
     * Only closes the wait dialog; no message is shown to the user.
     */
    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(this, parentLayout);
    }
}
