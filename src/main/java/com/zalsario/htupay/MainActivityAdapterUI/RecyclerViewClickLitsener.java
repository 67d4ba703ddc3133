/*
 * Callback that receives a clicked list item view, its adapter position and a context.
 */
package com.zalsario.htupay.MainActivityAdapterUI;

import android.content.Context;
import android.view.View;

public interface RecyclerViewClickLitsener {
    void recyclerViewListClicked(View view, int position, Context mContext);
}
