package com.lanvibex.zlcj.module.mine.activity;

import android.app.Activity;

/** A plain screen: its label (the manifest's) stands in its action bar. */
public class SignInActivity extends Activity {
}
