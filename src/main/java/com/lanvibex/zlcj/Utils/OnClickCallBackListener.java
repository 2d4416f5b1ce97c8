/*
 * A callback that DialogUtil calls with a Bundle whose "index" names the button.
 */
package com.lanvibex.zlcj.Utils;

import android.os.Bundle;

public interface OnClickCallBackListener {
    void onClickCallBack(Bundle bundle);
}
