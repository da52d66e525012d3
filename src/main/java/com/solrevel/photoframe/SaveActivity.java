package com.solrevel.photoframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrevel.namephotoonbirthdaycake.R;

import java.io.File;

/**
 * Shows a saved picture from "filepath123" and shares it. "isfrom_gallery" is "No" right after a
 * save and "Yes" when My Creation opened it; it decides where Back goes.
 */
public class SaveActivity extends AppCompatActivity {
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved Photo");
        filePath = getIntent().getStringExtra("filepath123");
        ImageView savedView = findViewById(R.id.ivSaved);
        savedView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        findViewById(R.id.btnShare).setOnClickListener(v -> shareImage());
    }

    private void shareImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.actvity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a save, Back returns to the home screen and clears the screens above it. From My
     * Creation it returns there.
     */
    @Override
    public void onBackPressed() {
        if ("No".equals(getIntent().getStringExtra("isfrom_gallery"))) {
            Intent home = new Intent(this, SelectImageActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
