/*
 * Tests the scratch tab: the list header (countdown, cards left out of 20, cash and coins),
 * opening a card in ScratchActivity and what it returns, which cards need a video first, and the
 * rules dialog. Answers are fed straight into the fragment's onSuccessCallBack under the list
 * request's tag, so the screen can be put into any state. Started activities are read from the
 * main activity's Robolectric shadow.
 */
package com.lanvibex.zlcj.base.fragment;

import static com.lanvibex.zlcj.AppHost.find;
import static com.lanvibex.zlcj.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lanvibex.zlcj.AppHost;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.module.scratch.activity.ScratchActivity;
import com.lanvibex.zlcj.module.scratch.response.LuckListResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchFragmentTest {
    @After
    public void drain() throws Exception {
        AppHost.drain();
    }

    private MainActivity main;
    private ScratchFragment scratch;

    private String text(int id) {
        return AppHost.text(scratch.getView(), id);
    }

    private void open() throws Exception {
        main = AppHost.start().get();
        MainActivity.mTabHost.setCurrentTab(1);
        // Index 1 is the scratch fragment, in the tab order that MainActivityTest checks.
        scratch = (ScratchFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> text(R.id.tv_ci).equals("剩余可刮卡数: 20/20"));
        Thread.sleep(300); // the list is asked for twice: at start and when the tab shows
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list as the server could answer it. */
    private void answer(String data) {
        // Wraps the given JSON as the data field of a LuckListResponse, parsed as a server answer
        // would be.
        scratch.onSuccessCallBack(new Gson().fromJson("{\"data\":" + data + "}", LuckListResponse.class), "scratch/queryScratchList");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the card and gives the ScratchActivity intent that it started. */
    private Intent tapCard(String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppHost.click(scratch.getView(), name);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the next activity started for a result; if the tap started none this throws, so
        // each tap must start the card screen.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theListShowsTheCountdownCardsLeftCashAndCoinsAndReloadsWhenTheCountdownEnds() throws Exception {
        open();
        assertTrue(text(R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("￥0.0", text(R.id.tv_money));
        assertTrue(find(scratch.getView(), "幸运刮刮卡") != null);
        answer("{\"nextGrepTime\":3723,\"remainDruckTimes\":3,\"myCash\":1.5,\"myTotalCoins\":9}");
        // 3723 seconds is 1 hour, 2 minutes and 3 seconds; a tick may already have passed, so both
        // 02 and 03 match.
        assertTrue(text(R.id.tv_time).matches("01:02:0[23]"));
        assertEquals("剩余可刮卡数: 3/20", text(R.id.tv_ci));
        assertEquals("￥1.5", text(R.id.tv_money));
        assertEquals("9", text(R.id.tv_coins));
        // A one-second countdown runs out and reloads the list from the server, which still counts
        // 20 of 20 cards left.
        answer("{\"nextGrepTime\":1,\"remainDruckTimes\":3}");
        waitFor(() -> text(R.id.tv_ci).equals("剩余可刮卡数: 20/20"));
    }

    @Test
    public void aCardOpensAndScratchingItAnswers101AndTheListReloads() throws Exception {
        open();
        Intent intent = tapCard("幸运刮刮卡");
        ScratchActivity card = Robolectric.buildActivity(ScratchActivity.class, intent).setup().get();
        ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor(card::isFinishing);
        assertEquals(101, shadowOf(card).getResultCode());
        // Handing 101 back for the same intent makes the tab reload the list, now with one card
        // fewer.
        shadowOf(main).receiveResult(intent, 101, null);
        waitFor(() -> text(R.id.tv_ci).equals("剩余可刮卡数: 19/20"));
    }

    @Test
    public void everySixthCardButTheFirstAndTheLastComesAfterAVideo() throws Exception {
        open();
        // remain is the number of cards left of 20, so the cards already scratched are 0, 6, 12
        // and 20; only 6 and 12 come after a video, and the first and the last don't.
        for (int remain : new int[] {20, 14, 8, 0}) {
            ShadowToast.reset();
            answer("{\"nextGrepTime\":100,\"remainDruckTimes\":" + remain + ",\"scratchList\":[{\"id\":7,\"name\":\"X7\"}]}");
            Bundle data = tapCard("X7").getBundleExtra("data");
            assertEquals(remain == 14 || remain == 8, "看完视频再挂奖吧".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(7, data.getInt("id"));
            assertEquals(20 - remain, data.getInt("index"));
        }
    }

    @Test
    public void tvGzShowsTheRules() throws Exception {
        open();
        scratch.getView().findViewById(R.id.tv_gz).performClick();
        assertTrue(AppHost.showing("刮刮卡100%得现金或金豆"));
    }
}
