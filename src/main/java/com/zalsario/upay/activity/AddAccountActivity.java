/*
 * Tags a new account to the user: the entered account number and an area code chosen with radio
 * buttons are sent with the stored mobile number and consumer login id. The radio listener keeps
 * the chosen code in selectedArea, the Add button calls addAccount, and addAccount serialises the
 * fields with Gson into a JSON request body for WebAPI. The callbacks close the wait dialog and
 * report the outcome in a snack bar.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.MessageCodeResponse;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.HashMap;
import java.util.Map;

public class AddAccountActivity extends AppCompatActivity implements View.OnClickListener, WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    WaitDialog waitDialog;
    /**
     * Holds ccnb, rms or flat_rate, one per radio button; it stays null until a button in rgArea
     * is checked and is sent as it stands.
     */
    String selectedArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_add_account);
        initView();
    }

    private void initView() {
        parentLayout = findViewById(R.id.parentLayout);
        RadioGroup rgArea = findViewById(R.id.rgArea);
        Button btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);

        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the fixed area code the service receives as accountType.
                if (checkedId == R.id.rbUrban) {
                    selectedArea = "ccnb";
                } else if (checkedId == R.id.rbRural) {
                    selectedArea = "rms";
                } else if (checkedId == R.id.rbFlatRate){
                    selectedArea = "flat_rate";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the Add button is routed here; other clicks do nothing.
        if (id == R.id.btnAdd) {
            addAccount();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addAccount() {
        // The number is read and trimmed at click time and sent without further checks in this
        // method.
        String accountNumber = ((EditText) findViewById(R.id.etIvrs)).getText().toString().trim();

        UserDetail userDetail = SharedPreference.getUserDetail(AddAccountActivity.this);

        Map map = new HashMap();
        map.put("mobileNo", userDetail.getMobileNumber());
        map.put("accountId", accountNumber);
        map.put("accountType", selectedArea);
        // Concatenating with an empty string turns the login id into a String before it goes into
        // the map.
        map.put("consLoginId", "" + userDetail.getConsumerLoginId());

        Gson gson = new Gson();
        // Unlike the list screens, these fields are sent as a JSON body built from the map.
        String json = gson.toJson(map);

        WebAPI webAPI = new WebAPI(this);
        webAPI.callWebApiPOST_BodyRequest("https://services.utility.example/ServicesWap/api/wap/tagged_account", "ADD_ACCOUNT", json, this);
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

        Gson gson = new Gson();
        MessageCodeResponse messageCodeResponse = gson.fromJson(response, MessageCodeResponse.class);
        String code = messageCodeResponse.getCode();
        String message = messageCodeResponse.getMessage();

        // Both known outcomes also require the message Success; a 200 with any other message falls
        // to the last branch and shows that message.
        if (code.equals("200") && message.equals("Success")) {
            SnackBarUtil.showSuccess(AddAccountActivity.this, parentLayout, "Account added successfully");
        } else if (code.equals("604") && message.equals("Success")) {
            SnackBarUtil.showError(AddAccountActivity.this, parentLayout, "Account already present");
        } else {
            // Any other code shows the server's own message as an error.
            SnackBarUtil.showError(AddAccountActivity.this, parentLayout, message);
        }
    }

    @Override
    public void onError(String message) {
        waitDialog.dismiss();
        SnackBarUtil.showError(AddAccountActivity.this, parentLayout, message);
    }

    @Override
    public void onTokenExpire() {
        // Token expiry only closes the dialog.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        // The dialog closes and the no-internet warning is shown; the account is not resent.
        SnackBarUtil.showInternetWarning(AddAccountActivity.this, parentLayout);
    }
}
