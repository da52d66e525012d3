/*
 * Checks the frame picker and the screen that puts the photo inside a frame. Which frame is on
 * show is told by comparing one pixel at (3,3) of a screen's bitmap with the same pixel of the
 * frame drawable decoded directly. SelectFrameActivity is expected to list 36 thumbnails loaded
 * through Glide, preview frame1 first, switch the preview when a thumbnail is tapped, and pass the
 * chosen frame's id and the photo URI on to MainActivity. MainActivity's next action is expected
 * to leave the composite in AppConfig.sourceBitmap and open BlendEditorActivity.
 */
package com.solrevel.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.belndphoto.BlendEditorActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static int corner(Bitmap bitmap) {
        // A pixel just inside the top-left corner, where the test expects the frame rather than
        // the photo to show.
        return bitmap.getPixel(3, 3);
    }

    private static int frameCorner(int frameRes) {
        return corner(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), frameRes));
    }

    @Test
    public void thumbnailsLoadAndTheTappedFrameGoesOnWithThePhoto() throws Exception {
        // No file is written at this URI; the test only checks that the string is passed on
        // unchanged.
        SelectFrameActivity activity = Robolectric.buildActivity(SelectFrameActivity.class, new Intent().putExtra("imageUri", "file:///photo.jpg")).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        ImageView preview = activity.findViewById(R.id.ivFrame);
        assertEquals(36, list.getAdapter().getItemCount());
        assertEquals(frameCorner(R.drawable.frame1), corner(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        SelectFrameActivity.FrameAdapter.FrameViewHolder second = (SelectFrameActivity.FrameAdapter.FrameViewHolder) list.findViewHolderForAdapterPosition(1);
        // Thumbnails load on Glide's background threads; idleUntil pumps the main looper until the
        // second holder has an image and its progress bar is gone, failing after 10 s.
        TestSupport.idleUntil(() -> second.image.getDrawable() != null && second.progressBar.getVisibility() == View.GONE);
        // The tap goes to the holder's image view, not to the item's root view.
        second.image.performClick();
        assertEquals(frameCorner(R.drawable.frame2), corner(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The frame travels as a resource id under "Drawable"; the default of 0 would fail this
        // check.
        assertEquals(R.drawable.frame2, next.getIntExtra("Drawable", 0));
        assertEquals("file:///photo.jpg", next.getStringExtra("imageUri"));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhotoShowsInsideTheFrameAndNextEditsTheComposite() throws Exception {
        File photo = TestSupport.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        // The photo is 200×200, red on its left half and blue on its right half.
        Intent start = new Intent().putExtra("imageUri", Uri.fromFile(photo).toString()).putExtra("Drawable", R.drawable.frame2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(activity).clickMenuItem(R.id.next);
        assertEquals(BlendEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The composite is read from a static field after next, not from the intent.
        Bitmap composite = AppConfig.sourceBitmap;
        int w = composite.getWidth(), h = composite.getHeight();
        assertEquals(frameCorner(R.drawable.frame2), corner(composite));
        // JPEG is lossy, so colours are checked against thresholds rather than exact values: a
        // quarter in from the left at mid height must be red (red > 200, blue < 60), and a quarter
        // in from the right must be blue. This shows the photo appears inside the frame, and not
        // mirrored.
        assertTrue(Color.red(composite.getPixel(w / 4, h / 2)) > 200 && Color.blue(composite.getPixel(w / 4, h / 2)) < 60);
        assertTrue(Color.blue(composite.getPixel(3 * w / 4, h / 2)) > 200 && Color.red(composite.getPixel(3 * w / 4, h / 2)) < 60);
    }
}
