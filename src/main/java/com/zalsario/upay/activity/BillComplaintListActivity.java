/*
 * Fetches the user's bill complaints with a GET and lists them through BillComplaintListAdapter.
 * initView binds the views and sends the mobile number with status "0"; WebAPI then calls
 * onShowWaiting, which creates the shared dialog, and one of the result callbacks dismisses it.
 * onResponse reads the array under "Name", warns when it has no first entry, and otherwise copies
 * nine fields per complaint into parallel lists for a new adapter tagged "BILL". JSON failures are
 * shown with the parse-issue string.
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

public class BillComplaintListActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    WaitDialog waitDialog;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_complaint_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_bill_complaints);
        initView();
    }

    private void initView() {
        parentLayout = findViewById(R.id.parentLayout);

        listView = findViewById(R.id.listView);
        getComplaintList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getComplaintList() {

        UserDetail userDetail = SharedPreference.getUserDetail(BillComplaintListActivity.this);
        Map map = new HashMap();
        // The service keys are mobile and status, and status is fixed at "0".
        map.put("mobile", userDetail.getMobileNumber());
        map.put("status", "0");

        WebAPI webAPI = new WebAPI(this);
        // BILL_COMPLAINT_LIST labels the call, and this activity gets the result.
        webAPI.callWebApiGET("https://complaints.utility.example/getComplaints_bill.aspx", "BILL_COMPLAINT_LIST", map, this);
    }

    @Override
    public void onShowWaiting() {
        // One dialog is created on first use and reused afterwards.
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
            // The complaints are read from the array under the key Name.
            JSONArray jsonArray = jsonObject.getJSONArray("Name");
            // isNull(0) is true for an empty array as well as a null first entry, so {"Name":[]}
            // shows Data Not Found and leaves the list view unchanged.
            if (jsonArray.isNull(0)) {
                SnackBarUtil.showWarning(BillComplaintListActivity.this, parentLayout, "Data Not Found");
            } else {

                // Nine parallel lists: index i in each holds one field of the same complaint.
                ArrayList<String> full_complaint_id = new ArrayList();
                ArrayList<String> mobile_no = new ArrayList();
                ArrayList<String> consumer_name = new ArrayList();
                ArrayList<String> ivrs = new ArrayList();
                ArrayList<String> reg_dt = new ArrayList();
                ArrayList<String> area = new ArrayList();
                ArrayList<String> colony = new ArrayList();
                ArrayList<String> remark = new ArrayList();
                ArrayList<String> status = new ArrayList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject innerJsonObject = jsonArray.getJSONObject(i);
                    full_complaint_id.add(innerJsonObject.getString("full_complaint_id"));
                    mobile_no.add(innerJsonObject.getString("mobile_no"));
                    consumer_name.add(innerJsonObject.getString("consumer_name"));
                    ivrs.add(innerJsonObject.getString("ivrs"));
                    area.add(innerJsonObject.getString("area"));
                    colony.add(innerJsonObject.getString("colony"));
                    remark.add(innerJsonObject.getString("remark"));
                    reg_dt.add(innerJsonObject.getString("reg_dt"));
                    status.add(innerJsonObject.getString("status"));
                }

                // BILL is passed as the adapter's type tag, and the lists go in constructor order
                // (area, colony, remark, then reg_dt), not the order they were filled.
                BillComplaintListAdapter billComplaintListAdapter = new BillComplaintListAdapter(BillComplaintListActivity.this, "BILL",
                        full_complaint_id, mobile_no, consumer_name, ivrs, area, colony, remark, reg_dt, status );
                listView.setAdapter(billComplaintListAdapter);
                billComplaintListAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed JSON shows the parse-issue message, and the list view
            // keeps its previous adapter.
            SnackBarUtil.showError(BillComplaintListActivity.this, parentLayout, getString(R.string.server_parse_issue_msg));
        }
    }

    @Override
    public void onError(String message) {
        waitDialog.dismiss();
        // Shows the message from WebAPI unchanged as an error.
        SnackBarUtil.showError(BillComplaintListActivity.this, parentLayout, message);
    }

    @Override
    public void onTokenExpire() {
        // Only the dialog is closed on token expiry.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        // Closes the dialog and shows the no-internet warning; the request is not retried.
        SnackBarUtil.showInternetWarning(BillComplaintListActivity.this, parentLayout);
    }
}
