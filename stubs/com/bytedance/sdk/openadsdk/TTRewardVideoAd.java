// Stand-in for the ad SDK's reward video (the real SDK can't be had here): no video is fetched or shown;
// showing it reports the video as watched to the end, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onVideoComplete();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and posts onVideoComplete at once; the SDK plays the video first.
     */
    public void showRewardVideoAd(Activity activity) {
        Log.i("TTRewardVideoAd", "reward video " + codeId + " played");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });
    }
}
