/*
 * Drives BlendEditorActivity under Robolectric with a known picture. setUp writes a red-and-blue
 * photo, decodes it and stores it in the static AppConfig.sourceBitmap before launching, since the
 * editor is expected to read its input from there. Helpers click and idle the main looper, fetch
 * views inside list items, read the bitmap ivFrame shows, and send single touch events. Tests
 * cover effects, flip, overlays, back handling, sticker placement and touch routing, the text
 * dialog and saving. ShadowGPUImage.lastFilter names the filter each effect applied.
 */
package com.solrevel.photoframe.belndphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.AppConfig;
import com.solrevel.photoframe.FilterTools;
import com.solrevel.photoframe.SaveActivity;
import com.solrevel.photoframe.TestSupport;
import com.solrevel.photoframe.shadows.ShadowGPUImage;
import com.solrevel.photoframe.sticker.EditableStickerView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlendEditorActivityTest {
    /**
     * Kept so tests can check by identity that choosing no effect restores this very object.
     */
    private Bitmap source;
    private BlendEditorActivity activity;

    @Before
    public void setUp() throws Exception {
        // Red on the left and blue on the right, which the flip test relies on.
        source = BitmapFactory.decodeFile(TestSupport.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), Color.RED, Color.BLUE).getPath());
        AppConfig.sourceBitmap = source;
        activity = Robolectric.buildActivity(BlendEditorActivity.class).setup().get();
        // Runs work posted during launch, so each test starts from a settled screen.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable()).getBitmap();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The holder is null for an item that is not laid out, so the list must already be showing.
     */
    private View item(int recyclerId, int position, int viewId) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /**
     * Sends one event with both times 0 at coordinates local to view. The result says whether the
     * view consumed it, so tests can see touches pass through.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void eachEffectFiltersTheOriginalWithItsOwnFilter() {
        tap(R.id.ivEffects);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollEffects).getVisibility());
        // In the order of FilterTools.FilterType.
        int[] effects = {R.id.e_amatorka, R.id.e_colorbalance, R.id.e_contrast, R.id.e_emboss, R.id.e_exposure, R.id.e_falsecolor,
                R.id.e_gamma, R.id.e_haze, R.id.e_hightlightshadow, R.id.e_hue, R.id.e_kuwahra, R.id.e_monochrome,
                R.id.e_posterize, R.id.e_saturation, R.id.e_sepia, R.id.e_sharpness, R.id.e_tonecurve, R.id.e_vintage};
        // Index i must match FilterType.values()[i]. Each click is expected to apply its filter
        // without idling and to show a bitmap other than source.
        for (int i = 0; i < effects.length; i++) {
            activity.findViewById(effects[i]).performClick();
            assertEquals(FilterTools.createFilter(activity, FilterTools.FilterType.values()[i]).getClass(), ShadowGPUImage.lastFilter.getClass());
            assertNotSame(source, shown());
        }
        // The effects leave a dialog open, which is expected to close after one second of
        // main-looper time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.effect_none).performClick();
        assertSame(source, shown());
        tap(R.id.ivEffects);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollEffects).getVisibility());
    }

    @Test
    public void flipMirrorsThePictureAndTheOriginal() {
        // After flipping, x 0 is blue and x 199 is red, the reverse of the source.
        tap(R.id.ivFlip);
        assertEquals(Color.BLUE, shown().getPixel(0, 100));
        assertEquals(Color.RED, shown().getPixel(199, 100));
        // Opening effects and choosing none shows the stored original, which must have been
        // flipped as well.
        tap(R.id.ivEffects);
        activity.findViewById(R.id.effect_none).performClick();
        assertEquals(Color.BLUE, shown().getPixel(0, 100));
    }

    @Test
    public void anOverlayCoversThePhotoUntilNoneIsChosen() {
        tap(R.id.ivOverlay);
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.mRecycleview)).getAdapter().getItemCount());
        // Position 0 is the none choice, which is used below to hide the overlay.
        item(R.id.mRecycleview, 1, R.id.ivImage).performClick();
        ImageView overlay = activity.findViewById(R.id.bgOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getDrawable());
        assertEquals(activity.findViewById(R.id.ivFrame).getMeasuredHeight(), overlay.getLayoutParams().height);
        item(R.id.mRecycleview, 0, R.id.ivImage).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void backClosesTheOpenPanelBeforeLeaving() {
        // Each tool button is paired with the panel it opens; back must close that panel yet keep
        // the activity running.
        int[][] toolAndPanel = {{R.id.ivEffects, R.id.scrollEffects}, {R.id.ivSticker, R.id.ll_bottomview}, {R.id.ivOverlay, R.id.mRecycleview}};
        for (int[] pair : toolAndPanel) {
            tap(pair[0]);
            activity.onBackPressed();
            assertEquals(View.GONE, activity.findViewById(pair[1]).getVisibility());
            assertFalse(activity.isFinishing());
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Idling lets the picked sticker be added and selected before selectedSticker is read.
     */
    private EditableStickerView addSticker(int position) {
        item(R.id.rv_sticker, position, R.id.img_display).performClick();
        shadowOf(getMainLooper()).idle();
        return activity.selectedSticker;
    }

    @Test
    public void stickersAreAddedSelectedOneAtATimeAndDeleted() {
        tap(R.id.ivSticker);
        assertEquals(47, ((RecyclerView) activity.findViewById(R.id.rv_sticker)).getAdapter().getItemCount());
        EditableStickerView first = addSticker(0);
        EditableStickerView second = addSticker(1);
        assertEquals(2, activity.stickerViews.size());
        // Later touches reuse sticker coordinates on mainLayout, which assumes the two share an
        // origin.
        assertSame(activity.mainLayout, first.getParent());
        // Each sticker is centred, half the smaller side wide; the delete handle is its top-left corner.
        float half = Math.min(first.getWidth(), first.getHeight()) / 4f;
        float left = first.getWidth() / 2f - half, top = first.getHeight() / 2f - half;
        // The first is no longer in edit, so its delete corner selects it instead.
        touch(first, MotionEvent.ACTION_DOWN, left, top);
        touch(first, MotionEvent.ACTION_UP, left, top);
        // Selecting first is expected to bring it to the front, which moves it to the end of
        // stickerViews.
        assertSame(first, activity.selectedSticker);
        assertSame(first, activity.stickerViews.get(1));
        // In front now, it gets the touch.
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, left, top);
        // The corner touch, made while first is being edited, is expected to delete it from both
        // the layout and the list.
        assertNull(first.getParent());
        assertFalse(activity.stickerViews.contains(first));
    }

    @Test
    public void aStickerMovesAndLetsTouchesBesideItThrough() {
        tap(R.id.ivSticker);
        EditableStickerView sticker = addSticker(2);
        float half = Math.min(sticker.getWidth(), sticker.getHeight()) / 4f;
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        // A down event 30 px left of the box is not consumed, so it can reach the views
        // underneath.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, x - half - 30, y));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, x, y));
        // Dragging right by half moves the box's left edge from x - half to x.
        touch(sticker, MotionEvent.ACTION_MOVE, x + half, y);
        touch(sticker, MotionEvent.ACTION_UP, x + half, y);
        // Inside the old box but outside the new one, the touch passes through; just inside the
        // new right edge, it is taken.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, x - half + 10, y));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, x + 2 * half - 10, y));
        // A touch beside every sticker reaches the picture, which ends editing.
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, x - half - 30, y);
        // (x, y - half) is the moved box's delete corner. With editing ended, the touch is
        // expected not to delete, so the sticker keeps its parent.
        touch(sticker, MotionEvent.ACTION_DOWN, x, y - half);
        assertNotNull(sticker.getParent());
    }

    @Test
    public void textIsStyledAndAddedAsASticker() {
        tap(R.id.ivText);
        BlendEditorActivity.TextEditDialog dialog = (BlendEditorActivity.TextEditDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((Spinner) dialog.findViewById(R.id.buttonchange)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        // Spinner item 2 is expected to set a non-default typeface, which is kept in
        // currentTypeface and applied to textInput.
        assertSame(dialog.currentTypeface, dialog.textInput.getTypeface());
        assertNotSame(Typeface.DEFAULT, dialog.currentTypeface);
        ((SeekBar) dialog.findViewById(R.id.borderSeekbar)).setProgress(40);
        // The progress is a size in sp, so the pixel size is 40 times scaledDensity, e.g. 60 px at
        // a scaledDensity of 1.5.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, dialog.textInput.getTextSize(), 0.01);
        dialog.findViewById(R.id.textstypebold).performClick();
        assertTrue(dialog.textInput.getTypeface().isBold());
        dialog.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.END, dialog.textInput.getGravity() & Gravity.END);
        // Opens a framework AlertDialog colour picker. Pressing its positive button with no swatch
        // tapped is expected to leave the text white.
        dialog.findViewById(R.id.imgtextcolor).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.WHITE, dialog.textInput.getCurrentTextColor());

        dialog.textInput.setText("Happy birthday");
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.stickerViews.size());
        // Opening the dialog again gives a new one, and its cancel must add no sticker.
        tap(R.id.ivText);
        // Beside the right-aligned letters the sticker is transparent.
        EditableStickerView text = activity.stickerViews.get(0);
        text.setDrawingCacheEnabled(true);
        // Samples 4 px inside the left edge of the centred box at mid-height. Right-aligned text
        // leaves that point empty, so it reads 0, fully transparent.
        assertEquals(0, text.getDrawingCache().getPixel(text.getWidth() / 2 - Math.min(text.getWidth(), text.getHeight()) / 4 + 4, text.getHeight() / 2));
        ShadowDialog.getLatestDialog().findViewById(R.id.llcancelbutton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, activity.stickerViews.size());
    }

    @Test
    public void saveWritesThePictureAndOpensTheSaveScreen() throws Exception {
        View bubble = TestSupport.viewWithText(activity.getWindow().getDecorView(), "Save your photo");
        assertNotNull(bubble);
        tap(R.id.ivSticker);
        addSticker(0);
        shadowOf(activity).clickMenuItem(R.id.save);
        // Saving is not done when the menu click returns, so the test waits for the next activity
        // to start.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // filepath123 names the saved file, which is decoded below to check that it is as wide as
        // mainLayout.
        assertEquals("No", next.getStringExtra("isfrom_gallery"));
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("filepath123"));
        assertEquals(activity.mainLayout.getWidth(), saved.getWidth());
        // The instruction bubble shows on the first start only.
        BlendEditorActivity again = Robolectric.buildActivity(BlendEditorActivity.class).setup().get();
        assertNull(TestSupport.viewWithText(again.getWindow().getDecorView(), "Save your photo"));
    }
}
