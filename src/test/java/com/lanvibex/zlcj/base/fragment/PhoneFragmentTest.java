/*
 * Checks the phone tab's web page and its JavaScript bridge: the page loads with the uuid and an
 * AndroidWebView interface. Calls made as the page would make them, through AppHost.page, pay
 * rewards, count videos or open the wheel. After such a call the fragment tells the page to reload
 * by loading "javascript: pageload()", which pageload() detects.
 */
package com.lanvibex.zlcj.base.fragment;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.lanvibex.zlcj.AppHost.page;
import static com.lanvibex.zlcj.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.zlcj.AppHost;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.home.api.HomeApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneFragmentTest {
    @After
    public void drain() throws Exception {
        AppHost.drain();
    }

    private MainActivity main;
    private WebView web;

    private void open() throws Exception {
        main = AppHost.start().get();
        MainActivity.mTabHost.setCurrentTab(2);
        web = main.findViewById(R.id.webView);
        // Loading about:blank first means a later pageload() sees only what the fragment loaded
        // after the tab was opened.
        web.loadUrl("about:blank");
    }

    /** The page was told to load again. */
    private boolean pageload() {
        boolean told = "javascript: pageload()".equals(shadowOf(web).getLastLoadedUrl());
        // Loading about:blank again clears the signal, so each reload is seen once and a second
        // check needs a new one.
        web.loadUrl("about:blank");
        return told;
    }

    private static int serverCoins() {
        return AppHost.call(RequestAPIUtil.getRestAPI(HomeApi.class)::welfareRewardRequest3, new RequestBean()).getData().getTotalCoins();
    }

    @Test
    public void thePageLoadsWithTheUuidAndTheBridge() throws Exception {
        main = AppHost.start().get();
        web = main.findViewById(R.id.webView);
        assertEquals("https://www.h5page.example/1/P40.html?uuid=" + ADCommon.getUuid(), shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("AndroidWebView"));
    }

    @Test
    public void pageRewardsGoThroughTheDialogOrAreSavedAndThePageReloads() throws Exception {
        open();
        page(main, "showReword", "0", "100", "50", "7", "url", "手机奖励", "0"); // 103: the dialog, its video doubles
        assertTrue(AppHost.showing("手机奖励"));
        AppHost.tap(BUTTON_POSITIVE);
        waitFor(this::pageload);
        assertEquals(100, serverCoins());
        page(main, "rnativeAction", "0", "3", "4"); // 100: the dialog; closing it saves nothing
        AppHost.tap(BUTTON_NEGATIVE);
        // Closing the dialog tells the page to reload at once, with no network call to wait for.
        assertTrue(pageload());
        page(main, "rnativeAction", "1", "3", "4"); // 101: saved as it is
        waitFor(this::pageload);
        assertEquals(150, serverCoins());
        // The bridge's values are read from the app's own preferences file, named by
        // DataModule.PREFS.
        assertEquals(3, main.getSharedPreferences(DataModule.PREFS, 0).getInt("phont", 0));
    }

    @Test
    public void pageVideosAreCountedAndEarningMoreOpensTheWheel() throws Exception {
        open();
        // The video reports completion at once here, so the reload comes without any tap.
        page(main, "showAdAction");
        waitFor(this::pageload);
        page(main, "rpnativeCallBack", "0", "30", "5", "6"); // 102: a video
        waitFor(this::pageload);
        page(main, "rpnativeCallBack", "1", "30", "5", "6"); // 103: the wheel
        // Going back from each wheel opening also returns to the main screen for the next page
        // call.
        assertEquals("WheelPanActivity", AppHost.back(main, Activity.RESULT_CANCELED));
        assertEquals(6, main.getSharedPreferences(DataModule.PREFS, 0).getInt("phontkind", 0));
        page(main, "earnMoreCoins");
        assertEquals("WheelPanActivity", AppHost.back(main, Activity.RESULT_CANCELED));
    }
}
