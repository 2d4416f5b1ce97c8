/*
 * Hosts a web page in a WebView and lets that page start native reward flows through a JavaScript
 * bridge. Each bridge method stores the reward details the page passes in fields and posts a
 * numbered message to mHandler. On the UI thread, the handler then shows the reward dialog, saves
 * the reward on the server, plays a video ad or opens the wheel screen. Server replies come back
 * through onSuccessCallBack, keyed by the action id each request was sent with, and most paths end
 * by calling the page's pageload() so it refreshes. typeindex is shared state: it decides which
 * dialog variant appears and what happens after a save.
 */
package com.lanvibex.zlcj.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvibex.library_base.http.BaseReq;
import com.lanvibex.library_base.http.BaseRequest2;
import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.util.LogUtils;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.Utils.DialogUtil;
import com.lanvibex.zlcj.Utils.OnClickCallBackListener;
import com.lanvibex.zlcj.Utils.OnLoadVideoCallBackListener;
import com.lanvibex.zlcj.Utils.StatisticsUtil;
import com.lanvibex.zlcj.Utils.StringUtils;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.guess.api.GuessApi;
import com.lanvibex.zlcj.module.home.activity.WheelPanActivity;
import com.lanvibex.zlcj.module.home.request.RewardRequest;
import com.lanvibex.zlcj.module.pub.bean.AdBean;
import com.lanvibex.zlcj.module.pub.bean.CoinsBean;
import com.lanvibex.zlcj.module.pub.response.CoinsResponse;
import com.lanvibex.zlcj.widget.ad.AdUtil;

public class PhoneFragment extends BaseFragment {

    private View mView;

