/*
 * Drives the home tab of MainActivity against the app's HTTP server: step counts, reward bubbles,
 * pull-to-refresh, sign-in, the welfare centre, the task wall and the bottom banner. Each test
 * starts the activity through AppHost, waits on texts found in the window and answers dialogs with
 * tap. Server state is set up or read by calling the app's API interfaces directly through
 * AppHost.call, so the checks cover both what the screen shows and what the server kept. Tests
 * that change a shared setting, such as the base URL or an ad position's confirm flag, put it back
 * in a finally block so later tests see the default.
 */
package com.lanvibex.zlcj.base.fragment;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.lanvibex.zlcj.AppHost.back;
import static com.lanvibex.zlcj.AppHost.call;
import static com.lanvibex.zlcj.AppHost.find;
import static com.lanvibex.zlcj.AppHost.showing;
import static com.lanvibex.zlcj.AppHost.tap;
import static com.lanvibex.zlcj.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.zlcj.AppHost;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.guess.api.GuessApi;
import com.lanvibex.zlcj.module.home.api.HomeApi;
import com.lanvibex.zlcj.module.mine.api.MineApi;
import com.lanvibex.zlcj.widget.step.step.service.StepService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @After
    public void drain() throws Exception {
        AppHost.drain();
    }

    private MainActivity main;

    /**
     * Every lookup starts at the window's decor view, so views inside whichever fragment the tab
     * host shows are found without naming that fragment.
     */
    private View root() {
        return main.getWindow().getDecorView();
    }

    private String text(int id) {
        return AppHost.text(root(), id);
    }

    private void click(String name) {
        AppHost.click(root(), name);
    }

    /**
     * Only the latest toast is compared, so a toast shown after the expected one makes this false.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the coin total the server keeps for this user; the request carries no step count, and
     * the server keeps the larger of its stored steps and the posted ones, so this read never
     * lowers today's steps.
     */
    private static int serverCoins() {
        return call(RequestAPIUtil.getRestAPI(HomeApi.class)::welfareRewardRequest3, new RequestBean()).getData().getTotalCoins();
    }

    /**
     * Saves a one-coin reward under the given activity; with no reward type set, the server adds
     * it to coins and records the activity as rewarded today, which makes that activity's
     * task-wall row claimable.
     */
    private static void saveReward(int activityid) {
        RequestBean bean = new RequestBean();
        bean.setActivityid(activityid);
        bean.setRewardNum(1);
        call(RequestAPIUtil.getRestAPI(GuessApi.class)::saveRewardRequest, bean);
    }

    private void pull() {
        AppHost.pull(main.findViewById(R.id.iRecyclerView));
    }

    @Test
    public void stepsShowTheirDistanceTimeAndCaloriesAndAHigherServerCountIsTakenOver() throws Exception {
        main = AppHost.start(1000).get();
        waitFor(() -> text(R.id.tv_cal).equals("37.296千卡"));
        assertEquals("0.7公里", text(R.id.tv_distance));
        assertEquals("20分", text(R.id.tv_step_time));
        // Five steps on top of the 1000 passed to start show as 1005; the distance, time and
        // calories above were checked for those 1000.
        AppHost.steps(5);
        assertEquals("1005", text(R.id.tv_step));
        // Posting 9000 straight to the server raises its count for today, since it keeps the
        // larger of its count and the posted one; after the pull the app takes the higher number
        // over, both on screen and in StepService.CURRENT_STEP.
        RequestBean steps = new RequestBean();
        steps.setCurrentSteps(9000);
        call(RequestAPIUtil.getRestAPI(HomeApi.class)::welfareRewardRequest3, steps);
        pull();
        waitFor(() -> text(R.id.tv_step).equals("9000"));
        assertEquals(9000, StepService.CURRENT_STEP);
    }

    @Test
    public void bubblesShowAndEachIsCollectedThroughWhatItsRewardSourceChooses() throws Exception {
        main = AppHost.start(100).get();
        waitFor(() -> showing("用户协议") && text(R.id.tv_name3).equals("签到红包"));
        assertEquals("10", text(R.id.tv_money1));
        assertEquals("步数奖励", text(R.id.tv_name1));
        assertEquals("30", text(R.id.tv_money2));
        main.findViewById(R.id.btn_money1).performClick();
        tap(BUTTON_NEGATIVE); // closed: the bubble can be tapped again
        assertTrue(main.findViewById(R.id.btn_money1).isEnabled());
        // The running money total expected after each of five taps on the first bubble; only the
        // first three taps get a dialog confirmed.
        int[] totals = {10, 70, 90, 100, 110};
        for (int i = 0; i < totals.length; i++) {
            final int total = totals[i];
            main.findViewById(R.id.btn_money1).performClick();
            if (i < 3) {
                tap(BUTTON_POSITIVE); // 0 with advShowLimit 1: the video, paid once; 0 else: the video, paid twice; 2-4: paid
            }
            // Waiting on DataModule's money before the next tap lets each payout, which may pass
            // through a video and the network, finish before the bubble is tapped again.
            waitFor(() -> DataModule.getInstance().getMoney() == total);
        }
        assertEquals("WheelPanActivity", back(main, Activity.RESULT_CANCELED)); // 5
        assertEquals(1, MainActivity.mTabHost.getCurrentTab()); // 6
        waitFor(() -> text(R.id.tv_y_money).equals("≈0.011元"));
    }

    @Test
    public void pullingDownAtTheTopReloadsAndAFailedLoadEndsTheRefresh() throws Exception {
        main = AppHost.start().get();
        waitFor(() -> text(R.id.tv_money2).equals("30"));
        RequestBean bubble = new RequestBean();
        bubble.setId(2);
        // Collecting bubble 2 on the server removes it from the user's list, and the server
        // answers only the first three bubbles, so after the pull tv_money2 shows the bubble that
        // moved up into second place.
        call(RequestAPIUtil.getRestAPI(HomeApi.class)::saveCoinRequest1, bubble);
        pull();
        waitFor(() -> text(R.id.tv_money2).equals("20"));
        // From here, requests go to port 1 on this machine and the test expects them to fail;
        // finally restores the app's own base URL so later tests reach the server again.
        RequestAPIUtil.setBaseUrl("http://localhost:1/");
        try {
            pull();
            // The refresh header shows as soon as the pull ends, before any answer; the wait below
            // needs it hidden again and an error toast shown, which is how a failed load ends the
            // refresh.
            assertTrue(find(root(), "正在刷新") != null);
            waitFor(() -> find(root(), "正在刷新") == null && ShadowToast.getTextOfLatestToast() != null);
            main.findViewById(R.id.btn_money2).performClick();
            tap(BUTTON_POSITIVE); // the save fails: the bubble can be tapped again
            waitFor(() -> main.findViewById(R.id.btn_money2).isEnabled());
        } finally {
            RequestAPIUtil.setBaseUrl(main.getString(R.string.base_url));
        }
    }

    @Test
    public void answersWithNoDataOrAUserTypeChangedSinceTheStartBreakNothing() throws Exception {
        // A server on a free port that answers every request with code 0 and no data field; the 10
        // passed to sendResponseHeaders is the byte length of the body written next, and the two
        // must match.
        HttpServer empty = HttpServer.create(new InetSocketAddress(0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("{\"code\":0}".getBytes());
            exchange.close();
        });
        empty.start();
        RequestAPIUtil.setBaseUrl("http://localhost:" + empty.getAddress().getPort() + "/");
        main = AppHost.start().get();
        AppHost.drain();
        assertEquals(View.GONE, main.findViewById(R.id.linear_money1).getVisibility());
        DataModule.getInstance().saveUserType(1);
        pull(); // the welfare centre still shows: no task wall is asked for
        AppHost.drain();
        main = AppHost.start().get(); // the task wall
        AppHost.drain();
        empty.stop(0);
    }

    @Test
    public void welfareCentreItemsGoWhereTheirActivityidSays() throws Exception {
        main = AppHost.start().get();
        waitFor(() -> find(root(), "摇钱树") != null);
        click("摇钱树");
        assertEquals("MainYaoActivity", back(main, Activity.RESULT_CANCELED));
        // 刮刮卡 starts no activity: it switches the tab host to index 1, the scratch tab.
        click("刮刮卡");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.mTabHost.getCurrentTab());
    }

    @Test
    public void firstStartAsksForTheAgreementThenGivesTheNewUserGiftOnce() throws Exception {
        main = AppHost.start().get();
        waitFor(() -> showing("用户协议") && text(R.id.tv_y_money).startsWith("≈"));
        tap(BUTTON_POSITIVE);
        assertEquals(1, DataModule.getInstance().getFirst());
        tap(BUTTON_POSITIVE); // 新人红包, after its video
        waitFor(() -> toast("恭喜您！领取成功！"));
        // The gift shows in the app's money, hides the new-user icon and reaches the server total;
        // the server refuses a second new-user request for the same user, so the gift can't be
        // added twice there.
        assertEquals(1888, DataModule.getInstance().getMoney());
        assertEquals(View.GONE, main.findViewById(R.id.img_new_person).getVisibility());
        assertEquals(1888, serverCoins());
    }

    /** A returning user signs in from the dialog that comes up, taking the video offered. */
    private void checkIn(int coins) throws Exception {
        // Storing 1 as the first-start flag gives the state that accepting the agreement leaves,
        // as the first-start test shows.
        DataModule.getInstance().saveFirst(1);
        DataModule.getInstance().saveUserFlag(1);
        main = AppHost.start().get();
        waitFor(() -> showing("第7天 +100"));
        tap(BUTTON_POSITIVE); // 签到
        tap(BUTTON_POSITIVE); // 看视频翻倍
        // coins is the total the server must end up holding: 20 when the video doubles the sign-in
        // reward and 10 when it does not, as the two callers pass.
        waitFor(() -> serverCoins() == coins);
    }

    @Test
    public void checkInAfterTheVideoIsDoubledAndTvSignChecksAgainOnReturn() throws Exception {
        checkIn(20);
        main.findViewById(R.id.tv_sign).performClick();
        assertEquals("SignInActivity", back(main, Activity.RESULT_CANCELED));
        waitFor(() -> text(R.id.tv_sign).equals("连续签到1天") && showing("今日已签到"));
    }

    @Test
    public void checkInWithoutAVideoPositionIsNotDoubled() throws Exception {
        ADCommon.getSignDoubleAd().setSetConfirm("0");
        try {
            checkIn(10);
        } finally {
            ADCommon.getSignDoubleAd().setSetConfirm("1");
        }
    }

    @Test
    public void theMoneyIconWithNoBubbleLeftSuggestsAnOpenActivity() throws Exception {
        // Collecting bubbles 1 to 5 on the server before the start leaves the home screen with no
        // bubble, the case in which the money icon suggests an activity.
        for (int id = 1; id <= 5; id++) {
            RequestBean bubble = new RequestBean();
            bubble.setId(id);
            call(RequestAPIUtil.getRestAPI(HomeApi.class)::saveCoinRequest1, bubble);
        }
        main = AppHost.start().get();
        waitFor(() -> text(R.id.tv_y_money).startsWith("≈"));
        main.findViewById(R.id.img_money).performClick();
        waitFor(() -> showing("推荐任务"));
        tap(BUTTON_POSITIVE);
        String screen = back(main, Activity.RESULT_CANCELED);
        assertTrue(screen, Arrays.asList("WheelPanActivity", "GuessActivity",
                "RedEActivity").contains(screen));
    }

    /**
     * Finds the view with the task's name and reads tv_status from its parent row; while the row
     * isn't shown it gives "" instead of failing, so waitFor keeps polling.
     */
    private String status(String task) {
        View name = find(root(), task);
        return name == null ? "" : AppHost.text((View) name.getParent(), R.id.tv_status);
    }

    @Test
    public void taskWallRowsGoToTheirScreenGetClaimedOrAreDoneAndARefusedClaimIsTold() throws Exception {
        // Type 1 is set both through AppHost and in DataModule, so the home screen asks for the
        // task wall instead of the welfare centre.
        AppHost.userType(1);
        DataModule.getInstance().saveUserType(1);
        saveReward(24);
        main = AppHost.start().get();
        waitFor(() -> status("摇钱树").equals("领取"));
        RequestBean claim = new RequestBean();
        claim.setActivityid(24);
        call(RequestAPIUtil.getRestAPI(MineApi.class)::taskWallReward, claim); // claimed elsewhere meanwhile
        click("摇钱树");
        waitFor(() -> toast("已经领过了"));
        assertNull(find(root(), "今日任务合计"));
        click("竞猜");
        assertTrue(toast("快去完成任务吧"));
        assertEquals("GuessActivity", back(main, Activity.RESULT_CANCELED));
        saveReward(32);
        pull();
        waitFor(() -> status("手机页领奖").equals("领取"));
        click("手机页领奖");
        waitFor(() -> toast("领取成功") && status("手机页领奖").equals("已领取"));
        // The two 1s are the coins that each saveReward posts; the other two terms are the
        // task-wall claims of 24 and 32.
        assertEquals(1 + 80 + 1 + 120, serverCoins());
        click("手机页领奖");
        // This text differs from the server's refusal for a claimed task, so the app turns down
        // the second tap on a claimed row itself.
        assertTrue(toast("您已经领过了，加油哦！"));
    }

    @Test
    public void wheelAndSignEntriesOpenTheirScreensAndReturningShowsTheMoneyKept() throws Exception {
        main = AppHost.start().get();
        waitFor(() -> text(R.id.tv_y_money).startsWith("≈"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int id : new int[] {R.id.img_pan, R.id.rel_pan}) {
            main.findViewById(id).performClick();
            // Money saved while the wheel screen is up is what returning with RESULT_OK must show
            // on the home screen.
            DataModule.getInstance().saveMoney(888);
            assertEquals("WheelPanActivity", back(main, Activity.RESULT_OK));
            assertEquals("888", text(R.id.tv_mine_money));
        }
        main.findViewById(R.id.tv_sign).performClick();
        assertEquals("SignInActivity", back(main, Activity.RESULT_OK));
        MainActivity.mTabHost.setCurrentTab(1);
        Thread.sleep(300); // the scratch tab reloads, keeping the coins that the server gives
        shadowOf(Looper.getMainLooper()).idle();
        DataModule.getInstance().saveMoney(777);
        MainActivity.mTabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("777", text(R.id.tv_mine_money));
    }

    @Test
    public void theBottomBannerShowsWhereItsPositionIsSet() throws Exception {
        main = AppHost.start().get();
        assertTrue(find(main.findViewById(R.id.framelayout), "广告 945000101") != null);
        // With the home-bottom position's confirm flag at "0", a fresh start leaves the banner
        // frame empty; finally restores "1" for later tests.
        ADCommon.getHomeBottomAd().setSetConfirm("0");
        try {
            main = AppHost.start().get();
            assertEquals(0, ((FrameLayout) main.findViewById(R.id.framelayout)).getChildCount());
        } finally {
            ADCommon.getHomeBottomAd().setSetConfirm("1");
        }
    }
}
