/* Stand-in ad plugin: a landing page's progress bar; its level (0 to 10000) is the part filled. */
package com.meizu.advertise.plugin.web;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class ProgressDrawable {
    public static Drawable newInstance(Context context) {
        return new ClipDrawable(new ColorDrawable(0xFF1E88E5), Gravity.START, ClipDrawable.HORIZONTAL);
    }
}
