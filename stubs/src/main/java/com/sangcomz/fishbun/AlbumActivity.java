/** Stand-in (stubs/) for FishBun's picker: grid of MediaStore pictures, tap to pick, "Done" returns them. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one grid of every device picture, newest first, with no album list or camera. It reads
 * only the count, close, GIF, span, colour and title extras, so the other FishBunCreator settings
 * do nothing here. Tapping toggles a pick. A pick past maxCount (default 10) toasts the limitText
 * extra instead, and with autoClose, reaching maxCount returns at once. Done below minCount
 * (default 1) toasts nothingText; otherwise the picks return as RESULT_OK under intent_path, in
 * tap order.
 */
public class AlbumActivity extends Activity {
    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> picked = new ArrayList<>();
    private int maxCount, minCount, barColor, span;
    private boolean autoClose;
    private GlideAdapter imageAdapter;
    private BaseAdapter grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        maxCount = in.getIntExtra("maxCount", 10);
        minCount = in.getIntExtra("minCount", 1);
        autoClose = in.getBooleanExtra("autoClose", false);
        barColor = in.getIntExtra("actionBarColor", 0xFF3F51B5);
        imageAdapter = FishBunCreator.adapter != null ? FishBunCreator.adapter : new GlideAdapter();
        loadImages(in.getBooleanExtra("exceptGif", false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra("actionBarTitle"));
        title.setTextColor(in.getIntExtra("actionBarTitleColor", Color.WHITE));
        title.setBackgroundColor(barColor);
        title.setTextSize(20);
        title.setPadding(32, 24, 32, 24);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView gridView = new GridView(this);
        span = Math.max(1, in.getIntExtra("pickerSpanCount", 4));
        gridView.setNumColumns(span);
        grid = new Thumbs();
        gridView.setAdapter(grid);
        gridView.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Device pictures, newest first; GIFs left out when asked. */
    private void loadImages(boolean exceptGif) {
        String sel = exceptGif ? Media.MIME_TYPE + "!=?" : null;
        String[] args = exceptGif ? new String[]{"image/gif"} : null;
        try (Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID}, sel, args, Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                images.add(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(Media._ID))));
            }
        }
    }

    private void toggle(int position) {
        Uri uri = images.get(position);
        if (!picked.remove(uri)) {
            if (picked.size() >= maxCount) {
                toast("limitText");
                return;
            }
            picked.add(uri);
            if (autoClose && picked.size() == maxCount) {
                finishWithResult();
                return;
            }
        }
        grid.notifyDataSetChanged();
    }

    private void done() {
        if (picked.size() < minCount) toast("nothingText");
        else finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", new ArrayList<>(picked)));
        finish();
    }

    private void toast(String key) {
        Toast.makeText(this, getIntent().getStringExtra(key), Toast.LENGTH_SHORT).show();
    }

    /** Thumbnails; a picked one is dimmed on a frame in the action bar colour. */
    private class Thumbs extends BaseAdapter {
        @Override public int getCount() { return images.size(); }
        @Override public Object getItem(int position) { return images.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumActivity.this);
            int size = getResources().getDisplayMetrics().widthPixels / span;
            if (view.getLayoutParams() == null) view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)); // new cells only
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Uri uri = images.get(position);
            boolean sel = picked.contains(uri);
            view.setAlpha(sel ? 0.6f : 1f);
            view.setBackgroundColor(sel ? barColor : Color.TRANSPARENT);
            int pad = sel ? 12 : 0;
            view.setPadding(pad, pad, pad, pad);
            imageAdapter.loadImage(view, uri);
            return view;
        }
    }
}
