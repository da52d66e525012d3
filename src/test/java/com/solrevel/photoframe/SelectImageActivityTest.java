/*
 * Checks the home screen's share, rate and more-apps tiles, the rating prompt shown on back, and
 * the native ad placement. start() builds the activity and idles the main looper, so work posted
 * during setup has run before any assertion. The link checks read the intents the tiles start. The
 * rating test builds a fresh activity for each dialog button and reads the answer from that
 * activity's own preferences under "isRate". The ad check expects the placeholder to hold a native
 * ad view in place of the preview.
 */
package com.solrevel.photoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solrevel.namephotoonbirthdaycake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    /**
     * The package's store page: the share text must end with it, and rate must open exactly it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.solrevel.namephotoonbirthdaycake";

    private SelectImageActivity start() {
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent tap(SelectImageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the tap started nothing, which the unresolvable-intent checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirLinks() {
        SelectImageActivity activity = start();
        Intent share = tap(activity, R.id.rlhareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertEquals(STORE, tap(activity, R.id.rlrateus).getDataString());
        // More apps opens a store search rather than a single app's page.
        assertTrue(tap(activity, R.id.rlmoreapp).getDataString().startsWith("https://play.google.com/store/search"));

        // With no app to handle them, share and rate tell so and more apps only logs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so the
        // share start fails and tap returns null.
        assertNull(tap(activity, R.id.rlhareapp));
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees only toasts from the more-apps tap.
        ShadowToast.reset();
        assertNull(tap(activity, R.id.rlmoreapp));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForARatingOnceAndStoresTheAnswer() {
        // Parallel arrays: positive stores "Y", negative stores "N", and neutral stores nothing,
        // so the read falls back to its default "".
        String[] stored = {"Y", "N", ""};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            SelectImageActivity activity = start();
            SharedPreferences prefs = activity.getPreferences(0);
            // Preferences are cleared so the prompt shows; getPreferences(0) is the activity's
            // private preference file.
            prefs.edit().clear().commit();
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            // Idling runs work that the button click posted before the stored answer is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(stored[i], prefs.getString("isRate", ""));
            // Rating opens the store; the other two close the screen.
            assertEquals(i > 0, activity.isFinishing());
            if (i == 0) {
                // Rating opens the store app's URI for the package, not the web page.
                assertEquals("market://details?id=com.solrevel.namephotoonbirthdaycake", shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }

        SelectImageActivity activity = start();
        // With "N" already stored, back must skip the prompt, show a toast instead, and finish
        // only on a second press.
        activity.getPreferences(0).edit().putString("isRate", "N").commit();
        // Reset so a dialog left from earlier cannot pass as the latest one.
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdTakesThePreviewsPlace() {
        SelectImageActivity activity = start();
        ViewGroup placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // The ad view is expected as the placeholder's first child.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("Test Ad", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Open", ((Button) adView.getCallToActionView()).getText().toString());
        // The icon, rating and advertiser views are hidden with INVISIBLE, not GONE, so they still
        // keep their space.
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getStarRatingView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getAdvertiserView().getVisibility());
        // The preview is hidden while the ad shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev).getVisibility());
    }
}
