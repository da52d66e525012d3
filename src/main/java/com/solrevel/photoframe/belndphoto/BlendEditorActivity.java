/*
 * Runs a photo editor screen. It takes a shared source bitmap and lets the user apply GPU filters,
 * mirror the photo, lay a full-frame overlay image over it and add movable image or text stickers,
 * then saves the composed layout as a JPEG. originalBitmap holds the unfiltered photo,
 * previewBitmap is the base every filter starts from, and frameView shows the current result;
 * flipping updates all three together. Tool buttons go through onClick, which closes the other
 * slide-in panels, takes any sticker out of edit mode and swaps the toolbar icons before opening
 * its own panel or dialog. Saving grabs mainLayout's drawing cache and writes it in SaveBlendTask
 * off the UI thread, then opens SaveActivity with the file path, or calls showAd instead when
 * openAfterSave is set.
 */
package com.solrevel.photoframe.belndphoto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.AdManager;
import com.solrevel.photoframe.AppConfig;
import com.solrevel.photoframe.FilterTools;
import com.solrevel.photoframe.FilterTools.FilterType;
import com.solrevel.photoframe.FrameSpacingDecoration;
import com.solrevel.photoframe.SaveActivity;
import com.solrevel.photoframe.StickerList;
import com.solrevel.photoframe.sticker.EditableStickerView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlendEditorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Container the stickers are added to; its drawing cache is what gets written, so whatever it
     * renders at save time ends up in the JPEG.
     */
    RelativeLayout mainLayout;
    /**
     * Every sticker added through addSticker, in the order added; the list is created in onCreate,
     * so addSticker must not run before that.
     */
    ArrayList<EditableStickerView> stickerViews;
    /**
     * The sticker currently in edit mode, or null before the first one is added;
     * setSelectedSticker switches the previous one off before switching the new one on.
     */
    EditableStickerView selectedSticker;
    private ImageView frameView, effectsButton, stickerButton, flipButton, textButton, overlayButton, bgOverlayView;
    private HorizontalScrollView effectsScroll;
    private LinearLayout bottomLayout;
    private RecyclerView overlayRecycler;
    /**
     * Overlay choices shown in overlayRecycler; OverlayViewHolder treats index 0 as the choice
     * that hides the overlay.
     */
    public ArrayList<OverlayItem> overlayItems = new ArrayList<>();
    /**
     * previewBitmap is the input to every filter, originalBitmap is the unfiltered image restored
     * by effect_none, and cacheBitmap is the drawing-cache capture that SaveBlendTask writes; the
     * first two start as the same object.
     */
    private Bitmap previewBitmap, originalBitmap, cacheBitmap;
    /**
     * Non-null from the moment showProgress creates a dialog until dismissProgress dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, a successful save calls showAd instead of opening SaveActivity directly; it
     * starts false.
     */
    boolean openAfterSave = false;
    /**
     * Absolute path of the last successfully written JPEG, handed to SaveActivity.
     */
    private String savedPath;

    /**
     * Returns a new bitmap mirrored top-to-bottom for orientation 1 or left-to-right for
     * orientation 2, and null for any other value, so callers must pass one of those two.
     * createBitmap keeps the source size, so with orientation 2 the pixel in column 0 of a
     * 100-pixel-wide image lands in column 99; the final true asks for filtered sampling.
     */
    public static Bitmap mirrorBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        if (orientation == 1) {
            matrix.preScale(1.0F, -1.0F);
        } else if (orientation == 2) {
            matrix.preScale(-1.0F, 1.0F);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Wraps either a drawable resource or a ready bitmap in a new sticker; imageRes is read only
     * when image is null, which is why the text dialog passes 0 along with its rendered bitmap.
     * The sticker spans the full width and frameView's measured height, so it is sized to the
     * frame only once layout has run. It is then tracked and made the selected sticker.
     */
    void addSticker(int imageRes, Bitmap image) {
        EditableStickerView newSticker = new EditableStickerView(this);
        if (image == null) {
            newSticker.setImageResource(imageRes);
        } else {
            newSticker.setBitmap(image);
        }
        newSticker.setOperationListener(new EditableStickerActionListener(this, newSticker));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.frameView.getMeasuredHeight());
        this.mainLayout.addView(newSticker, params);
        this.stickerViews.add(newSticker);
        setSelectedSticker(newSticker);
    }

    /**
     * Only changes what frameView displays; previewBitmap and originalBitmap stay as they are, so
     * the next filter still starts from the unfiltered base.
     */
    private void setFrameBitmap(Bitmap bmp) {
        this.frameView.setImageBitmap(bmp);
    }

    /**
     * Hides a panel with the slide-out animation, and does nothing if the panel is already hidden,
     * so repeated calls do not replay the animation.
     */
    private void slideOutView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Switches a panel between shown and hidden, sliding it in from the right or out to the right
     * to match the new state.
     */
    private void toggleView(View view, View selectedButton) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.GONE);
        } else {
            view.startAnimation(createSlideInAnimation());
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sticker argument must not be null, because it is dereferenced right after being stored.
     */
    private void setSelectedSticker(EditableStickerView sticker) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Looks up a drawable by its entry name in this app's package; Resources.getIdentifier gives 0
     * when no such drawable exists.
     */
    int getDrawableResourceId(String imageName) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + imageName, null, null);
    }

    /**
     * Feeds overlayItems into the overlay strip; a tap puts the chosen drawable into
     * bgOverlayView, or hides that view for the first entry.
     */
    public class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<OverlayItem> items;

        public class OverlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView thumbnail;
            ProgressBar progressBar;

            private OverlayViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.ivImage);
                this.progressBar = itemView.findViewById(R.id.progressbar);
                this.progressBar.setVisibility(View.GONE);
                this.thumbnail.setOnClickListener(this);
            }

            /**
             * Uses the holder's current adapter position, so the lookup follows the item even if
             * the list shifted after binding.
             */
            public void onClick(View v) {
                if (v.getId() == R.id.ivImage) {
                    // Position 0 is the "none" entry added first in onCreate, so it only hides the
                    // overlay and loads nothing.
                    if (getAdapterPosition() == 0) {
                        BlendEditorActivity.this.bgOverlayView.setVisibility(View.GONE);
                        return;
                    }
                    BlendEditorActivity.this.bgOverlayView.setVisibility(View.VISIBLE);
                    // The overlay gets frameView's measured height so it covers the photo area;
                    // requestLayout makes the new height take effect.
                    int measuredHeight = BlendEditorActivity.this.frameView.getMeasuredHeight();
                    BlendEditorActivity.this.bgOverlayView.getLayoutParams().height = measuredHeight;
                    BlendEditorActivity.this.bgOverlayView.requestLayout();
                    BlendEditorActivity.this.bgOverlayView.setImageResource(items.get(getAdapterPosition()).resourceId);
                }
            }
        }

        private OverlayAdapter(ArrayList<OverlayItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OverlayViewHolder viewHolder = (OverlayViewHolder) holder;
            OverlayItem data = this.items.get(position);
            // The resource id is boxed to an Integer so Glide loads it as a drawable resource into
            // the thumbnail.
            com.bumptech.glide.Glide.with(BlendEditorActivity.this).load(Integer.valueOf(data.resourceId)).into(viewHolder.thumbnail);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the offlineframeitem layout; the holder binds its ivImage and
            // progressbar views and hides the progress bar at once.
            return new OverlayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offlineframeitem, parent, false));
        }
    }

    /**
     * Modal dialog where the user types and styles text. On OK the styled layout is rendered to a
     * bitmap and added as an ordinary image sticker, so the sticker holds pixels rather than
     * editable text.
     */
    public class TextEditDialog extends Dialog implements View.OnClickListener {
        private RelativeLayout imageLayout;
        private TextView okButton, cancelButton;
        EditText textInput;
        private ImageView colorButton, boldButton, italicButton, boldItalicButton, normalButton, alignLeftButton, alignCenterButton, alignRightButton;
        private Spinner fontSpinner;
        /**
         * Typeface that the bold, italic, bold-italic and normal buttons restyle. While it is
         * null, setTypeface falls back to the default family in the requested style.
         */
        Typeface currentTypeface;
        final Activity activity;

        /**
         * Spinner adapter that previews each font in its own face, loading it from the app's fonts
         * asset folder.
         */
        private class FontSpinnerAdapter extends BaseAdapter {
            Context context;
            List<String> fontNames;

            class FontItemHolder {
                TextView fontNameView;

                FontItemHolder() {
                }
            }

            private FontSpinnerAdapter(Context context, List<String> fontNames) {
                this.context = context;
                this.fontNames = fontNames;
            }

            @Override
            public int getCount() {
                return this.fontNames.size();
            }

            @Override
            public Object getItem(int position) {
                return this.fontNames.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses convertView and the FontItemHolder stored in its tag, so findViewById runs
             * only when a row is first inflated.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FontItemHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new FontItemHolder();
                    convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinneritem, parent, false);
                    viewHolder.fontNameView = convertView.findViewById(R.id.txttype);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (FontItemHolder) convertView.getTag();
                }
                // The label drops the first character and the last four, so each name must be at
                // least five characters long; for example "xSerif.ttf" is shown as "Serif".
                viewHolder.fontNameView.setText(this.fontNames.get(position).substring(1, this.fontNames.get(position).length() - 4));
                // A new Typeface is created from assets on every bind, so the file under fonts/
                // must match the full array entry, including the parts left out of the label.
                viewHolder.fontNameView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontNames.get(position)));
                return convertView;
            }
        }

        private TextEditDialog(Activity a) {
            super(a);
            activity = a;
        }

        /**
         * Alignment and style buttons change only the EditText and store nothing else, because the
         * final look is captured straight from the views when OK is pressed.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.acenter:
                    this.textInput.setGravity(Gravity.CENTER);
                    return;
                case R.id.alignleft:
                    this.textInput.setGravity(Gravity.START);
                    return;
                case R.id.aright:
                    this.textInput.setGravity(Gravity.END);
                    return;
                case R.id.imgtextcolor:
                    pickTextColor();
                    return;
                // Cancel and a successful OK both set the text tool icon back to unselected, since
                // onClick marked it selected when the dialog opened.
                case R.id.llcancelbutton:
                    dismiss();
                    textButton.setImageResource(R.drawable.textsunelected);
                    return;
                case R.id.llokbutton:
                    // Empty text is refused with a toast and the dialog stays open, so no blank
                    // sticker is created; text made only of spaces counts as not empty.
                    if (!TextEditDialog.this.textInput.getText().toString().equals("")) {
                        // The cursor is hidden first so it is not drawn into the captured bitmap.
                        TextEditDialog.this.textInput.setCursorVisible(false);
                        addSticker(0, captureTextImage());
                        dismiss();
                        textButton.setImageResource(R.drawable.textsunelected);
                        return;
                    }
                    Toast.makeText(BlendEditorActivity.this.getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                    return;
                case R.id.textstypebold:
                    this.textInput.setTypeface(this.currentTypeface, Typeface.BOLD);
                    return;
                case R.id.textstypebolditalik:
                    this.textInput.setTypeface(this.currentTypeface, Typeface.BOLD_ITALIC);
                    return;
                case R.id.textstypeitalik:
                    this.textInput.setTypeface(this.currentTypeface, Typeface.ITALIC);
                    return;
                case R.id.textstypenormal:
                    this.textInput.setTypeface(this.currentTypeface, Typeface.NORMAL);
                    return;
                default:
                    return;
            }
        }

        /**
         * Binds every control and wires all buttons to this dialog's onClick. The same font list
         * object goes to both the spinner adapter and FontSelectListener, so their positions line
         * up.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because the framework
            // rejects window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            List<String> fontNames = Arrays.asList(BlendEditorActivity.this.getResources().getStringArray(R.array.fontcategory));
            this.imageLayout = findViewById(R.id.imglayout);
            this.okButton = findViewById(R.id.llokbutton);
            this.textInput = findViewById(R.id.tatootext);
            this.colorButton = findViewById(R.id.imgtextcolor);
            this.cancelButton = findViewById(R.id.llcancelbutton);
            this.boldButton = findViewById(R.id.textstypebold);
            this.italicButton = findViewById(R.id.textstypeitalik);
            this.boldItalicButton = findViewById(R.id.textstypebolditalik);
            this.normalButton = findViewById(R.id.textstypenormal);
            this.alignLeftButton = findViewById(R.id.alignleft);
            this.alignCenterButton = findViewById(R.id.acenter);
            this.alignRightButton = findViewById(R.id.aright);
            this.fontSpinner = findViewById(R.id.buttonchange);
            this.fontSpinner.setAdapter(new FontSpinnerAdapter(BlendEditorActivity.this.getApplicationContext(), fontNames));
            this.fontSpinner.setOnItemSelectedListener(new FontSelectListener(this, fontNames));
            this.alignRightButton.setOnClickListener(this);
            this.alignLeftButton.setOnClickListener(this);
            this.alignCenterButton.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            SeekBar borderSeekBar = findViewById(R.id.borderSeekbar);
            // The slider is set to 25 before its listener is attached, so setting that starting
            // value does not notify TextSizeSeekListener.
            borderSeekBar.setProgress(25);
            borderSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        }

        final void applyTextColor(int color) {
            TextEditDialog.this.textInput.setTextColor(color);
        }

        /**
         * Opens a flower-style color wheel that starts at white, with density 12; the selection,
         * OK and cancel actions go to their listener classes, each given this dialog.
         */
        private void pickTextColor() {
            com.flask.colorpicker.builder.ColorPickerDialogBuilder colorChooser = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(BlendEditorActivity.this);
            colorChooser.setTitle(R.string.choose_color);
            colorChooser.initialColor(Color.WHITE);
            colorChooser.wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER);
            colorChooser.density(12);
            colorChooser.setOnColorSelectedListener(new SelectionNoopListener(this));
            colorChooser.setPositiveButton(R.string.ok, new ListDialogListener(this));
            colorChooser.setNegativeButton(R.string.cancel, new DialogNoopListener(this));
            colorChooser.build().show();
        }

        // Renders the text layout into a bitmap used as a sticker
        private Bitmap captureTextImage() {
            // The layout must already be laid out, because a zero width or height makes
            // Bitmap.createBitmap throw; the capture is only reached from the OK tap, after the
            // dialog is shown. ARGB_8888 keeps an alpha channel, so transparent parts of the
            // layout stay transparent in the sticker.
            Bitmap bitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.imageLayout.draw(new Canvas(bitmap));
            return bitmap;
        }
    }

    /**
     * Lists sticker drawables by name in the sticker strip; each item view gets a
     * TextOptionClickListener built from its holder and this adapter.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> imageNames;
        final BlendEditorActivity activity = BlendEditorActivity.this;

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            final StickerAdapter adapter = StickerAdapter.this;

            private StickerViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.img_display);
                this.imageView.setOnClickListener(new TextOptionClickListener(this, StickerAdapter.this));
            }
        }

        private StickerAdapter(ArrayList<String> imageNames) {
            this.imageNames = imageNames;
        }

        @Override
        public int getItemCount() {
            return this.imageNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickerViewHolder) {
                StickerViewHolder viewHolder = (StickerViewHolder) holder;
                // Names are turned into drawable ids at bind time, the same lookup that
                // getDrawableResourceId performs.
                int drawable = BlendEditorActivity.this.getResources().getIdentifier(BlendEditorActivity.this.getPackageName() + ":drawable/" + this.imageNames.get(position), null, null);
                // fitCenter scales the whole sticker into the cell without cropping it.
                com.bumptech.glide.Glide.with(BlendEditorActivity.this).load(Integer.valueOf(drawable)).apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).into(viewHolder.imageView);
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false));
        }
    }

    /**
     * Holds one overlay drawable id, used both for the strip thumbnail and for bgOverlayView.
     */
    public class OverlayItem {
        int resourceId;

        OverlayItem(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    /**
     * Sets all five tool icons to their unselected images; each caller then sets its own button's
     * selected image right after.
     */
    private void resetToolIcons(View exceptView) {
        this.effectsButton.setImageResource(R.drawable.effectunselected);
        this.stickerButton.setImageResource(R.drawable.stickerunselected);
        this.flipButton.setImageResource(R.drawable.flipunselected);
        this.textButton.setImageResource(R.drawable.textsunelected);
        this.overlayButton.setImageResource(R.drawable.themeunselected);
    }

    /**
     * Creates and shows a dialog only when none is held; while one is held, later calls keep the
     * existing dialog and its first message.
     */
    private void showProgress(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(msg);
            this.progressDialog.show();
        }
    }

    /**
     * Passes the saved path under "filepath123" and sets "isfrom_gallery" to "No" for
     * SaveActivity.
     */
    final void openSaveScreen() {
        Intent i = new Intent(this, SaveActivity.class);
        i.putExtra("filepath123", this.savedPath);
        i.putExtra("isfrom_gallery", "No");
        startActivity(i);
    }

    /**
     * Enabling the drawing cache first makes getDrawingCache render mainLayout. The returned
     * bitmap belongs to the view's cache, so onPostExecute disables the cache only after the file
     * is written. If the capture is null, nothing is saved and no message appears.
     */
    private void startSaveTask() {
        this.mainLayout.setDrawingCacheEnabled(true);
        this.cacheBitmap = this.mainLayout.getDrawingCache();
        if (this.cacheBitmap != null) {
            new SaveBlendTask().execute();
        }
    }

    /**
     * Shows a bubble hint on the save anchor view. showOnce keys it under "case5", and the
     * "IsBubbleOnceBirthday" preference set here stops onCreate from calling this again.
     */
    private void showInstructions() {
        View instructionsAnchor = findViewById(R.id.view_instuct_saveimage);
        com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder bubble = new com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder(this);
        bubble.title(getResources().getString(R.string.instract_save_title));
        bubble.description(getResources().getString(R.string.instract_save_image));
        bubble.targetView(instructionsAnchor);
        bubble.showOnce("case5");
        bubble.show();
        PrefHelper.putBoolean(getApplicationContext(), "IsBubbleOnceBirthday", true);
    }

    /**
     * Clears the field after dismissing, so the next showProgress builds a fresh dialog with its
     * own message.
     */
    final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Moves the view from one parent width to the right back to its place over 500 ms, speeding up
     * as it goes; createSlideOutAnimation is the exact reverse.
     */
    private Animation createSlideInAnimation() {
        Animation animate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animate.setDuration(500);
        animate.setInterpolator(new AccelerateInterpolator());
        return animate;
    }

    /**
     * Used by both slideOutView and toggleView, which set the view to GONE right after starting
     * it.
     */
    private Animation createSlideOutAnimation() {
        Animation animate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animate.setDuration(500);
        animate.setInterpolator(new AccelerateInterpolator());
        return animate;
    }

    /**
     * Hands a BlendEditorEventListener for this activity to the shared AdManager instance; what
     * follows the ad depends on that listener.
     */
    private void showAd() {
        AdManager.getInstance().showAd(new BlendEditorEventListener(this));
    }

    /**
     * Always filters previewBitmap rather than what frameView shows, so choosing a second effect
     * replaces the first instead of stacking on it. GPUImage renders the result on the calling
     * thread, which is the UI thread here. With no preview bitmap, nothing changes.
     */
    public void applyFilter(FilterType type) {
        if (this.previewBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(this.previewBitmap);
            gpuImage.setFilter(FilterTools.createFilter(this, type));
            setFrameBitmap(gpuImage.getBitmapWithFilterApplied());
        }
    }

    /**
     * Shows a progress dialog, applies the filter matching the clicked view's id, then posts
     * EditorRefreshRunnable one second later.
     */
    public void buttonClicked(View clickedView) {
        showProgress(getResources().getString(R.string.app_effect));
        // effect_none restores the unfiltered image; its id matches none of the branches below, so
        // no filter runs after it.
        if (clickedView.getId() == R.id.effect_none) {
            setFrameBitmap(this.originalBitmap);
        }
        if (clickedView.getId() == R.id.e_amatorka) {
            applyFilter(FilterType.LOOKUP_AMATORKA);
        } else if (clickedView.getId() == R.id.e_colorbalance) {
            applyFilter(FilterType.COLOR_BALANCE);
        } else if (clickedView.getId() == R.id.e_contrast) {
            applyFilter(FilterType.CONTRAST);
        } else if (clickedView.getId() == R.id.e_emboss) {
            applyFilter(FilterType.EMBOSS);
        } else if (clickedView.getId() == R.id.e_exposure) {
            applyFilter(FilterType.EXPOSURE);
        } else if (clickedView.getId() == R.id.e_falsecolor) {
            applyFilter(FilterType.FALSE_COLOR);
        } else if (clickedView.getId() == R.id.e_gamma) {
            applyFilter(FilterType.GAMMA);
        } else if (clickedView.getId() == R.id.e_haze) {
            applyFilter(FilterType.HAZE);
        } else if (clickedView.getId() == R.id.e_hightlightshadow) {
            applyFilter(FilterType.HIGHLIGHT_SHADOW);
        } else if (clickedView.getId() == R.id.e_hue) {
            applyFilter(FilterType.HUE);
        } else if (clickedView.getId() == R.id.e_kuwahra) {
            applyFilter(FilterType.KUWAHARA);
        } else if (clickedView.getId() == R.id.e_monochrome) {
            applyFilter(FilterType.MONOCHROME);
        } else if (clickedView.getId() == R.id.e_posterize) {
            applyFilter(FilterType.POSTERIZE);
        } else if (clickedView.getId() == R.id.e_saturation) {
            applyFilter(FilterType.SATURATION);
        } else if (clickedView.getId() == R.id.e_sepia) {
            applyFilter(FilterType.SEPIA);
        } else if (clickedView.getId() == R.id.e_sharpness) {
            applyFilter(FilterType.SHARPEN);
        } else if (clickedView.getId() == R.id.e_tonecurve) {
            applyFilter(FilterType.TONE_CURVE);
        } else if (clickedView.getId() == R.id.e_vintage) {
            applyFilter(FilterType.VIGNETTE);
        }
        // The runnable is posted after 1000 ms whichever button was pressed, including ids that
        // matched no branch.
        new Handler().postDelayed(new EditorRefreshRunnable(this), 1000);
    }

    /**
     * Back first closes an open tool panel, checking effects, then stickers, then overlays, and
     * closes only the first one it finds; the activity is left only when none of them is visible.
     */
    public void onBackPressed() {
        View visibleView = null;
        if (this.effectsScroll.getVisibility() == View.VISIBLE) {
            visibleView = this.effectsScroll;
        } else if (this.bottomLayout.getVisibility() == View.VISIBLE) {
            visibleView = this.bottomLayout;
        } else if (this.overlayRecycler.getVisibility() == View.VISIBLE) {
            visibleView = this.overlayRecycler;
        }
        if (visibleView != null) {
            slideOutView(visibleView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each tool button closes the other panels and clears all tool icons before marking its own.
     * Because of toggleView, a second tap on effects, stickers or overlays closes that panel again
     * while its icon stays marked as selected.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivEffects:
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                slideOutView(this.bottomLayout);
                slideOutView(this.overlayRecycler);
                resetToolIcons(this.effectsButton);
                toggleView(this.effectsScroll, this.effectsButton);
                this.effectsButton.setImageResource(R.drawable.effectselected);
                return;
            case R.id.ivFlip:
                // Flip needs a displayed drawable and an original; without them the tap is ignored
                // and no panel or icon changes. The displayed drawable must be a BitmapDrawable
                // for the cast below.
                if (!(this.frameView == null || this.frameView.getDrawable() == null || this.originalBitmap == null)) {
                    if (this.selectedSticker != null) {
                        this.selectedSticker.setInEdit(false);
                    }
                    slideOutView(this.effectsScroll);
                    slideOutView(this.bottomLayout);
                    resetToolIcons(this.flipButton);
                    // Orientation 2 mirrors left to right. The original and the on-screen image
                    // are mirrored separately, so the filter currently shown stays in place after
                    // the flip.
                    this.originalBitmap = mirrorBitmap(this.originalBitmap, 2);
                    this.frameView.setImageBitmap(mirrorBitmap(((BitmapDrawable) this.frameView.getDrawable()).getBitmap(), 2));
                    // previewBitmap becomes the mirrored original, so later filters replace any
                    // filter that was showing when flip was tapped.
                    this.previewBitmap = this.originalBitmap;
                    this.flipButton.setImageResource(R.drawable.flipselected);
                    return;
                }
                return;
            case R.id.ivOverlay:
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                slideOutView(this.bottomLayout);
                slideOutView(this.effectsScroll);
                resetToolIcons(this.overlayButton);
                toggleView(this.overlayRecycler, this.overlayButton);
                this.overlayButton.setImageResource(R.drawable.themeselected);
                return;
            case R.id.ivSticker:
                slideOutView(this.effectsScroll);
                slideOutView(this.overlayRecycler);
                resetToolIcons(this.stickerButton);
                toggleView(this.bottomLayout, this.stickerButton);
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                this.stickerButton.setImageResource(R.drawable.stickerselected);
                return;
            // Text has no panel: all three panels close, and each tap opens a new dialog instance.
            case R.id.ivText: {
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                slideOutView(this.bottomLayout);
                slideOutView(this.effectsScroll);
                slideOutView(this.overlayRecycler);
                resetToolIcons(this.textButton);
                new TextEditDialog(this).show();
                this.textButton.setImageResource(R.drawable.textselected);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Reads the photo from the static AppConfig.sourceBitmap, so that field must be set before
     * this activity starts; if it is null the frame stays empty, and both filters and flip do
     * nothing.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blendeditoractivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow file:// URIs to be shared on API 24+
            try {
                // The static method is looked up and invoked by reflection, hence the null
                // receiver; any exception is printed and startup continues.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        this.mainLayout = findViewById(R.id.rlMain);
        this.frameView = findViewById(R.id.ivFrame);
        this.effectsButton = findViewById(R.id.ivEffects);
        this.overlayButton = findViewById(R.id.ivOverlay);
        this.textButton = findViewById(R.id.ivText);
        this.effectsScroll = findViewById(R.id.scrollEffects);
        this.bottomLayout = findViewById(R.id.ll_bottomview);
        RecyclerView stickerRecycler = findViewById(R.id.rv_sticker);
        this.stickerButton = findViewById(R.id.ivSticker);
        this.flipButton = findViewById(R.id.ivFlip);
        this.overlayRecycler = findViewById(R.id.mRecycleview);
        this.bgOverlayView = findViewById(R.id.bgOverlay);
        AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.frameView.setImageBitmap(AppConfig.sourceBitmap);
        // previewBitmap and originalBitmap share one object until a flip replaces both with a
        // mirrored copy.
        this.previewBitmap = AppConfig.sourceBitmap;
        this.originalBitmap = this.previewBitmap;
        this.frameView.setOnTouchListener(new EditorTouchListener(this));
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.overlayRecycler.setLayoutManager(llm);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setAdapter(new StickerAdapter(StickerList.getStickerNames()));
        stickerRecycler.addItemDecoration(new FrameSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        // This first entry is the "no overlay" item that OverlayAdapter expects at position 0.
        this.overlayItems.add(new OverlayItem(R.drawable.enone));
        this.overlayItems.add(new OverlayItem(R.drawable.ol1));
        this.overlayItems.add(new OverlayItem(R.drawable.ol2));
        this.overlayItems.add(new OverlayItem(R.drawable.ol3));
        this.overlayItems.add(new OverlayItem(R.drawable.ol4));
        this.overlayItems.add(new OverlayItem(R.drawable.ol5));
        this.overlayRecycler.setAdapter(new OverlayAdapter(this.overlayItems));
        // The overlay strip starts hidden; the overlay tool button slides it in.
        this.overlayRecycler.setVisibility(View.GONE);
        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        this.overlayButton.setOnClickListener(this);
        this.effectsButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);
        this.stickerViews = new ArrayList<>();
        // The bubble is only considered on API 16 and above, and only while the stored flag is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!PrefHelper.getBoolean(getApplicationContext(), "IsBubbleOnceBirthday")) {
                showInstructions();
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Home acts like the back button, so it closes an open panel before it leaves the screen. Save
     * takes the sticker out of edit mode and hides the panels before mainLayout is captured. Both
     * cases still return the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                slideOutView(this.overlayRecycler);
                slideOutView(this.effectsScroll);
                slideOutView(this.bottomLayout);
                startSaveTask();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes cacheBitmap to external storage on a background thread, with a progress dialog shown
     * in onPreExecute and dismissed in onPostExecute.
     */
    private class SaveBlendTask extends AsyncTask<Void, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute.
         */
        String filePath = "";

        private SaveBlendTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            BlendEditorActivity.this.showProgress(BlendEditorActivity.this.getResources().getString(R.string.save_image_progress));
        }

        /**
         * Builds the folderName directory under the external storage root, creating it if needed,
         * and names the file from the current milliseconds, so a time of 1234 gives
         * BlendBirthday1234.jpg.
         */
        protected String doInBackground(Void... params) {
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.folderName);
            dir.mkdirs();
            File f = new File(dir, "BlendBirthday" + System.currentTimeMillis() + ".jpg");
            this.filePath = f.getAbsolutePath();
            // Any file already at this path is deleted and a fresh empty one created before
            // writing.
            if (f.exists()) {
                f.delete();
            }
            try {
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(f);
                // Quality 100 is the highest JPEG setting. compress returns false instead of
                // throwing when it cannot encode, so the check below sends that case to the
                // failure path. The stream is closed before the check, so the handle is released
                // whether compress succeeded or not.
                boolean written = BlendEditorActivity.this.cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (!written) {
                    throw new IOException("JPEG not written");
                }
                // The media scan broadcast asks the system to index the new file so it can show up
                // in galleries.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                i.setData(Uri.fromFile(new File(this.filePath)));
                BlendEditorActivity.this.sendBroadcast(i);
                // The result is the path, or null when writing failed and the file was deleted.
                return this.filePath;
            } catch (Exception e) {
                // Any failure, including the compress check above, deletes the partial file and
                // returns null.
                e.printStackTrace();
                f.delete();
                return null;
            }
        }

        /**
         * If the activity is finishing, nothing is done here and the dialog and drawing cache stay
         * as they are. Otherwise the cache is released and the progress dialog dismissed, and a
         * null result is reported with a toast.
         */
        protected void onPostExecute(String result) {
            if (!BlendEditorActivity.this.isFinishing()) {
                BlendEditorActivity.this.mainLayout.setDrawingCacheEnabled(false);
                BlendEditorActivity.this.dismissProgress();
                if (result == null) {
                    Toast.makeText(BlendEditorActivity.this, R.string.save_error, Toast.LENGTH_LONG).show();
                    return;
                }
                // filePath equals result here, because a non-null result is always that field's
                // value.
                BlendEditorActivity.this.savedPath = this.filePath;
                if (BlendEditorActivity.this.openAfterSave) {
                    BlendEditorActivity.this.showAd();
                } else {
                    BlendEditorActivity.this.openSaveScreen();
                }
            }
        }
    }

    /**
     * Each of the three lifecycle overrides from here on only calls the superclass.
     */
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }
}
