/*
 * Shows the app's home screen: a two-column grid of five menu tiles over a Glide-loaded backdrop,
 * where a tap opens the activity matching the tile's name. onCreate hands the adapter an empty
 * list, then prepareAlbums fills that same list object and notifies the adapter, so both must
 * share it. A nested ItemDecoration spaces the grid cells evenly. The action bar's Up button
 * closes the screen, and logout wipes the Login_info and IVRS_no preferences before starting the
 * login screen in a fresh task.
 */
package com.zalsario.htupay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalsario.htupay.MainActivityAdapterUI.MainAcitvityAdapter;
import com.zalsario.htupay.MainActivityAdapterUI.RecyclerTouchListener;
import com.zalsario.htupay.MainActivityAdapterUI.getterSetterMainAct;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Backs the adapter by reference; click handling indexes it by adapter position, so tile order
     * here equals grid order.
     */
    private List<getterSetterMainAct> getterSetterMainActList;
    private RecyclerView recyclerView;
    private MainAcitvityAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main_ht_upay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("HT Upay");
        try {
            // Backdrop loading is wrapped so a failure only prints a stack trace instead of
            // stopping onCreate.
            Glide.with(this).load(R.drawable.imageappback).into((ImageView) findViewById(R.id.backdrop));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.recycler_view);
        getterSetterMainActList = new ArrayList<>();
        adapter = new MainAcitvityAdapter(this, getterSetterMainActList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // The span count of 2 must match the GridLayoutManager's so the decoration's column maths
        // lines up; 10 dp is converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setAdapter(adapter);
        // Fills the list the adapter already holds, which is why the adapter is created with an
        // empty list first.
        prepareAlbums();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Routing matches the tile's exact display name, so renaming a tile in
                // prepareAlbums needs the same change here; a name with no branch does nothing.
                getterSetterMainAct getterSetterMainAct = getterSetterMainActList.get(position);
                if (getterSetterMainAct.getName().equals("View Shutdown")) {
                    Intent i = new Intent(MainActivity.this, show_shutdown.class);
                    startActivity(i);
                } else if (getterSetterMainAct.getName().equals("Bill Payment")) {
                    Intent i=new Intent(MainActivity.this,PayBillDetailActivity.class);
                    startActivity(i);

                } else if (getterSetterMainAct.getName().equals("Raise Complaint")) {
                    Intent i = new Intent(MainActivity.this, raise_complaint.class);
                    startActivity(i);
                } else if (getterSetterMainAct.getName().equals("Complaint Status")) {
                    Intent i = new Intent(MainActivity.this, show_complaints.class);
                    startActivity(i);
                } else if (getterSetterMainAct.getName().equals("Search Complaints") || getterSetterMainAct.getName().equals("तत्काल बिल चुकाएं")) {
                    Intent i = new Intent(MainActivity.this, complaints_details.class);
                    startActivity(i);
                }
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Adds the menu tiles shown in the grid
     */
    private void prepareAlbums() {
        // Icons are matched to tiles by index, so adding a tile needs an icon entry at the same
        // position.
        int[] covers = new int[]{
                R.drawable.ic_flash_off_black_24dp,
                R.drawable.ic_payment_black_24dp,
                R.drawable.ic_format_list_bulleted_black_24dp,
                R.drawable.ic_info_black_24dp,
                R.drawable.ic_find_replace_black_24dp};
        getterSetterMainAct a = new getterSetterMainAct("View Shutdown", 13, covers[0]);
        getterSetterMainActList.add(a);
        a = new getterSetterMainAct("Bill Payment", 11, covers[1]);
        getterSetterMainActList.add(a);
        a = new getterSetterMainAct("Raise Complaint", 8, covers[2]);
        getterSetterMainActList.add(a);
        a = new getterSetterMainAct("Complaint Status", 11, covers[3]);
        getterSetterMainActList.add(a);
        a = new getterSetterMainAct("Search Complaints", 11, covers[4]);
        getterSetterMainActList.add(a);
        // Needed because the items are added after the adapter was given the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // With display density 2.0, 10 dp becomes 20 px; Math.round settles fractional results, so
        // 7 dp at density 1.5 gives 10.5 and rounds to 11.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Sets per-cell offsets so gaps between columns match, deriving each side from the cell's
     * column with integer division.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // With spanCount 2 and spacing 20, column 0 gets left 20 and right 10, column 1
                // gets left 10 and right 20, so outer edges get 20 and the inner gap is 10 + 10 =
                // 20; integer division drops any remainder when spacing is not a multiple of
                // spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top offset while every row gets a bottom one, so each
                // horizontal gap is one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the same numbers give column 0 left 0 and right 10, column 1 left
                // 10 and right 0, leaving outer edges flush and a 20 gap between columns.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top offset, so vertical gaps appear only between
                // rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

/******************************* Action Bar Options ******************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes this screen but does not return, so the id is still checked against logout
        // before falling through to super.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_logout) {
            // Both preference files are cleared; apply updates memory at once and writes to disk
            // in the background.
            SharedPreferences.Editor editor = getSharedPreferences("Login_info", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();

            SharedPreferences.Editor editor1 = getSharedPreferences("IVRS_no", Context.MODE_PRIVATE).edit();
            editor1.clear();
            editor1.apply();

            Toast.makeText(this, "You Successfully Logged out", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, login_activity.class);
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so
            // Back from the login screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
