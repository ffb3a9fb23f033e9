/*
 * Binds synchronously requested data to an AdLabelLayout and checks its label text and that a
 * click on its close view reaches the listener set on it.
 */
package com.meizu.advertise;

import static org.junit.Assert.assertEquals;

import com.meizu.advertise.api.AdLabelLayout;
import com.meizu.advertise.api.AdRequest;

import java.util.List;

import org.junit.Test;

public class AdLabelLayoutTest extends AdScreen {

    @Test
    public void labelLayoutShowsTheLabelAndItsCloseButtonCallsTheListener() throws Exception {
        AdLabelLayout label = new AdLabelLayout(activity);
        label.bindData(AdRequest.requestDataSync(activity, "label-id"));
        label.setOnCloseListener(() -> events.add("close"));
        screen.addView(label);
        assertEquals("Ad · Ad label-id", label.getLabelView().getText().toString());
        label.getCloseView().performClick();
        assertEquals(List.of("close"), events);
    }
}
