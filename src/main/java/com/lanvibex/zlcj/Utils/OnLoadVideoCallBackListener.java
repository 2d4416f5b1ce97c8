/*
 * A single-method callback that delivers a Bundle to its implementer.
 */
package com.lanvibex.zlcj.Utils;

import android.os.Bundle;

public interface OnLoadVideoCallBackListener {
    void onLoadCallBack(Bundle bundle);
}
