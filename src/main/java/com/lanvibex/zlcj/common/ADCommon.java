/*
 * Supplies the install's user id and the ad settings for each placement. The id lives in the same
 * preferences file as DataModule. Ad settings come from string-array resources, each read once and
 * then served from a shared cache.
 */
package com.lanvibex.zlcj.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.MyApplication;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.pub.bean.AdBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ADCommon {
    /**
     * Keyed by array resource id. The same AdBean instance goes to every caller, so a change made
     * to it is seen by later callers.
     */
    private static final Map<Integer, AdBean> ads = new HashMap<>();

    /** This install's numeric user id, made once and kept. */
    public static String getUuid() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(DataModule.PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (uuid.isEmpty()) {
            // nextInt(900000000) gives 0 to 899999999, so the id always has nine digits, from
            // 100000000 to 999999999.
            uuid = "" + (100000000 + new Random().nextInt(900000000));
            // Once stored, later calls return the same id until the app data is cleared.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static AdBean getHomeBottomAd() {
        return getAd(R.array.ad_home_bottom);
    }

    public static AdBean getTongAd() {
        return getAd(R.array.ad_tong);
    }

    public static AdBean getTongLikeAd() {
        return getAd(R.array.ad_tong_like);
    }

    public static AdBean getSignDoubleAd() {
        return getAd(R.array.ad_sign_double);
    }

    public static AdBean getNewPersonVideoAd() {
        return getAd(R.array.ad_new_person_video);
    }

    public static AdBean getPanDoubleAd() {
        return getAd(R.array.ad_pan_double);
    }

    public static AdBean getPanLikeAd() {
        return getAd(R.array.ad_pan_like);
    }

    public static AdBean getPhoneVideoAd() {
        return getAd(R.array.ad_phone_video);
    }

    /** The position as the settings give it: {setConfirm, advposId, manisCode}, read once. */
    private static synchronized AdBean getAd(int position) {
        // The array must hold at least three items, in this order. synchronized guards the HashMap
        // when several threads read for the first time at once.
        AdBean bean = ads.get(position);
        if (bean == null) {
            String[] values = MyApplication.getInstance().getResources().getStringArray(position);
            bean = new AdBean();
            bean.setSetConfirm(values[0]);
            bean.setAdvposId(values[1]);
            bean.setManisCode(values[2]);
            ads.put(position, bean);
        }
        return bean;
    }
}
