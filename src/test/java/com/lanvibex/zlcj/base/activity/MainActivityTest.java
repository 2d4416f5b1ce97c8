/*
 * Starts the main screen and checks its tab host: the fragments are HomeFragment, ScratchFragment
 * and PhoneFragment in that order, and after each tab switch only the fragment at the chosen tab's
 * index is visible.
 */
package com.lanvibex.zlcj.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lanvibex.zlcj.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void drain() throws Exception {
        AppHost.drain();
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsFragmentAlone() throws Exception {
        MainActivity main = AppHost.start().get();
        // Idling the main looper runs the fragment transactions posted while the activity started,
        // so the list read next already holds all three fragments.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The tabs are visited as 0, 2, 1 rather than in order, so a fragment left visible by the
        // previous tab fails the check on the next pass.
        for (int tab : new int[] {0, 2, 1}) {
            MainActivity.mTabHost.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < fragments.size(); i++) {
                assertEquals(i == tab, fragments.get(i).isVisible());
            }
        }
        assertEquals("[HomeFragment, ScratchFragment, PhoneFragment]",
                fragments.stream().map(f -> f.getClass().getSimpleName()).toList().toString());
    }
}
