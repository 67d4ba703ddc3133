/*
 * Shows a non-cancelable result dialog for one payment, built from a ListTranSactionStatus.
 * onCreate formats the amount and reads the saved language. It then fills the title, icon and
 * message in Hindi or English, depending on whether the status counts as success. The button
 * closes the dialog, opens ReceiptOfTxnActivity with the same status object and finishes the host
 * activity. Any exception while building the dialog instead shows a toast and finishes the host.
 */
package com.zalsario.upay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalsario.upay.R;
import com.zalsario.upay.activity.ReceiptOfTxnActivity;
import com.zalsario.upay.domain.ListTranSactionStatus;
import com.zalsario.upay.utils.SharedPreference;

import java.util.Locale;

public class CustomDialogClassForReceipt extends AlertDialog {
    public Activity activity;
    public Dialog d;
    public Button yes;

    /**
     * The transaction shown here. The button forwards this same object to the receipt screen as an
     * extra.
     */
    ListTranSactionStatus listTranSactionStatus;
    public CustomDialogClassForReceipt(@NonNull Activity activity, ListTranSactionStatus listTranSactionStatus) {
        super(activity);
        this.activity = activity;
        this.listTranSactionStatus = listTranSactionStatus;
    }

    /**
     * Stays empty when the transaction amount is empty, so the amount line then ends right after
     * the colon.
     */
    private String amount = "";

    /**
     * Static, so each dialog's onCreate overwrites them, and they point at the views of the most
     * recently created dialog.
     */
    public static TextView textView;
    public static ImageView qImageView;
    public static TextView title_custom_dialog_class;

    public static final String MyPREFERENCES = "Language";
    public static SharedPreferences sharedpreferences;

    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialogforreceipt);
        // Back and outside taps do not close the dialog, which leaves the button and the error
        // path as the only exits.
        setCancelable(false);
        yes=findViewById(R.id.read_btn_receipt);
        // All of the setup runs in one try. A null status object, a null status or amount string,
        // or an amount such as "abc" that Double.parseDouble rejects all land in the catch.
        try {

            textView = findViewById(R.id.message_receipt);


            String status = listTranSactionStatus.getStatus();
            String txnId = listTranSactionStatus.getTxnId();
            String orderId =listTranSactionStatus.getOrderId();
            if (!listTranSactionStatus.getTxnAmount().isEmpty())
            {
                // Shown as money, e.g. "500" as "500.00". An empty string skips parsing.
                amount = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(listTranSactionStatus.getTxnAmount()));
            }

            qImageView = findViewById(R.id.Image_suc_fail_txn_succ);
            title_custom_dialog_class = findViewById(R.id.title_custom_dialog_class);
            sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // The language the user chose at login; none chosen (null) takes the English branch.
            language = SharedPreference.getUserLanguage(activity);
            if("hi".equals(language)){

                String amountLabel = "\u0930\u093e\u0936\u093f";

                // Success means TXN_SUCCESS or Success in any letter case. So "success" counts,
                // while "PENDING" or "TXN_FAILURE" takes the failure branch.
                if (status.equalsIgnoreCase("TXN_SUCCESS") || status.equalsIgnoreCase("Success"))
                {
                    // The two-argument getDrawable, which applies the activity theme, exists from
                    // Lollipop on. Older versions fall back to the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.success, activity.getTheme()));
                    } else {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.success));
                    }
                    String successTitle = "\u0927\u0928\u094d\u092f\u0935\u093e\u0926";

                    title_custom_dialog_class.setText(successTitle);

                    // Cleared first so the lines below replace whatever the layout held. Each line
                    // is followed by a blank line.
                    textView.setText("");
                    textView.append("ट्रांसक्शन "+amountLabel+" : " + amount + "\n\n");
                    String statusLabel = "\u0938\u094d\u0925\u093f\u0924\u093f";

                    textView.append("ट्रांसक्शन "+statusLabel+" : " + status + "\n\n");
                    textView.append("ट्रांसक्शन आईडी: " + txnId + "\n\n");
                    textView.append("आर्डर आईडी: " + orderId + "\n\n");
                    // Only the success branch adds the server note. The failure branch stops after
                    // the order id.
                    textView.append("सर्वर से मैसेज: "+" आपका बिल भुगतान किया गया है और यह 48 घंटों के भीतर हमारे सर्वर में अपडेट किया जाएगा"+"\n\n");
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.failed, activity.getTheme()));
                    } else {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.failed));
                    }
                    String failureTitle = "त्रुटि";
                    String failureAmountLabel = "राशि";

                    String failureStatusLabel = "स्थिति";

                    title_custom_dialog_class.setText(failureTitle);

                    textView.setText("");
                    textView.append("ट्रांसक्शन "+failureAmountLabel+" : " + amount + "\n\n");
                    textView.append("ट्रांसक्शन "+failureStatusLabel+": " + status + "\n\n");
                    textView.append("ट्रांसक्शन आईडी: " + txnId + "\n\n");
                    textView.append("आर्डर आईडी: " + orderId + "\n\n");
                }
            }else {
                // In the English branch, success keeps the layout's default title, while failure
                // sets it to Error.
                if (status.equalsIgnoreCase("TXN_SUCCESS") || status.equalsIgnoreCase("Success")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.success, activity.getTheme()));
                    } else {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.success));
                    }

                    textView.setText("");
                    textView.append("TRANSACTION AMOUNT : " + amount + "\n\n");
                    textView.append("TRANSACTION STATUS : " + status + "\n\n");
                    textView.append("TRANSACTION ID: " + txnId + "\n\n");
                    textView.append("ORDER ID: " + orderId + "\n\n");
                    textView.append("RESPONSE FROM SERVER: " + " Your Bill is Paid and it Will be updated in our Server within 48 Hours" + "\n\n");

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.failed, activity.getTheme()));
                    } else {
                        qImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.failed));
                    }
                    title_custom_dialog_class.setText("Error");

                    textView.setText("");
                    textView.append("TRANSACTION AMOUNT : " + amount + "\n\n");
                    textView.append("TRANSACTION STATUS : " + status + "\n\n");
                    textView.append("TRANSACTION ID: " + txnId + "\n\n");
                    textView.append("ORDER ID: " + orderId + "\n\n");
                }
            }
            // Registered inside the try, so if building the text throws, the button gets no
            // listener and the catch finishes the host instead.
            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closes the dialog and opens the receipt screen, then finishes the host so
                    // that Back from the receipt does not return to it.
                    dismiss();
                    Intent intent = new Intent(activity,ReceiptOfTxnActivity.class);
                    intent.putExtra("listTranSactionStatus",listTranSactionStatus);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
        catch (Exception e)
        {
            // Every failure above ends with this same generic toast and the host finishing,
            // whatever the cause.
            Toast.makeText(activity,"sorry, some issue occured,Please try again",Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }

}
