/*
 * Checks the test server's pay-once rules end to end through the app's own Retrofit interfaces,
 * with AppHost.call adding the install's uuid. One test walks a bubble reward, the new-user gift,
 * a sign reward and the first scratch card. Each pays with code 0 the first time and answers 1 on
 * a repeat, and coin totals and counters are checked along the way.
 */
package com.lanvibex.server;

import static com.lanvibex.zlcj.AppHost.call;
import static org.junit.Assert.assertEquals;

import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.zlcj.module.bean.SignNewBean;
import com.lanvibex.zlcj.module.guess.api.GuessApi;
import com.lanvibex.zlcj.module.home.api.HomeApi;
import com.lanvibex.zlcj.module.scratch.api.ScratchApi;
import com.lanvibex.zlcj.module.scratch.bean.LuckListAllBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's rules the jobs rest on: each reward is paid once, as the request asks. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    private final HomeApi home = RequestAPIUtil.getRestAPI(HomeApi.class);

    /**
     * Reads the current total through the welfare call, used between steps to check balances.
     */
    private int coins() {
        return call(home::welfareRewardRequest3, new RequestBean()).getData().getTotalCoins();
    }

    @Test
    public void bubblesTheGiftTheCheckInAndEachCardArePaidOnce() {
        RequestBean bubble = new RequestBean();
        bubble.setId(2);
        bubble.setDoubleTimes(2);
        assertEquals(0, call(home::saveCoinRequest1, bubble).getCode());
        assertEquals(1, call(home::saveCoinRequest1, bubble).getCode());
        // After one paid bubble the total is 60; later totals build on it: 1948 after the gift,
        // 1958 after the 10-coin sign reward and 2008 after card 1.
        assertEquals(60, coins());
        assertEquals(0, call(home::newUserRequest, new RequestBean()).getCode());
        assertEquals(1, call(home::newUserRequest, new RequestBean()).getCode());
        assertEquals(1948, coins());
        RequestBean sign = new RequestBean();
        sign.setActivityid(5);
        sign.setRewardNum(10);
        // Pays 10 once, taking the total from 1948 to 1958, the base of the last assert.
        assertEquals(0, call(RequestAPIUtil.getRestAPI(GuessApi.class)::saveRewardRequest, sign).getCode());
        assertEquals(1, call(RequestAPIUtil.getRestAPI(GuessApi.class)::saveRewardRequest, sign).getCode());
        // After the reward, the check-in list reports one day and a today flag of 1.
        SignNewBean checked = call(home::userCheckListNewRequest, new RequestBean()).getData();
        assertEquals(1, checked.getCheckDays());
        assertEquals(1, checked.getRegisteToday());
        ScratchApi scratch = RequestAPIUtil.getRestAPI(ScratchApi.class);
        RequestBean card = new RequestBean();
        // Takes the first listed card's id, so the test needs no fixed card id.
        card.setId(call(scratch::druckListRequest, new RequestBean()).getData().getScratchList().get(0).getId());
        assertEquals(0, call(scratch::saveDruckLuck, card).getCode());
        assertEquals(1, call(scratch::saveDruckLuck, card).getCode());
        LuckListAllBean list = call(scratch::druckListRequest, new RequestBean()).getData();
        // One card was scratched, so this assert needs a starting count of 20.
        assertEquals(19, list.getRemainDruckTimes());
        assertEquals(1958 + 50, list.getMyTotalCoins()); // card 1's prize
    }
}
