/*
 * Fetches the user's bill payments by their stored mobile number and lists them. The reply is read
 * twice: Gson maps it onto MessageCodeResponse to check the code, and org.json walks its "list"
 * array. Each entry adds one field to each of nine parallel lists, keeping one index per payment,
 * and the lists are then handed to PaymentHistoryAdapter for the ListView. The lists are public
 * static and are replaced in onCreate before the request goes out.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.adapter.PaymentHistoryAdapter;
import com.zalsario.upay.domain.MessageCodeResponse;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    WaitDialog waitDialog;

    /**
     * Parallel lists: index i in every list describes the same payment. Being static, they belong
     * to the class rather than to one screen instance.
     */
    public static ArrayList<String> consumer_name;
    public static ArrayList<String> mobile_no;
    public static ArrayList<String> ivrs;
    public static ArrayList<String> bill_month;
    public static ArrayList<String> bill_date;
    public static ArrayList<String> amount;
    public static ArrayList<String> orderid;
    public static ArrayList<String> status;
    public static ArrayList<String> area_type_value_payment_history;
    private PaymentHistoryAdapter mAdapter;
    private ListView mListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_bill_payments);

        parentLayout = findViewById(R.id.parentLayout);

        mListview = findViewById(R.id.list_view_payment_history_new);

        // New empty lists are made on each creation, so payments from an earlier visit do not
        // carry over into this one.
        mobile_no = new ArrayList<>();
        consumer_name = new ArrayList<>();
        ivrs = new ArrayList<>();
        bill_date = new ArrayList<>();
        bill_month = new ArrayList<>();
        ivrs = new ArrayList<>();
        amount = new ArrayList<>();
        orderid = new ArrayList<>();
        status = new ArrayList<>();
        area_type_value_payment_history = new ArrayList<>();
        TextView head1 = findViewById(R.id.head1);
        TextView head2 = findViewById(R.id.head2);
        TextView head3 = findViewById(R.id.head3);
        TextView head4 = findViewById(R.id.head4);

        getPaymentHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getPaymentHistory() {
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        // The mobile number becomes the last path segment of the request.
        String url = "https://services.utility.example/ServicesWap/api/wap/mhistory/" + userDetail.getMobileNumber();
        new WebAPI(this).callWebApiGET(url, "PAYMENT_HISTORY_LIST", null, this);
    }

    @Override
    public void onShowWaiting() {
        // Created on the first onShowWaiting and reused after that. The other callbacks dismiss it
        // without a null check.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();

        try {
            Gson gson = new Gson();
            MessageCodeResponse commonResponse = gson.fromJson(response, MessageCodeResponse.class);
            // Gson is used only to read the code. The list is then parsed from the same string
            // with org.json.
            if (commonResponse.getCode().equals("200")) {
                JSONObject rootObj = new JSONObject(response);
                JSONArray list = rootObj.getJSONArray("list");
                // getString throws JSONException on a missing key. That skips the adapter setup
                // below, so no list is shown, and the catch says so.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    // The fields come in the same order for every entry. For example, "channel" is
                    // stored in the area-type list and "strDateOfPayment" in bill_date.
                    mobile_no.add(obj.getString("mobileNo"));
                    consumer_name.add(obj.getString("customerName"));
                    ivrs.add(obj.getString("customerId"));
                    bill_month.add(obj.getString("billMonth"));
                    bill_date.add(obj.getString("strDateOfPayment"));
                    amount.add(obj.getString("amount"));
                    orderid.add(obj.getString("orderId"));
                    status.add(obj.getString("paymentStatus"));
                    area_type_value_payment_history.add(obj.getString("channel"));
                }

                // The adapter receives all nine lists in this positional order, so swapping two
                // arguments would show fields in the wrong columns.
                mAdapter = new PaymentHistoryAdapter(this, consumer_name, mobile_no, ivrs, bill_month, bill_date, amount,
                        orderid, status, area_type_value_payment_history);
                mListview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                // Any code other than "200" is reported as "no records", whatever the server's
                // message says.
                SnackBarUtil.showWarning(this, parentLayout, "No Records Found!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SnackBarUtil.showError(this, parentLayout, getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, error);
    }

    @Override
    public void onTokenExpire() {
        // An expired token only closes the dialog. No message is shown and the list stays empty.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(this, parentLayout);
    }
}
