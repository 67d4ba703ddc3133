/*
 * List adapter for the user's tagged accounts: six parallel string lists are read at the same row
 * position to fill each row, and each row has a delete button. Delete asks for confirmation, then
 * sends the row's id to the delete endpoint through WebAPI, with this adapter acting as the
 * callback that shows and dismisses the wait dialog. On a "200" response it shows a success
 * snackbar and asks the hosting AccountListActivity to reload the list. The context must therefore
 * be an Activity for the request, and an AccountListActivity for the success path.
 */
package com.zalsario.upay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalsario.upay.R;
import com.zalsario.upay.activity.AccountListActivity;
import com.zalsario.upay.domain.MessageCodeResponse;
import com.zalsario.upay.utils.SnackBarUtil;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountListAdapter extends BaseAdapter implements WebAPI.WebAPICallback {

    private Context mContext;
    private ArrayList<String> consumer_name_list_ls;
    private ArrayList<String> ivrs_list;
    private ArrayList<String> mobile_no_list;
    private ArrayList<String> id_list_val;
    private ArrayList<String> area_list_val;
    private ArrayList<String> address_list_val;
    LinearLayout parentLayout;
    WaitDialog waitDialog;

    /**
     * Each list is copied into a new ArrayList, so later changes the caller makes to its own lists
     * do not reach the adapter; every list needs at least as many entries as consumer_name_list,
     * because rows are counted from it and the others are indexed by the same position.
     */
    public AccountListAdapter(Context context, LinearLayout parentLayout,WaitDialog waitDialog,
                              ArrayList<String> consumer_name_list, ArrayList<String> ivrs_list,
                              ArrayList<String> mobile_no_list, ArrayList<String> id_list, ArrayList<String> area_list, ArrayList<String> address_list) {

        this.mContext=context;
        this.parentLayout = parentLayout;
        this.waitDialog = waitDialog;
        this.mobile_no_list = new ArrayList<String>(mobile_no_list);
        this.consumer_name_list_ls = new ArrayList<String>(consumer_name_list);
        this.ivrs_list=new ArrayList<String>(ivrs_list);
        this.id_list_val = new ArrayList<String>(id_list);
        this.area_list_val = new ArrayList<String>(area_list);
        this.address_list_val = new ArrayList<String>(address_list);
    }

    @Override
    public int getCount() {
        return consumer_name_list_ls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the account data; getItemId likewise returns the
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; attachToRoot is false so the ListView attaches
        // the returned view itself.
        View view = layoutInflater.inflate(R.layout.row_content_account, parent, false);

        TextView consumer_name = view.findViewById(R.id.consumer_name_manageacnt);
        TextView ivrs_number = view.findViewById(R.id.ivrs_number_acnt_mgmt);
        TextView mobile_no = view.findViewById(R.id.mobile_number_acnt_mgmt);
        TextView  area_type_val = view.findViewById(R.id.area_type_acnt_mgmt_val);
        TextView address_num = view.findViewById(R.id.address_number_acnt_mgmt_new);
        Button delete_account = view.findViewById(R.id.deleteaccount_MGMT);

        consumer_name.setText(consumer_name_list_ls.get(position));
        ivrs_number.setText(ivrs_list.get(position));
        mobile_no.setText(mobile_no_list.get(position));
        // The mobile number is written but the view is hidden, so it never shows in this list.
        mobile_no.setVisibility(View.GONE);
        // map the stored area type code to its display label
        String area_type = area_list_val.get(position);
        // Known codes become labels, for example "rms" shows as "Rural"; any other code is
        // displayed exactly as stored.
        if ("ccnb".equals(area_type)) {
            area_type = "Urban";
        } else if ("rms".equals(area_type)) {
            area_type = "Rural";
        } else if ("flat_rate".equals(area_type)) {
            area_type = "Flat-rate/Agricultural";
        } else if ("ngb".equals(area_type)) {
            area_type = "Ngb";
        }

        area_type_val.setText(area_type);
        // A null or empty address hides the address view entirely instead of showing a blank line.
        if(TextUtils.isEmpty(address_list_val.get(position)))
        {
            address_num.setVisibility(View.GONE);
        }
        else{
            // In this branch the address is already non-empty, so the ternary always yields the
            // stored address.
            address_num.setText(TextUtils.isEmpty(address_list_val.get(position)) ? "" : address_list_val.get(position));
        }

        delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                // Not cancelable, so Back or a tap outside cannot dismiss it; the user must pick
                // Yes or No.
                builder.setCancelable(false);

                builder.setTitle("Delete Account?");
                builder.setMessage("Confirm Delete Account");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                               // Uses the position captured when this row was built, so Yes
                               // deletes the account shown on the tapped row.
                               DeletTheAccount(position);
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return  view;
    }

    private void DeletTheAccount(int pos) {

        Map<String, String> postParams = new HashMap<>();
        // Only the account id from the row's id list is sent; name, number and area are not needed
        // by the delete call.
        postParams.put("id",id_list_val.get(pos));

        // The cast requires mContext to be an Activity, otherwise it throws ClassCastException
        // before any request is made.
        WebAPI obj = new WebAPI((Activity) mContext);
        // "DELETE_ACCOUNT" is the tag passed with the request, and this adapter receives the
        // result through the WebAPICallback methods below.
        obj.callWebApiGET("https://api.example/ServicesWap/api/wap/delete_tagged_account", "DELETE_ACCOUNT", postParams, this);

    }

    @Override
    public void onShowWaiting() {

        // Creates a dialog lazily when the constructor was given null, so later dismiss calls have
        // a dialog to act on.
        if(waitDialog == null) {
            waitDialog = new WaitDialog(mContext);
        }
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        // The wait dialog is dismissed before the response is parsed.
        waitDialog.dismiss();
        MessageCodeResponse res = new Gson().fromJson(response, MessageCodeResponse.class);

        String code = res.getCode();
        String message = res.getMessage();


        if (code.equals("200")) {

            // On success the adapter's own lists are left as they are; casting the context to
            // AccountListActivity and calling getAccountList refreshes the screen.
            SnackBarUtil.showSuccess(mContext, parentLayout, "Deleted Successfully");

            ((AccountListActivity)mContext).getAccountList();
        } else {
            // Any code other than "200" shows a fixed message; the server's message is read but
            // not displayed.
            SnackBarUtil.showError(mContext, parentLayout, "Could Not Delete Tagged Account");
        }
    }

    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
        SnackBarUtil.showError(mContext, parentLayout, errorMessage);
    }

    @Override
    public void onTokenExpire() {
        // An expired token only dismisses the dialog; no message is shown here.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        waitDialog.dismiss();
        SnackBarUtil.showInternetWarning(mContext, parentLayout);
    }
}
