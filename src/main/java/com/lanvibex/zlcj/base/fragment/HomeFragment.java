/*
 * Drives the home tab: a pull-to-refresh list whose header shows step statistics, the coin
 * balance, up to three floating reward coins and sign-in entries, with either a sectioned task
 * grid or a task wall below it, chosen by DataModule.isNullMode(). onCreateView inflates and wires
 * the views, then binds StepService; once the service connects, the step figures are filled in and
 * the coin list is requested (preceded by the task categories in one mode). Every server call is
 * queued through getCallBack with a string action id, and the replies come back to
 * onSuccessCallBack or onFailureCallBack, which branch on that id and update the shared lists and
 * views. Coin and sign-in claims go through dialogs, optional rewarded video ads and getJiang or
 * sendData; a successful coin claim re-enables the coins and fetches a fresh coin list.
 */
package com.lanvibex.zlcj.base.fragment;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.library_base.util.AnimatorUtil;
import com.lanvibex.library_base.util.AppUtil;
import com.lanvibex.library_base.util.LogUtils;
import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.Utils.DensityUtils;
import com.lanvibex.zlcj.Utils.DialogUtil;
import com.lanvibex.zlcj.Utils.OnClickCallBackListener;
import com.lanvibex.zlcj.Utils.OnLoadVideoCallBackListener;
import com.lanvibex.zlcj.Utils.StatisticsUtil;
import com.lanvibex.zlcj.Utils.StringUtils;
import com.lanvibex.zlcj.Utils.ToastUtils;
import com.lanvibex.zlcj.base.MyApplication;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.bean.SignNewBean;
import com.lanvibex.zlcj.module.guess.activity.GuessActivity;
import com.lanvibex.zlcj.module.guess.api.GuessApi;
import com.lanvibex.zlcj.module.home.activity.MainYaoActivity;
import com.lanvibex.zlcj.module.home.activity.PhoneWebviewActivity;
import com.lanvibex.zlcj.module.home.activity.RedEActivity;
import com.lanvibex.zlcj.module.home.activity.WheelPanActivity;
import com.lanvibex.zlcj.module.home.adapter.HomeAdapter;
import com.lanvibex.zlcj.module.home.adapter.HomeSectionedGridAdapter;
import com.lanvibex.zlcj.module.home.api.HomeApi;
import com.lanvibex.zlcj.module.home.bean.GoldChildBen;
import com.lanvibex.zlcj.module.home.bean.GoldenBean;
import com.lanvibex.zlcj.module.home.bean.TaskBean;
import com.lanvibex.zlcj.module.home.bean.TaskFactory;
import com.lanvibex.zlcj.module.home.bean.UserArtBean;
import com.lanvibex.zlcj.module.home.response.ArtResponse;
import com.lanvibex.zlcj.module.home.response.CenterInfoResponse;
import com.lanvibex.zlcj.module.home.response.GoldInfoResponse;
import com.lanvibex.zlcj.module.mine.activity.SignInActivity;
import com.lanvibex.zlcj.module.mine.adapter.TaskAdapter;
import com.lanvibex.zlcj.module.mine.api.MineApi;
import com.lanvibex.zlcj.module.mine.bean.DayReward;
import com.lanvibex.zlcj.module.mine.bean.DayTaskBean;
import com.lanvibex.zlcj.module.mine.response.DayTaskResponse;
import com.lanvibex.zlcj.module.mine.response.SignNewListResponse;
import com.lanvibex.zlcj.module.pub.bean.AdBean;
import com.lanvibex.zlcj.widget.ClassicRefreshHeaderView;
import com.lanvibex.zlcj.widget.ad.AdUtil;
import com.lanvibex.zlcj.widget.step.step.UpdateUiCallBack;
import com.lanvibex.zlcj.widget.step.step.service.StepService;
import com.lanvibex.zlcj.widget.step.step.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Members such as mActivity, getCallBack, skipForesult and the click dispatch into onClick are not
 * declared here and come from BaseFragment or its ancestors.
 */
public class HomeFragment extends BaseFragment {
    private View mView;
    private IRecyclerView mIRecyclerView;


    private TextView tv_mine_money;
    private LinearLayout lin_data;
    private RelativeLayout rel_pan;
    private RelativeLayout rel_bao;
    private ImageView img_pan;
    private TextView tv_sign;
    private ImageView img_gif;
    private ImageView img_new_person;

    private TextView tv_time;

    private ImageView btn_money1,btn_money2,btn_money3;

    private TextView tv_money1,tv_money2,tv_money3;
    private TextView tv_name1,tv_name2,tv_name3;

    private TextView tv_y_money;
    private TextView tv_distance;
    private TextView tv_step_time;
    private TextView tv_cal;
    private TextView tv_step;
    private ImageView img_money;


    private RelativeLayout linear_money3,linear_money2,linear_money1;

    /**
     * Both views are inflated on their own and later attached as header and footer of
     * mIRecyclerView, so their children are looked up through headerView and adView, not through
     * mView.
     */
    private View headerView,adView;
    private FrameLayout frameLayout;

    private AdUtil adUtil;
    private StatisticsUtil statisticsUtil;
    /**
     * Coin currently being claimed. onClick sets it before showDialog, and the dialog and ad
     * callbacks read it only when they fire, so it must still point at the tapped coin at that
     * moment.
     */
    private GoldenBean gold;

    private TTRewardVideoAd mttRewardVideoAd;
    private SharedPreferencesUtils sp;
    /**
     * Screen width minus 6dp, computed in bindData and passed as the banner ad width.
     */
    private int width;
    /**
     * Number of coins setGold made visible, from 0 to 3.
     */
    private int index;

    /**
     * Created in onCreateView with infinite repeat, started in onResume and paused in onPause, so
     * onCreateView must run before either of those callbacks.
     */
    ObjectAnimator animator1,animator2,animator3;

    private boolean isBind = false;

    /**
     * Grid rows: for each category a header TaskBean with isKey 1, followed by that category's
     * items. The adapter holds this same list, so every change needs notifyDataSetChanged.
     */
    private List<TaskBean> homeList = new ArrayList<>();
    /**
     * Coins from the latest reward-list reply, in server order; positions 0, 1 and 2 belong to
     * btn_money1, btn_money2 and btn_money3.
     */
    private List<GoldenBean> goldlist = new ArrayList<>();

