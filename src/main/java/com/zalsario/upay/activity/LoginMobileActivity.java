/*
 * Collects a mobile number, checks it has at least 10 characters, and posts it as a JSON body
 * through WebAPI to request an OTP. When the reply's code is "200" it opens
 * LoginOtpVerificationActivity with the number and finishes. A bottom sheet lets the user pick
 * English or Hindi; Done applies that locale to the app resources, stores it through
 * SharedPreference and recreates the screen. The WebAPI callbacks share one lazily created
 * WaitDialog: onShowWaiting creates and shows it, and every other callback dismisses it, so they
 * rely on onShowWaiting having run first.
 */
package com.zalsario.upay.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginMobileActivity extends AppCompatActivity implements View.OnClickListener, WebAPI.WebAPICallback {

    private CoordinatorLayout parentLayout;
    private WaitDialog waitDialog;
    private static final String TAG = "LoginMobileActivity";
    /**
     * Number read when Send is pressed; kept so onResponse can pass it on as the "mobile" extra.
     */
    private String mobile;
    /**
     * Set to "smsOtp" just before the request; onResponse acts only when it holds that value.
     */
    private String webServiceType;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Language code from the radio group, "en" or "hi"; stays null until the user picks one, and
     * Done does nothing while it is null.
     */
    private String selectedLanguage;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile_verification);
        initView();
        initBottomSheet();
        SharedPreference.getUserLanguage(this);
    }


    /**
     * this method initialize the view for this screen
     */
    private void initView() {
        /*parentLayout*/
        parentLayout = findViewById(R.id.parentLayout);

        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

    }

    /**
     * This method initialize bottom sheet for this activity
     */
    private void initBottomSheet() {
        View bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        RadioGroup radioGroup=findViewById(R.id.rgLanguage);
        Button btnDone=findViewById(R.id.btnLanguageDone);

        // Maps the checked button to a language code; any other id leaves the previous choice
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rbEnglish){
                    selectedLanguage="en";
                }else if(checkedId==R.id.rbHindi){
                    selectedLanguage="hi";
                }
            }
        });

        btnDone.setOnClickListener(this);


        // change the state of the bottom sheet
        bottomSheetLayout.postDelayed(new Runnable() {
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, 1000);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                sendOTP();
                break;
            case R.id.btnLanguageDone:
                if(selectedLanguage!=null) {
                    setLocale(selectedLanguage);
                }
                break;
        }
    }

    /**
     * method is use in change app language
     * @param lang language code to apply
     */
    private void setLocale(String lang)
    {
        // Sets the new locale on the current configuration and pushes it into this Resources
        // object, then saves the code so it is kept beyond this screen.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        SharedPreference.setUserLanguage(this, lang);

        // A zero-delay post defers the collapse and recreate() until the click handling has
        // returned; recreate() rebuilds the activity so its layout strings load in the new locale.
        parentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                recreate();
            }
        }, 0);
    }

    private void sendOTP() {
        /*validate the mobile number*/
        EditText etMobile = findViewById(R.id.etMobile);
        mobile = etMobile.getText().toString();
        // Only length is checked: "98765" (5 characters) shows a warning and sends nothing, while
        // any input of 10 or more characters, digits or not, goes through.
        if (mobile.length() < 10) {
            SnackBarUtil.showWarning(this, parentLayout, getString(R.string.error_text_invalid_mobile));
            return;
        }

        /*create json for request*/
        Map<String, String> postmap = new HashMap<String, String>();
        postmap.put("mobileNo", mobile);
        postmap.put("source", "Upay_Android");
        postmap.put("otp", "");
        Gson gson = new Gson();
        String json = gson.toJson(postmap);

        /*call generate otp webservice*/
        webServiceType = "smsOtp";
        WebAPI webAPI = new WebAPI(this);
        webAPI.callWebApiPOST_BodyRequest("https://services.portal.example/serviceportal/api/otp/getMobileOtp", "SMS_OTP", json, this);

    }

    @Override
    public void onShowWaiting() {
        // Created once and reused for later requests.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        Gson gson = new Gson();
        // Parses the reply into CommonResponse; any code other than "200" leaves the user on this
        // screen with no message.
        CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);

        if (webServiceType.equals("smsOtp") && commonResponse.code.equals("200")) {
            Intent intent = new Intent(LoginMobileActivity.this, LoginOtpVerificationActivity.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the OTP screen does
            // not return here.
            finish();
        }

    }

    @Override
    public void onError(String message) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, message);
    }

    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(this, parentLayout);
    }
}
