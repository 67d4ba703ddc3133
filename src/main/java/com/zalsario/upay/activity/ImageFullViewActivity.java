/*
 * Loads one image into a full-screen ImageView with Glide, which fetches and decodes it off the
 * main thread and ties the request to this activity's lifecycle. The action bar's Up arrow closes
 * the screen.
 */
package com.zalsario.upay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalsario.upay.R;

/**
 * Shows one image full screen. Reads the "image_path" extra (a URL or a file path) from the
 * launching intent.
 */
public class ImageFullViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_image_full_view);

        ImageView ivFullImage = findViewById(R.id.ivFullImage);
        String imagePath = getIntent().getStringExtra("image_path");
        Glide.with(this)
                .load(imagePath)
                .into(ivFullImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled by finishing, which returns to whichever screen launched this one instead
        // of rebuilding a parent activity; the call still goes on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
