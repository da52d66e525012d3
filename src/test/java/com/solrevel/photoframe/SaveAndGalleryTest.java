/*
 * Checks the saved-picture screen and the creations gallery against pictures written into the
 * folder named by AppConfig.folderName on external storage. SaveActivity is started with a file
 * path and a "Yes"/"No" flag telling whether it came from the gallery, and that flag decides where
 * back leads. GalleryActivity is expected to list only some of the folder's files, newest first,
 * and to open SaveActivity with the flag set to "Yes". Glide.tearDown after each test drops
 * Glide's singleton, so loads from one test do not reach the next.
 */
package com.solrevel.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevel.namephotoonbirthdaycake.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveAndGalleryTest {
    /**
     * The folder both screens are expected to read; files written here are what the gallery lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private SaveActivity openSaved(File file, String fromGallery) {
        // The path travels under "filepath123" and the origin flag under "isfrom_gallery".
        Intent start = new Intent().putExtra("filepath123", file.getPath()).putExtra("isfrom_gallery", fromGallery);
        return Robolectric.buildActivity(SaveActivity.class, start).setup().get();
    }

    @Test
    public void theSaveScreenShowsAndSharesThePictureAndGoesBackByWhereItCameFrom() throws Exception {
        File saved = TestSupport.writePhoto(new File(folder, "BlendBirthday1.jpg"));
        SaveActivity afterSave = openSaved(saved, "No");
        // A non-null drawable shows that the picture was loaded into the preview.
        assertNotNull(((ImageView) afterSave.findViewById(R.id.ivSaved)).getDrawable());
        afterSave.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(afterSave).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream must be the file URI of the saved picture itself.
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        afterSave.onBackPressed();
        Intent home = shadowOf(afterSave).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), home.getComponent().getClassName());
        // Opened straight after a save, back returns home with CLEAR_TOP set, so screens stacked
        // above home are dropped, and the screen finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(afterSave.isFinishing());

        SaveActivity fromGallery = openSaved(saved, "Yes");
        fromGallery.onBackPressed();
        // Opened from the gallery, back only finishes and starts nothing, so the gallery
        // underneath shows again.
        assertNull(shadowOf(fromGallery).getNextStartedActivity());
        assertTrue(fromGallery.isFinishing());
    }

    @Test
    public void myCreationListsNewestFirstAndOpensOne() throws Exception {
        File older = TestSupport.writePicture(new File(folder, "BlendBirthday1.jpg"), Color.RED, Color.RED);
        File newer = TestSupport.writePicture(new File(folder, "BlendBirthday2.jpg"), Color.BLUE, Color.BLUE);
        // The times are set explicitly so the order depends on lastModified and not on write
        // order: 2000000 ms beats 1000000 ms, so the newer file is item 0.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
        // notes.png must not be listed; the count of 2 shows that only the two BlendBirthday JPEGs
        // appear.
        TestSupport.writePicture(new File(folder, "notes.png"), Color.RED, Color.RED);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvCreations);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
        // Position 1 is the older picture, because the list is sorted newest first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getPath(), open.getStringExtra("filepath123"));
        assertEquals("Yes", open.getStringExtra("isfrom_gallery"));
    }

    @Test
    public void myCreationSaysWhenThereIsNothingYet() {
        // No pictures are written in this test, so the empty message must show and the adapter
        // must hold nothing.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gvCreations)).getAdapter().getCount());
    }
}
