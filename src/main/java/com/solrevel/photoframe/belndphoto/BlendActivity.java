/*
 * Places a photo over a background picked from a paged list of online frames, then flattens both
 * views into one bitmap that BlendEditorActivity gets through AppConfig.sourceBitmap. Frames come
 * a page at a time from the Firebase "frames" node ordered by fid. This activity hands itself to
 * listener classes of its package, which can reach its package-private fields and methods. Gallery
 * and camera picks go through EasyImage and then UCrop, and the cropped file becomes imageUri and
 * is decoded again. Frames not yet unlocked show as locked, and the ad flow unlocks one for good
 * through PrefHelper.
 */
package com.solrevel.photoframe.belndphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.AdManager;
import com.solrevel.photoframe.AppConfig;
import com.solrevel.photoframe.GifModel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Blends the photo from "imageUri" over a background frame from the online list, then hands the
 * result to BlendEditorActivity.
 */
public class BlendActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * More than the 12 that BlendScrollPaginationListener needs before it asks for another page.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * onClick treats null as "no page received yet".
     */
    ArrayList<GifModel> gifModels;
    String selectedFrameId;
    boolean forceReload = false;
    boolean firstLoad = true;
    boolean fromGallery = false;
    /**
     * The frame the watch-ad dialog is about; both fields are read when the ad closes.
     */
    int selectedPosition;
    GifModel selectedGif;
    ProgressBar reloadProgress;
    LinearLayoutManager layoutManager;
    private RecyclerView frameRecycler;
    private GifAdapter gifAdapter;
    private View framePanel;
    private RelativeLayout blendLayout;
    private ImageView backgroundView, photoView;
    private String imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Blend");
        blendLayout = findViewById(R.id.rlBlend);
        backgroundView = findViewById(R.id.ivBackground);
        photoView = findViewById(R.id.ivPhoto);
        framePanel = findViewById(R.id.llFramePanel);
        reloadProgress = findViewById(R.id.reloadProgress);
        frameRecycler = findViewById(R.id.rvFrames);
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.addOnScrollListener(new BlendScrollPaginationListener(this));
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
        findViewById(R.id.btnCamera).setOnClickListener(this);
        imageUri = getIntent().getStringExtra("imageUri");
        loadPhoto();
    }

    /**
     * Decoded each time rather than cached, because a new crop reuses the same file name.
     */
    private void loadPhoto() {
        // If opening throws, the photo view keeps what it showed; a stream that decodes to null
        // clears it.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(imageUri))) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFrames:
                framePanel.setVisibility(View.VISIBLE);
                // Only the first tap loads; later taps reopen the panel over the frames already
                // held.
                if (gifModels == null) {
                    loadOnlineFrames();
                }
                break;
            case R.id.btnGallery:
                // The source is recorded before the picker opens, because the pick comes back
                // later through onActivityResult.
                fromGallery = true;
                EasyImage.openGallery(this, 0);
                break;
            case R.id.btnCamera:
                fromGallery = false;
                EasyImage.openCamera(this, 0);
                break;
        }
    }

    /**
     * The first page is the newest PAGE_SIZE frames. Each later page ends at selectedFrameId, the
     * oldest frame loaded so far, so its first item repeats and BlendNextPageListener drops it.
     */
    void loadOnlineFrames() {
        reloadProgress.setVisibility(View.VISIBLE);
        // A single-value listener is called once with the current data and not again on later
        // changes in the database.
        Query frames = FirebaseDatabase.getInstance().getReference("frames").orderByChild("fid");
        if (selectedFrameId == null) {
            // limitToLast on an fid-ordered query keeps the frames with the highest fids.
            frames.limitToLast(PAGE_SIZE).addListenerForSingleValueEvent(new BlendInitialLoadListener(this));
        } else {
            // endAt includes selectedFrameId itself, so a later page holds at most 14 new frames
            // plus that repeated one.
            frames.endAt(selectedFrameId).limitToLast(PAGE_SIZE).addListenerForSingleValueEvent(new BlendNextPageListener(this));
        }
    }

    /**
     * Reverses in place; Firebase returns children in ascending order of the ordered child, so
     * reversing puts the highest fid first.
     */
    void reverseGifModels(ArrayList<GifModel> models) {
        Collections.reverse(models);
    }

    void showFrameList() {
        reloadProgress.setVisibility(View.GONE);
        // Each call makes a new adapter, which keeps this same gifModels list rather than a copy,
        // so items added to that list later appear after refreshAdapter.
        gifAdapter = new GifAdapter(gifModels);
        frameRecycler.setAdapter(gifAdapter);
    }

    void refreshAdapter() {
        // A full refresh rebinds every row, so each visible thumbnail is requested again.
        gifAdapter.notifyDataSetChanged();
    }

    void showLoadError() {
        reloadProgress.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), R.string.load_error, Toast.LENGTH_LONG).show();
    }

    void loadBackgroundImage(String url) {
        // The background loads asynchronously; a later call into the same view replaces a request
        // that has not finished.
        Glide.with(this).load(url).into(backgroundView);
    }

    void hideNewFramePanel() {
        framePanel.setVisibility(View.GONE);
    }

    /**
     * A locked frame is unlocked for good once the ad has closed.
     */
    void showWatchAdsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.watch_ad_title));
        alertDialog.setMessage(getString(R.string.watch_ad_message));
        // AdManager runs this callback after the ad closes, or at once when no ad is loaded, so
        // the frame is unlocked in both cases.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.watch), (dialog, which) -> AdManager.getInstance().showAd(() -> {
            // The preference key is the frame's fid; once true, getItemViewType returns 0 for that
            // frame on every later start.
            PrefHelper.putBoolean(getApplicationContext(), selectedGif.getFid(), true);
            // Rebinding that row lets getItemViewType switch it to the unlocked layout.
            gifAdapter.notifyItemChanged(selectedPosition);
            loadBackgroundImage(selectedGif.getFimgurl());
            hideNewFramePanel();
        }));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    void startCrop(Uri uri, boolean fromGallery) {
        // Every crop writes to BlendCropImage.jpg in the app cache and overwrites the previous
        // one.
        com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "BlendCropImage.jpg")));
        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        // Free-style crop lets the user drag the crop box to any aspect ratio.
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to EasyImage, with a new callback each time; the crop
        // result is then checked on its own.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new BlendImagePickerCallback(this));
        // A cancelled or failed crop leaves imageUri and the shown photo unchanged.
        if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(data);
            if (resultUri != null) {
                imageUri = resultUri.toString();
                loadPhoto();
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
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
                // The bitmap has the layout's on-screen size and holds the background and photo as
                // currently shown, including any area where the background has not loaded yet.
                Bitmap blend = Bitmap.createBitmap(blendLayout.getWidth(), blendLayout.getHeight(), Bitmap.Config.ARGB_8888);
                blendLayout.draw(new Canvas(blend));
                AppConfig.sourceBitmap = blend;
                startActivity(new Intent(this, BlendEditorActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Frames unlocked before are ImageViewHolders; the others are locked OnlineViewHolders.
     */
    public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final BlendActivity activity = BlendActivity.this;
        final ArrayList<GifModel> models;

        GifAdapter(ArrayList<GifModel> models) {
            this.models = models;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads SharedPreferences for the frame's fid on every call. An fid never stored reads
            // false, so a new frame starts locked (type 1); after an unlock stores true, the frame
            // gets type 0 and the offlineframeitem layout.
            return PrefHelper.getBoolean(activity, models.get(position).getFid()) ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new ImageViewHolder(inflater.inflate(R.layout.offlineframeitem, parent, false));
            }
            return new OnlineViewHolder(inflater.inflate(R.layout.onlineframeitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String url = models.get(position).getFimgurl();
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // The spinner is shown again on each bind, because a recycled holder may come from
                // a row whose load already ended.
                imageHolder.progressBar.setVisibility(View.VISIBLE);
                Glide.with(activity).load(url).listener(new GifThumbGlideListener(this, imageHolder)).into(imageHolder.image);
                // Unlocked rows get a different click listener from locked rows; each listener is
                // built from this adapter and the holder.
                imageHolder.image.setOnClickListener(new GifItemClickListener(this, holder));
            } else {
                OnlineViewHolder onlineHolder = (OnlineViewHolder) holder;
                onlineHolder.progressBar.setVisibility(View.VISIBLE);
                Glide.with(activity).load(url).listener(new HolderGlideListener(this, onlineHolder)).into(onlineHolder.image);
                onlineHolder.image.setOnClickListener(new GifItemSelectListener(this, holder));
            }
        }

        /**
         * Both holder classes look up the same ids; having two classes is what lets
         * onBindViewHolder tell the layouts apart with instanceof.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar progressBar;

            ImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivImage);
                progressBar = itemView.findViewById(R.id.progressbar);
            }
        }

        class OnlineViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar progressBar;

            OnlineViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivImage);
                progressBar = itemView.findViewById(R.id.progressbar);
            }
        }
    }
}
