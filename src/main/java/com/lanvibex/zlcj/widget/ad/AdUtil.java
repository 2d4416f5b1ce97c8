/*
 * Keeps the activity that the ad SDK needs and builds one SDK ad object per call. The video path
 * registers a completion listener before showing, so the caller's callback runs with an empty
 * Bundle once playback completes. The banner path clears the frame, then adds the banner's view at
 * the given width.
 */
package com.lanvibex.zlcj.widget.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvibex.zlcj.Utils.OnLoadVideoCallBackListener;
import com.lanvibex.zlcj.module.pub.bean.AdBean;

/** Hands the app's ad positions to the ad SDK. */
public class AdUtil {
    private final Activity mActivity;

    public AdUtil(Activity activity) {
        mActivity = activity;
    }

    /** Plays the position's reward video and calls back once it has been watched to the end. */
    public void loadJVideoAd(AdBean adBean, int orientation, String codeId, final OnLoadVideoCallBackListener listener) {
        TTRewardVideoAd videoAd = new TTRewardVideoAd(codeId);
        // Registered before the show call, so the listener is in place when playback begins.
        videoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onVideoComplete() {
                listener.onLoadCallBack(new Bundle());
            }
        });
        videoAd.showRewardVideoAd(mActivity);
    }

    /** Puts the position's banner into the frame, as wide as given. */
    public void loadAutoBannerAd(String manisCode, String advposId, int width, FrameLayout frameLayout) {
        // Clearing first keeps repeated calls from stacking banners in the same frame.
        frameLayout.removeAllViews();
        // Height wraps the banner's content; width is taken as the caller's pixel value.
        frameLayout.addView(new TTBannerAd(mActivity, advposId).getBannerView(),
                new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
