/*
 * Lets the signed-in user pick one of their linked accounts and opt in to WhatsApp alerts for it.
 * On creation it posts the stored mobile number to fetch the linked accounts. The reply fills the
 * spinner with account ids and keeps the full list, so a spinner index maps back to its account.
 * Submitting checks the selection and the declaration box, then posts the opt-in as a JSON body.
 * Both requests report through the same WebAPI callback, and webServiceType records which request
 * was sent last so onResponse hands the reply to the right parser.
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

public class OptInWhatsappActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    private final static String TAG = "OptInWhatsappActivity";
    LinearLayout parentLayout;
    /**
     * Set just before each request, and compared in onResponse ignoring case. A new request type
     * needs a value here and a matching branch there.
     */
    String webServiceType;
    /**
     * Created on the first onShowWaiting and reused after that. The other callbacks dismiss it
     * without a null check, so they rely on onShowWaiting having run first.
     */
    WaitDialog waitDialog;
    PowerSpinnerView spinnerConsumerIds;
    CheckBox cbDeclaration;
    /**
     * Kept in the same order as the spinner items, so spinner index i selects
     * accountInfoList.get(i). It is null until a reply with code "200" has been parsed.
     */
    List<AccountInfo> accountInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_in_whatsapp_services);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.title_opt_in_whatsapp_alerts);

        initView();
        getAccountList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    }

    public void getAccountList() {
        UserDetail userDetail = SharedPreference.getUserDetail(this);
        Map<String, String> param = new HashMap<>();
        param.put("mobileNo", userDetail.getMobileNumber());

        String url = "https://services.utility.example/ServicesWap/api/wap/get_tagged_account";
        webServiceType = "getAccountList";
        // The callback is this activity. The reply arrives in onResponse, which routes it by
        // webServiceType.
        new WebAPI(this).callWebApiPOST(url, "ACCOUNT_LIST", param, this);
    }

    private void parseAccountIds(String response) {
        try {
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
            if (commonResponse.code.equals("200")) {
                // Turns the list field into typed AccountInfo objects: it writes the field back to
                // JSON, then reads it again with an ArrayList<AccountInfo> type token.
                String strList = gson.toJson(commonResponse.list);
                Type listType = new TypeToken<ArrayList<AccountInfo>>() {
                }.getType();
                accountInfoList = gson.fromJson(strList, listType);

                // An absent or empty list leaves the spinner unchanged and shows no message.
                if (accountInfoList != null && !accountInfoList.isEmpty()) {
                    List<String> accountIds = new ArrayList<>();
                    for (AccountInfo accountInfo : accountInfoList) {
                        accountIds.add(accountInfo.accountId);
                    }
                    spinnerConsumerIds.setItems(accountIds);
                }
            } else if (commonResponse.code.equals("400")) {
                SnackBarUtil.showInfoWithOneAction(this, parentLayout, "No Account Found!,Please Add Account");
            } else {
                SnackBarUtil.showWarning(this, parentLayout, commonResponse.message);
            }
        } catch (Exception e) {
            // Any failure here, such as a null code or malformed JSON, is only logged. The user
            // sees no message.
            e.printStackTrace();
        }
    }

    private void submit() {
        int selectedAccountIndex = spinnerConsumerIds.getSelectedIndex();
        // -1 is taken to mean that nothing has been chosen in the spinner.
        if (selectedAccountIndex == -1) {
            Toast.makeText(this, "Please select any account id", Toast.LENGTH_LONG).show();
            return;
        }

        if (!cbDeclaration.isChecked()) {
            Toast.makeText(this, "Please Check for Whatsapp alert services", Toast.LENGTH_LONG).show();
            return;
        }

        UserDetail userDetail = SharedPreference.getUserDetail(this);
        // This index is valid because the spinner items were built from this same list, in the
        // same order.
        AccountInfo selectedAccount = accountInfoList.get(selectedAccountIndex);

        Map<String, String> param = new HashMap<>();
        param.put("optIn", "YES");
        param.put("emailId", "");
        param.put("mobileNo", userDetail.getMobileNumber());
        param.put("idType", selectedAccount.accountType);
        param.put("idNumber", selectedAccount.accountId);
        param.put("source", "WAP");

        // Unlike the account-list call, this request sends its parameters as a JSON body, for
        // example {"optIn":"YES","source":"WAP",...}. The key order follows the HashMap.
        String requestBody = new Gson().toJson(param);
        String url = "https://services.utility.example/ServicesWap/api/link/whatsappOptin";
        webServiceType = "submitWhatsappService";
        new WebAPI(this).callWebApiPOST_BodyRequest(url, "SUBMIT_WHATSAPP_ALERTS", requestBody, this);
    }

    private void parseSubmitData(String response) {

        try {
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
            if (commonResponse.code.equals("200")) {
                SnackBarUtil.showSuccess(this, parentLayout, commonResponse.message);
            } else {
                // A reply with a code other than "200" is shown as information with the server's
                // message, not as an error.
                SnackBarUtil.showInfo(this, parentLayout, commonResponse.message, Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike parseAccountIds, a parse failure here does show a generic error to the user.
            SnackBarUtil.showError(this, parentLayout, getString(R.string.something_wrong));
        }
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
        // Without a matching webServiceType the reply is dropped once the dialog closes.
        if (webServiceType.equalsIgnoreCase("getAccountList")) {
            parseAccountIds(response);
        } else if (webServiceType.equalsIgnoreCase("submitWhatsappService")) {
            parseSubmitData(response);
        }
    }

    @Override
    public void onError(String error) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, error);
    }

    @Override
    public void onTokenExpire() {
        // An expired token only closes the dialog. No message is shown.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(this, parentLayout);
    }
}
