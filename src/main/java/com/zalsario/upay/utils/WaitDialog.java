/*
 * Shows a progress loader that neither back nor an outside tap can close, built from the
 * progress_loader layout on a transparent window. showDialog keeps one shared instance in a static
 * field, dismissing any earlier one before it makes and shows a new one, and hideDialog dismisses
 * whichever dialog was shown last. setMessage changes the loader's text on any instance.
 */
package com.zalsario.upay.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalsario.upay.R;

import java.util.Objects;

public class WaitDialog extends Dialog {
    /**
     * Set only by showDialog and never reset to null, so each later hideDialog call dismisses the
     * same, already closed dialog again.
     */
    private static WaitDialog theWaitDialog;
    private TextView mTxtMessage;

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws, so
        // this line must stay ahead of the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_loader);
        mTxtMessage = findViewById(R.id.txtMessage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor a tap outside closes it; only dismiss() does (hideDialog for the one
        // that showDialog made).
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * May be called before show: create() builds the content, and so the message view, once.
     */
    public void setMessage(int msg) {
        create();
        mTxtMessage.setText(msg);
    }

    public void setMessage(String msg) {
        create();
        mTxtMessage.setText(msg);
    }

    public static void showDialog(Context context) {
        // Closing the previous loader first keeps two overlays from stacking when calls overlap.
        if (theWaitDialog != null) {
            theWaitDialog.dismiss();
        }
        theWaitDialog = new WaitDialog(context);
        theWaitDialog.setCancelable(false);
        theWaitDialog.show();
    }

    public static void hideDialog() {
        if (theWaitDialog == null) {
            return;
        }
        theWaitDialog.dismiss();
    }
}
