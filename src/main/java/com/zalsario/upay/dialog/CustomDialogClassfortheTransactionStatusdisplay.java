/*
 * Shows a non-cancelable dialog that prints a response string under a fixed prefix. When its
 * button is pressed, it closes itself and finishes the host activity.
 */
package com.zalsario.upay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalsario.upay.R;

public class CustomDialogClassfortheTransactionStatusdisplay extends AlertDialog implements View.OnClickListener {

    /**
     * Static, so every new dialog's onCreate replaces these with its own views.
     */
    public static TextView messagetobedislpayed;

    public static TextView header;
    public Activity activity;
    public Dialog d;
    public Button yes;
    public Button no;

    String response;
    public CustomDialogClassfortheTransactionStatusdisplay(@NonNull Activity activity,String response) {
        super(activity);
        this.activity = activity;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_transaction_custom_dialog);
        yes = findViewById(R.id.read_btn);
        yes.setOnClickListener(this);

        messagetobedislpayed = findViewById(R.id.message_from_paytm);
        header = findViewById(R.id.titleinthetransaction);

            messagetobedislpayed.setText("");
            // Cleared, then written once with a fixed prefix. A null response prints as the text
            // null.
            messagetobedislpayed.append("Response From Paytm : "+response+"\n\n");

    }
    @Override
    public void onClick(View view) {
        // Dismisses on any click, but only the read_btn case finishes the host. read_btn is the
        // one view this listener is set on here.
        dismiss();
        switch (view.getId())
        {
            case R.id.read_btn:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