    private TaskAdapter taskAdapter;

    private boolean boolSign = false;

    /**
     * Day rewards from the sign-check reply, handed to the sign dialog in showSignDialog.
     */
    private List<DayReward> list = new ArrayList<>();
    /**
     * Task wall rows shared with TaskAdapter; it is created as an ArrayList, so the cast when the
     * adapter is built holds.
     */
    private List<DayTaskBean> taskdatalist = new ArrayList<>();
    HomeSectionedGridAdapter myRecycleViewAdapter;

    /**
     * Payload of the latest reward-list reply, holding the coins, total coins, user type and
     * server step count.
     */
    private GoldChildBen childBen;

    /**
     * The callbacks read sp and many header views, so initValidata and initView must have run
     * before setupService binds the service.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService stepService = ((StepService.StepBinder) service).getService();
            String plan_qty = (String) sp.getParam("planWalk_QTY", "7000");
            tv_step.setText("" + stepService.getStepCount());
            // Derived figures for a count of 1000: distance 1000 * 0.7 / 1000 = 0.7, time 1000 *
            // 1.2 / 60 = 20, calories 1000 * 0.6 * 60 * 1.036 / 1000 = 37.296 before StrTrimFloat
            // formats it.
            String distanceEnd = "<font><big>" + StringUtils.StrTrimFloat(""+(stepService.getStepCount() * 0.7) / 1000) + "</big><small>公里</small></font>";

            tv_distance.setText(Html.fromHtml(distanceEnd));
            String StepEnd = "<font><big>" + StringUtils.StrTrimInt(""+(stepService.getStepCount() * 1.2f) / 60f) + "</big><small>分</small></font>";
            tv_step_time.setText(Html.fromHtml(StepEnd));

            String CalEnd = "<font><big>" + StringUtils.StrTrimFloat(""+(stepService.getStepCount() * 0.6f * 60*1.036f) / 1000) + "</big><small>千卡</small></font>";
            tv_cal.setText(Html.fromHtml(CalEnd));

            // Both branches end in a coin-list request after tv_step has been filled, because
            // getGoldList sends tv_step's text as the current step count. In the first branch
            // getCenter's reply calls getGoldList.
            if (DataModule.isNullMode()){
                LogUtils.e("1111111111","11111111111111111111");
                getCenter();
                rel_pan.setVisibility(View.VISIBLE);
            }else {
                // In the other mode the sign, wheel and bao entries are hidden, the header
                // background is swapped, and the coins are fetched directly.
                tv_sign.setVisibility(View.INVISIBLE);
                rel_bao.setVisibility(View.GONE);
                rel_pan.setVisibility(View.GONE);
                lin_data.setBackgroundResource(R.mipmap.img_zq_back);
                getGoldList();
            }
            // Later updates from the service change only the step count; distance, time and
            // calories keep the values computed at connection.
            stepService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    tv_step.setText(""+stepCount);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must exist before listeners are attached, and bindData binds
        // the step service, whose connection callback uses views and sp.
        mView = inflater.inflate(R.layout.fragment_home,container,false);
        initView();
        initValidata();
        initListener();
        bindData();

        // The three coin containers bob up and down without end; the animators only start in
        // onResume.
        animator1 =AnimatorUtil.updown(linear_money1);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator2 = AnimatorUtil.updown(linear_money2);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator3 =AnimatorUtil.updown(linear_money3);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // One click handler for all header views registered in initListener.
        switch (v.getId()) {
            case R.id.img_pan:
            case R.id.rel_pan:
                Intent intent = new Intent(getContext(), WheelPanActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.img_money:
                // The money icon claims the first coin when there is one; otherwise it asks the
                // server for available activities, and one of them is shown at random in the
                // queryUserAct reply branch.
                if (goldlist.size()>0){
                    gold = goldlist.get(0);
                    showDialog(StringUtils.StrTrimInt(gold.getRewardSource()));
                }else {
                    gettaskDia();
                }
                break;
            case R.id.img_new_person:
                showDialog(7);
                break;
            case R.id.btn_money1:
                //点击的是左边的金币
                btn_money1.setEnabled(false);
                if (goldlist.size()>0){
                    gold = goldlist.get(0);
                    if (gold!=null&&gold.getRewardSource()!=null){
                        showDialog(StringUtils.StrTrimInt(gold.getRewardSource()));
                    }
                }
                break;
            case R.id.btn_money2:
                btn_money2.setEnabled(false);
                // The second and third coins need at least two and three entries in goldlist; with
                // fewer, the tap only disables the button.
                if (goldlist.size()>1){
                    gold = goldlist.get(1);
                    if (gold!=null&&gold.getRewardSource()!=null){
                        showDialog(StringUtils.StrTrimInt(gold.getRewardSource()));
                    }
                }
                break;
            case R.id.btn_money3:
                btn_money3.setEnabled(false);
                if (goldlist.size()>2){
                    gold = goldlist.get(2);
                    if (gold!=null&&gold.getRewardSource()!=null){
                        showDialog(StringUtils.StrTrimInt(gold.getRewardSource()));
                    }
                }
                break;
            case R.id.tv_sign:
                // Request code 99 is what makes onActivityResult query the sign status again.
                skipForesult(SignInActivity.class,99);
                break;
        }
    }

    @Override
    public void initView() {
        adUtil = new AdUtil(mActivity);
        statisticsUtil = new StatisticsUtil(mActivity);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_top,null);
        adView = LayoutInflater.from(mActivity).inflate(R.layout.layout_ad_bottom,null);
        frameLayout = adView.findViewById(R.id.framelayout);
        tv_mine_money = headerView.findViewById(R.id.tv_mine_money);
        lin_data = headerView.findViewById(R.id.lin_data);
        rel_pan = headerView.findViewById(R.id.rel_pan);
        img_pan = headerView.findViewById(R.id.img_pan);
        tv_sign = headerView.findViewById(R.id.tv_sign);
        img_gif = headerView.findViewById(R.id.img_gif);
        img_new_person = headerView.findViewById(R.id.img_new_person);
        tv_time = headerView.findViewById(R.id.tv_time);
        btn_money1 = headerView.findViewById(R.id.btn_money1);
        btn_money2 = headerView.findViewById(R.id.btn_money2);
        btn_money3 = headerView.findViewById(R.id.btn_money3);
        tv_money1 = headerView.findViewById(R.id.tv_money1);
        tv_money2 = headerView.findViewById(R.id.tv_money2);
        tv_money3 = headerView.findViewById(R.id.tv_money3);
        tv_name1 = headerView.findViewById(R.id.tv_name1);
        tv_name2 = headerView.findViewById(R.id.tv_name2);
        tv_name3 = headerView.findViewById(R.id.tv_name3);
        tv_y_money = headerView.findViewById(R.id.tv_y_money);
        tv_distance = headerView.findViewById(R.id.tv_distance);
        tv_step_time = headerView.findViewById(R.id.tv_step_time);
        tv_cal = headerView.findViewById(R.id.tv_cal);
        img_money = headerView.findViewById(R.id.img_money);
        linear_money3 = headerView.findViewById(R.id.linear_money3);
        linear_money2 = headerView.findViewById(R.id.linear_money2);
        linear_money1 = headerView.findViewById(R.id.linear_money1);
        rel_bao = headerView.findViewById(R.id.rel_bao);
        tv_step = headerView.findViewById(R.id.tv_step);

        // Two layouts. One is a two-column grid of categorised tasks filled later by getCenter's
        // reply. The other is a task wall list that is loaded right away.
        if (DataModule.isNullMode()){
            mIRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(mActivity);
            classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), getResources().getDimension(R.dimen.pullRefreshHeight))));
            // Section header rows and item rows use different layouts; the adapter starts with the
            // still-empty homeList.
            myRecycleViewAdapter = new HomeSectionedGridAdapter(mActivity, R.layout.layout_home_item_title, R.layout.layout_home_item, homeList);
            GridLayoutManager mgr = new GridLayoutManager(mActivity, 2);
            mIRecyclerView.setLayoutManager(mgr);
            mIRecyclerView.setAdapter(myRecycleViewAdapter);
            mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
            mIRecyclerView.setIAdapter(myRecycleViewAdapter);
            myRecycleViewAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data, View view) {
                    LogUtils.e("position",""+position);
                    // Launches by activity id. Ids 2 and 4 switch MainActivity's tab instead of
                    // opening a screen, and any id not listed opens the wheel screen.
                    switch (((TaskBean)data).getActivityid()){
                        case 5: //签到
                            skipForesult(SignInActivity.class,100);
                            break;
                        case 3://红包
                            Intent intent = new Intent(getContext(), RedEActivity.class);
                            startActivityForResult(intent,100);
                            break;
                        case 6: //摇钱树
                            Intent intent1 = new Intent(getContext(), MainYaoActivity.class);
                            startActivityForResult(intent1,100);
                            break;
                        case 2:
                            MainActivity.mTabHost.setCurrentTab(1);
                            break;
                        case 1:
                            // The web page gets the user's uuid as a query parameter, and the URL
                            // travels inside a Bundle stored under "data" with key "url".
                            String uuid = ADCommon.getUuid();
                            String url = "http://www.app.example/app/rphone.html?uuid="+uuid;
                            LogUtils.e("url",url);
                            Intent intent2 = new Intent(getContext(), PhoneWebviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",url);
                            intent2.putExtra("data",bundle);
                            startActivityForResult(intent2,100);
                            break;
                        case 4:
                            MainActivity.mTabHost.setCurrentTab(2);
                            break;
                        default:
                            Intent intent3 = new Intent(getContext(), WheelPanActivity.class);
                            startActivityForResult(intent3,100);
                            break;
                    }
                }
            });
        }else {
            mIRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(mActivity);
            classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), getResources().getDimension(R.dimen.pullRefreshHeight))));
            mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
            // The adapter keeps a reference to taskdatalist, and the queryTaskwallInfo3 reply
            // refills that list in place.
            taskAdapter = new TaskAdapter(mActivity, (ArrayList<DayTaskBean>) taskdatalist);
            mIRecyclerView.setIAdapter(taskAdapter);
            getUserTask();
            taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data, View view) {
                    final DayTaskBean dayTaskBean = (DayTaskBean)data;
                    // Status 0 sends the user to the task's screen, status 1 claims the reward
                    // through getWallReward, and any other status only shows a toast.
                    if (StringUtils.StrTrimInt(dayTaskBean.getStatus()) == 0){
                        ToastUtils.showShort("快去完成任务吧");
                        if (StringUtils.StrTrimInt(dayTaskBean.getActivityid()) == 22){
                            Intent intent = new Intent(getContext(), GuessActivity.class);
                            startActivityForResult(intent,100);
                        }else if (StringUtils.StrTrimInt(dayTaskBean.getActivityid()) == 1){
                            Intent intent = new Intent(getContext(), WheelPanActivity.class);
                            startActivityForResult(intent,100);
                        }else if (StringUtils.StrTrimInt(dayTaskBean.getActivityid()) == 24){ //摇钱树
                            Intent intent = new Intent(getContext(), MainYaoActivity.class);
                            startActivityForResult(intent,100);
                        }else if (StringUtils.StrTrimInt(dayTaskBean.getActivityid()) == 27){
                            String uuid = ADCommon.getUuid();
                            String url = "http://www.app.example/app/rphone.html?uuid="+uuid;
                            Intent intent = new Intent(getContext(), PhoneWebviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",url);
                            intent.putExtra("data",bundle);
                            startActivityForResult(intent,100);
                        }else if (StringUtils.StrTrimInt(dayTaskBean.getActivityid()) == 28){
                            // Id 28 only records a time through saveWallTime; no screen is opened.
                            DataModule.getInstance().saveWallTime();
                        }
                    }else if (StringUtils.StrTrimInt(dayTaskBean.getStatus()) == 1){
                        getWallReward(dayTaskBean.getActivityid());
                    }else {
                        ToastUtils.showShort("您已经领过了，加油哦！");
                    }
                }
            });
        }

        // Header and footer are added after the adapter is set, in both modes.
        mIRecyclerView.addHeaderView(headerView);
        mIRecyclerView.addFooterView(adView);
        // Both raw resources are loaded with Glide. The listeners return false, so Glide still
        // places the drawable into the target itself.
        Glide.with(mActivity)
                .load(R.raw.img_gif)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(img_gif);
        Glide.with(mActivity)
                .load(R.raw.hongbao2)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(img_new_person);
    }

    @Override
    public void initValidata() {
        // sp has to exist before the service connection fires, because onServiceConnected reads
        // from it.
        sp = new SharedPreferencesUtils(getContext());
    }

    @Override
    public void initListener() {
        img_pan.setOnClickListener(this);
        img_money.setOnClickListener(this);
        rel_pan.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        rel_bao.setOnClickListener(this);
        img_new_person.setOnClickListener(this);
        // Pull-to-refresh reloads the coins in both modes. The task wall reloads only when
        // taskAdapter exists, which is only in the task wall mode; grid categories are not
        // reloaded here.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGoldList();
                if (taskAdapter != null) {
                    getUserTask();
                }
            }
        });
        btn_money2.setOnClickListener(this);
        btn_money1.setOnClickListener(this);
        btn_money3.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        // Binding the step service starts the chain that fills step figures and fetches coins. The
        // sign check runs in parallel, and its reply may open a dialog.
        setupService();
        getCheckSign();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide screen at 3x density gives 1080 - 18 = 1062 pixels of banner
        // width.
        width = width - DensityUtils.dip2px(mActivity, 6);
        AdBean homeBottomAd = ADCommon.getHomeBottomAd();
        if (homeBottomAd!=null){
            // The banner loads only when a config exists and its confirm flag is "1".
            if (homeBottomAd.getSetConfirm().equals("1")){
                adUtil.loadAutoBannerAd(homeBottomAd.getManisCode(),homeBottomAd.getAdvposId(),width,frameLayout);
            }
        }
    }


    /** The three coins can be tapped again. */
    private void enableMoney(){
        btn_money1.setEnabled(true);
        btn_money2.setEnabled(true);
        btn_money3.setEnabled(true);
    }

