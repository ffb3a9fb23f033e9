/*
 * Sets a native AdView's title, label, image and icon configs before it loads. It then checks the
 * title's day and night text colours, the label's alpha, the intent a click starts and that
 * release empties the view. The listener must report a load and then a click, and nothing else.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NativeAdTest extends AdScreen {

    @Test
    public void nativeAdTakesItsConfigsForDayAndNightAndReportsItsEvents() throws Exception {
        AdView adView = new AdView(activity, "native-id", listener);
        screen.addView(adView);
        // The boolean picks the mode: false sets the day value and true sets the night one.
        adView.getTitleConfig().setTextColor(false, 0xFFFF0000);
        adView.getTitleConfig().setTextColor(true, 0xFF00FF00);
        adView.getTitleConfig().setMaxLines(1);
        adView.getLabelConfig().setAlpha(false, 0.5f);
        adView.getImageConfig().setRadius(8);
        adView.getIconConfig().setDefaultDrawable(false, new ColorDrawable(0xFF0000FF));
        device.run(1000);
        // By the order texts returns, the title is the first text view and the label is the
        // second.
        TextView title = texts(adView, new ArrayList<>()).get(0);
        assertEquals("Ad native-id", title.getText().toString());
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertEquals(0.5f, texts(adView, new ArrayList<>()).get(1).getAlpha(), 0);

        AdManager.setNightMode(true);
        // updateMode recolours the existing title from the night flag. The flag is reset
        // afterwards because it is global AdManager state.
        adView.updateMode();
        assertEquals(0xFF00FF00, title.getCurrentTextColor());
        AdManager.setNightMode(false);

        adView.performClick();
        assertEquals(1, adView.getStyleType());
        assertEquals(1, adView.getInteractionType());
        // The click starts its activity through the application, so the intent is taken from the
        // application's shadow.
        Intent jump = shadowOf(device.app).getNextStartedActivity();
        assertEquals("com.meizu.adplatform.api.activity.WebSurfingActivity", jump.getComponent().getClassName());
        assertEquals("https://ad.invalid/landing?id=native-id", jump.getStringExtra("url"));
        assertEquals("placeholder-app-id", jump.getBundleExtra("bundle").getString("appId"));
        adView.release();
        assertEquals(0, adView.getChildCount());
        assertEquals(List.of("loaded", "click"), events);
    }
}
