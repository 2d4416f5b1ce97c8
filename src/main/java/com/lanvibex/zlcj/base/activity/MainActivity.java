/*
 * All fragments are added once to a shared container and afterwards only shown or hidden, so each
 * keeps its views and state across tab switches. Results of screens started here are forwarded to
 * all of them.
 */
package com.lanvibex.zlcj.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.fragment.HomeFragment;
import com.lanvibex.zlcj.base.fragment.PhoneFragment;
import com.lanvibex.zlcj.base.fragment.ScratchFragment;

/** The app's screen: tabs 0 Home, 1 Scratch, 2 Phone, each showing its fragment and hiding the others. */
public class MainActivity extends FragmentActivity {
    /**
     * Static, so code outside the activity can reach the tabs; it points at the host of the most
     * recently created activity.
     */
    public static TabHost mTabHost;

    private final Fragment[] fragments = {new HomeFragment(), new ScratchFragment(), new PhoneFragment()};
    private final String[] titles = {"首页", "刮刮卡", "手机"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        mTabHost.setup();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.fl_content, fragments[i]);
            // Only index 0 stays visible, matching the tab the host selects first.
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
            // The tags "0", "1" and "2" are the fragment indices the change listener compares
            // against. The tab content is only a placeholder, because the fragments do the
            // showing.
            mTabHost.addTab(mTabHost.newTabSpec("" + i).setIndicator(titles[i]).setContent(android.R.id.tabcontent));
        }
        // One commit adds all three fragments together.
        transaction.commit();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < fragments.length; i++) {
                    if (tabId.equals("" + i)) {
                        transaction.show(fragments[i]);
                    } else {
                        transaction.hide(fragments[i]);
                    }
                }
                transaction.commit();
            }
        });
    }

    /** Screens started from here (a scratch card) answer to the fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, so each must check requestCode itself.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