    private WebView webView;
    private StatisticsUtil statisticsUtil;
    private AdUtil adUtil;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set by the bridge methods before each message is posted, and read later by showDialog and
     * onSuccessCallBack. 102 makes a successful save reopen the dialog, and any other value makes
     * it refresh the page. Inside the dialog, 103 saves the reward on a plain close, while other
     * values only refresh.
     */
    private int typeindex;
    /**
     * Reward amount last received from the page; sendData sends it as is, or doubled after a video
     * in the dialog.
     */
    private int coins;
    private int rewordcode;
    private String urlmatch;
    private String rewordname;
    private int rewardType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webview, container, false);
        initView();
        initValidata();
        initListener();
        // bindData creates the adUtil that showVieo relies on; showDialog builds its own instance.
        bindData();
        return mView;
    }


    @Override
    public void initView() {
        webView = mView.findViewById(R.id.webView);
        webView.setVerticalScrollbarOverlay(true);
        // JavaScript must be on for the page script, for the bridge registered below and for the
        // javascript: URL that sendInfoToJs loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // The uuid query parameter ties the page to the current user.
        webView.loadUrl("https://www.h5page.example/1/P40.html?uuid=" + ADCommon.getUuid());
        // Exposes a JsInterface to page script as the global object AndroidWebView; only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JsInterface(mActivity), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

        adUtil = new AdUtil(mActivity);
        statisticsUtil = new StatisticsUtil(mActivity);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so each one only
     * records values and posts to mHandler instead of touching views or the WebView.
     */
    private class JsInterface {//定义一个 js 调用 android 本地方法的接口类

        private Activity mContext;

        public JsInterface(Activity context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void showReword(int rewardcoin, int totolcoins, int coins, int rewordcode, String urlmatch, String rewordname, String rewardType) {
            LogUtils.e("h5d调用原生领取调用", "index:" + rewardcoin + " totolcoins:" + totolcoins + " rewordcode:" + rewordcode + " urlmatch:" + urlmatch + " rewordname:" + rewordname + " rewardType:" + rewardType);
            // These fields are read later by the handler, the dialog and sendData, so they must be
            // set before the message below is posted.
            PhoneFragment.this.coins = coins;
            PhoneFragment.this.rewordcode = rewordcode;
            PhoneFragment.this.urlmatch = urlmatch;
            PhoneFragment.this.rewordname = rewordname;
            PhoneFragment.this.rewardType = StringUtils.StrTrimInt(rewardType);
            // Only rewardcoin picks the route; it and totolcoins are otherwise just logged.
            // Example: rewardcoin 0 sets 103 and opens the dialog. rewardcoin 5 sets 102 and saves
            // coins at once, and that save's success then opens the dialog.
            if (StringUtils.StrTrimInt(rewardcoin) == 0) {
                typeindex = 103;
                mHandler.sendEmptyMessage(1);
            } else {
                typeindex = 102;
                mHandler.sendEmptyMessage(2);
            }
        }


        @JavascriptInterface
        public void showAdAction() {
            LogUtils.e("h5d调用原生展示视频", "11111111");
            mHandler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void earnMoreCoins() {
            LogUtils.e("h5d调用原生赚取更多", "11111111");
            mHandler.sendEmptyMessage(4);

        }

        @JavascriptInterface
        public void rnativeAction(String rindex, int phont, int phontkind) {
            // rindex "0" opens the dialog with 100, and "1" saves directly with 101. Any other
            // value posts nothing, but the two phone values below are still stored.
            if (StringUtils.StrTrimInt(rindex) == 0) {
                typeindex = 100;
                mHandler.sendEmptyMessage(1);
            } else if (StringUtils.StrTrimInt(rindex) == 1) {
                typeindex = 101;
                mHandler.sendEmptyMessage(2);
            }
            LogUtils.e("手机碎片rnativeAction", phont + "");
            DataModule.getInstance().savePhont(phont);
            DataModule.getInstance().savePhontkind(phontkind);
        }

        @JavascriptInterface
        public void rpnativeCallBack(int index, int rcoins, int phont, int phontkind) {
            // index 0 plays the double-reward video and 1 opens the wheel screen; neither of those
            // messages reads coins, which is assigned only afterwards.
            if (index == 0) {
                typeindex = 102;
                mHandler.sendEmptyMessage(3);
            } else if (index == 1) {
                typeindex = 103;
                mHandler.sendEmptyMessage(4);
            }
            LogUtils.e("手机碎片rpnativeCallBack", phont + "");
            DataModule.getInstance().savePhont(phont);
            DataModule.getInstance().savePhontkind(phontkind);
            coins = rcoins;
        }


        @JavascriptInterface
        public void nativeAction(String actKind) {

        }

        @JavascriptInterface
        public void pnativeCallBack(int actKind, int getTime) {

        }
    }


    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. Message codes: 1 dialog, 2 save, 3 video, 4 wheel screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showDialog();
                    break;
                case 2:
                    sendData(coins, rewardType, rewordcode);
                    break;
                case 3:
                    showVieo();
                    break;
                case 4:
                    skip(WheelPanActivity.class, true);
                    break;
            }

        }
    };


    /**
     * Plays the video only when the double-reward slot exists and its setConfirm is "1". After
     * loading, it reports the view through lookVideo, whose success refreshes the page. When the
     * slot is missing or disabled, nothing is sent and the page is not refreshed.
     */
    public void showVieo() {

        AdBean adBean = ADCommon.getPanDoubleAd();
        if (adBean != null && adBean.getSetConfirm().equals("1")) {
            adUtil.loadJVideoAd(adBean, 1, adBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                @Override
                public void onLoadCallBack(Bundle bundle) {
                    lookVideo();
                }
            });
        }
    }

    /**
     * Runs the page's own pageload() so it reloads its state after a native action.
     */
    public void sendInfoToJs() {
        webView.loadUrl("javascript: pageload()");
    }


    private void showVideo() {
        adUtil = new AdUtil(mActivity);


        AdBean videoBean = ADCommon.getPhoneVideoAd();
        if (videoBean != null && videoBean.getSetConfirm().equals("1")) {
            LogUtils.e("转盘视频", videoBean.getManisCode());
            adUtil.loadJVideoAd(videoBean, 1, videoBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                @Override
                public void onLoadCallBack(Bundle bundle) {
                    sendInfoToJs();
                }
            });
        }
    }


    /**
     * A bundle index of 1 means the user chose the video. If the phone video slot is enabled, the
     * video plays and the doubled amount is saved (coins 50 saves 100); otherwise 50 is saved. Any
     * other choice saves the plain amount only for typeindex 103 and just refreshes the page for
     * the rest.
     */
    private void showDialog() {
        adUtil = new AdUtil(PhoneFragment.this.mActivity);
        AdBean bdBean = ADCommon.getPanLikeAd();
        DialogUtil.adPhoneDialog(this.mActivity, bdBean, typeindex, rewordname, urlmatch, coins, new OnClickCallBackListener() {
            @Override
            public void onClickCallBack(Bundle bundle) {
                if (bundle.getInt("index", 0) == 1) {
                    //视频
                    AdBean adBean = ADCommon.getPhoneVideoAd();
                    if (adBean != null && adBean.getSetConfirm().equals("1")) {
                        LogUtils.e("转盘视频", adBean.getManisCode());
                        adUtil.loadJVideoAd(adBean, 1, adBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                            @Override
                            public void onLoadCallBack(Bundle bundle) {
                                sendData(coins * 2, rewardType, rewordcode);
                            }
                        });
                    } else {
                        sendData(coins, rewardType, rewordcode);
                    }

                } else {
                    if (typeindex == 103) {
                        sendData(coins, rewardType, rewordcode);
                    } else {
                        sendInfoToJs();
                    }

                }
            }
        });
    }

    /**
     * The action id string is used both for the request and for its callback, and it must match
     * the suffix test in onSuccessCallBack.
     */
    private void sendData(int coin, int rewardType, int rewordcode) {

        BaseRequest2<RewardRequest> request = new BaseRequest2<>();
        RewardRequest rewardRequest = new RewardRequest();

        rewardRequest.setUuid(ADCommon.getUuid());
        rewardRequest.setActivityid(32);
        rewardRequest.setRewardNum(coin);
        rewardRequest.setRewardType(rewardType);
        rewardRequest.setCode(rewordcode);
        request.setDataParams(rewardRequest);
        request.setActId("person/saveMyReward");
        RequestAPIUtil.getRestAPI(GuessApi.class).saveRewardRequest(request).enqueue(getCallBack("person/saveMyReward", false));
    }


    /**
     * Records that the user watched an ad; the success branch in onSuccessCallBack refreshes the
     * page.
     */
    private void lookVideo() {

        BaseRequest2<BaseReq> request = new BaseRequest2<>();
        BaseReq baseReq = new BaseReq();

        baseReq.setUuid(ADCommon.getUuid());
        request.setDataParams(baseReq);
        request.setActId("carduser/v1/saveUserAdvinfo");
        RequestAPIUtil.getRestAPI(GuessApi.class).lookvideo(request).enqueue(getCallBack("carduser/v1/saveUserAdvinfo", false));
    }


    /**
     * The base class handles the reply first, and the branch is then chosen by the suffix of the
     * action id.
     */
    @Override
    public <T> void onSuccessCallBack(T response, String actId) {
        super.onSuccessCallBack(response, actId);
        if (actId.endsWith("scratch/saveDruckLuck")) {  //刮卡
            CoinsBean coinsBean = ((CoinsResponse) response).getData();
            DataModule.getInstance().saveMoney(StringUtils.StrTrimInt("" + coinsBean.getMyTotalCoins()));

        } else if (actId.endsWith("person/saveMyReward")) {

            // After a save, 102 (set by showReword with a non-zero rewardcoin) opens the dialog.
            // Values such as 101 or 103 refresh the page instead.
            if (typeindex == 102) {
                showDialog();
            } else {
                sendInfoToJs();

            }


        } else if (actId.endsWith("carduser/v1/saveUserAdvinfo")) {
            sendInfoToJs();
        }
    }


}