    /**
     * Shows one coin container per entry in goldlist, up to three, hides the rest, and writes each
     * coin's amount and source text.
     */
    private void setGold(){
        enableMoney();
        if (goldlist.size()>=3){
            linear_money1.setVisibility(View.VISIBLE);
            linear_money2.setVisibility(View.VISIBLE);
            linear_money3.setVisibility(View.VISIBLE);
            int money1 = StringUtils.StrTrimInt(goldlist.get(0).getRewardAmount());
            int money2 = StringUtils.StrTrimInt(goldlist.get(1).getRewardAmount());
            int money3 = StringUtils.StrTrimInt(goldlist.get(2).getRewardAmount());
            // An amount that parses to 0 is shown as "?". For example, amounts "0", "15" and "30"
            // display as "?", "15" and "30".
            if (money1 == 0){
                tv_money1.setText("?");
            }else {
                tv_money1.setText(""+money1);
            }
            if (money2 == 0){
                tv_money2.setText("?");
            }else {
                tv_money2.setText(""+money2);
            }
            if (money3 == 0){
                tv_money3.setText("?");
            }else {
                tv_money3.setText(""+money3);
            }
            tv_name1.setText(goldlist.get(0).getRewardSourceText());
            tv_name2.setText(goldlist.get(1).getRewardSourceText());
            tv_name3.setText(goldlist.get(2).getRewardSourceText());
            index = 3;
        }else if (goldlist.size()==2){
            linear_money1.setVisibility(View.VISIBLE);
            linear_money2.setVisibility(View.VISIBLE);
            linear_money3.setVisibility(View.GONE);
            int money1 = StringUtils.StrTrimInt(goldlist.get(0).getRewardAmount());
            int money2 = StringUtils.StrTrimInt(goldlist.get(1).getRewardAmount());
            if (money1 == 0){
                tv_money1.setText("?");
            }else {
                tv_money1.setText(""+money1);
            }
            if (money2 == 0){
                tv_money2.setText("?");
            }else {
                tv_money2.setText(""+money2);
            }
            tv_name1.setText(goldlist.get(0).getRewardSourceText());
            tv_name2.setText(goldlist.get(1).getRewardSourceText());
            index = 2;
        }else if (goldlist.size() == 1){
            linear_money1.setVisibility(View.VISIBLE);
            linear_money2.setVisibility(View.GONE);
            linear_money3.setVisibility(View.GONE);
            int money1 = StringUtils.StrTrimInt(goldlist.get(0).getRewardAmount());
            if (money1 == 0){
                tv_money1.setText("?");
            }else {
                tv_money1.setText(""+money1);
            }
            tv_name1.setText(goldlist.get(0).getRewardSourceText());
            index = 1;
        }else {
            // With an empty list, for example when the reply had no data, all three coins are
            // hidden.
            linear_money1.setVisibility(View.GONE);
            linear_money2.setVisibility(View.GONE);
            linear_money3.setVisibility(View.GONE);
            index = 0;
        }
    }

