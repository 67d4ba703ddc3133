/*
 * Shows a list of complaint history rows, one per entry of the complaint-id list, with the
 * category in the constructor choosing how each row's numeric status is worded. The constructor
 * copies the caller's parallel lists, and every list is read at the same position. getView
 * inflates a new row on each call, without reusing the passed-in view. It fills the row's text
 * from the lists and sets the status text from one of three status tables picked by the category.
 */
package com.zalsario.upay.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsario.upay.R;

import java.util.ArrayList;

public class BillComplaintListAdapter extends BaseAdapter {
    /**
     * Name of the preference file that getView opens for each row to read the "language" key,
     * which defaults to "hi".
     */
    public static final String MyPREFERENCES = "Language";
    /**
     * Static, so every instance of this adapter shares one reference; getView reassigns it on each
     * row it builds.
     */
    public static SharedPreferences sharedpreferences;
    private Context mContext;
    private String language;
    /**
     * Picks the status table in getView. Only "DTR", "BILL" and "FOC" produce status text. Any
     * other value leaves the status view as the layout defines it, and a null value throws a
     * NullPointerException on the first row.
     */
    private String complaintType;
    private ArrayList<String> mobile_no_list = new ArrayList<>();
    private ArrayList<String> consumer_name_list_ls = new ArrayList<>();
    private ArrayList<String> ivrs_list = new ArrayList<>();
    private ArrayList<String> area_list = new ArrayList<>();
    private ArrayList<String> colony_list = new ArrayList<>();
    private ArrayList<String> remark_list = new ArrayList<>();
    private ArrayList<String> reg_dt_ls = new ArrayList<>();
    private ArrayList<String> status_ls = new ArrayList<>();
    /**
     * Its size is the row count. Every list read in getView must be at least this long, or get(i)
     * throws an IndexOutOfBoundsException.
     */
    private ArrayList<String> full_complaint_id_list_bill = new ArrayList<>();

    public BillComplaintListAdapter(Context mContext, String mis_category, ArrayList<String> full_complaint_id_list, ArrayList<String> mobile_no_list,
                                    ArrayList<String> consumer_name_list_ls, ArrayList<String> ivrs_list, ArrayList<String> area_list,
                                    ArrayList<String> colony_list, ArrayList<String> remark_list, ArrayList<String> reg_dt_ls, ArrayList<String> status_ls) {
        this.mContext = mContext;
        this.complaintType = mis_category;
        // Each list is copied, so later changes to the caller's lists do not reach the rows; new
        // data needs a new adapter.
        this.full_complaint_id_list_bill = new ArrayList<>(full_complaint_id_list);
        this.mobile_no_list = new ArrayList<>(mobile_no_list);
        this.consumer_name_list_ls = new ArrayList<>(consumer_name_list_ls);
        this.ivrs_list = new ArrayList<>(ivrs_list);
        this.area_list = new ArrayList<>(area_list);
        this.colony_list = new ArrayList<>(colony_list);
        this.remark_list = new ArrayList<>(remark_list);
        this.reg_dt_ls = new ArrayList<>(reg_dt_ls);
        this.status_ls = new ArrayList<>(status_ls);

    }

    @Override
    public int getCount() {
        return full_complaint_id_list_bill.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than row data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = null;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row gets the parent's layout params but is not attached (attachToRoot false); the
        // ListView attaches the returned view itself.
        rowView = inflater.inflate(R.layout.row_content_bill_complaint, viewGroup, false);

        TextView complaint_number_list = rowView.findViewById(R.id.complaint_number_list);
        TextView consumer_name_list = rowView.findViewById(R.id.consumer_name_list);
        TextView reg_date_lst = rowView.findViewById(R.id.reg_date_lst);
        TextView area_history_com_list = rowView.findViewById(R.id.area_history_com_list);
        TextView coloney_hist = rowView.findViewById(R.id.coloney_hist);
        TextView remark_hist = rowView.findViewById(R.id.remark_hist);
        TextView status_complaint_hist = rowView.findViewById(R.id.status_complaint_hist);

        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        language = sharedpreferences.getString("language", "hi");

        complaint_number_list.setText(full_complaint_id_list_bill.get(i));
        consumer_name_list.setText(consumer_name_list_ls.get(i));
        reg_date_lst.setText(reg_dt_ls.get(i));
        area_history_com_list.setText(area_list.get(i));
        coloney_hist.setText(colony_list.get(i));
        remark_hist.setText(remark_list.get(i));

        if (complaintType.equals("DTR")) {
            // The status string must parse as an integer, or parseInt throws a
            // NumberFormatException (for example on "" or "open"). Codes with no case leave the
            // status text unset; for example, DTR status "5" sets nothing because the table skips
            // 5.
            switch (Integer.parseInt(status_ls.get(i))) {
                case 1:
                    status_complaint_hist.setText("Open/Initial Verfication Pending");
                    break;

                case 2:
                    status_complaint_hist.setText("Inspection Pending");
                    break;

                case 3:
                    status_complaint_hist.setText("Complaint is Non Eligible");
                    break;

                case 4:
                    status_complaint_hist.setText("Transformer is Replaced");
                    break;

                case 6:
                    status_complaint_hist.setText("Complaint is marked wrong");
                    break;

                case 7:
                    status_complaint_hist.setText("Transformer is OYT");
                    break;

                case 8:
                    status_complaint_hist.setText("Transformer is Checked and Restored");
                    break;
            }
        } else if (complaintType.equals("BILL")) {
            // BILL uses four codes, 1 to 4, from open to force closed; any other number sets
            // nothing.
            switch (Integer.parseInt(status_ls.get(i))) {
                case 1:
                    status_complaint_hist.setText("Complaint is Open");
                    break;

                case 2:
                    status_complaint_hist.setText("Officer Complete");
                    break;

                case 3:
                    status_complaint_hist.setText("Complaint is Closed");
                    break;

                case 4:
                    status_complaint_hist.setText("Complaint is Force Closed");
                    break;
            }
        } else if (complaintType.equals("FOC")) {
            // FOC uses the same four codes as BILL, with its own upper-case labels, and 2 means
            // lineman complete instead of officer complete.
            switch (Integer.parseInt(status_ls.get(i))) {
                case 1:
                    status_complaint_hist.setText("COMPLAINT IS OPEN");
                    break;

                case 2:
                    status_complaint_hist.setText("LINEMAN COMPLETE");
                    break;

                case 3:
                    status_complaint_hist.setText("COMPLAINT IS CLOSED");
                    break;

                case 4:
                    status_complaint_hist.setText("COMPLAINT IS FORCE CLOSED");
                    break;
            }

        }

        return rowView;

    }
}
