/*
 * Fetches the accounts tagged to the user's stored mobile number and shows them in a list through
 * AccountListAdapter. Creating the screen runs initView, which binds the views and sends the POST
 * through WebAPI, and the answer comes back through the callback methods. onShowWaiting creates
 * waitDialog lazily, and each of the four result callbacks dismisses it, so onShowWaiting must run
 * before any of them. A "200" code rebuilds six parallel lists from the JSON and installs a fresh
 * adapter; a "400" code installs an empty adapter and shows a warning.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.adapter.AccountListAdapter;
import com.zalsario.upay.domain.MessageCodeResponse;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListActivity extends AppCompatActivity implements WebAPI.WebAPICallback {

    LinearLayout parentLayout;
    /**
     * Created on the first onShowWaiting and reused for later requests; it is also handed to the
     * adapter when a response builds one.
     */
    WaitDialog waitDialog;
    ListView listView;
    /**
     * Replaced by a new instance on every 200 or 400 response rather than updated in place.
     */
    AccountListAdapter accountListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        // Enables the up arrow, which reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_manager_accounts);
        initView();
    }

    private void initView() {
        parentLayout = findViewById(R.id.parentLayout);
        listView = findViewById(R.id.listView);
        // Called from initView, so the fetch starts each time the activity is created.
        getAccountList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow only finishes this activity, and the event still passes on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getAccountList() {

        // The stored user detail supplies the mobile number, sent as the only request parameter
        // under the key mobileNo.
        UserDetail userDetail = SharedPreference.getUserDetail(AccountListActivity.this);
        Map map = new HashMap();
        map.put("mobileNo", userDetail.getMobileNumber());

        WebAPI webAPI = new WebAPI(this);
        // ACCOUNT_LIST labels the request, and this activity is passed as the callback that
        // receives the outcome.
        webAPI.callWebApiPOST("https://services.utility.example/ServicesWap/api/wap/get_tagged_account", "ACCOUNT_LIST", map, this);
    }

    @Override
    public void onShowWaiting() {

        // Lazy creation means repeated requests reuse one dialog instead of stacking new ones.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {

        // The dialog is closed before any parsing, so it goes away even if parsing throws later.
        waitDialog.dismiss();

        Gson gson = new Gson();
        // Gson is used only to read the code; the same string is parsed again below with org.json
        // to get the list.
        MessageCodeResponse messageCodeResponse = gson.fromJson(response, MessageCodeResponse.class);
        String code = messageCodeResponse.getCode();

        // Codes are compared as strings, and any code other than 200 or 400 leaves the current
        // list untouched with no message.
        if (code.equals("200")) {
            try {
                // Six parallel lists: index i in each one belongs to the same account, so every
                // loop pass adds to all six.
                ArrayList<String> consumerNameList = new ArrayList();
                ArrayList<String> accountIdList = new ArrayList();
                ArrayList<String> mobileNoList = new ArrayList();
                ArrayList<String> idList = new ArrayList();
                ArrayList<String> accountTypeList = new ArrayList();
                ArrayList<String> addressList = new ArrayList();

                JSONObject jsonResponse = new JSONObject(response);
                JSONArray jsonArray = jsonResponse.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    consumerNameList.add(jsonObject.getString("consumerName"));
                    accountIdList.add(jsonObject.getString("accountId"));
                    mobileNoList.add(jsonObject.getString("mobileNo"));
                    accountTypeList.add(jsonObject.getString("accountType"));
                    // Removes every literal occurrence of null and then trims, so "null" becomes
                    // "" and "12 Park Road null" becomes "12 Park Road".
                    String address = jsonObject.getString("address").replaceAll(Pattern.quote("null"), "").trim();
                    addressList.add(address);
                    idList.add(jsonObject.getString("id"));
                }

                // Besides the six lists, the adapter gets parentLayout and this activity's
                // waitDialog instance.
                accountListAdapter = new AccountListAdapter(AccountListActivity.this,
                        parentLayout, waitDialog, consumerNameList, accountIdList,
                        mobileNoList, idList, accountTypeList, addressList);
                listView.setAdapter(accountListAdapter);
                accountListAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                // A JSONException, such as a missing list key or a missing field in one element,
                // abandons the whole rebuild, so the previous adapter stays on the list view.
                e.printStackTrace();
            }

        } else if (code.equals("400")) {

            // A 400 code is shown as a warning that no accounts exist.
            SnackBarUtil.showWarning(AccountListActivity.this, parentLayout, "No Account Found!");

            // Set an empty list on the adapter so the listView shows no accounts.
            ArrayList<String> consumerNameList = new ArrayList();
            ArrayList<String> accountIdList = new ArrayList();
            ArrayList<String> mobileNoList = new ArrayList();
            ArrayList<String> idList = new ArrayList();
            ArrayList<String> accountTypeList = new ArrayList();
            ArrayList<String> addressList = new ArrayList();
            try {
                accountListAdapter = new AccountListAdapter(AccountListActivity.this, parentLayout, waitDialog,
                        consumerNameList, accountIdList, mobileNoList, idList, accountTypeList, addressList);
                listView.setAdapter(accountListAdapter);
                accountListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String message) {
        // The message from WebAPI is shown unchanged in an error snack bar.
        waitDialog.dismiss();
        SnackBarUtil.showError(AccountListActivity.this, parentLayout, message);
    }

    @Override
    public void onTokenExpire() {
        // Token expiry only closes the dialog; no message or navigation follows here.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        // Only closes the dialog and shows the standard no-internet warning; the request is not
        // retried.
        SnackBarUtil.showInternetWarning(AccountListActivity.this, parentLayout);
    }
}
