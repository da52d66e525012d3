/*
 * Lists the .jpg files in the external folder named by AppConfig.folderName in a grid, newest
 * first, and opens a tapped one on SaveActivity. The list is read once in onCreate into creations.
 * Both the adapter and the click handler index that same list by position, so the grid shows only
 * the files that were present when the screen was created.
 */
package com.solrevel.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevel.namephotoonbirthdaycake.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * My Creation: the pictures saved in the creations folder, newest first. A tap opens one on the
 * Save screen.
 */
public class GalleryActivity extends AppCompatActivity {
    private final ArrayList<File> creations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_creation);
        // Only names ending in ".jpg" are listed, and the match is case-sensitive. listFiles
        // returns null when the folder does not exist or cannot be read, hence the check below.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).listFiles((dir, name) -> name.endsWith(".jpg"));
        if (files != null) {
            creations.addAll(Arrays.asList(files));
        }
        // The most recent lastModified comes first; on equal times the names decide in descending
        // order, so two files with the same stamp come out as "b.jpg" before "a.jpg".
        Collections.sort(creations, (a, b) -> a.lastModified() != b.lastModified() ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        // The empty-state text also covers a missing folder, because that case leaves creations
        // empty too.
        findViewById(R.id.tvEmpty).setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.gvCreations);
        grid.setAdapter(new CreationAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(this, SaveActivity.class);
            // The Save screen reads the picture's path from "filepath123", and "Yes" marks that it
            // was opened from this grid.
            i.putExtra("filepath123", creations.get(position).getAbsolutePath());
            i.putExtra("isfrom_gallery", "Yes");
            startActivity(i);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return creations.size();
        }

        @Override
        public Object getItem(int position) {
            return creations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is: size and scale type are set only when a cell is
            // first made, and Glide replaces any earlier request into the same view.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(GalleryActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.creation_cell)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Glide.with(GalleryActivity.this).load(creations.get(position)).into(image);
            return image;
        }
    }
}
