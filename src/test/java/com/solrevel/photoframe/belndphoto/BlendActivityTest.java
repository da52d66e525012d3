/*
 * Drives BlendActivity under Robolectric against a local JSON frame database. setUp writes twenty
 * grey frame pictures and that database, points the firebase.database.file property at it, and
 * launches the activity with a written photo's URI in the imageUri extra. Each test clicks views
 * and idles the main looper so posted work runs, then checks views, toasts, dialogs or started
 * intents. tearDown resets Glide and the property so no test sees another's state.
 */
package com.solrevel.photoframe.belndphoto;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.AppConfig;
import com.solrevel.photoframe.TestSupport;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs on a database of 20 frames, f01 to f20, each picture a grey of its own number. */
@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    /**
     * Rebuilt by setUp for every test and already taken through setup(), so it is created, resumed
     * and visible.
     */
    private BlendActivity activity;

    @Before
    public void setUp() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        StringBuilder json = new StringBuilder("{\"frames\":{");
        for (int i = 1; i <= 20; i++) {
            String fid = String.format("f%02d", i);
            // Both colours are the grey i * 10, so frame fNN reads NN * 10 in each channel: f19
            // gives 190 and f20 gives 200.
            File picture = TestSupport.writePicture(new File(dir, fid + ".png"), Color.rgb(i * 10, i * 10, i * 10), Color.rgb(i * 10, i * 10, i * 10));
            // Adds one entry keyed by its fid, with a comma before every entry but the first;
            // fimgurl is the local file path, not a web address.
            json.append(i > 1 ? "," : "").append(String.format("\"%s\":{\"fid\":\"%s\",\"fimgurl\":\"%s\"}", fid, fid, picture.getPath()));
        }
        File database = new File(dir, "database.json");
        Files.write(database.toPath(), json.append("}}").toString().getBytes());
        // The frame loader is expected to read this path; aMissingDatabaseIsReported replaces it
        // with a path that does not exist.
        System.setProperty("firebase.database.file", database.getPath());
        File photo = TestSupport.writePhoto(new File(dir, "photo.jpg"));
        activity = Robolectric.buildActivity(BlendActivity.class, new Intent().putExtra("imageUri", Uri.fromFile(photo).toString())).setup().get();
    }

    @After
    public void tearDown() {
        // Glide keeps one instance per process, so it is torn down to keep loads and caches from
        // reaching the next test.
        Glide.tearDown();
        System.clearProperty("firebase.database.file");
    }

    /**
     * Idling after the click lets the first page load, so callers can read the adapter at once.
     */
    private RecyclerView openFrames() {
        activity.findViewById(R.id.btnFrames).performClick();
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.rvFrames);
    }

    /**
     * Expects pages of 15: 15 frames at first, the other 5 once the last one is scrolled into
     * view, and then only a toast at the end.
     */
    @Test
    public void framesComeNewestFirstPageByPageWithoutRepeats() {
        RecyclerView frames = openFrames();
        assertEquals(15, frames.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.reloadProgress.getVisibility());
        frames.scrollToPosition(14);
        shadowOf(getMainLooper()).idle();
        assertEquals(20, frames.getAdapter().getItemCount());
        // Newest first: position i holds f(20 - i), so position 0 is f20 and position 19 is f01.
        for (int i = 0; i < 20; i++) {
            assertEquals(String.format("f%02d", 20 - i), activity.gifModels.get(i).getFid());
        }
        frames.scrollToPosition(19);
        shadowOf(getMainLooper()).idle();
        assertEquals("No more items available", ShadowToast.getTextOfLatestToast());
        assertEquals(20, frames.getAdapter().getItemCount());
        assertFalse(activity.firstLoad);
    }

    @Test
    public void aMissingDatabaseIsReported() {
        // This is set after the activity has launched, so the path is expected to be read when the
        // panel opens, not at launch.
        System.setProperty("firebase.database.file", "/no/such/database.json");
        openFrames();
        assertEquals("Could not load the frames", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Because the frames are grey, the red of one pixel equals the grey level, e.g. 200 for f20.
     * Waiting for a drawable avoids reading before the load ends.
     */
    private int backgroundGrey() throws InterruptedException {
        ImageView background = activity.findViewById(R.id.ivBackground);
        TestSupport.idleUntil(() -> background.getDrawable() != null);
        return Color.red(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void aFreeFrameIsUsedAtOnceAndALockedOneAfterTheAd() throws Exception {
        // Only f20 is marked unlocked. Being newest, it sits at position 0 as an ImageViewHolder,
        // while locked f19 at position 1 is an OnlineViewHolder.
        PrefHelper.putBoolean(activity, "f20", true);
        RecyclerView frames = openFrames();
        BlendActivity.GifAdapter.ImageViewHolder free = (BlendActivity.GifAdapter.ImageViewHolder) frames.findViewHolderForAdapterPosition(0);
        TestSupport.idleUntil(() -> free.progressBar.getVisibility() == View.GONE);
        free.image.performClick();
        assertEquals(200, backgroundGrey());
        assertEquals(View.GONE, activity.findViewById(R.id.llFramePanel).getVisibility());

        ((ImageView) activity.findViewById(R.id.ivBackground)).setImageDrawable(null);
        // The background was cleared just above so that backgroundGrey waits for the new frame
        // rather than returning the old 200.
        openFrames();
        BlendActivity.GifAdapter.OnlineViewHolder locked = (BlendActivity.GifAdapter.OnlineViewHolder) frames.findViewHolderForAdapterPosition(1);
        TestSupport.idleUntil(() -> locked.progressBar.getVisibility() == View.GONE);
        locked.image.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling finishes what the dialog's positive button started. f19 (grey 190) is then
        // expected on the background, stored as unlocked, and redrawn with view type 0.
        shadowOf(getMainLooper()).idle();
        assertEquals(190, backgroundGrey());
        assertTrue(PrefHelper.getBoolean(activity, "f19"));
        assertEquals(0, frames.getAdapter().getItemViewType(1));
        assertEquals(View.GONE, activity.findViewById(R.id.llFramePanel).getVisibility());
    }

    /**
     * Delivers a successful result with data, lets TestSupport.crop finish the crop, and reads one
     * pixel of the photo. Camera results pass null data, because the picture was written to
     * EXTRA_OUTPUT.
     */
    private int croppedPixel(IntentForResult pick, Intent data) {
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, data);
        TestSupport.crop(activity);
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap().getPixel(100, 100);
    }

    @Test
    public void aPhotoFromTheGalleryOrCameraReplacesTheOldOne() throws Exception {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = gallery.activityInfo.name = "gallery";
        // Registers an app for the gallery's pick intent, which Robolectric's package manager
        // otherwise cannot resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        activity.findViewById(R.id.btnGallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picked = TestSupport.writePicture(new File(activity.getCacheDir(), "green.jpg"), Color.GREEN, Color.GREEN);
        int green = croppedPixel(pick, new Intent().setData(Uri.fromFile(picked)));
        // The loose bounds allow for JPEG loss in the cropped picture.
        assertTrue(Color.green(green) > 200 && Color.red(green) < 60);

        activity.findViewById(R.id.btnCamera).performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        shadowOf(activity).receiveResult(camera.intent, RESULT_CANCELED, null);
        // A cancelled capture is expected to start nothing more.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        File shot = TestSupport.writePicture(new File(activity.getCacheDir(), "blue.jpg"), Color.BLUE, Color.BLUE);
        // Plays the camera's part by writing the blue picture into the URI the activity supplied.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(shot.toPath(), out);
        }
        int blue = croppedPixel(camera, null);
        assertTrue(Color.blue(blue) > 200 && Color.green(blue) < 60);
    }

    @Test
    public void nextOpensTheEditorWithTheBlend() {
        shadowOf(activity).clickMenuItem(R.id.next);
        assertEquals(BlendEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The blend reaches the editor through the static AppConfig.sourceBitmap, not through the
        // intent.
        Bitmap result = AppConfig.sourceBitmap;
        assertEquals(activity.findViewById(R.id.rlBlend).getWidth(), result.getWidth());
        // The red half of the photo at part opacity over the white background.
        int pixel = result.getPixel(result.getWidth() / 4, result.getHeight() / 2);
        // With plain alpha blending of pure red over white at opacity a, green is 255 × (1 − a),
        // so the range 60 to 160 accepts a between about 0.37 and 0.76.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 60 && Color.green(pixel) < 160);
    }
}
