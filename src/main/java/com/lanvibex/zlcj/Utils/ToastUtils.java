/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package com.lanvibex.zlcj.Utils;

import android.widget.Toast;

import com.lanvibex.zlcj.base.MyApplication;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
