/*
 * Shows a picked photo with a chosen frame and, on Next, flattens both into one bitmap for
 * BlendEditorActivity. The frame's drawable id and the photo URI come from the launching Intent.
 * The composite is not passed as an extra but through the static AppConfig.sourceBitmap, which is
 * set before the editor is started.
 */
package com.solrevel.photoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.belndphoto.BlendEditorActivity;

import java.io.InputStream;

/**
 * Shows the photo from "imageUri" inside the frame whose drawable id came as "Drawable". Next
 * hands the composite to the editor.
 */
public class MainActivity extends AppCompatActivity {
    private RelativeLayout compositeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        compositeLayout = findViewById(R.id.rlComposite);
        ImageView photoView = findViewById(R.id.ivPhoto);
        ImageView frameView = findViewById(R.id.ivFrame);
        // Without a "Drawable" extra the frame falls back to R.drawable.frame1.
        frameView.setImageResource(getIntent().getIntExtra("Drawable", R.drawable.frame1));
        // A failure to open or read the stream is caught and logged and leaves the photo unset;
        // try-with-resources closes the stream either way.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageUri")))) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.next:
                // The photo and the frame over it are drawn together into the editor's input.
                Bitmap composite = Bitmap.createBitmap(compositeLayout.getWidth(), compositeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the layout renders its children in the order the layout stacks them, so
                // the bitmap matches what is on screen, at the layout's size rather than the
                // photo's.
                compositeLayout.draw(new Canvas(composite));
                AppConfig.sourceBitmap = composite;
                startActivity(new Intent(this, BlendEditorActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
