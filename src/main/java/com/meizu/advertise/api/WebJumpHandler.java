package com.meizu.advertise.api;

import android.os.Bundle;

/**
 * Extras keys shared with whatever activity receives the jump.
 */
public interface WebJumpHandler {

    String KEY_URL = "url";
    String KEY_DATA = "data";
    String KEY_BUNDLE = "bundle";

    /**
     * Called when click element that jump
     *
     * @param url           jump destination
     * @param adData        ad data
     * @param bundle        arguments
     */
    void onJump(String url, AdData adData, Bundle bundle);
}
