/** Stand-in (stubs/) for BubbleShowCase: shows a tap-to-dismiss text bubble below a target view. */
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BubbleShowCaseBuilder {
    private final Activity activity;
    private String title = "", description = "", id;
    private View target;

    public BubbleShowCaseBuilder(Activity activity) { this.activity = activity; }

    public BubbleShowCaseBuilder title(String t) { title = t; return this; }
    public BubbleShowCaseBuilder description(String d) { description = d; return this; }
    public BubbleShowCaseBuilder targetView(View v) { target = v; return this; }
    public BubbleShowCaseBuilder showOnce(String showOnceId) { id = showOnceId; return this; }

    /** Adds the bubble to android.R.id.content unless this id was already shown. */
    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("BubbleShowCasePrefs", Context.MODE_PRIVATE);
        if (id != null && prefs.contains(id)) return;
        View root = activity.findViewById(android.R.id.content);
        if (!(root instanceof FrameLayout)) return;
        FrameLayout content = (FrameLayout) root;
        // This stub's bubble is a plain TextView with no arrow or close icon and nothing darkens
        // the rest of the screen, unlike BubbleShowCase, which draws an arrowed bubble over a
        // dimmed backdrop.
        TextView bubble = new TextView(activity);
        bubble.setText(title + "\n" + description);
        bubble.setTextColor(0xFF212121);
        bubble.setBackgroundColor(0xFFFFF8E1);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(pad, pad, pad, pad);
        int wrap = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.START);
        bubble.setOnClickListener(v -> content.removeView(v));
        if (target == null) content.addView(bubble, lp);
        else target.post(() -> { // runs once the target is laid out
            int[] t = new int[2], c = new int[2];
            target.getLocationInWindow(t);
            content.getLocationInWindow(c);
            bubble.measure(0, 0); // kept inside the screen when the target is near its right edge
            lp.leftMargin = Math.max(0, Math.min(t[0] - c[0], content.getWidth() - bubble.getMeasuredWidth()));
            lp.topMargin = Math.max(0, t[1] - c[1] + target.getHeight());
            content.addView(bubble, lp);
        });
        if (id != null) prefs.edit().putBoolean(id, true).apply();
    }
}
