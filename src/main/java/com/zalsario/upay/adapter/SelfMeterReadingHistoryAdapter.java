/*
 * Shows self meter-reading history entries. Each row has the consumer name, account id, month-year
 * and reading, plus a photo that Glide loads from the entry's image path. A tap on the photo opens
 * ImageFullViewActivity with that same path.
 */
package com.zalsario.upay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalsario.upay.R;
import com.zalsario.upay.activity.ImageFullViewActivity;
import com.zalsario.upay.domain.SelfMeterReadingHistory;

import java.util.List;

public class SelfMeterReadingHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied. A null list would throw in getCount.
     */
    private List<SelfMeterReadingHistory> dataSet;

    public SelfMeterReadingHistoryAdapter(Context mContext, List<SelfMeterReadingHistory> dataSet) {
        this.mContext = mContext;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the position-returning adapters, this one returns the entry object itself.
        return dataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.row_content_self_meter_reading_history, viewGroup, false);

        TextView tvConsumerName = rowView.findViewById(R.id.tvConsumerName);
        TextView tvAccountId = rowView.findViewById(R.id.tvAccountId);
        TextView tvReadingDate = rowView.findViewById(R.id.tvReadingDate);
        TextView tvMeterReading = rowView.findViewById(R.id.tvMeterReading);
        ImageView ivPhoto = rowView.findViewById(R.id.ivPhoto);

        SelfMeterReadingHistory data = dataSet.get(i);

        tvConsumerName.setText(data.consumerName);
        tvAccountId.setText(data.accountId);
        tvReadingDate.setText(data.monthYear);
        tvMeterReading.setText(data.meterReading);

        // One drawable serves both while loading and when loading fails, so a failed image looks
        // the same as one still loading.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.background_drawable)
                .placeholder(R.drawable.background_drawable);

        // Glide loads the image off the main thread into ivPhoto, and the request follows the
        // context's lifecycle.
        Glide
                .with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(data.imagePath)
                .into(ivPhoto);

        // The listener captures this row's entry, so a tap opens that entry's photo path under the
        // "image_path" key.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fullImage = new Intent(mContext, ImageFullViewActivity.class);
                fullImage.putExtra("image_path", data.imagePath);
                mContext.startActivity(fullImage);
            }
        });


        return rowView;
    }
}
