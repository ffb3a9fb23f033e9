/* Stand-in ad plugin: where a click's landing URL goes; the host hands one in. */
package com.meizu.advertise.plugin.web;

import android.os.Bundle;

import com.meizu.advertise.plugin.data.IAdData;

public interface IWebJumpHandler {
    void onJump(String url, IAdData data, Bundle bundle);
}
