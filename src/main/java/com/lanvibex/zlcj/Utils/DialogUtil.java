/*
 * Builds and shows the app's alert dialogs. Most methods pass a title, a message and button texts
 * to show, which wires the positive button to index 1 and the optional negative button to index 0
 * through answer. A button click dismisses the dialog and, if a listener was given, hands it a
 * fresh Bundle with that index, so callers branch on getInt("index"). confirmDialog instead builds
 * a dialog without showing it, uses a ConfirmDialog listener and puts no index in the Bundle.
 */
package com.lanvibex.zlcj.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.bean.SignNewBean;
import com.lanvibex.zlcj.module.mine.bean.DayReward;
import com.lanvibex.zlcj.module.pub.bean.AdBean;

import java.util.List;

/** The app's dialogs. Their listener's Bundle has "index" 1 for the video, double or sign button, 0 for the other. */
public class DialogUtil {
    /**
     * The listener of confirmDialog: onOKClick receives an empty Bundle, and onCancleClick fires
     * only when a cancel button was added.
     */
    public interface ConfirmDialog {
        void onCancleClick();

        void onOKClick(Bundle bundle);
    }

    /** Today's check-in is done. */
    public static void oldSuiDialog(Activity activity) {
        show(activity, "今日已签到", "明天再来签到吧", "知道了", null, null);
    }

    /** The agreement; accepting it is recorded (getFirst() is 1 from then on). */
    public static void xyDialog(Activity activity, final OnClickCallBackListener listener) {
        // The listener must be non-null, since the wrapper calls it directly, and saveFirst runs
        // before the caller hears of the click. setCancelable(false) on the shown dialog stops the
        // back key and outside taps from closing it, so the single button is the only way out.
        show(activity, "用户协议和隐私政策", "请阅读并同意《用户协议》和《隐私政策》", "同意", null, new OnClickCallBackListener() {
            @Override
            public void onClickCallBack(Bundle bundle) {
                DataModule.getInstance().saveFirst(1);
                listener.onClickCallBack(bundle);
            }
        }).setCancelable(false);
    }

    public static void taskDialog(Activity activity, int activityid, OnClickCallBackListener listener) {
        show(activity, "推荐任务", "任务" + activityid + "可以参加了，完成赚金豆", "去完成", null, listener);
    }

    public static void newDialog(Activity activity, int status, String money, OnClickCallBackListener listener) {
        show(activity, "恭喜获得", money + "金豆", "看视频领取", "关闭", listener);
    }

    public static void adAutoDialog(Activity activity, AdBean adBean, int type, String more, int money, OnClickCallBackListener listener) {
        show(activity, "恭喜获得", money + "金豆", "看视频翻倍", more, listener);
    }

    public static void newPersonDialog(Activity activity, String money, OnClickCallBackListener listener) {
        show(activity, "新人红包", "送您" + money + "金豆", "立即领取", null, listener);
    }

    public static void CoinDialog(Activity activity, int money, OnClickCallBackListener listener) {
        show(activity, "恭喜获得", money + "金豆", "领取", null, listener);
    }

    /** The week's check-in rewards; 1 signs, 0 signs doubled. */
    public static void adSignDialog(Activity activity, SignNewBean bean, List<DayReward> list, int type, OnClickCallBackListener listener) {
        // Builds one line per day from the list, which must be non-null: rewards 10 and 20 give
        // two lines ending in +10 and +20. trim drops the last newline.
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            days.append("第").append(i + 1).append("天 +").append(list.get(i).getRewardNum()).append("\n");
        }
        show(activity, "连续签到" + bean.getCheckDays() + "天", days.toString().trim(), "签到", "翻倍签到", listener);
    }

    public static void newSignDialog(Activity activity, int rewardType, String rewardNum, OnClickCallBackListener listener) {
        // rewardType 1 picks the first unit text; any other value picks the second.
        show(activity, "签到成功", "获得" + rewardNum + (rewardType == 1 ? "元" : "金豆"), "看视频翻倍", "直接领取", listener);
    }

    public static void adPhoneDialog(Activity activity, AdBean adBean, int typeindex, String rewordname, String urlmatch, int coins, OnClickCallBackListener listener) {
        // typeindex 103 only changes the label of the negative button; both labels still report
        // index 0.
        show(activity, rewordname, "获得" + coins + "金豆", "看视频翻倍", typeindex == 103 ? "直接领取" : "关闭", listener);
    }

    /** Made, not shown: the caller shows it. No cancel button when its text is empty. */
    public static Dialog confirmDialog(Activity activity, String message, String ok, String cancel, final ConfirmDialog listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must be non-null, and the Bundle it gets for OK carries no
                        // index.
                        listener.onOKClick(new Bundle());
                    }
                });
        // Unlike show, an empty cancel string also leaves out the button, not just a null one.
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancleClick();
                }
            });
        }
        return builder.create();
    }

    private static AlertDialog show(Activity activity, String title, String message, String yes, String no, OnClickCallBackListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(yes, answer(listener, 1));
        // A null no gives a single-button dialog, so index 0 never arrives.
        if (no != null) {
            builder.setNegativeButton(no, answer(listener, 0));
        }
        // Builder.show creates and displays the dialog at once, so the activity must still be
        // running. The returned dialog lets callers adjust it, as xyDialog does.
        return builder.show();
    }

    private static DialogInterface.OnClickListener answer(final OnClickCallBackListener listener, final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, a click only dismisses the dialog.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    listener.onClickCallBack(bundle);
                }
            }
        };
    }
}
