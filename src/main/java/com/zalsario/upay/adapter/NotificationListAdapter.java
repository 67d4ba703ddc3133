/*
 * Shows Notification objects as list rows, each with a title, a body and a formatted timestamp.
 * getCount reports zero for a null list, so the ListView never asks getView for a row from a null
 * list.
 */
package com.zalsario.upay.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsario.upay.R;
import com.zalsario.upay.domain.Notification;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear when the list
     * redraws.
     */
    List<Notification> dataSet;

    public NotificationListAdapter(Context mContext, List<Notification> dataSet) {
        this.mContext = mContext;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        int count = 0;

        // A null list counts as empty instead of throwing.
        if (dataSet != null) {
            count = dataSet.size();
        }

        return count;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.row_content_notification, viewGroup, false);

        TextView tvTitle = rowView.findViewById(R.id.tvTitle);
        TextView tvDate = rowView.findViewById(R.id.tvDate);
        TextView tvBody = rowView.findViewById(R.id.tvBody);

        Notification notification = dataSet.get(i);
        // Formats the epoch-millisecond time as date, year and time, using the device locale and
        // time settings.
        String date = DateUtils.formatDateTime(mContext, notification.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR |
                        DateUtils.FORMAT_SHOW_DATE);

        tvTitle.setText(notification.getTitle());
        tvBody.setText(notification.getBody());
        tvDate.setText(date);

        return rowView;
    }
}
