/*
 * Checks navigation only. The manifest's launcher is MainActivity, and each home entry starts its
 * screen with the right extras. The about and feedback screens' bars and back icons return home
 * and finish. The WeChat screen builds with an empty content view.
 */
package com.prirato.huahuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.prirato.huahuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherHomeEntriesOpenTheirScreensWithTheirExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // One MainActivity serves all five clicks. click consumes each started intent, so every
        // check sees the intent its own tap queued.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent book = click(main, R.id.main_book, BookActivity.class);
        assertEquals("xiaohua", book.getStringExtra("name"));
        assertEquals("小花 第1话", book.getStringExtra("realname"));
        // The banner extras must carry the keys LINK and BannerName, which BannerActivityTest also
        // passes.
        Intent banner = click(main, R.id.main_banner, BannerActivity.class);
        assertEquals("http://app.cartoon.example:8080/banner.html", banner.getStringExtra("LINK"));
        assertEquals("活动", banner.getStringExtra("BannerName"));
        click(main, R.id.main_about, AboutMe.class);
        click(main, R.id.main_feedback, AboutSends.class);
        click(main, R.id.main_wechat, AboutWechat.class);
    }

    @Test
    public void aboutAndFeedbackBarsAndBackIconsReturnHomeAndFinish() {
        assertReturnsHome(AboutMe.class, R.id.set_aboutus);
        assertReturnsHome(AboutMe.class, R.id.back_meabout);
        assertReturnsHome(AboutSends.class, R.id.set_suggestui);
        assertReturnsHome(AboutSends.class, R.id.back_mesend);
    }

    @Test
    public void wechatScreenOpensEmpty() {
        AboutWechat wechat = Robolectric.buildActivity(AboutWechat.class).setup().get();
        assertFalse(wechat.isFinishing());
        // No child under the content view means the screen set no layout.
        assertEquals(0, ((ViewGroup) wechat.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Fails with a NullPointerException rather than an assertion error if the tap starts nothing.
     */
    private static Intent click(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Each call builds its own screen, so one screen finishing doesn't affect the next check.
     */
    private static void assertReturnsHome(Class<? extends Activity> screen, int id) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        click(activity, id, MainActivity.class);
        assertTrue(activity.isFinishing());
    }
}
