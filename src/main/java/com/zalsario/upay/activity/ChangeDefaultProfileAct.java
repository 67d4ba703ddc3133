/*
 * Shows the accounts tagged to the signed-in user's mobile number as a list, and lets the user
 * leave to the profile screen. onCreate creates six fresh empty lists, reads the mobile number
 * from the stored user detail, shows a wait dialog, then posts the request. WebAPI reports back
 * through the callback methods: onResponse, onError, onTokenExpire and onNoInternet each dismiss
 * the wait dialog. onResponse hands the raw JSON to parseResponse, which fills the lists and binds
 * them to the adapter.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.adapter.ProfilePageAdapterforAddress;
import com.zalsario.upay.domain.ResponseFromGson;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDefaultProfileAct extends AppCompatActivity implements WebAPI.WebAPICallback {

    private static final String TAG = "ChangeDefaultProfileAct";
    public static final String MyPREFERENCES = "Language";
    /**
     * These fields are static, so they are shared by all instances; onCreate assigns new empty
     * lists each time, so accounts from an earlier visit are not shown again.
     */
    public static SharedPreferences sharedpreferences;
    private ListView mListview;
    private ProfilePageAdapterforAddress mAdapter;
    public Cursor res1;
    public static ArrayList<String> Consumer_Name;
    public static ArrayList<String> Consumer_IVRS;
    public static ArrayList<String> Mobile_number;
    public static ArrayList<String> id_value;
    public static ArrayList<String> addres_val;
    public static ArrayList<String> area_type_val;
    public static EditText txt_search;
    private String mobile_number_value_sess;
    private WaitDialog waitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_default_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_change_default_account);

        mListview = findViewById(R.id.List_Data_Change_Defualt_profile);
        Consumer_Name = new ArrayList<>();
        Consumer_IVRS = new ArrayList<>();
        Mobile_number = new ArrayList<>();
        id_value = new ArrayList<>();
        addres_val = new ArrayList<>();
        area_type_val = new ArrayList<>();

        // Sent as the query parameter that selects which tagged accounts the server returns.
        mobile_number_value_sess = SharedPreference.getUserDetail(this).getMobileNumber();

        // The dialog must exist before the request starts, because every callback except
        // onShowWaiting calls dismiss on it.
        onPreExecuteMain();
        getDataacntManagement();
    }

    private void parseResponse(String result) {
        // Gson is used only to read the status code, compared as the string "200"; any other code
        // shows the failure dialog and leaves the list empty.
        ResponseFromGson responseFromGson = new Gson().fromJson(result,ResponseFromGson.class);
       if(responseFromGson.getCode().equals("200")){
           try {
               JSONObject object = new JSONObject(result);
               // A missing "list" array, or a missing key in any item below, throws JSONException;
               // the catch shows the same message as a non-200 code.
               JSONArray arrayList = object.getJSONArray("list");

               for (int i = 0; i < arrayList.length(); i++) {
                   JSONObject object1 = arrayList.getJSONObject(i);
                   Consumer_Name.add(object1.getString("consumerName"));
                   Consumer_IVRS.add(object1.getString("accountId"));
                   Mobile_number.add(object1.getString("mobileNo"));
                   id_value.add(object1.getString("id"));
                   area_type_val.add(object1.getString("accountType"));
                   // strip literal "null" parts from the address
                   String addres_val_get = object1.getString("address")
                           .replaceAll(Pattern.quote("null"), "").trim();
                   // For example, "null, Ward 5" becomes ", Ward 5": only the word is removed and
                   // then outer spaces are trimmed.
                   addres_val.add(addres_val_get);


               }
               // The six lists are parallel: index i in each describes the same account, so
               // every entry must add to all of them.
               mAdapter = new ProfilePageAdapterforAddress(ChangeDefaultProfileAct.this, Consumer_Name, Consumer_IVRS, Mobile_number, id_value, addres_val, area_type_val);
               // The adapter is built only after the loop, so the list is bound once with every
               // parsed account.
               mListview.setAdapter(mAdapter);
               mAdapter.notifyDataSetChanged();

           } catch (JSONException e) {
               e.printStackTrace();
               showMessage("", "Could Not Get Tagged Account");
           }
       }else{
           showMessage("", "Could Not Get Tagged Account");
       }

    }


    private void getDataacntManagement() {
        String url = "https://services.utility.example/ServicesWap/api/wap/get_tagged_account?mobileNo=" + mobile_number_value_sess;
        WebAPI webAPI = new WebAPI(ChangeDefaultProfileAct.this);
        // Sent as a POST with no body; the mobile number travels in the query string, and the name
        // string is passed alongside the URL.
        webAPI.callWebApiPOST(url, "getDataacntManagement", null, this);
    }

    public void showMessage(final String conf, String msg) {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(ChangeDefaultProfileAct.this);
        // Not cancelable, so the dialog stays until OK is pressed; the OK listener does nothing
        // beyond that.
        builder1.setCancelable(false);
        builder1.setTitle(conf);
        builder1.setMessage(msg);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }


                });

        AlertDialog alert11 = builder1.create();
        alert11.show();


    }


    private void onPreExecuteMain() {
        // Created lazily and then reused, so repeated calls show the same dialog.
        if (this.waitDialog == null) {
            this.waitDialog = new WaitDialog(this);
        }
        this.waitDialog.show();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                finish();
                break;

        }
        // Returns true for every item, including ones the switch does not match.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to a new ProfileActivity and finishes this one, the same as the Up button.
        Intent intent = new Intent(ChangeDefaultProfileAct.this, ProfileActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onShowWaiting() {

    }

    @Override
    public void onResponse(String result) {
        // Dismissed before parsing, so the dialog is closed whether parsing fills the list or
        // shows the failure dialog.
        waitDialog.dismiss();
        parseResponse(result);
    }

    @Override
    public void onError(String error) {
        waitDialog.dismiss();
        // The error text from WebAPI is shown as is, in a short toast.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTokenExpire() {
        // Token expiry closes the wait dialog with no message to the user; onNoInternet does the
        // same.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
    }

}
