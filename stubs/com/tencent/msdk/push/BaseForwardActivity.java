// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): the activity that QQ or
// WeChat opens; it hands its intent to WGPlatform.handleCallback and finishes.
package com.tencent.msdk.push;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;

public class BaseForwardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WGPlatform.handleCallback(getIntent());
        finish();
    }
}
