/*
 * Keeps the running Application in a static field for code that has no Context. When the process
 * starts, it also points the HTTP client at the server address held in a string resource.
 */
package com.lanvibex.zlcj.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.zlcj.R;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because ToastUtils, DataModule and ADCommon read it through getInstance.
        instance = this;
        RequestAPIUtil.setBaseUrl(getString(R.string.base_url));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** The channel the app was published through: the manifest's UMENG_CHANNEL. */
    public static String getChannelId(Context context) {
        try {
            // String.valueOf yields "null" when the key is absent.
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
