/*
 * List adapter for choosing which tagged account to pay a bill for: parallel string lists are read
 * at the same row position to fill each row, and each row has a pay button. A tap opens
 * PayBillDetailActivity with that row's account number, mobile number and raw area code as extras.
 * No network calls are made here.
 */
package com.zalsario.upay.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalsario.upay.R;
import com.zalsario.upay.activity.PayBillDetailActivity;

import java.util.ArrayList;

public class AccountListAdapterForBill extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> consumer_name_list_ls;
    private ArrayList<String> ivrs_list;
    private ArrayList<String> mobile_no_list;
    private ArrayList<String> id_list_val;
    private ArrayList<String> area_list_val;
    private ArrayList<String> address_list_val;
    public static final String MyPREFERENCES = "Language";
    public static SharedPreferences sharedpreferences;
    /**
     * These three fields are overwritten on every pay tap and hold the values of the last tapped
     * row.
     */
    private String ivrs_value_manage;
    private String mobile_value_manage;
    private String area_val_mng;

    /**
     * Copies every list, so caller changes after construction are not seen; all lists must be at
     * least as long as consumer_name_list, which sets the row count.
     */
    public AccountListAdapterForBill(Context context,
                              ArrayList<String> consumer_name_list, ArrayList<String> ivrs_list,
                              ArrayList<String> mobile_no_list, ArrayList<String> id_list,
                              ArrayList<String> area_list, ArrayList<String> address_list) {

        this.mContext=context;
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for each call, and attachToRoot is false so the list attaches it.
        View view = layoutInflater.inflate(R.layout.row_content_account_for_bill, parent, false);

        TextView consumer_name = view.findViewById(R.id.consumer_name_manageacnt);
        TextView ivrs_number = view.findViewById(R.id.ivrs_number_acnt_mgmt);
        TextView mobile_no = view.findViewById(R.id.mobile_number_acnt_mgmt);
        TextView  area_type_val = view.findViewById(R.id.tvAreaType);
        TextView address_number = view.findViewById(R.id.address_number_acnt_mgmt_new);
        Button payforthisconsumer = view.findViewById(R.id.payforthisconsumer);

        consumer_name.setText(consumer_name_list_ls.get(position));
        ivrs_number.setText(ivrs_list.get(position));
        // Unlike the delete list, the mobile number stays visible in these rows.
        mobile_no.setText(mobile_no_list.get(position));

        // A null or empty address hides its view; otherwise the stored text is shown, since the
        // ternary's empty branch cannot be reached here.
        if(TextUtils.isEmpty(address_list_val.get(position)))
        {
            address_number.setVisibility(View.GONE);
        }
        else{
            address_number.setText(TextUtils.isEmpty(address_list_val.get(position)) ? "" : address_list_val.get(position));
        }

        // map the stored area type code to its display label
        String area_type = area_list_val.get(position);
        // Known area codes become labels, for example "flat_rate" shows as
        // "Flat-rate/Agricultural"; other codes show as stored.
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


        payforthisconsumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured while building the row decides which account is
                // paid.
                startNewAct(position);
            }
        });

        return  view;
    }

    private void startNewAct(int i) {

        Intent intent = new Intent(mContext, PayBillDetailActivity.class);

        ivrs_value_manage = ivrs_list.get(i);
        mobile_value_manage = mobile_no_list.get(i);
        // The raw area code, such as "ccnb", is passed on rather than its display label.
        area_val_mng = area_list_val.get(i);

        // These extra keys must match what PayBillDetailActivity reads; the mobile number goes
        // under "mobile_value_new", not a "manage" key.
        intent.putExtra("ivrs_value_manage",ivrs_value_manage);
        intent.putExtra("mobile_value_new",mobile_value_manage);
        intent.putExtra("area_val_mng",area_val_mng);
        mContext.startActivity(intent);

    }
}
