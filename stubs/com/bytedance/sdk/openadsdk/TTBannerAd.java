// Stand-in for the ad SDK's banner (the real SDK can't be had here): a plain labelled view, nothing is fetched.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTBannerAd {
    private final TextView view;

    public TTBannerAd(Context context, String codeId) {
        view = new TextView(context);
        view.setText("广告 " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
    }

    /**
     * A grey label naming the code id; the SDK's banner view shows a fetched ad.
     */
    public View getBannerView() {
        return view;
    }
}
