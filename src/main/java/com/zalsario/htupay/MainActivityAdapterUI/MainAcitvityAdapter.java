/*
 * Binds a list of getterSetterMainAct items to RecyclerView cards, each showing a title and a
 * thumbnail loaded through Glide. The adapter is also a View.OnClickListener: on a click it finds
 * the clicked view's adapter position, passes the view, position and context to the shared static
 * RecyclerViewClickLitsener if one is set, and shows the position in a toast.
 */
package com.zalsario.htupay.MainActivityAdapterUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalsario.htupay.R;

import java.util.List;

public class MainAcitvityAdapter  extends RecyclerView.Adapter<MainAcitvityAdapter.MyViewHolder> implements View.OnClickListener {

    private int position_view;
    private Context mContext;
    private List<getterSetterMainAct> getterSetterMainActList;

    /**
     * Static, so every adapter instance shares one listener; onClick skips the callback while it
     * is null.
     */
    private static RecyclerViewClickLitsener itemListener;

    @Override
    public void onClick(View v) {
        // The cast needs v to be a direct child of the RecyclerView; getChildAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) when the view no longer maps to an item.
        position_view = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        if (itemListener != null) {
            itemListener.recyclerViewListClicked(v,position_view,mContext);
        }
        Toast.makeText(mContext,String.valueOf(position_view),Toast.LENGTH_SHORT).show();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView company_name_value_main,appp_name_value_main,title,count;
        public ImageView thumbnail, overflow;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            cardView = view.findViewById(R.id.card_view);
        }
    }


    public MainAcitvityAdapter(Context mContext, List<getterSetterMainAct> getterSetterMainActList) {
        this.mContext = mContext;
        this.getterSetterMainActList = getterSetterMainActList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card_htupay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount() - 1, so the list must not shrink
        // without the adapter being notified.
        getterSetterMainAct mainAct= getterSetterMainActList.get(position);
        holder.title.setText(mainAct.getName());

        // Integer.valueOf makes Glide load the value as an Android resource id rather than as a
        // path or URL.
        Glide.with(mContext).load(Integer.valueOf(mainAct.getThumbnail())).into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return getterSetterMainActList.size();
    }
}