    private void setupService() {
        // The service is both bound, for the step callbacks, and started; under standard Android
        // rules a started service keeps running until it is stopped, even after it is unbound.
        Intent intent = new Intent(mActivity, StepService.class);
        mActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        mActivity.startService(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in setupService.
        mActivity.unbindService(conn);
    }

    /**
     * Starts an endless up-and-down animation on the given view; any exception while building or
     * starting it is swallowed.
     */
    private void setAnimation(View view){

        try {
            ObjectAnimator wx_hb = AnimatorUtil.updown(view);
            wx_hb.setRepeatCount(ObjectAnimator.INFINITE);

            wx_hb.start();
        }catch (Exception e){

        }

    }
    /**
     * Claims a task wall reward for the given activity id. The reply toasts and reloads the wall
     * through getUserTask.
     */
    private void getWallReward(int type){
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        // The numeric id is the uuid run through StrTrimInt, while the uuid string is sent
        // alongside it.
        requestBean.setId(StringUtils.StrTrimInt(ADCommon.getUuid()));
        requestBean.setUuid(ADCommon.getUuid());
        requestBean.setActivityid(type);
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("person/saveTaskwallReward3");
        RequestAPIUtil.getRestAPI(MineApi.class)
                .taskWallReward(baseRequest)
                .enqueue(getCallBack("person/saveTaskwallReward3", false));
    }
    //奖励任务
    private void getUserTask() {
        // Loads the task wall with task id 2. The reply fills taskdatalist and ends the refresh
        // spinner.
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(StringUtils.StrTrimInt(ADCommon.getUuid()));
        requestBean.setUuid(ADCommon.getUuid());
        requestBean.setTaskid(2);
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("person/queryTaskwallInfo3");
        RequestAPIUtil.getRestAPI(MineApi.class)
                .userTask(baseRequest)
                .enqueue(getCallBack("person/queryTaskwallInfo3", false));
    }

    /**
     * Loads the task categories for group 5. The reply appends them to homeList and then calls
     * getGoldList.
     */
    private void getCenter() {
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        requestBean.setGroupid(5);
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("welfarectenter/queryAllCategoryInfoList1");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .welfareCenterRequest1(baseRequest)
                .enqueue(getCallBack("welfarectenter/queryAllCategoryInfoList1", false));
    }

    /**
     * Fetches the coin list and sends the step count currently displayed in tv_step, so that view
     * must already be filled.
     */
    private void getGoldList() {
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();

        requestBean.setId(StringUtils.StrTrimInt(ADCommon.getUuid()));
        requestBean.setCurrentSteps(StringUtils.StrTrimInt(tv_step.getText().toString()));
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("welfarectenter/queryRewardInfoList3");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .welfareRewardRequest3(baseRequest)
                .enqueue(getCallBack("welfarectenter/queryRewardInfoList3", true));
    }

    /**
     * Loads the sign-in state. The reply updates the sign text and reward list and decides which
     * welcome or sign dialog to show.
     */
    private void getCheckSign() {
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("register/queryUserCheckedInfo2");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .userCheckListNewRequest(baseRequest)
                .enqueue(getCallBack("register/queryUserCheckedInfo2", false));
    }

    /**
     * Saves a sign-in reward with the given amount and type. The reply has no branch of its own in
     * onSuccessCallBack.
     */
    private void sendData(int type,int money,int rewardType) {
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        requestBean.setActivityid(type);
        requestBean.setRewardNum(money);
        requestBean.setRewardType(rewardType);
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("person/saveMyReward");
        RequestAPIUtil.getRestAPI(GuessApi.class)
                .saveRewardRequest(baseRequest)
                .enqueue(getCallBack("person/saveMyReward", false));
    }

    /**
     * Claims the given coin. status goes out as doubleTimes: the callers pass 1 for a plain claim
     * and 2 after a doubling video. The reply re-enables the coins and fetches a fresh list; a
     * failure only re-enables them.
     */
    private void getJiang(GoldenBean gold,int status){
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        requestBean.setRewardAmount(StringUtils.StrTrimInt(gold.getRewardAmount()));
        requestBean.setRewardSource(StringUtils.StrTrimInt(gold.getRewardSource()));
        requestBean.setType(gold.getType());
        requestBean.setId(gold.getId());
        requestBean.setDoubleTimes(status);

        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("welfarectenter/saveMyRewardCoin1");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .saveCoinRequest1(baseRequest)
                .enqueue(getCallBack("welfarectenter/saveMyRewardCoin1", true));
    }

    /**
     * Claims the new-user coins. The reply adds getUserFlagCoin to the stored balance locally and
     * sets the user flag to 1.
     */
    private void getNewUserCoin(){
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("person/newUserAddCoin");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .newUserRequest(baseRequest)
                .enqueue(getCallBack("person/newUserAddCoin", false));
    }

    /**
     * Fetches the activities the user can take part in, for the random task dialog.
     */
    private void gettaskDia() {
        BaseRequest baseRequest = new BaseRequest();
        RequestBean requestBean = new RequestBean();
        requestBean.setUuid(ADCommon.getUuid());
        baseRequest.setDataParams(requestBean);
        baseRequest.setActId("person/queryUserAct");
        RequestAPIUtil.getRestAPI(HomeApi.class)
                .userAct(baseRequest)
                .enqueue(getCallBack("person/queryUserAct", false));
    }

    /**
     * Cancelled and cleared whenever a coin-list reply arrives.
     */
    private CountDownTimer timer;
    @Override
    public <T> void onSuccessCallBack(T t, String actId) {
        super.onSuccessCallBack(t, actId);
        if (actId.contains("welfarectenter/queryAllCategoryInfoList1")){
            CenterInfoResponse infoResponse = (CenterInfoResponse) t;
            List<TaskFactory> typeList = infoResponse.getData();
            if (typeList!=null&&typeList.size()>0){
                // Each category adds a header TaskBean (isKey 1, name, image) followed by its
                // items. Categories with no items add nothing, not even a header. Entries are
                // appended to homeList, which is never cleared here.
                for(int i =0;i<typeList.size();i++){
                    TaskBean bean = new TaskBean();
                    bean.setIsKey(1);
                    bean.setKeyName(typeList.get(i).getKeyName());
                    bean.setKeyUrl(typeList.get(i).getImgurl());
                    if (typeList.get(i).getDataList()!=null&&typeList.get(i).getDataList().size()>0){
                        homeList.add(bean);
                        homeList.addAll(typeList.get(i).getDataList());
                    }
                }
            }
            LogUtils.e("列表",(typeList!=null?typeList.size():0)+" "+homeList.size());
            myRecycleViewAdapter.notifyDataSetChanged();
            // Coins are fetched only after the categories, so this mode performs the two requests
            // in sequence.
            getGoldList();
        }else if (actId.contains("welfarectenter/queryRewardInfoList3")){
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The old coins are dropped before the null check, so a reply without data hides every
            // coin through setGold.
            goldlist.clear();
            mIRecyclerView.setRefreshing(false);
            GoldInfoResponse welfareRewardResponse = (GoldInfoResponse) t;
            childBen = welfareRewardResponse.getData();

            if (childBen == null){
                setGold();
                return;
            }
            // The user type and total coins are stored in DataModule, which other screens and
            // onHiddenChanged read back.
            DataModule.getInstance().saveUserType(StringUtils.StrTrimInt(childBen.getUserType()));
            if (childBen!=null&&childBen.getCoinslist()!=null&&childBen.getCoinslist().size()>0){
                goldlist.addAll(childBen.getCoinslist());
                setGold();
            }else {
                setGold();
            }
            DataModule.getInstance().saveMoney(StringUtils.StrTrimInt(childBen.getTotalCoins()));

            tv_mine_money.setText(""+childBen.getTotalCoins());

            if (DataModule.isNullMode()){
                // Coins convert at 10000 per yuan; for example, 25000 coins show as 2.5 after
                // StrTrimFloat.
                tv_y_money.setText( "≈"+StringUtils.StrTrimFloat(""+(childBen.getTotalCoins()/10000f))+"元");
            }
            // The balance counts up from 0 to the total.
            AppUtil.autoIncrement(tv_mine_money,0,childBen.getTotalCoins(),1000);
            // When the server's step count is higher than the one on screen, it becomes the
            // service's CURRENT_STEP and the displayed count; a lower server count is ignored.
            if (childBen.getCurrentSteps()> StringUtils.StrTrimInt(tv_step.getText().toString())){
                StepService.CURRENT_STEP = childBen.getCurrentSteps();
                tv_step.setText(""+childBen.getCurrentSteps());
            }

        }else if (actId.endsWith("register/queryUserCheckedInfo2")){
            SignNewListResponse signResponse = (SignNewListResponse) t;
            // Kept in a field so showSignDialog and the dialog callbacks can read it later.
            mSignNewBean = signResponse.getData();
            if (mSignNewBean != null) {
                tv_sign.setText("连续签到"+mSignNewBean.getCheckDays()+"天");
                if (mSignNewBean.getList()!=null){
                    list.clear();
                    list.addAll(mSignNewBean.getList());
                }
                // In this mode the new-person icon shows while the user flag is 0. When getFirst()
                // is 1, either the sign dialog opens (not signed today) or oldSuiDialog does.
                if (DataModule.isNullMode()){
                    if (DataModule.getInstance().getUserFlag() == 0){
                        img_new_person.setVisibility(View.VISIBLE);
                    }else {
                        img_new_person.setVisibility(View.GONE);
                    }
                    if (DataModule.getInstance().getFirst()==1){
                        if (StringUtils.StrTrimInt(mSignNewBean.getRegisteToday()) != 1){
                            showSignDialog();
                        }else {
                            DialogUtil.oldSuiDialog(mActivity);
                        }
                    }else {
                        // For these three channel ids, xyDialog opens first, and its confirm
                        // callback then picks the new-person or sign dialog. Other channels pick
                        // right away.
                        if (MyApplication.getChannelId(mActivity).equals("100000")||MyApplication.getChannelId(mActivity).equals("100003")||MyApplication.getChannelId(mActivity).equals("100004")){
                            DialogUtil.xyDialog(mActivity, new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle bundle) {
                                    if (DataModule.getInstance().getUserFlag() == 0){
                                        img_new_person.setVisibility(View.VISIBLE);
                                        showDialog(7);
                                    }else {
                                        if (StringUtils.StrTrimInt(mSignNewBean.getRegisteToday()) != 1){
                                            img_new_person.setVisibility(View.GONE);
                                            showSignDialog();
                                        }
                                    }
                                }
                            });
                        }else {
                            if (DataModule.getInstance().getUserFlag() == 0){
                                img_new_person.setVisibility(View.VISIBLE);
                                showDialog(7);
                            }else {
                                if (StringUtils.StrTrimInt(mSignNewBean.getRegisteToday()) != 1){
                                    img_new_person.setVisibility(View.GONE);
                                    showSignDialog();
                                }else {
                                    DialogUtil.oldSuiDialog(mActivity);
                                }
                            }
                        }
                    }
                }else {
                    // In the other mode only xyDialog can appear, for the same channels and only
                    // when getFirst() is not 1.
                    if (DataModule.getInstance().getFirst()!=1&&(MyApplication.getChannelId(mActivity).equals("100000")||MyApplication.getChannelId(mActivity).equals("100003")||MyApplication.getChannelId(mActivity).equals("100004"))){
                        DialogUtil.xyDialog(mActivity, new OnClickCallBackListener() {
                            @Override
                            public void onClickCallBack(Bundle bundle) {

                            }
                        });
                    }
                }
            }

        }else if (actId.endsWith("welfarectenter/saveMyRewardCoin1")){
            // A successful coin claim unlocks the coins and refetches the list, so claimed coins
            // drop out.
            enableMoney();
            getGoldList();
        }else if (actId.endsWith("person/newUserAddCoin")){
            ToastUtils.showShort("恭喜您！领取成功！");
            // The balance is updated locally, without another request. For example, 500 stored
            // plus 1000 new-user coins gives 1500, shown as about 0.15.
            int money = DataModule.getInstance().getMoney()+DataModule.getInstance().getUserFlagCoin();
            DataModule.getInstance().saveMoney(money);
            // Setting the flag to 1 also keeps the icon hidden when onHiddenChanged shows the
            // fragment again.
            DataModule.getInstance().saveUserFlag(1);
            img_new_person.setVisibility(View.GONE);
            AppUtil.autoIncrement(tv_mine_money,0,money,1000);
            if (DataModule.isNullMode()){
                tv_y_money.setText( "≈"+StringUtils.StrTrimFloat(""+(money/10000f))+"元");
            }

        }else if (actId.endsWith("welfarectenter/addUserRandomTime")){
            // Handles this action id by toasting and refetching the coins.
            ToastUtils.showShort("加速成功");
            getGoldList();
        }else if (actId.endsWith("person/queryUserAct")){
            final ArtResponse artResponse = (ArtResponse) t;
            List<UserArtBean> beanList = artResponse.getData();
            if (beanList!=null&&beanList.size()>0){
                // Only activities whose canAttend is "1" are kept, and one of them is picked
                // uniformly at random. If none qualify, no dialog opens.
                final List<UserArtBean> newlist = new ArrayList<>();
                for(int i=0;i<beanList.size();i++){
                    if (beanList.get(i).getCanAttend().equals("1")){
                        newlist.add(beanList.get(i));
                    }
                }
                Random random = new Random();
                if (newlist.size()>0){
                    final int num = random.nextInt(newlist.size());
                    LogUtils.e("11111111",num+" "+newlist.size());
                    DialogUtil.taskDialog(mActivity, newlist.get(num).getActivityid(), new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            // Ids 1, 22, 24 and 30 open their screens; any other id makes the
                            // confirm do nothing.
                            switch (newlist.get(num).getActivityid()){
                                case 1:
                                    Intent intent = new Intent(getContext(), WheelPanActivity.class);
                                    startActivityForResult(intent,100);
                                    break;
                                case 22:
                                    Intent intent1 = new Intent(getContext(), GuessActivity.class);
                                    startActivityForResult(intent1,100);
                                    break;
                                case 24:
                                    Intent intent3 = new Intent(getContext(), MainYaoActivity.class);
                                    startActivityForResult(intent3,100);
                                    break;
                                case 30:
                                    Intent intent2 = new Intent(getContext(), RedEActivity.class);
                                    startActivityForResult(intent2,100);
                                    break;
                            }
                        }
                    });
                }
            }
        }else if (actId.endsWith("person/queryTaskwallInfo3")){
            mIRecyclerView.setRefreshing(false);
            DayTaskResponse dayTaskResponse = (DayTaskResponse) t;
            // A missing payload gives a null list, which leaves taskdatalist unchanged, but the
            // adapter is still notified.
            List<DayTaskBean> dataList = dayTaskResponse.getData() == null ? null : dayTaskResponse.getData().getWallList();
            if (dataList!=null&&dataList.size()>0){
                taskdatalist.clear();
                // The last row of the server's list is removed before the rows are shown. For
                // example, 5 rows from the server show as 4.
                dataList.remove(dataList.size()-1);
                taskdatalist.addAll(dataList);
            }
            taskAdapter.notifyDataSetChanged();
        }else if (actId.endsWith("person/saveTaskwallReward3")){
            ToastUtils.showShort("领取成功");
            getUserTask();
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone.
     */
    private String getTodayDate(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


    @Override
    public void onFailureCallBack(String t, String actId) {
        super.onFailureCallBack(t, actId);
        // The substring test matches every reward-list action id, so a failed refresh still stops
        // the spinner.
        if (actId.contains("welfarectenter/queryRewardInfoList")){
            mIRecyclerView.setRefreshing(false);
        }else if (actId.endsWith("welfarectenter/saveMyRewardCoin1")){
            enableMoney();
        }
    }

    /**
     * Reassigned by the claim dialog callbacks just before an ad loads. The new-person path uses a
     * local variable of the same name instead.
     */
    AdBean adVideo = null;
    /**
     * type is the coin's reward source parsed by StrTrimInt; onClick and the sign-check flow pass
     * 7 for the new-person reward. Each branch ends in getJiang, getNewUserCoin, a screen launch,
     * or enableMoney when declined.
     */
    private void showDialog(int type){
        if (type == 0){
            // With advShowLimit 1, confirming plays the common video ad if one is enabled and then
            // claims; with no enabled ad it claims directly, and declining only unlocks the coins.
            if (gold.getAdvShowLimit() == 1){
                int money = StringUtils.StrTrimInt(gold.getRewardAmount());
                DialogUtil.newDialog(mActivity, 10,""+money, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        if (bundle.getInt("index") == 1){
                            adVideo = ADCommon.getTongAd();
                            if (adVideo != null&& adVideo.getSetConfirm().equals("1")){
                                adUtil.loadJVideoAd(adVideo, 1, adVideo.getAdvposId(), new OnLoadVideoCallBackListener() {
                                    @Override
                                    public void onLoadCallBack(Bundle bundle) {
                                        getJiang(gold,1);
                                    }
                                });
                            }else {
                                getJiang(gold,1);
                            }

                        }else {
                            enableMoney();
                        }
                    }
                });
            }else {
                AdBean jbAdBean = ADCommon.getTongLikeAd();
                // In this dialog, confirming with an enabled ad doubles the amount on the coin
                // itself before claiming with status 2; for example, 30 becomes 60. Without an ad,
                // or when declining, the plain amount is claimed, so this branch always claims.
                DialogUtil.adAutoDialog(mActivity, jbAdBean, 4,"更多赚钱任务",StringUtils.StrTrimInt(gold.getRewardAmount()), new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        int index = bundle.getInt("index",0);
                        if (index == 1){
                            AdBean adBean = ADCommon.getTongAd();
                            if (adBean!=null&&adBean.getSetConfirm().equals("1")){
                                adUtil.loadJVideoAd(adBean, 1, adBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                                    @Override
                                    public void onLoadCallBack(Bundle bundle) {
                                        gold.setRewardAmount(""+(StringUtils.StrTrimInt(gold.getRewardAmount())*2));
                                        getJiang(gold,2);
                                    }
                                });
                            }else {
                                getJiang(gold,1);
                            }
                        }else {
                            getJiang(gold, 1);
                        }
                    }
                });
            }

        }else if (type == 7) {
            // The new-person reward is claimed after the video when an ad is enabled, or at once
            // when none is; the dialog has no decline path here.
            DialogUtil.newPersonDialog(mActivity, ""+DataModule.getInstance().getUserFlagCoin(), new OnClickCallBackListener() {
                @Override
                public void onClickCallBack(Bundle bundle) {
                    AdBean adVideo = ADCommon.getTongAd();
                    if (adVideo != null&& adVideo.getSetConfirm().equals("1")){
                        adUtil.loadJVideoAd(adVideo, 1, adVideo.getAdvposId(), new OnLoadVideoCallBackListener() {
                            @Override
                            public void onLoadCallBack(Bundle bundle) {
                                getNewUserCoin();
                            }
                        });
                    }else {
                        getNewUserCoin();
                    }

                }
            });
        }else {
            // Sources 5 and 6 claim the coin at once while switching tab or opening the wheel,
            // without waiting for the user there.
            switch (type) {
                case 6:
                    MainActivity.mTabHost.setCurrentTab(1);
                    getJiang(gold,1);
                    break;
                case 5:
                    Intent intent = new Intent(getContext(), WheelPanActivity.class);
                    startActivityForResult(intent, 100);
                    getJiang(gold, 1);
                    break;
                case 4:
                case 3:
                case 2:
                    // Sources 2 to 4 show a coin dialog whose confirm plays the common video when
                    // one is enabled and then claims with status 1.
                    DialogUtil.CoinDialog(mActivity,StringUtils.StrTrimInt(gold.getRewardAmount()), new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            adVideo = ADCommon.getTongAd();
                            if (adVideo != null&& adVideo.getSetConfirm().equals("1")){
                                adUtil.loadJVideoAd(adVideo, 1, adVideo.getAdvposId(), new OnLoadVideoCallBackListener() {
                                    @Override
                                    public void onLoadCallBack(Bundle bundle) {
                                        getJiang(gold,1);
                                    }
                                });
                            }else {
                                getJiang(gold,1);
                            }
                        }
                    });
                    break;
                default:
                    final int status;
                    String money;
                    if (type == 2) {
                        status = 0;
                        money = gold.getRewardAmount();
                    } else if (type == 3) {
                        status = 9;
                        money = "" + DataModule.getInstance().getUserFlagCoin();
                    } else {
                        money = "" + DataModule.getInstance().getUserFlagCoin();
                        status = 2;
                    }
                    // index 1 plays a video and then claims. Declining unlocks the coins, except
                    // for type 2, which claims without a video.
                    DialogUtil.newDialog(mActivity, status, money, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            if (bundle.getInt("index") == 1) {
                                if (type == 3) {
                                    adVideo = ADCommon.getNewPersonVideoAd();
                                } else {
                                    adVideo = ADCommon.getTongAd();
                                }
                                if (adVideo != null && adVideo.getSetConfirm().equals("1")) {
                                    adUtil.loadJVideoAd(adVideo, 1, adVideo.getAdvposId(), new OnLoadVideoCallBackListener() {
                                        @Override
                                        public void onLoadCallBack(Bundle bundle) {
                                            if (type == 2)
                                                getJiang(gold, 2);
                                            else
                                                getJiang(gold, 1);
                                        }
                                    });
                                } else {
                                    getJiang(gold, 1);
                                }

                            } else if (type == 2) {
                                getJiang(gold, 1);
                            } else {
                                enableMoney();
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Visibility changes through show and hide report page end and start to analytics. When
        // shown again, the service is bound again and the balance is reloaded from DataModule.
        if (hidden){
            MobclickAgent.onPageEnd("HomeFragment");
        }else {
            MobclickAgent.onPageStart("HomeFragment");
            setupService();
            tv_mine_money.setText(""+DataModule.getInstance().getMoney());
            if (DataModule.getInstance().getUserFlag() == 1){
                img_new_person.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99, from tv_sign, queries the sign status again. Every result
        // refreshes the displayed balance from DataModule.
        if (requestCode == 99){
            getCheckSign();
        }
        tv_mine_money.setText(""+DataModule.getInstance().getMoney());
    }

    @Override
    public void onResume() {
        // The animators were created in onCreateView, which runs before onResume.
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("HomeFragment");
        animator1.start();
        animator2.start();
        animator3.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
        animator1.pause();
        animator2.pause();
        animator3.pause();
    }

    private SignNewBean mSignNewBean;
    /**
     * Opens only when the user has not signed today. Confirming leads to a second dialog, and the
     * outer decline path submits double the reward directly.
     */
    private void showSignDialog(){
        if (StringUtils.StrTrimInt("" + mSignNewBean.getRegisteToday()) != 1){
            DialogUtil.adSignDialog(mActivity, mSignNewBean, list,0 ,new OnClickCallBackListener() {
                @Override
                public void onClickCallBack(Bundle bundle) {
                    if (bundle.getInt("index")==1){//签到
                        LogUtils.e("签到奖励",mSignNewBean.toString());

                        DialogUtil.newSignDialog(mActivity, StringUtils.StrTrimInt(mSignNewBean.getRewardType()), "" + mSignNewBean.getRewardNum(), new OnClickCallBackListener() {
                            @Override
                            public void onClickCallBack(Bundle bundle) {
                                if (bundle.getInt("index") == 1) {
                                    AdBean adBean = ADCommon.getSignDoubleAd();
                                    if (adBean != null&& adBean.getSetConfirm().equals("1")){
                                        adUtil.loadJVideoAd(adBean, 1, adBean.getAdvposId(), new OnLoadVideoCallBackListener() {
                                            @Override
                                            public void onLoadCallBack(Bundle bundle) {
                                                // After the doubling video, reward type 1 keeps the
                                                // base amount and any other type is doubled; for
                                                // example, 50 becomes 100.
                                                if (StringUtils.StrTrimInt(mSignNewBean.getRewardType()) == 1) {
                                                    sendData(mSignNewBean.getActivityid(), mSignNewBean.getRewardNum(), mSignNewBean.getRewardType());
                                                } else {
                                                    sendData(mSignNewBean.getActivityid(), mSignNewBean.getRewardNum() * 2, mSignNewBean.getRewardType());
                                                }
                                            }
                                        });
                                    }else {
                                        // With no enabled sign ad, the base amount is submitted.
                                        sendData(mSignNewBean.getActivityid(), mSignNewBean.getRewardNum(), mSignNewBean.getRewardType());
                                    }
                                } else if (StringUtils.StrTrimInt(mSignNewBean.getRewardType()) != 1) {
                                    // Declining the second dialog still submits the base amount,
                                    // except for reward type 1, which submits nothing.
                                    sendData(mSignNewBean.getActivityid(), mSignNewBean.getRewardNum(), mSignNewBean.getRewardType());
                                }
                            }
                        });
                    }else {//翻倍
                        // The outer dialog's other choice submits double at once; a reward of 50
                        // is sent as 100.
                        sendData(mSignNewBean.getActivityid(),mSignNewBean.getRewardNum()*2,mSignNewBean.getRewardType());
                    }
                }
            });
        }
    }
}
