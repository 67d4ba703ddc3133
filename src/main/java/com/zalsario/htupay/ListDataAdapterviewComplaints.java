/*
 * Lists complaint IDs as tappable cards and, on a tap, opens a details dialog for that complaint.
 * The adapter keeps its own copy of the ID list for the row count and card text. The dialog reads
 * every other field from static lists on listview_activity by the same row position, so those
 * lists must stay index-aligned with the IDs. Circle, division and feeder names come from the
 * Login_info preferences and are the same for every row, while the numeric status code picks the
 * label and colour shown.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ListDataAdapterviewComplaints extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so each new adapter's constructor replaces the list seen by every instance; it is a
     * copy, so later changes to the list passed in do not change the row count.
     */
    public static ArrayList<String> mfull_complaint_id;
    RelativeLayout layout1;
    private static AlertDialog progressDialog;

    public ListDataAdapterviewComplaints(listview_activity context,ArrayList<String> full_complaint_id) {
        this.mContext = context;
        progressDialog = new SpotsDialog(this.mContext, R.style.Custom);
        this.mfull_complaint_id = new ArrayList<String>(full_complaint_id);
    }
    @Override
    public int getCount() {
        // The row count follows the copied ID list, not the listview_activity lists the dialog
        // reads, so those must hold at least as many entries or a tap throws
        // IndexOutOfBoundsException.
        return mfull_complaint_id.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the complaint ID stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own click listener bound to its final position.
        View row = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_layout_for_view_complaints_htupay, parent, false);

        final TextView complaint_number = row.findViewById(R.id.complaint_number);
        final CardView cardSelect = row.findViewById(R.id.cardselect);


        complaint_number.setText(mfull_complaint_id.get(position));

        cardSelect.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog is built on each tap, styled with R.style.Custom; nothing is
                // cached between taps.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Custom);
                View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertbox_layout_htupay,null,false);

                builder.setCancelable(true);
                builder.setTitle("Details");

                TextView ivrs_number = layout.findViewById(R.id.ivrs_number1);
                TextView complaint_id = layout.findViewById(R.id.complaint_id);
                TextView consumer_name = layout.findViewById(R.id.consumer_name);
                TextView circle_name = layout.findViewById(R.id.circle_name);
                TextView division_name = layout.findViewById(R.id.division_name);
                TextView feeder_name33kv = layout.findViewById(R.id.feeder_name33kv);
                TextView feeder_name = layout.findViewById(R.id.feeder_name11kv);
                TextView area = layout.findViewById(R.id.area);
                TextView colony = layout.findViewById(R.id.colony);
                TextView date_time = layout.findViewById(R.id.date_time);
                TextView remark = layout.findViewById(R.id.remark);
                TextView status = layout.findViewById(R.id.status);

                // Circle, division and both feeder names come from the login session rather than
                // the row, and show an empty string when a key is absent.
                SharedPreferences pref=mContext.getSharedPreferences("Login_info", Context.MODE_PRIVATE);

                ivrs_number.setText(listview_activity.ivrs.get(position));
                complaint_id.setText(listview_activity.full_complaint_id.get(position));
                consumer_name.setText(listview_activity.consumer_name.get(position));
                circle_name.setText(pref.getString("CIRCLE_NAME", ""));
                division_name.setText(pref.getString("DIVISION_NAME", ""));
                feeder_name33kv.setText(pref.getString("FEEDER33_NAME",""));
                feeder_name.setText(pref.getString("FEEDER_NAME", ""));
                area.setText(listview_activity.area.get(position));
                colony.setText(listview_activity.colony.get(position));
                date_time.setText(listview_activity.reg_dt.get(position));
                remark.setText(listview_activity.remark.get(position));

                // Integer.parseInt throws NumberFormatException if the status text is not a whole
                // number, which ends the click handler before the dialog shows. Codes 1, 2 and 3
                // map to OPEN, LINEMAN COMPLETE and CLOSE; any other value, for example 0 or 4,
                // falls to FORCED CLOSE.
                int status_check = Integer.parseInt(listview_activity.status.get(position));
                if (status_check == 1) {
                    status.setText("OPEN");
                    status.setBackgroundResource(R.color.abc_search_url_text_normal);
                } else if (status_check == 2) {
                    status.setText("LINEMAN COMPLETE");
                    status.setBackgroundResource(R.color.colorProgressBar);
                } else if (status_check == 3) {
                    status.setText("CLOSE");
                    status.setBackgroundResource(R.color.colorPrimary);
                } else {
                    status.setText("FORCED CLOSE");
                    status.setBackgroundResource(R.color.black);
                }

                // The OK listener is empty because a builder's button dismisses the dialog on its
                // own.
                builder.setNegativeButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // The view must be set before show(), which creates and displays the dialog in one
                // call.
                builder.setView(layout);
                builder.show();
            }
        });
        return row;
    }
    /**
     * Shows a cancelable dialog with the given title and a single OK button that dismisses it.
     */
    private void show_message(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Custom);
        builder.setCancelable(true);
        builder.setTitle(title);

        ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertbox_layout_htupay,null,false);

        builder.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}});
        builder.show();

    }
}
