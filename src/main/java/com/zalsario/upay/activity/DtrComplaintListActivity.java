/*
 * Shows the signed-in user's DTR complaints in a list. onCreate builds the screen and at once
 * requests the complaints by GET, and WebAPI answers through the WebAPICallback methods below.
 * onShowWaiting creates the wait dialog on first use, and the other four callbacks dismiss it, so
 * they assume onShowWaiting has already run. onResponse turns the "Name" array into parallel
 * string lists and hands them to BillComplaintListAdapter.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.adapter.AccountListAdapterForBill;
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

public class DtrComplaintListActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    ListView listView;
    AccountListAdapterForBill accountListAdapter;
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_complaint_list);
        // Shows the up arrow whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_dtr_complaints);

        parentLayout = findViewById(R.id.parentLayout);
        listView = findViewById(R.id.listView);

        // The list is fetched only here, so it is loaded once each time the activity is created.
        getComplaintList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, returning to the previous activity on the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getComplaintList() {

        // The stored user's mobile number identifies whose complaints the server returns.
        UserDetail userDetail = SharedPreference.getUserDetail(this);

        String url = "https://complaints.example/getComplaints_dtr.aspx";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", userDetail.getMobileNumber());
        // A fixed status filter is sent with every request.
        params.put("status","0");

        // Passing this activity as the callback routes the result to onResponse, onError,
        // onTokenExpire or onNoInternet.
        new WebAPI(this).callWebApiGET(url, "DTR_COMPLAINT_LIST", params, this);
    }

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
            JSONObject mainObj = new JSONObject(response);

            JSONArray dataArray = mainObj.getJSONArray("Name");

            // isNull is true for a JSON null at index 0 and also for an empty array, so both show
            // "Data Not Found".
            if (dataArray.isNull(0)) {
                SnackBarUtil.showWarning(DtrComplaintListActivity.this, parentLayout, "Data Not Found");
                return;
            }

            ArrayList<String> fullComplaintIdList = new ArrayList<>();
            ArrayList<String> mobileNoList = new ArrayList<>();
            ArrayList<String> consumerNameList = new ArrayList<>();
            ArrayList<String> ivrsList = new ArrayList<>();
            ArrayList<String> regDtList = new ArrayList<>();
            ArrayList<String> areaList = new ArrayList<>();
            ArrayList<String> colonyList = new ArrayList<>();
            ArrayList<String> remarkList = new ArrayList<>();
            ArrayList<String> statusList = new ArrayList<>();


            // Index i of every list belongs to the i-th complaint, e.g. three objects give nine
            // lists of size three; a missing key throws and drops the whole list.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                fullComplaintIdList.add(jsonObject.getString("full_complaint_id"));
                mobileNoList.add(jsonObject.getString("mobile_no"));
                consumerNameList.add(jsonObject.getString("consumer_name"));
                ivrsList.add(jsonObject.getString("ivrs"));
                areaList.add(jsonObject.getString("area"));
                colonyList.add(jsonObject.getString("colony"));
                remarkList.add(jsonObject.getString("remark"));
                regDtList.add(jsonObject.getString("reg_dt"));
                statusList.add(jsonObject.getString("status"));
            }

            // regDtList follows remarkList here though it is filled earlier, so this order must
            // match the adapter constructor's parameters.
            BillComplaintListAdapter complaintListAdapter = new BillComplaintListAdapter(this, "DTR",fullComplaintIdList, mobileNoList, consumerNameList, ivrsList, areaList, colonyList, remarkList, regDtList, statusList);
            listView.setAdapter(complaintListAdapter);
            complaintListAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // Reached on malformed JSON, a missing "Name" array or a missing field in any
            // complaint.
            e.printStackTrace();
            SnackBarUtil.showError(this, parentLayout, getString(R.string.server_parse_issue_msg));
        }

    }

    @Override
    public void onError(String error) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, error);

    }

    @Override
    public void onTokenExpire() {
        // Only closes the dialog; no message is shown for an expired token.
        waitDialog.dismiss();

    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        // Shows the shared no-internet warning rather than an error text.
        SnackBarUtil.showInternetWarning(this, parentLayout);
    }

}
