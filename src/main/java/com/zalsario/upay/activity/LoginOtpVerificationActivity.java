/*
 * Verifies the OTP sent to the number passed in the "mobile" extra, then logs the user in. On
 * creation it registers an SmsBroadcastReceiver and starts the SMS Retriever, so a received code
 * is written into the OtpView through onOtpReceived. A 30-second countdown runs first, after which
 * the resend option appears. Verify posts the captured code; a "200" reply chains to the login
 * call, and a successful login stores the login status and the first user detail, then clears the
 * task and opens HomeDashboardActivity. webserviceType records the last request sent so onResponse
 * can tell the "verifyOTP", "resend_otp" and "login_account" replies apart.
 */
package com.zalsario.upay.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.LoginDetails;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.iface.OtpReceivedInterface;
import com.zalsario.upay.receiver.SmsBroadcastReceiver;
import com.zalsario.upay.utils.AppSignatureHashHelper;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginOtpVerificationActivity extends AppCompatActivity implements View.OnClickListener, OtpReceivedInterface, WebAPI.WebAPICallback {

    private WaitDialog waitDialog;
    private static final String TAG = "LoginOtpVerificationAct";
    private String mobile;
    /**
     * Set by the OtpView completion listener; Verify reads this field rather than the view and
     * rejects it while null or empty.
     */
    private String otpString;
    /**
     * Name of the last request sent; onResponse dispatches on it, so it must be set before each
     * WebAPI call.
     */
    private String webserviceType;
    private LinearLayout parentLayout;
    private LinearLayout resendOtpLayout;
    private TextView tvClockTimer;
    private TextView tvResendOtp;
    /**
     * Kept so startTimer can cancel a running countdown before starting a new one.
     */
    CountDownTimer countDownTimer;
    private OtpView otpView;
    /**
     * Currently registered receiver; kept so it can be unregistered on resend and in onDestroy.
     */
    private SmsBroadcastReceiver mSmsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp_verification);
        initView();
        startSMSListener();
    }

    /**
     * This method initialize view for this activity
     */
    private void initView() {

        parentLayout = findViewById(R.id.parentLayout);
        TextView tvOtpSendToMobile = findViewById(R.id.tvOtpSendToMobile);

        resendOtpLayout = findViewById(R.id.resendOtpLayout);
        tvClockTimer = findViewById(R.id.tvClockTimer);

        tvResendOtp = findViewById(R.id.tvResendOtp);
        tvResendOtp.setOnClickListener(this);

        Button btnVerify = findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(this);

        otpView= findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            // Stores the code only when the view reports it complete.
            @Override public void onOtpCompleted(String otp) {
                otpString=otp;
            }
        });

        // With no extras, mobile stays null and the description text is left unset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile");
            tvOtpSendToMobile.setText(getString(R.string.description_otp_send_to_mobile_1)+" "+mobile+" "+getString(R.string.description_otp_send_to_mobile_2));
        }

        /*start Timer*/
        startTimer();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVerify:
                verifyOtp();
                break;
            case R.id.tvResendOtp:
                resendOtp();
                break;
        }
    }

    private void verifyOtp() {
        /*validate the enter otp*/
        if (otpString!= null && !otpString.isEmpty()) {
            /*create json for request*/
            Map<String, String> postmap = new HashMap<String, String>();
            postmap.put("mobileNo", mobile);
            postmap.put("source", "Upay_Android");
            postmap.put("otp", otpString);
            Gson gson = new Gson();
            String json = gson.toJson(postmap);

            // Marks the reply as a verification result for onResponse.
            webserviceType="verifyOTP";
            WebAPI webAPI = new WebAPI(LoginOtpVerificationActivity.this);
            webAPI.callWebApiPOST_BodyRequest("https://services.portal.example/serviceportal/api/otp/verifyOtpFor", "verifyOTP", json, this);
        } else {
            SnackBarUtil.showWarning(this, parentLayout, getString(R.string.error_text_enter_valid_otp));
        }

    }

    private void resendOtp() {
        /*Start_SMS_Listener*/
        if (mSmsBroadcastReceiver != null) {
            unregisterReceiver(mSmsBroadcastReceiver);
            mSmsBroadcastReceiver= null;
        }

        // The listener is restarted before the number check, so it runs even when the check below
        // stops the resend.
        startSMSListener();

        /*validate the mobile number*/
        if (mobile.length() < 10) {
            SnackBarUtil.showWarning(this, parentLayout, getString(R.string.error_text_invalid_mobile));
            return;
        }

        // Logs the first entry of the app signature list from AppSignatureHashHelper; get(0) needs
        // that list to be non-empty.
        Log.e(TAG, "hashKey: " + new AppSignatureHashHelper(getApplicationContext()).getAppSignatures().get(0));


        /*create json for request*/
        Map<String, String> postmap = new HashMap<String, String>();
        postmap.put("mobileNo", mobile);
        postmap.put("source", "Upay_Android");
        postmap.put("otp", "");
        Gson gson = new Gson();
        String json = gson.toJson(postmap);

        // The tag passed to WebAPI is "SMS_OTP", but onResponse dispatches on this field, so this
        // value is the one that routes the reply.
        webserviceType = "resend_otp";
        WebAPI webAPI = new WebAPI(LoginOtpVerificationActivity.this);
        webAPI.callWebApiPOST_BodyRequest("https://services.portal.example/serviceportal/api/otp/getMobileOtp", "SMS_OTP", json, this);
    }


    /**
     * Sends only the mobile number, as a map through callWebApiPOST rather than a JSON body; it is
     * called from onResponse once the OTP has been verified.
     */
    private void loginAccount() {
        webserviceType = "login_account";
        Map<String, String> postmap = new HashMap<String, String>();
        postmap.put("mobileNo", mobile);

        WebAPI webAPI = new WebAPI(LoginOtpVerificationActivity.this);
        webAPI.callWebApiPOST("https://services.portal.example/ServicesWap/api/wap/mlogin", "LOGIN_ACCOUNT", postmap, this);
    }


    /**
     * Registers the receiver for SMS_RETRIEVED_ACTION before asking Play services to start the SMS
     * Retriever, so a message that arrives right after the start is not missed. Success and
     * failure of the start are only logged.
     */
    private void startSMSListener() {
        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        mSmsBroadcastReceiver.setOnOtpListeners(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        this.registerReceiver(mSmsBroadcastReceiver, intentFilter);

        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e(TAG, "\"SMS Retriever starts\"");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "\"SMS Retriever Error\"");

            }
        });
    }

    /**
     * This method start Timer countDown
     */
    private void startTimer() {
        tvClockTimer.setVisibility(View.VISIBLE);
        resendOtpLayout.setVisibility(View.GONE);

        // Cancels any earlier countdown so a resend does not leave two timers updating the same
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 30000 ms and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Used for formatting digit to be in 2 digits only
                long totalSec = millisUntilFinished / 1000;
                long min = totalSec / 60;
                long sec = totalSec % 60;
                tvClockTimer.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
            }

            // When the countdown is over the resend option is shown
            public void onFinish() {
                tvClockTimer.setVisibility(View.GONE);
                resendOtpLayout.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters whatever receiver is still held when the screen is destroyed.
        if (mSmsBroadcastReceiver != null) {
            unregisterReceiver(mSmsBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onOtpReceived(String otp) {
        Log.e(TAG, "OTP received");
        // Only fills the OtpView; otpString is set by the view's completion listener, not here.
        otpView.setText(otp);
    }

    @Override
    public void onOtpTimeout() {
        Log.e(TAG, "OTP Time out, please resend");
        SnackBarUtil.showError(this, parentLayout, "OTP Time out, please resend");
    }

    @Override
    public void onOtpReceivedError(String message) {
        SnackBarUtil.showError(this, parentLayout, message);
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
        // Dispatches on the request recorded in webserviceType.
        if (webserviceType.equals("login_account")) {
            Gson gson = new Gson();
            LoginDetails loginDetails = gson.fromJson(response, LoginDetails.class);
            if (loginDetails != null) {
                // Login counts as successful only when the code is "200" and the message is
                // "Success"; otherwise nothing happens and the user stays here.
                if (loginDetails.getCode().equals("200") && loginDetails.getMessage().equals("Success")) {
                    SharedPreference.setUserLoginStatus(LoginOtpVerificationActivity.this, true);

                    List<UserDetail> userDetail = loginDetails.getUserDetail();
                    // Takes the first user in the list and sets the mobile number entered here on
                    // it before storing it.
                    UserDetail user = userDetail.get(0);
                    user.setMobileNumber(mobile);
                    SharedPreference.setUserDetail(LoginOtpVerificationActivity.this, user);

                    Intent intent = new Intent(LoginOtpVerificationActivity.this, HomeDashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the dashboard
                    // does not return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

        } else if (webserviceType.equals("resend_otp")) {
            // The timer restarts only when the raw reply contains "MessageSent"; otherwise the
            // resend option stays visible.
            if (!TextUtils.isEmpty(response) && response.contains("MessageSent"))
                startTimer();

        } else if(webserviceType.equals("verifyOTP")){
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
            // On "200" the flow moves to loginAccount, which changes webserviceType, so its reply
            // takes the login branch; any other code shows the server message.
            if (commonResponse.code.equals("200")){
                loginAccount();
            } else {
                SnackBarUtil.showWarning(LoginOtpVerificationActivity.this,parentLayout,commonResponse.message);
            }
        }

    }

    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
        SnackBarUtil.showError(this, parentLayout, errorMessage);
    }

    @Override
    public void onTokenExpire() {
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(LoginOtpVerificationActivity.this, parentLayout);
    }
}
