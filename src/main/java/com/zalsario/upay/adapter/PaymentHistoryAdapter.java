/*
 * Lists past payments, with each row showing the IVRS number, bill month, paid date and amount
 * from parallel lists the constructor copies. A tap on a row's card reads every list at that
 * position, turns the area code into RURAL or URBAN, and opens PaymentDetailActivity with the
 * values as intent extras. The row count comes from the IVRS list, so every other list must be at
 * least that long.
 */
package com.zalsario.upay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsario.upay.R;
import com.zalsario.upay.activity.PaymentDetailActivity;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends BaseAdapter {
    RelativeLayout layout1;
    /**
     * Scratch values written only inside the card click handler just before the intent is built.
     * They are shared by all rows, and each tap overwrites them.
     */
    private String mobile_value, name_value, ivrs_no_value, bill_month_value, bill_date_val, amount_val, order_id_val, status_val_list_value, Area_value_String;
    private Context mContext;
    private ArrayList<String> mobile_no_list = new ArrayList<>();
    private ArrayList<String> consumer_name_list_ls = new ArrayList<>();
    private ArrayList<String> ivrs_list = new ArrayList<>();
    private ArrayList<String> bill_month_list = new ArrayList<>();
    private ArrayList<String> bill_date_list = new ArrayList<>();
    private ArrayList<String> amount_list = new ArrayList<>();
    private ArrayList<String> order_id_list = new ArrayList<>();
    private ArrayList<String> status_list = new ArrayList<>();
    /**
     * Holds raw area codes; the click handler turns them into RURAL or URBAN only when it builds
     * the extras.
     */
    private ArrayList<String> area_valur_pay_hist_list = new ArrayList<>();

    public PaymentHistoryAdapter(Context mContext, ArrayList<String> consumer_name_list_ls, ArrayList<String> mobile_no_list, ArrayList<String> ivrs_list,
                                 ArrayList<String> bill_month_list, ArrayList<String> bill_date_list, ArrayList<String> amount_list, ArrayList<String> order_id_list,
                                 ArrayList<String> status_list, ArrayList<String> area_valur_pay_hist_list) {
        this.mContext = mContext;
        this.mobile_no_list = new ArrayList<>(mobile_no_list);
        this.consumer_name_list_ls = new ArrayList<>(consumer_name_list_ls);
        this.ivrs_list = new ArrayList<>(ivrs_list);
        this.bill_month_list = new ArrayList<>(bill_month_list);
        this.bill_date_list = new ArrayList<>(bill_date_list);
        this.amount_list = new ArrayList<>(amount_list);
        this.order_id_list = new ArrayList<>(order_id_list);
        this.status_list = new ArrayList<>(status_list);
        this.area_valur_pay_hist_list = new ArrayList<>(area_valur_pay_hist_list);
    }

    @Override
    public int getCount() {
        return ivrs_list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position is final so the click listener created below can capture it and read the same
     * row later.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView = null;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.row_content_payment_history, viewGroup, false);
        TextView ivrs_payh_new = rowView.findViewById(R.id.ivrs_payh_new);
        TextView bill_paid_payh_new = rowView.findViewById(R.id.bill_paid_payh_new);
        TextView amount_payh_new = rowView.findViewById(R.id.amount_payh_new);
        TextView bill_month_payh_new = rowView.findViewById(R.id.bill_month_payh_new);
        // The whole card is the tap target; the text views have no listeners of their own.
        CardView mcardView = rowView.findViewById(R.id.testcard);

        ivrs_payh_new.setText(ivrs_list.get(i));
        bill_month_payh_new.setText(bill_month_list.get(i));
        bill_paid_payh_new.setText(bill_date_list.get(i));
        amount_payh_new.setText(amount_list.get(i));

        mcardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read when the user taps, from the adapter's own copies, so they
                // match what the row shows.
                amount_val = amount_list.get(i);
                mobile_value = mobile_no_list.get(i);
                ivrs_no_value = ivrs_list.get(i);
                name_value = consumer_name_list_ls.get(i);
                bill_month_value = bill_month_list.get(i);
                bill_date_val = bill_date_list.get(i);
                order_id_val = order_id_list.get(i);
                status_val_list_value = status_list.get(i);
                Area_value_String = area_valur_pay_hist_list.get(i);
                // Only "rms", in any letter case, gives RURAL; every other code gives URBAN. For
                // example, "RMS" becomes RURAL and "ccnb" becomes URBAN. A null area entry throws
                // a NullPointerException here.
                if (Area_value_String.equalsIgnoreCase("rms")) {
                    Area_value_String = "RURAL";
                } else {
                    Area_value_String = "URBAN";
                }
                // These extra keys are what PaymentDetailActivity gets. The status value goes
                // under "status_val_list", not under the field's name.
                Intent payment_detail_intent = new Intent(mContext, PaymentDetailActivity.class);
                payment_detail_intent.putExtra("amount_val", amount_val);
                payment_detail_intent.putExtra("mobile_value", mobile_value);
                payment_detail_intent.putExtra("ivrs_no_value", ivrs_no_value);
                payment_detail_intent.putExtra("name_value", name_value);
                payment_detail_intent.putExtra("bill_month_value", bill_month_value);
                payment_detail_intent.putExtra("bill_date_val", bill_date_val);
                payment_detail_intent.putExtra("order_id_val", order_id_val);
                payment_detail_intent.putExtra("status_val_list", status_val_list_value);
                payment_detail_intent.putExtra("Area_value_String", Area_value_String);
                mContext.startActivity(payment_detail_intent);
            }
        });
        return rowView;
    }
}
