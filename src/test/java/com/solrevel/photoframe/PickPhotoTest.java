/*
 * Drives SelectImageActivity's photo-pick path under Robolectric: a tile tap starts the album for
 * a result, the album's list of picked URIs is fed back, TestSupport.crop runs the real crop
 * screen, and the test reads which screen the crop result opens. setUp builds a fresh activity for
 * each test and writes a half-red, half-blue photo into its cache directory. The crop output is
 * expected under a fixed name in that same directory. The tests cover the portrait and blend
 * tiles, the selection flags those tiles set, an empty pick, and a crop result that carries no
 * output URI.
 */
package com.solrevel.photoframe;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.belndphoto.BlendActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    private SelectImageActivity activity;
    private File photo;
    private File cropped;

    @Before
    public void setUp() throws Exception {
        // AdManager is set up on the application before the activity is built, because setup()
        // takes the activity through create, start and resume in one call.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        photo = TestSupport.writePhoto(new File(activity.getCacheDir(), "picked.jpg"));
        // The expected crop output: tests compare its file URI with the imageUri extra of the next
        // screen and require the file to be non-empty.
        cropped = new File(activity.getCacheDir(), "NightCropImage.jpg");
    }

    /**
     * Builds the album's result, with the picked URIs as a parcelable list under "intent_path".
     * Called with no arguments, the list is empty, which is how the empty-pick test is built.
     */
    private Intent albumResult(Uri... picked) {
        return new Intent().putParcelableArrayListExtra("intent_path", new ArrayList<>(Arrays.asList(picked)));
    }

    /** Taps the tile, picks the photo in the album, crops it on the crop screen and returns what opens next. */
    private Intent pickAndCrop(int tile) {
        activity.findViewById(tile).performClick();
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult matches the started intent, so the activity's onActivityResult sees this
        // same code 27.
        assertEquals(27, album.requestCode);
        shadowOf(activity).receiveResult(album.intent, RESULT_OK, albumResult(Uri.fromFile(photo)));
        TestSupport.crop(activity);
        // The screen opened by a plain startActivity after the crop result, or null if none was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void portraitOpensFramesWithTheCroppedPhotoOnce() {
        Intent next = pickAndCrop(R.id.rlpotrait);
        assertEquals(SelectFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(cropped).toString(), next.getStringExtra("imageUri"));
        assertTrue(cropped.length() > 0);
        // Once the frame screen has opened, the portrait flag must be false again.
        assertFalse(activity.portraitSelected);
        // The flag is cleared, so another crop result opens nothing.
        shadowOf(activity).clearNextStartedActivities();
        // 69 is the crop request code that TestSupport.crop asserts; the output URI goes under
        // uCrop's output extra key.
        activity.onActivityResult(69, RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blendOpensTheBlendScreenWithTheCroppedPhoto() {
        Intent next = pickAndCrop(R.id.rlblend);
        assertEquals(BlendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(cropped).toString(), next.getStringExtra("imageUri"));
        assertFalse(activity.blendSelected);
    }

    @Test
    public void anEmptyPickStartsNoCropAndACropWithoutOutputIsReported() {
        activity.findViewById(R.id.rlpotrait).performClick();
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so the null check that follows sees only starts caused by the empty result.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(album.intent, RESULT_OK, albumResult());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A crop result whose intent has no output URI.
        activity.onActivityResult(69, RESULT_OK, new Intent());
        assertEquals("Cannot retrieve the cropped image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
