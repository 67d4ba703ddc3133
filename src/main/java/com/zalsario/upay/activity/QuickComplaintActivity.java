/*
 * Registers one of two quick complaints for the stored mobile number through GET requests, and
 * reports the server's short reply in a dialog. The power-supply button first asks whether the
 * home is under COVID-19 quarantine, and sends its request only after Yes or No is picked and OK
 * is pressed. The bill button shows a spinner while a worker thread counts to 100 in 20 ms steps,
 * then posts the request back to the main thread. The webServiceType tag set before each call
 * decides which parser handles the reply. Each callback except onShowWaiting dismisses the shared
 * progress dialog.
 */
package com.zalsario.upay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;
import com.zalsario.upay.webservice.WebAPI;

public class QuickComplaintActivity extends AppCompatActivity implements WebAPI.WebAPICallback{
    private static final String TAG="QuickComplaintActivity";

    /**
     * Tag set before each call and matched in onResponse and onError to pick the reply handling.
     */
    String webServiceType;

    Button power_supply_related_ivr, bill_supply_related_ivr;
    private ProgressDialog progress;
    private String mobile_number_shared_pref;
    /**
     * Progress counter raised by the bill button's worker thread and read by the Runnables that
     * thread posts to handler.
     */
    private int progststus = 0;
    /**
     * The Handler is created with the activity on the main thread, so posted Runnables run on the
     * UI thread where the dialog and the WebAPI call are used.
     */
    private Handler handler = new Handler();
    /**
     * -1 means no answer yet; Yes is stored as 1 and No as 2, and the value is sent as the covid19
     * parameter.
     */
    int homeQuarantineValue= -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_complaint_type_);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_quick_complaint);

        power_supply_related_ivr = findViewById(R.id.power_supply_related_ivr);
        bill_supply_related_ivr = findViewById(R.id.bill_supply_related_ivr);

        // The mobile number is read once at creation, and both requests use it.
        UserDetail userDetail= SharedPreference.getUserDetail(this);

        mobile_number_shared_pref = userDetail.getMobileNumber();

        /**
         * On click Listener
         */

        power_supply_related_ivr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                askForHomeQuarantine();
            }
        });

        bill_supply_related_ivr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is indeterminate, so it simply spins while the counter runs.
                progress = new ProgressDialog(QuickComplaintActivity.this);
                progress.setMessage("Registering Complaint...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.setIndeterminate(true);
                progress.setProgress(0);
                progress.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 100 steps of 20 ms delay the request by about two seconds, and each step
                        // posts a progress update to the main thread.
                        while (progststus < 100) {
                            progststus++;
                            SystemClock.sleep(20);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(progststus);
                                }
                            });
                        }
                        // RegisterBill is posted rather than called directly, so the network call
                        // and the later dialogs start from the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                RegisterBill();



                            }
                        });
                    }
                }).start();

            }
        });
    }

    /**
     * Shows its own progress dialog, because this path has no countdown, then sends
     * homeQuarantineValue, which the OK handler lets through only as 1 or 2.
     */
    private void RegisterFOC() {

        progress = new ProgressDialog(QuickComplaintActivity.this);
        progress.setMessage("Registering Complaint...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String url = "https://complaints.provider.example/save_addLtUrban_quick_register.aspx"
                + "?mobile_no=" + mobile_number_shared_pref
                + "&source=" + "2" + "&covid19="+homeQuarantineValue;

        // Spaces are escaped for the query string; for example, a stored number "98 76" is sent as
        // "98%2076".
        url= url.replaceAll(" ", "%20");

        webServiceType= "RegisterFOC";
        new WebAPI(QuickComplaintActivity.this).callWebApiGET(url,webServiceType,null,QuickComplaintActivity.this);

    }

    /**
     * The body is plain text: "R" means a complaint is already open, "E" means failure, and
     * anything else is taken as the new complaint number. The comparison is case-sensitive, so "r"
     * would be shown as a number.
     */
    private void parseRegisterFoc(String result) {

        String registerFoc = result;

        if (registerFoc.equals("R")) {
            showMessage("",
                    "There is already a complaint open with this mobile number");
        } else if(registerFoc.equals("E")){
            showMessage("Failed", "Your complaint not registered.");
        }else{
            showMessage("",
                    "Your Complaint is Registered Successfully ComplaintNumber is "+registerFoc);
        }

    }

    /**
     * Same request shape as RegisterFOC but without the covid19 parameter; the tag routes the
     * reply to parseRegisterBill.
     */
    private void RegisterBill() {
        String url = "https://complaints.provider.example/save_addBilldetails_upay.aspx"
                 + "?mobile_no=" + mobile_number_shared_pref
                 + "&source=" + "2";

        url= url.replaceAll(" ", "%20");
        webServiceType= "RegisterBill";
        new WebAPI(QuickComplaintActivity.this).callWebApiGET(url,webServiceType,null,QuickComplaintActivity.this);

    }

    /**
     * Uses the same reply mapping as parseRegisterFoc: "R", "E", or a complaint number.
     */
    private void parseRegisterBill(String result) {

        String registerBill = result;

        if (registerBill.equals("R")) {
            showMessage("",
                    "There is already a complaint open with this mobile number");
        } else if(registerBill.equals("E")){
            showMessage("Failed", "Your complaint not registered.");
        }
        else {
            showMessage("",
                    "Your Complaint is Registered Successfully ComplaintNumber is "+registerBill);
        }


    }
    /**
     * Informational only: OK just closes the dialog and the user stays on this screen.
     */
    public void showMessage(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.show();
    }


    private void askForHomeQuarantine() {

        // Reset on every prompt, so an earlier answer is never reused.
        homeQuarantineValue= -1;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle("My home under COVID-19 quarantine?");

        final String[] items = new String[]{"Yes","No"};

        // "Yes" is sent as 1, "No" as 2
        builder.setSingleChoiceItems(items,-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.e(TAG,"COVID-19 quarantine?: "+which);
                // No item is pre-checked, so the value stays -1 until the user taps Yes or No.
                if (which == -1) {
                    return;
                } else if (which == 0) {
                   homeQuarantineValue = 1;
                } else if (which == 1) {
                   homeQuarantineValue = 2;
                }
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Log.e(TAG,"homeQuarantineValue: "+homeQuarantineValue);

                // Pressing OK without a choice closes the prompt and sends nothing.
                if(homeQuarantineValue != -1) {
                    RegisterFOC();
                }
            }

        });
        // Cancel keeps any picked value but sends no request; the next prompt resets it anyway.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Log.e(TAG,"homeQuarantineValue: "+homeQuarantineValue);
            }
        });

        final androidx.appcompat.app.AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        // After handling home, the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowWaiting() {

    }

    @Override
    public void onResponse(String response) {
        // The progress dialog is dismissed before the reply is parsed by tag.
        progress.dismiss();

        if(webServiceType.equalsIgnoreCase("RegisterFOC")) {

            parseRegisterFoc(response);

        }else if(webServiceType.equalsIgnoreCase("RegisterBill")) {

            parseRegisterBill(response);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Both request types show the same failure dialog on error.
        progress.dismiss();

        if(webServiceType.equalsIgnoreCase("RegisterFOC")) {

            showMessage("Failed", "Your complaint not registered");

        }else if(webServiceType.equalsIgnoreCase("RegisterBill")) {

            showMessage("Failed", "Your complaint not registered");
        }
    }

    @Override
    public void onTokenExpire() {
        // Token expiry and a missing connection only dismiss the progress dialog, with no message
        // to the user.
        progress.dismiss();
    }

    @Override
    public void onNoInternet() {
        progress.dismiss();
    }
}
