/*
 * Lists the consumer accounts on ChangeDefaultProfileAct and lets the user pick one as the
 * default. Each row shows the name, the IVRS number, a readable area label and the address when
 * there is one. The row's select button copies that row's values into shared fields and then opens
 * a confirmation dialog. The dialog's Yes handler reads those fields, so the button step must run
 * first. It writes the IVRS, address and area type into the stored UserDetail, starts
 * ProfileActivity and finishes the current activity.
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
import com.zalsario.upay.R;
import com.zalsario.upay.activity.ChangeDefaultProfileAct;
import com.zalsario.upay.activity.ProfileActivity;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;

import java.util.ArrayList;

public class ProfilePageAdapterforAddress extends BaseAdapter {
    public static final String MyPREFERENCES = "Language";
    private static final String TAG = "ProfilePageAdapterforAd";
    private Context mContext;
    private ArrayList<String> mobile_no_list = new ArrayList<>();
    private ArrayList<String> consumer_name_list_ls = new ArrayList<>();
    private ArrayList<String> ivrs_list = new ArrayList<>();
    private ArrayList<String> id_list_val = new ArrayList<>();
    private ArrayList<String> address_list_val = new ArrayList<>();
    private ArrayList<String> area_list_val = new ArrayList<>();
    /**
     * Shared between the select-button listener and the dialog's Yes listener; they hold the most
     * recently selected row until the user confirms.
     */
    private String name_value_person, ivrs_value_manage, mobile_value_manage, id_value, area_Typ, address;

    /**
     * Declared as ChangeDefaultProfileAct, so the Activity cast in showMessage always succeeds.
     */
    public ProfilePageAdapterforAddress(ChangeDefaultProfileAct mContext, ArrayList<String> consumer_name_list_ls, ArrayList<String> ivrs_list,
                                        ArrayList<String> mobile_no_list, ArrayList<String> id_list, ArrayList<String> address_list_val, ArrayList<String> area_list_val) {
        this.mContext = mContext;
        this.mobile_no_list = new ArrayList<>(mobile_no_list);
        this.consumer_name_list_ls = new ArrayList<>(consumer_name_list_ls);
        this.ivrs_list = new ArrayList<>(ivrs_list);
        this.id_list_val = new ArrayList<>(id_list);
        this.address_list_val = new ArrayList<>(address_list_val);
        this.area_list_val = new ArrayList<>(area_list_val);
    }

    @Override
    public int getCount() {
        // The row count comes from the name list, so the IVRS, mobile, id, address and area lists
        // must be at least as long.
        return consumer_name_list_ls.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView = null;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.row_content_change_default_profile, viewGroup, false);

        TextView consumer_name_manageacnt = rowView.findViewById(R.id.consumer_name_manageacnt);
        TextView ivrs_number_acnt_mgmt = rowView.findViewById(R.id.ivrs_number_acnt_mgmt);
        TextView mobile_number_acnt_mgmt = rowView.findViewById(R.id.mobile_number_acnt_mgmt);
        TextView area_type_acnt_mgmt_val = rowView.findViewById(R.id.area_type_acnt_mgmt_val);
        TextView address_number_acnt_mgmt_new = rowView.findViewById(R.id.address_number_acnt_mgmt_new);
        Button selecthisconsumer = rowView.findViewById(R.id.selectthisconsumer);

        // The mobile view is hidden, though its text is still set on the next lines.
        mobile_number_acnt_mgmt.setVisibility(View.GONE);

        consumer_name_manageacnt.setText(consumer_name_list_ls.get(i));
        ivrs_number_acnt_mgmt.setText(ivrs_list.get(i));
        mobile_number_acnt_mgmt.setText(mobile_no_list.get(i));
        // Turns stored area codes into labels: "ccnb" becomes Urban, "rms" Rural, "flat_rate"
        // Flat-rate/Agricultural and "ngb" Ngb. Any other code, for example "xyz", is shown as it
        // is.
        String areaType = area_list_val.get(i);
        if ("ccnb".equals(areaType)) {
            areaType = "Urban";
        } else if ("rms".equals(areaType)) {
            areaType = "Rural";
        } else if ("flat_rate".equals(areaType)) {
            areaType = "Flat-rate/Agricultural";
        } else if ("ngb".equals(areaType)) {
            areaType = "Ngb";
        }
        area_type_acnt_mgmt_val.setText(areaType);


        // A null or empty address hides the address view. A new row is inflated on each call, so a
        // hidden state never carries over to another row.
        if (TextUtils.isEmpty(address_list_val.get(i))) {
            address_number_acnt_mgmt_new.setVisibility(View.GONE);
        } else {
            String address = address_list_val.get(i);
            address_number_acnt_mgmt_new.setText(TextUtils.isEmpty(address) ? "" : address);
        }

        selecthisconsumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name_value_person = consumer_name_list_ls.get(i);
                ivrs_value_manage = ivrs_list.get(i);
                mobile_value_manage = mobile_no_list.get(i);
                id_value = id_list_val.get(i);
                // The raw area code, such as "rms", is stored for the profile, not the label shown
                // in the row.
                area_Typ = area_list_val.get(i);
                address = address_list_val.get(i);

                Log.e(TAG, "area_Typ: " + area_Typ);

                showMessage("Confirm", "Set this Account as your Default Account");
            }
        });
        return rowView;
    }

    /**
     * Depends on the select-button handler having filled the shared fields first; called any other
     * way, it writes whatever those fields last held.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so only Yes or No closes the dialog.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read, change, write: only the IVRS, address and area type are replaced, and
                // every other field of the stored UserDetail is written back as it was read.
                UserDetail userDetail = SharedPreference.getUserDetail(mContext);
                userDetail.setIvrs(ivrs_value_manage);
                userDetail.setAddress(address);
                userDetail.setAreaType(area_Typ);
                Log.e(TAG, "userDetail 1: " + new Gson().toJson(userDetail));
                SharedPreference.setUserDetail(mContext, userDetail);
                // Reads the saved detail back only so it can be logged next to the version before
                // saving.
                UserDetail userDetail1 = SharedPreference.getUserDetail(mContext);
                Log.e(TAG, "userDetail 2: " + new Gson().toJson(userDetail1));
                Activity activity = (Activity) mContext;
                // ProfileActivity starts and this screen finishes, so Back does not return to the
                // account chooser.
                activity.startActivity(new Intent(mContext, ProfileActivity.class));
                activity.finish();
            }
        });
        // No only closes the dialog; nothing is saved.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
