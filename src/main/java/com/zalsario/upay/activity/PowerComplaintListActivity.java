/*
 * Fetches the complaints registered under the stored mobile number with a GET request and shows
 * them in a list. The reply's "Name" array is split into nine parallel string lists, one per
 * field, so index i in every list belongs to the i-th complaint. Those lists go to
 * BillComplaintListAdapter together with the fixed tag "FOC". A wait dialog is created lazily in
 * onShowWaiting and closed by each of the other callbacks.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.adapter.BillComplaintListAdapter;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerComplaintListActivity extends AppCompatActivity implements WebAPI.WebAPICallback {
    LinearLayout parentLayout;
    ListView listView;
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_complaint_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_power_complaints);
        parentLayout = findViewById(R.id.parentLayout);
        listView = findViewById(R.id.listView);

        // The list is fetched once per onCreate and is not refreshed afterwards.
        getComplaintList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getComplaintList() {
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", userDetail.getMobileNumber());
        params.put("status", "0");
        new WebAPI(this).callWebApiGET("https://complaints.example/getComplaints.aspx", "POWER_COMPLAINT_LIST", params, this);
    }

    //server call
    @Override
    public void onShowWaiting() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // getJSONArray throws if "Name" is missing or is not an array, which ends in the catch
            // and shows the parse-issue message.
            JSONArray jsonArray = jsonObject.getJSONArray("Name");

            // isNull(0) is true both for an empty array and for a JSON null first element, so "[]"
            // leads to "Data Not Found".
            if (jsonArray.isNull(0)) {
                String msg = "Data Not Found";
                SnackBarUtil.showWarning(PowerComplaintListActivity.this, parentLayout, msg);
            } else {
                ArrayList<String> complaintNos = new ArrayList<>();
                ArrayList<String> mobileNos = new ArrayList<>();
                ArrayList<String> consumerNames = new ArrayList<>();
                ArrayList<String> ivrsNos = new ArrayList<>();
                ArrayList<String> regDates = new ArrayList<>();
                ArrayList<String> areaNames = new ArrayList<>();
                ArrayList<String> colonyNames = new ArrayList<>();
                ArrayList<String> remarks = new ArrayList<>();
                ArrayList<String> statusList = new ArrayList<>();

                // Every element must carry all nine keys, because getString throws on a missing
                // one, and a single bad element discards the whole list through the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject complaintObject = jsonArray.getJSONObject(i);
                    complaintNos.add(complaintObject.getString("full_complaint_id"));
                    mobileNos.add(complaintObject.getString("mobile_no"));
                    consumerNames.add(complaintObject.getString("consumer_name"));
                    ivrsNos.add(complaintObject.getString("ivrs"));
                    areaNames.add(complaintObject.getString("area"));
                    colonyNames.add(complaintObject.getString("colony"));
                    remarks.add(complaintObject.getString("remark"));
                    regDates.add(complaintObject.getString("reg_dt"));
                    statusList.add(complaintObject.getString("status"));
                }

                // The lists are added in a different order than they are passed here, but each one
                // stays aligned by index, and the adapter receives them in this argument order.
                BillComplaintListAdapter adapter = new BillComplaintListAdapter(PowerComplaintListActivity.this, "FOC", complaintNos, mobileNos, consumerNames, ivrsNos, areaNames, colonyNames, remarks, regDates, statusList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SnackBarUtil.showError(PowerComplaintListActivity.this, parentLayout, getString(R.string.server_parse_issue_msg));
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The network error text is shown as it was received.
        waitDialog.dismiss();
        SnackBarUtil.showError(PowerComplaintListActivity.this, parentLayout, errorMessage);
    }

    @Override
    public void onTokenExpire() {
        // Token expiry only closes the dialog, so the list stays empty and no message is shown.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(PowerComplaintListActivity.this, parentLayout);
    }
}
