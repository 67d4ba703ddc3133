/*
 * Shows the consumer profile stored in SharedPreference and lets the user edit the name and email,
 * then sends the edits to the server as a JSON POST. The webServiceType field records which
 * request is in flight, so onResponse can route each reply to its parser. A successful
 * "updateProfile" reply starts a second "fetchDetail" POST. That reply is saved back into the
 * stored UserDetail before a dialog reopens the screen. The button text held in ButtonTextValue
 * doubles as the edit-mode flag checked by the button, the up arrow and the back key.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.GetLoginDetails;
import com.zalsario.upay.domain.GetTranSactionStatus;
import com.zalsario.upay.domain.List;
import com.zalsario.upay.domain.ProfileUpdate;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

public class ProfileActivity extends AppCompatActivity implements WebAPI.WebAPICallback {
    private static final String TAG = "ProfileActivity" ;
    /**
     * ButtonTextValue holds the button's text as read when the screen is built, and is refreshed
     * only when the edit menu item relabels the button, so it is the edit-mode flag for every
     * click and back check.
     */
    private String emailadd,mobile_no,user,ButtonTextValue;

    public EditText username,email_add,mobile,address_edittext_val,area_type_edttext;
    public TextView ivrs_number_default;


    private int progststus_dialog = 0;
    private String ivrs_def_val,area_type_val_profile, address_value;
    private Button changedefaultprofile;
    EditText nameLeftHindEng, email_detailsLeftHindEng, mobLeftHindEng,area_hindeng, ivrsLeftHindEng, add_LeftHindEng;
    TextView accountdetails_hin_eng;
    WaitDialog waitDialog;
    /**
     * Tag of the latest request, set just before each WebAPI call and compared in onResponse; a
     * new call overwrites it, so only the most recent request's reply is routed as intended.
     */
    String webServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_profile);

        // The WaitDialog is created before any request can start; onShowWaiting shows it and each
        // callback dismisses it.
        waitDialog = new WaitDialog(this);
        // initView only looks up the label views; the editable fields are bound right after it.
        initView();

        mobile = findViewById(R.id.MOIBLE_NO);
        username = findViewById(R.id.name_profile);
        email_add = findViewById(R.id.email_profile);
        ivrs_number_default = findViewById(R.id.ivrs_number_value_default);
        address_edittext_val = findViewById(R.id.address_value_default_profile);
        area_type_edttext = findViewById(R.id.area_type_val_value_default_profile);

        // The stored details are copied into fields so that UpdateProfile and
        // FecthLatestDetailsAndSaveIt can send mobile_no without reading the views.
        UserDetail userDetail =SharedPreference.getUserDetail(ProfileActivity.this);


        user = userDetail.getName();
        emailadd = userDetail.getEmail();
        mobile_no = userDetail.getMobileNumber();
        ivrs_def_val = userDetail.getIvrs();
        address_value = userDetail.getAddress();
        area_type_val_profile = userDetail.getAreaType();

        Log.e(TAG,"Area Type: "+area_type_val_profile);
        changedefaultprofile = findViewById(R.id.changedefaultprofile);
        ButtonTextValue = changedefaultprofile.getText().toString();

        // Maps the stored area code to a display label, ignoring case: "RMS" becomes "Rural",
        // "flat_rate" becomes "Flat rate/Agricultural", and null or any unknown code becomes "Not
        // Available", because equalsIgnoreCase on a literal returns false for null.
        if("ccnb".equalsIgnoreCase(area_type_val_profile)){
            area_type_val_profile = "Urban";
        }else if("rms".equalsIgnoreCase(area_type_val_profile)){
            area_type_val_profile= "Rural";
        }else if("flat_rate".equalsIgnoreCase(area_type_val_profile)){
            area_type_val_profile= "Flat rate/Agricultural";
        }else if("ngb".equalsIgnoreCase(area_type_val_profile)){
            area_type_val_profile = "Ngb";
        }else {
            area_type_val_profile = "Not Available";
        }

       username.setText(user);
       mobile.setText(mobile_no);
       email_add.setText(emailadd);
       ivrs_number_default.setText(ivrs_def_val);
       address_edittext_val.setText(address_value);
       area_type_edttext.setText(area_type_val_profile);

       // All four text fields start read-only; the edit menu item later unlocks only name and
       // email, so mobile and address can never be edited on this screen.
       address_edittext_val.setEnabled(false);
       username.setEnabled(false);
       email_add.setEnabled(false);
       mobile.setEnabled(false);

        /**
         * Change Default IVRS Button
         */

        changedefaultprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the label equals one of two literal strings, so the click copies
                // the edited name and email into the fields and submits them; with any other label
                // it opens ChangeDefaultProfileAct and closes this screen.
                if(ButtonTextValue.matches("Update Profile")||ButtonTextValue.matches("\u092a\u094d\u0930\u094b\u092b\u093e\u0907\u0932 \u0938\u092e\u094d\u092a\u093e\u0926\u093f\u0924 \u0915\u0930\u0947\u0902")) {
                    emailadd = email_add.getText().toString();
                    user = username.getText().toString();

                    UpdateProfile();

                }else{
                    startActivity(new Intent(ProfileActivity.this, ChangeDefaultProfileAct.class));
                    finish();
                }
            }
        });
    }

    private void initView() {

        nameLeftHindEng = findViewById(R.id.textview_name_val);
        email_detailsLeftHindEng = findViewById(R.id.email_details);
        mobLeftHindEng = findViewById(R.id.mob);
        ivrsLeftHindEng = findViewById(R.id.ivrs_hindeng);
        area_hindeng =  findViewById(R.id.area_hindeng);
        add_LeftHindEng =findViewById(R.id.addhing);

        accountdetails_hin_eng = findViewById(R.id.accountdetails_hin_eng);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.profile_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the request body from the emailadd and user fields, so callers must first copy the
     * edit boxes into them, as the button and the Yes choice do; the mobile number is sent as the
     * user id. Exceptions are only logged, so the user sees nothing if this step fails.
     */
    private void UpdateProfile() {
        try {

                ProfileUpdate profileUpdate= new ProfileUpdate();
                profileUpdate.setEmail(emailadd);
                profileUpdate.setName(user);
                profileUpdate.setUserId(mobile_no);

                String requestBody= new Gson().toJson(profileUpdate);

            Log.e(TAG,"requestBody: "+requestBody);
                String url= "https://services.provider.example/ServicesWap/api/wap/mUpdateConsumerDetails";

                // Setting the tag before the call makes onResponse send the reply to
                // parseUpdateProfileData.
                webServiceType= "updateProfile";

                WebAPI webAPI = new WebAPI(ProfileActivity.this);
                webAPI.callWebApiPOST_BodyRequest(url,webServiceType,requestBody,ProfileActivity.this);

        } catch (Exception e) {
            Log.e(TAG,"error:",e);
        }
    }


    /**
     * Success requires both the exact message text and code "200"; any other reply shows a toast
     * and leaves the stored details unchanged.
     */
    private void parseUpdateProfileData(String result) {
        GetTranSactionStatus getTranSactionStatus = new Gson().fromJson(result, GetTranSactionStatus.class);

        String message= getTranSactionStatus.getMessage();
        String code= getTranSactionStatus.getCode();

        if(message.equals("Consumer details updated Successfully") && code.equals("200")){

            // The success message follows once the fresh details are saved (parseFetchData), so
            // that its OK reopens the screen with them.
            FecthLatestDetailsAndSaveIt();

        }else {
            Toast.makeText(ProfileActivity.this, "Some Error Occurred", Toast.LENGTH_SHORT).show();
        }

    }

    //Method To Fetch Details an saave This using UserPreference
    private void FecthLatestDetailsAndSaveIt() {
        // Re-reads the account from the login endpoint, with the mobile number as a query
        // parameter and no body; the "fetchDetail" tag sends the reply to parseFetchData.
        try {

            String url = "https://services.provider.example/ServicesWap/api/wap/mlogin" + "?mobileNo=" + mobile_no;
            webServiceType= "fetchDetail";

            WebAPI webAPI = new WebAPI(ProfileActivity.this);
            webAPI.callWebApiPOST(url,webServiceType,null,ProfileActivity.this);

        } catch (Exception e) {
            Log.e(TAG,"error: ",e);
        }
    }

    /**
     * Overwrites the name, email and login id in the stored UserDetail with the first entry of the
     * returned list and writes it back. The IVRS number is read from the stored copy and set again
     * unchanged.
     */
    private void parseFetchData(String result) {
        GetLoginDetails getLoginDetails =new Gson().fromJson(result, GetLoginDetails.class);

        String code = getLoginDetails.getCode();
        String message = getLoginDetails.getMessage();

        if(code.equals("200") && message.equals("Success")){

            String name = (String) getLoginDetails.getList().get(0).getName();
            String email= getLoginDetails.getList().get(0).getEmail();
            String consumerLoginId = String.valueOf(getLoginDetails.getList().get(0).getConsumerLoginId());

            UserDetail userDetail = SharedPreference.getUserDetail(ProfileActivity.this);
            String ivrs = userDetail.getIvrs();

            userDetail.setName(name);
            userDetail.setEmail(email);
            userDetail.setConsumerLoginId(consumerLoginId);
            userDetail.setIvrs(ivrs);

           SharedPreference.setUserDetail(this,userDetail);

            // The dialog is shown only after saving, so its Ok restarts the activity with the
            // fresh values.
            showMessage("Message", "Consumer details updated Successfully");

        }else {
            Toast.makeText(ProfileActivity.this, "Network Issue", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The up arrow asks whether to save while in edit mode; otherwise it just closes the
            // screen.
            case android.R.id.home:
                if(ButtonTextValue.matches("Update Profile")){
                    showMessage1("Do you want to Save Profile","");
                }else{
                    finish();
                }
                break;

            // Unlocking name and email and relabelling the button switches the button's click to
            // the update path.
            case R.id.action_profile_edit:

                username.setEnabled(true);
                email_add.setEnabled(true);
                changedefaultprofile.setText("Update Profile");
                ButtonTextValue = changedefaultprofile.getText().toString();
                break;

        }
        // Returns true for every item, so the superclass handler is never consulted.
        return true;
    }


    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the up arrow.
        if (ButtonTextValue.matches("Update Profile")) {
                showMessage1("Do you want to Save Profile","");
        }else{
            finish();
        }
    }


    /**
     * Ok starts a new ProfileActivity and finishes this one, so the stored details load into a
     * fresh screen that is no longer in edit mode.
     */
    public void showMessage(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                startActivity(new Intent(ProfileActivity.this, ProfileActivity.class));
                finish();
            }
        });

        builder.show();
    }
    /**
     * No discards the edits by finishing; Yes copies the name and email and submits them, leaving
     * the screen open until the reply arrives.
     */
    public void showMessage1(String title,String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                finish();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                emailadd = email_add.getText().toString();
                user = username.getText().toString();
                UpdateProfile();
            }
        });

        builder.show();
    }

    @Override
    public void onShowWaiting() {
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        // The wait dialog is dismissed before the reply is routed by tag; a reply whose tag
        // matches neither name is ignored.
        waitDialog.dismiss();

            if(webServiceType.equalsIgnoreCase("updateProfile")) {

                parseUpdateProfileData(response);

            }else  if(webServiceType.equalsIgnoreCase("fetchDetail")) {

                parseFetchData(response);
            }

    }

    /**
     * Errors, token expiry and a missing connection only dismiss the wait dialog; no message is
     * shown and the stored details stay as they were.
     */
    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
    }

    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
    }

}
