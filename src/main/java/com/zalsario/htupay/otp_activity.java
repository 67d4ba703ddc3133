/*
 * Checks the five-digit code that login_activity texted to the user and marks the number as
 * verified. onCreate registers SMSReceiver for the SMS Retriever broadcast and starts the
 * retriever, so a matching message fills the input through onOTPReceived and showToast. The verify
 * button compares the typed code with login_activity.generated_otp. On a match it sets
 * OTP_VERIFIED_MOBILE_NO in Login_info, which login_activity reads to skip sign-in on later
 * launches. The resend link sends the same code again from login_activity's static fields, so
 * sendotp must have set them in the same process.
 */
package com.zalsario.htupay;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

public class otp_activity extends AppCompatActivity implements SMSReceiver.OTPReceiveListener  {
    /**
     * Registered in startSMSListener and cleared after the first code arrives, so onDestroy
     * unregisters it only while it is still non-null.
     */
    private SMSReceiver smsReceiver;
    private EditText input_otp_login;
    EditText mobile_no_edittext;
    Button btn_generateotp;
    AppCompatButton otp_btn;
    Animation animSlideDown;
    TextInputLayout OTPedit;
    TextView resnedotp;
    /**
     * Holds the string passed to showToast, then the five extracted digits when that string is a
     * message.
     */
    public String received_otp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_activity_htupay);

        input_otp_login = findViewById(R.id.input_otp_login);
        OTPedit = findViewById(R.id.viewTextOTP_login);
        otp_btn = findViewById(R.id.btn_loginwithotp);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        resnedotp = findViewById(R.id.resendotp);
        startSMSListener();
        OTPedit.startAnimation(animSlideDown);
        otp_btn.startAnimation(animSlideDown);
        SharedPreferences sp2 = getSharedPreferences("Login_info", MODE_PRIVATE);
        Boolean is_verified = sp2.getBoolean("OTP_VERIFIED_MOBILE_NO",false);

        // An already verified number opens MainActivity on top of this screen.
        if(is_verified)
        {
            startActivity(new Intent(this,MainActivity.class));
        }

        resnedotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestQueue queue = Volley.newRequestQueue(otp_activity.this);
                // Reuses login_activity.generated_otp, so the resent SMS carries the same code the
                // verify button checks.
                String send_otp_url = "https://hapi.smsapi.org/SendSMS.aspx?UserName=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD&MobileNo="+ login_activity.mobile_no+"&SenderID=YOUR_SENDER_ID&CDMAHeader=YOUR_SENDER_ID&Message=%3C%23%3E%20"+login_activity.generated_otp+" is Your OTP of HT UPay App "+Uri.encode(login_activity.Hash_code)+"&coding=2";
                String url = send_otp_url.replaceAll(" ", "%20");
                final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(otp_activity.this, "OTP Resent Successfully", Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(otp_activity.this, "NETWORK ISSUE PLEASE TRY AGAIN", Toast.LENGTH_SHORT).show();
                    }
                });
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        3000000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(stringRequest);
            }
        });

        otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected first, so it shows a prompt rather than INCORRECT OTP.
                if (!("".equals(input_otp_login.getText().toString().trim()))) {

                    // Compared as strings. Generated codes run from 10000 to 99999, so
                    // String.valueOf never yields a leading zero; for example, 48213 matches only
                    // the typed text 48213.
                    if (input_otp_login.getText().toString().trim().equals(String.valueOf(login_activity.generated_otp))) {

                        SharedPreferences sp1 = getSharedPreferences("Login_info", MODE_PRIVATE);
                        SharedPreferences.Editor ed1;
                        ed1 = sp1.edit();
                        ed1.putBoolean("OTP_VERIFIED_MOBILE_NO", true);
                        // commit() writes synchronously, so the flag is stored before MainActivity
                        // starts, and login_activity sees it on the next launch.
                        ed1.commit();

                        Intent i = new Intent(otp_activity.this, MainActivity.class);
                        startActivity(i);

                        finish();
                    } else
                    {

                        Toast.makeText(getApplicationContext(), "INCORRECT OTP", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(otp_activity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * Registers the receiver before starting the retriever so the broadcast cannot arrive unheard.
     * Results reach this activity through the OTPReceiveListener callbacks, and any exception
     * during setup is only logged.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            this.registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);

            // If the retriever fails to start, typing the code by hand is the only path left.
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // API successfully started

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Fail to start API

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onOTPReceived(String otp) {
        showToast(otp);
        // Unregisters after the first code and clears the field, so onDestroy does not unregister
        // the same receiver a second time.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

    }

    @Override
    public void onOTPTimeOut() {
        showToast("OTP Time out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        Toast.makeText(otp_activity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }
    private void showToast(String otpn) {
       received_otp = otpn;
       // Only this exact text counts as a timeout; any other string is taken as a message.
       if(otpn.equals("OTP Time out"))
       {
           Toast.makeText(otp_activity.this, "OTP Timed out", Toast.LENGTH_SHORT).show();
       }
       else {
           // Skip the "<#> " prefix and take the five OTP digits
           received_otp = otpn.substring(4,9);
           // The string must be at least nine characters long, or substring throws. For "<#> 48213
           // is Your OTP..." the field gets 48213, and the user still taps the verify button.
           input_otp_login.setText(received_otp);
       }
    }
}
