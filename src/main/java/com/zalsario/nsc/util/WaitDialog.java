/*
 * Loading dialog built from the progress_loader layout, with one shared instance managed by the
 * static showDialog and hideDialog. showDialog dismisses any previous instance before creating and
 * showing a new non-cancelable one, so at most one is showing through these methods. setMessage
 * forces content creation first, so the message view exists even before show.
 */
package com.zalsario.nsc.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalsario.nsc.R;

import java.util.Objects;

public class WaitDialog extends Dialog {

    private static WaitDialog theWaitDialog;
    private TextView mTxtMessage;

    public static void showDialog(final Context context) {

        if(theWaitDialog != null)
            theWaitDialog.dismiss();

        theWaitDialog = new WaitDialog(context);
        theWaitDialog.setCancelable(false);
        theWaitDialog.show();
    }

    public static void hideDialog() {
        // hideDialog keeps the reference, so a later showDialog still dismisses that old instance
        // before replacing it.
        if(theWaitDialog == null)
            return;
        theWaitDialog.dismiss();
    }

    public WaitDialog(final Context context) {
        super(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_loader);
        mTxtMessage = findViewById(R.id.txtMessage);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A transparent window background lets only the layout's own drawing show around the
            // content.
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * May be called before show: create() builds the content, and so the message view, once.
     */
    public void setMessage(int resourceId) {
        create();
        mTxtMessage.setText(resourceId);
    }

    public void setMessage(String message) {
        create();
        mTxtMessage.setText(message);
    }
}
