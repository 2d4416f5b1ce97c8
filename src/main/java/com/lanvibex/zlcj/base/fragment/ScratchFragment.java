/*
 * Shows the user's scratch cards from the server in a list, under a header with a countdown to the
 * next batch, the remaining cards out of 20, and the cash and coin balances. getScratchList
 * requests the list, and onSuccessCallBack fills the header, restarts the countdown and replaces
 * the list contents. The list is fetched again when the countdown ends, when the fragment is shown
 * again and when the card screen returns result 101. Tapping a card opens ScratchActivity, but at
 * certain use counts a video ad plays first. index, derived from the remaining count, links the
 * refresh path to the click path.
 */
package com.lanvibex.zlcj.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.library_base.util.LogUtils;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.Utils.DialogUtil;
import com.lanvibex.zlcj.Utils.OnLoadVideoCallBackListener;
import com.lanvibex.zlcj.Utils.StatisticsUtil;
import com.lanvibex.zlcj.Utils.StringUtils;
import com.lanvibex.zlcj.Utils.ToastUtils;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.pub.bean.AdBean;
import com.lanvibex.zlcj.module.scratch.activity.ScratchActivity;
import com.lanvibex.zlcj.module.scratch.adapter.ScratchAdapter;
import com.lanvibex.zlcj.module.scratch.api.ScratchApi;
import com.lanvibex.zlcj.module.scratch.bean.LuckListAllBean;
import com.lanvibex.zlcj.module.scratch.bean.LuckListBean;
import com.lanvibex.zlcj.module.scratch.response.LuckListResponse;
import com.lanvibex.zlcj.widget.ad.AdUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ScratchFragment extends BaseFragment{
    View mView;
    private IRecyclerView mIRecyclerView;
    private View headerView;
    private TextView tv_time;
    private TextView tv_ci;
    private TextView tv_money;
    private TextView tv_gz;
    private TextView tv_coins;

    private ScratchAdapter mScratchAdapter;
    private List<LuckListBean> scratchList = new ArrayList<>();
    private LuckListAllBean luckListAllBean;
    private StatisticsUtil statisticsUtil;
    private AdUtil adUtil;
    private TTRewardVideoAd mttRewardVideoAd;
    private CountDownTimer timer;
    /**
     * Cards already used: 20 minus the remaining count from the last list reply; for example, 14
     * remaining gives 6.
     */
    private int index;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_scratch,container,false);
        initView();
        initValidata();
        initListener();
        bindData();
        return mView;
    }

    @Override
    public void initView() {
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        // Inflated without a parent and attached through addHeaderView, so the header scrolls with
        // the list.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_scratch_top, null);
        tv_time = headerView.findViewById(R.id.tv_time);
        tv_ci = headerView.findViewById(R.id.tv_ci);
        tv_money = headerView.findViewById(R.id.tv_money);
        tv_gz = headerView.findViewById(R.id.tv_gz);
        tv_coins = headerView.findViewById(R.id.tv_coins);

        // The adapter receives the same list object that onSuccessCallBack clears and refills; the
        // cast holds because the field starts as an ArrayList.
        mScratchAdapter = new ScratchAdapter(mActivity, (ArrayList<LuckListBean>) scratchList);

        mIRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mIRecyclerView.setIAdapter(mScratchAdapter);
        mIRecyclerView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_gz:
                DialogUtil.confirmDialog( mActivity, "1. 刮刮卡100%得现金或金豆;\n" +
                        "2. 刮中的图案越多,奖励越丰厚; \n" +
                        "3. 每日固定时间点系统将会派发刮刮卡;\n" +
                        "4. 恶意刷金豆者, 奖励清零, 并加入黑名单;",
                        "确定", "", new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onCancleClick() {

                            }

                            @Override
                            public void onOKClick(Bundle bundle) {

                            }
                        }).show();
                break;
        }
    }

    @Override
    public void initValidata() {
        adUtil = new AdUtil(mActivity);
        statisticsUtil = new StatisticsUtil(mActivity);
    }

    @Override
    public void initListener() {
        // tv_gz sits in the header, so its clicks go to this fragment's onClick, which shows the
        // rules dialog.
        tv_gz.setOnClickListener(this);
        mScratchAdapter.setOnItemClickListener(new ScratchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object model, View v) {
                LuckListBean luckListBean = (LuckListBean) model;
                // Gates 6, 12 and 18 used cards behind a video; for example, 14 remaining gives
                // index 6 and a video, while 20 remaining gives 0 and opens the card directly. 0
                // and 20 are excluded explicitly because both are multiples of 6 or edge counts
                // that must not trigger the video.
                if (index!=0&&index!=20&&index%6==0){
                    ToastUtils.showShort("看完视频再挂奖吧");
                    showVideo(luckListBean);
                }else {
                    Bundle data = new Bundle();
                    data.putInt("id", luckListBean.getId());
                    data.putInt("index", index);
                    Intent in = new Intent(getContext(), ScratchActivity.class);
                    in.putExtra("data", data);
                    // Started by the host activity with request code 100, so the result reaches
                    // the activity's onActivityResult first; the refresh in this fragment's
                    // override depends on that result reaching it.
                    getActivity().startActivityForResult(in, 100);
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Shows the list in its current state right away, then fetches fresh data.
        mScratchAdapter.notifyDataSetChanged();
        getScratchList();
    }

    private void getScratchList(){
        BaseRequest request = new BaseRequest();
        RequestBean bean = new RequestBean();
        bean.setUuid(ADCommon.getUuid());
        request.setDataParams(bean);
        request.setActId("scratch/queryScratchList");
        RequestAPIUtil.getRestAPI(ScratchApi.class).druckListRequest(request).enqueue(getCallBack("scratch/queryScratchList",false));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String actId) {
        super.onSuccessCallBack(response, actId);
        if (actId.endsWith("scratch/queryScratchList")){
            luckListAllBean = ((LuckListResponse) response).getData();
            if (luckListAllBean != null){
                // startTime builds a timer only when none exists, so the old one is cancelled and
                // cleared first. Without this, the new interval would be ignored and the old
                // countdown would keep running.
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }
                // The server gives seconds; for example, 3725 becomes 3,725,000 ms and shows as
                // 01:02:05.
                startTime(StringUtils.StrTrimInt(luckListAllBean.getNextGrepTime()) * 1000);
                tv_ci.setText("剩余可刮卡数: " + StringUtils.StrTrimInt(luckListAllBean.getRemainDruckTimes()) + "/20");
                // Recomputed on every reply, so the video gate always uses the latest count.
                index = 20-StringUtils.StrTrimInt(luckListAllBean.getRemainDruckTimes());
                tv_money.setText("￥" + StringUtils.StrTrimFloat(luckListAllBean.getMyCash()));
                tv_coins.setText(""+StringUtils.StrTrimInt(luckListAllBean.getMyTotalCoins()+""));
                DataModule.getInstance().saveMoney(StringUtils.StrTrimInt(luckListAllBean.getMyTotalCoins()));
                // A null or empty list from the server empties the display instead of leaving
                // stale cards; the adapter is notified in both cases.
                if (luckListAllBean.getScratchList() != null &&luckListAllBean.getScratchList().size()>0 ){
                    scratchList.clear();
                    scratchList.addAll(luckListAllBean.getScratchList());
                }else {
                    scratchList.clear();
                }
                mScratchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String message, String actId) {
        super.onFailureCallBack(message, actId);
    }

    private void startTime(long millisInFuture){
        if (timer == null){
            // Ticks every 100 ms, so the seconds digit changes close to the real second boundary.
            timer = new CountDownTimer(millisInFuture, 100) {
                @Override
                public void onTick(long l) {
                    int MIN_TIME = 1000 * 60;

                    int HOUR_TIME = 1000 * 60 * 60;

                    int DAY_TIME = 1000 * 60 * 60 * 24;

                    // whole days are dropped from the display
                    long day = l / DAY_TIME;

                    l -= day * DAY_TIME;

                    long hour = l / HOUR_TIME;

                    l -= hour * HOUR_TIME;

                    long min = l / MIN_TIME;

                    l -= min * MIN_TIME;

                    long s = l / 1000;
                    // Each field is padded to two digits. For example, 90,000 s shows as 01:00:00,
                    // since the whole day is dropped.
                    String mNewHourTxt = hour > 9 ? (hour + "") : ("0" + hour);

                    String mNewMinTxt = min > 9 ? (min + "") : ("0" + min + "");

                    String mNewSecTxt = s > 9 ? (s + "") : ("0" + s + "");
                    tv_time.setText(mNewHourTxt+":"+mNewMinTxt+":"+mNewSecTxt);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the list is fetched again, and its reply starts a
                    // new timer with the next interval.
                    getScratchList();
                }
            };
            timer.start();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide do not call onResume or onPause, so the page analytics are paired here,
        // and the data is refreshed each time the fragment becomes visible.
        if (hidden) {
            MobclickAgent.onPageEnd("ScratchFragment");
        } else {
            MobclickAgent.onPageStart("ScratchFragment");
            getScratchList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("111111111111", requestCode + "@@@@@@" + resultCode);
        // Only result code 101 for request 100 triggers a refresh; a cancelled card screen leaves
        // the list as it is.
        if (requestCode == 100 && resultCode == 101) {
            getScratchList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause for lifecycle visibility, while onHiddenChanged covers show and hide.
        MobclickAgent.onPageStart("ScratchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScratchFragment");
    }

    /**
     * When the double-reward slot is enabled, the card opens only from the video's load callback,
     * and index is read at that moment. Without the slot, or with setConfirm other than "1", the
     * card opens directly, so the gate never blocks the user.
     */
    private void showVideo(LuckListBean luckListBean) {

        AdBean adBean = ADCommon.getPanDoubleAd();
        if (adBean != null && adBean.getSetConfirm().equals("1")) {
            adUtil.loadJVideoAd(adBean, 1, adBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                @Override
                public void onLoadCallBack(Bundle bundle) {
                    Bundle data = new Bundle();
                    data.putInt("id", luckListBean.getId());
                    data.putInt("index", index);
                    Intent in = new Intent(getContext(), ScratchActivity.class);
                    in.putExtra("data", data);
                    getActivity().startActivityForResult(in, 100);

                }
            });
        }else {
            Bundle data = new Bundle();
            data.putInt("id", luckListBean.getId());
            data.putInt("index", index);
            Intent in = new Intent(getContext(), ScratchActivity.class);
            in.putExtra("data", data);
            getActivity().startActivityForResult(in, 100);
        }


    }
}
