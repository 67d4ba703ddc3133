/*
 * List adapter for picking an account whose meter reading the user will capture: parallel lists
 * fill each row, and a tap on the row's button records the position and asks the self-reading
 * endpoint about that account. The response comes back to this adapter as the WebAPI callback and
 * is parsed in parseBillSchedule. A "200" code opens the net-meter or regular reading screen,
 * passing the first previous-read detail and the tapped row's mobile number. Other codes, failures
 * and parse errors show an alert instead.
 */
package com.zalsario.upay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsario.upay.R;
import com.zalsario.upay.activity.SelfMeterReadingActivity;
import com.zalsario.upay.activity.SelfNetMeterReadingActivity;
import com.zalsario.upay.domain.CommonResponse;
import com.zalsario.upay.domain.PreviousReadDetail;
import com.zalsario.upay.utils.WaitDialog;
import com.zalsario.upay.webservice.WebAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountListAdapterForMeterReading extends BaseAdapter implements WebAPI.WebAPICallback {
    private static final String TAG = "AccountListAdapterForMe";
    private Activity activity;
    private ArrayList<String> consumer_name_list_ls;
    private ArrayList<String> ivrs_list;
    private ArrayList<String> mobile_no_list;
    private ArrayList<String> id_list_val;
    private ArrayList<String> area_list_val;
    private ArrayList<String> address_list_val;
    WaitDialog waitDialog;
    /**
     * Row of the most recently tapped capture button, read when the response arrives; a second tap
     * before that response replaces it, and the later row's mobile number is used.
     */
    private int mPosition;


    public AccountListAdapterForMeterReading(Activity activity,
                                             ArrayList<String> consumer_name_list, ArrayList<String> ivrs_list,
                                             ArrayList<String> mobile_no_list, ArrayList<String> id_list,
                                             ArrayList<String> area_list, ArrayList<String> address_list) {

        this.activity = activity;
        this.mobile_no_list = new ArrayList<String>(mobile_no_list);
        this.consumer_name_list_ls = new ArrayList<String>(consumer_name_list);
        this.ivrs_list = new ArrayList<String>(ivrs_list);
        this.id_list_val = new ArrayList<String>(id_list);
        this.area_list_val = new ArrayList<String>(area_list);
        this.address_list_val = new ArrayList<String>(address_list);

        // A single wait dialog is created up front and reused for every request this adapter
        // makes.
        waitDialog = new WaitDialog(activity);
    }

    @Override
    public int getCount() {
        return consumer_name_list_ls.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.row_content_account_for_meter_reading, parent, false);

        TextView consumer_name = view.findViewById(R.id.consumer_name_manageacnt);
        TextView ivrs_number = view.findViewById(R.id.ivrs_number_acnt_mgmt);
        TextView mobile_no = view.findViewById(R.id.mobile_number_acnt_mgmt);
        TextView area_type_val = view.findViewById(R.id.tvAreaType);
        TextView address_number = view.findViewById(R.id.address_number_acnt_mgmt_new);
        Button btnCaptureMeterReading = view.findViewById(R.id.btnCaptureMeterReading);

        // The mobile number is hidden in this list but still read from mobile_no_list when a
        // reading screen is opened.
        mobile_no.setVisibility(View.GONE);
        consumer_name.setText(consumer_name_list_ls.get(position));
        ivrs_number.setText(ivrs_list.get(position));
        mobile_no.setText(mobile_no_list.get(position));

        // map the stored area type code to its display label
        String area_type = area_list_val.get(position);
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


        // A null or empty address hides its view; otherwise the stored text is shown as is.
        if (TextUtils.isEmpty(address_list_val.get(position))) {
            address_number.setVisibility(View.GONE);
        } else {
            address_number.setText(TextUtils.isEmpty(address_list_val.get(position)) ? "" : address_list_val.get(position));
        }

        btnCaptureMeterReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stored before the request because the response callback receives only the
               // response string, not the row it belongs to.
               mPosition = position;
                // The account number and raw area code of this row become the query; the position
                // argument is passed along, but the row used later comes from mPosition.
                checkbillingshedule(ivrs_list.get(position),area_list_val.get(position),position);
            }
        });

        return view;
    }

    public void checkbillingshedule(String accountId, String areaType, int pos) {


        // The query is built by string joining, so area code "ccnb" and account "123" give
        // "...getSelfReadingDetail?idType=ccnb&accountId=123".
        String accountUrl = "https://api.example/ServicesWap/api/wap/getSelfReadingDetail?idType=" + areaType + "&accountId=" + accountId;
        WebAPI obj = new WebAPI(activity);
        // No parameter map is sent; everything travels in the URL, and "checkbillingshedule" is
        // the request tag.
        obj.callWebApiGET(accountUrl, "checkbillingshedule", null, this);
    }

    private void parseBillSchedule(String responseJson) {
        try {
            Log.e(TAG, "response:" + responseJson);
            Gson gson = new Gson();
            CommonResponse commonResponse = gson.fromJson(responseJson, CommonResponse.class);

            if (commonResponse.code.equals("200")) {
                Type listType = new TypeToken<ArrayList<PreviousReadDetail>>() {
                }.getType();
                // Serialising commonResponse.list back to JSON and reading it with a TypeToken
                // turns whatever Gson built for that field into typed PreviousReadDetail objects.
                List<PreviousReadDetail> previousReadDetailList = gson.fromJson(gson.toJson(commonResponse.list), listType);
                // Only the first detail is used; an empty list throws here, and the catch below
                // reports it as "Parse Issue".
                PreviousReadDetail previousReadDetail = previousReadDetailList.get(0);
                // Only "Y", matched case-insensitively, opens the net-meter screen; null or any
                // other value opens the regular reading screen.
                if(previousReadDetail.isNetMeterBill!= null && previousReadDetail.isNetMeterBill.equalsIgnoreCase("Y")){
                    Intent intent = new Intent(activity, SelfNetMeterReadingActivity.class);
                    // Passing the detail as an extra requires PreviousReadDetail to be
                    // Serializable or Parcelable.
                    intent.putExtra("previousReadDetail", previousReadDetail);
                    intent.putExtra("mobile_number", mobile_no_list.get(mPosition));
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, SelfMeterReadingActivity.class);
                    intent.putExtra("previousReadDetail", previousReadDetail);
                    intent.putExtra("mobile_number", mobile_no_list.get(mPosition));
                    activity.startActivity(intent);
                }
            } else {
                // A non-"200" code shows the server's message in an error alert.
                showMessage("Error", commonResponse.message);
            }


        } catch (Exception e) {
            // Any exception in parsing, such as malformed JSON, a null code or an empty list, ends
            // here with a generic alert.
            Log.e(TAG, "error", e);
            showMessage("Error", "Parse Issue");
        }
    }

    public void showMessage(String _title, String _message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so only Ok closes the alert; its listener adds nothing beyond the
        // default dismissal.
        builder.setCancelable(false);

        builder.setTitle(_title);
        builder.setMessage(_message);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    @Override
    public void onShowWaiting() {
        // Shows the dialog created in the constructor, so no null check is needed here.
        waitDialog.show();
    }

    @Override
    public void onResponse(String response) {
        waitDialog.dismiss();
        // The dialog is dismissed first, so it is already gone before a reading screen or an error
        // alert appears.
        parseBillSchedule(response);

    }

    @Override
    public void onError(String errorMessage) {
        waitDialog.dismiss();
        // The error text from WebAPI is replaced by a fixed server message.
        showMessage("Error", "Some issue with the server. Please retry after some time.");
    }

    @Override
    public void onTokenExpire() {
        // An expired token only dismisses the dialog, with no alert.
        waitDialog.dismiss();
    }

    @Override
    public void onNoInternet() {
        // With no connection the dialog is dismissed and nothing else is shown to the user.
        waitDialog.dismiss();
    }
}
