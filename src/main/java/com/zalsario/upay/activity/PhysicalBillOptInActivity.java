/*
 * Lets the user pick one of their linked accounts and send a consent to receive a physical bill
 * for it. On creation it requests the accounts tied to the stored mobile number and fills the
 * spinner with their IDs, keeping the parsed list so a spinner index maps back to its account.
 * submit checks that an account is selected and the declaration is ticked, then posts a JSON body
 * for that account. Both requests report through the same WebAPI callbacks, and webServiceType
 * records which request was sent last so onResponse hands the reply to the matching parser.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.AccountInfo;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;
import com.skydoves.powerspinner.PowerSpinnerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicalBillOptInActivity extends AppCompatActivity implements WebAPI.WebAPICallback {
    private static final String TAG = "PhysicalBillOptInActivity";

    LinearLayout parentLayout;
    PowerSpinnerView spinnerConsumerIds;
    CheckBox cbDeclaration;

    /**
     * Parsed accounts in the same order as the spinner items, so the spinner's selected index also
     * indexes this list in submit.
     */
    List<AccountInfo> accountInfoList;
    /**
     * Set just before each request and read in onResponse to pick the parser; one field serves
     * both requests, so a reply that arrives after a later request was started is parsed as that
     * later request's.
     */
    String webServiceType;
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_in_whatsapp_services);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.title_opt_in_physical_bill);

        initView();

        // The account list is requested again on every onCreate, including after a configuration
        // change.
        getAccountList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        parentLayout = findViewById(R.id.parentLayout);
        spinnerConsumerIds = findViewById(R.id.spinnerConsumerIds);
        cbDeclaration = findViewById(R.id.cbDeclaration);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        String msg = "I here by give consent to opt-in for Physical Bill";
        cbDeclaration.setText(msg);
    }

    public void getAccountList() {
        UserDetail userDetail = SharedPreference.getUserDetail(this);

        Map<String, String> params = new HashMap<>();
        // Accounts are looked up only by the mobile number stored in SharedPreference.
        params.put("mobileNo", userDetail.getMobileNumber());
        webServiceType = "getAccountList";
        new WebAPI(this).callWebApiPOST("https://services.example/ServicesWap/api/wap/get_tagged_account", "ACCOUNT_LIST", params, this);
    }

    private void parseAccountIds(String response) {
        try {
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);

            // The code is compared as a string: "200" fills the spinner, "400" asks the user to
            // add an account, and anything else shows the server message. Malformed JSON or a null
            // code lands in the catch, which only prints the trace, so no message is shown.
            if (commonResponse.code.equals("200")) {
                // The list is turned back into JSON and parsed again with a TypeToken so that each
                // element becomes an AccountInfo.
                String jsonString = gson.toJson(commonResponse.list);

                Type type = new TypeToken<ArrayList<AccountInfo>>() {
                }.getType();

                accountInfoList = gson.fromJson(jsonString, type);

                // A null or empty list leaves the spinner as it was and shows no message.
                if (accountInfoList != null && !accountInfoList.isEmpty()) {
                    List<String> accountIds = new ArrayList<>();
                    for (AccountInfo accountInfo : accountInfoList) {
                        accountIds.add(accountInfo.accountId);
                    }
                    spinnerConsumerIds.setItems(accountIds);
                }
            } else if (commonResponse.code.equals("400")) {
                String msg = "No Account Found!,Please Add Account";
                SnackBarUtil.showInfoWithOneAction(PhysicalBillOptInActivity.this, parentLayout, msg);
            } else {
                String msg = commonResponse.message;
                SnackBarUtil.showWarning(PhysicalBillOptInActivity.this, parentLayout, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // -1 means no spinner item is selected.
        int pos = spinnerConsumerIds.getSelectedIndex();
        if (pos == -1) {
            String msg = "Please select any account id";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        if (!cbDeclaration.isChecked()) {
            String msg = "Please Check for Physical Bill services";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        UserDetail userDetail = SharedPreference.getUserDetail(this);
        // This lookup holds only while the spinner items were built from accountInfoList in the
        // same order.
        AccountInfo accountInfo = accountInfoList.get(pos);

        Map<String, String> params = new HashMap<>();
        params.put("physicalBillOptin", "YES");
        params.put("emailId", "");
        params.put("mobileNo", userDetail.getMobileNumber());
        params.put("idType", accountInfo.accountType);
        params.put("idNumber", accountInfo.accountId);


        params.put("source", "upayApp");
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("merchantKey", "YOUR_MERCHANT_KEY");


        // Unlike the account-list call, which passes the map itself, this request sends the map
        // serialized as one JSON object body.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        webServiceType = "submitPhysicalBill";
        new WebAPI(this).callWebApiPOST_BodyRequest("https://services.example/serviceportal/api/link/physical_bill_optin", "SUBMIT_PHYSICAL_BILL", json, this);
    }

    private void parseSubmitData(String response) {
        try {
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);

            // Any code other than "200" is shown as neutral info carrying the server's own
            // message.
            if (commonResponse.code.equals("200")) {
                SnackBarUtil.showSuccess(PhysicalBillOptInActivity.this, parentLayout, commonResponse.message);
            } else {
                SnackBarUtil.showInfo(PhysicalBillOptInActivity.this, parentLayout, commonResponse.message, Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure here shows a generic error, unlike parseAccountIds, which shows
            // nothing.
            SnackBarUtil.showError(PhysicalBillOptInActivity.this, parentLayout, getString(R.string.something_wrong));
        }
    }

    //server call
    @Override
    public void onShowWaiting() {
        // The dialog is created once and reused, and the other callbacks dismiss it, so they rely
        // on onShowWaiting having run first.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        // The dialog is dismissed before parsing, so it also closes when the reply cannot be
        // parsed.
        waitDialog.dismiss();
        if (webServiceType.equalsIgnoreCase("getAccountList")) {
            parseAccountIds(response);
        } else if (webServiceType.equalsIgnoreCase("submitPhysicalBill")) {
            parseSubmitData(response);
        }
    }

    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
        SnackBarUtil.showError(PhysicalBillOptInActivity.this, parentLayout, errorMessage);
    }

    @Override
    public void onTokenExpire() {
        // Token expiry only closes the dialog and shows no message.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(PhysicalBillOptInActivity.this, parentLayout);
    }
}
