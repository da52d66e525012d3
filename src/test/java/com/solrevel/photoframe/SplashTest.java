/*
 * Checks the splash screen's permission handling: on setup it asks for three permissions with
 * request code 1, and the answer decides whether it opens the home screen after a delay or
 * finishes. JUnit creates a new test-class instance for each method, so each test gets its own
 * Splash from the field initialiser.
 */
package com.solrevel.photoframe;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final String[] asked = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

    @Test
    public void grantedOpensTheHomeScreenAfterTheDelay() {
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).clearNextStartedActivities();
        // Read storage, the third, does not count.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, 0, -1});
        // The delay boundary: nothing has started after 2900 ms, and 100 ms more (3000 in total)
        // opens SelectImageActivity and finishes the splash.
        shadowOf(getMainLooper()).idleFor(2900, MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
        assertEquals(SelectImageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedFinishesAndAnEmptyResultChangesNothing() {
        shadowOf(splash).clearNextStartedActivities();
        // Empty arrays count as neither grant nor refusal, so even 6000 ms later nothing has
        // started and the screen is still open.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(getMainLooper()).idleFor(6000, MILLISECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // In the results, 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. A denied camera
        // clears the global flag and finishes at once, without any looper idle.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, -1, 0});
        assertFalse(NamePhotoOnBirthdayApplication.permissionsGranted);
        assertTrue(splash.isFinishing());
    }
}
