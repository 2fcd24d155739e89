/*
 * Robolectric tests of the Launch splash screen. start() marks the version as seen or not, then
 * takes Launch to resumed from the launcher intent and leaves visible() to the test. nextScreen()
 * peeks at the application's next started activity without consuming it, so several checks can
 * read the same intent.
 */
package cn.albevex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;

import cn.albevex.activity.AdvertActivity;
import cn.albevex.activity.Guide;
import cn.albevex.activity.Launch;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.PerfectInfo;
import cn.albevex.activity.R;
import cn.albevex.activity.VideoGuideActivity;
import cn.albevex.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The splash: what it shows and where it goes. Launch is created, started and resumed; its window
 * shows (visible()), and with it the frames of its animation run, only where a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Launch from the launcher's intent; unless firstStart, the app has run this version before. */
    private ActivityController<Launch> start(boolean firstStart) {
        // Storing the current version name under "version" in the "guide" preferences is what
        // makes the run count as a repeat; commit writes it before Launch is created and reads it.
        if (!firstStart) {
            app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit()
                    .putString("version", AppInfo.getInstance(app).getVersionName()).commit();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller stops at resumed, so no frame of the splash animation has run yet.
        return Robolectric.buildActivity(Launch.class, launcher).create().start().postCreate(null).resume();
    }

    /**
     * Returns null when nothing was started; peeking leaves the intent in place for later checks.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsBundledImageThenHomeWhenItsAnimationEnds() {
        ActivityController<Launch> launch = start(false);
        ImageView image = launch.get().findViewById(R.id.ivScreen);
        assertEquals(R.drawable.launch, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(nextScreen());

        // SystemClock under Robolectric is the looper's simulated clock, so the 4000 ms gap is
        // time the animation ran, not time the test waited.
        long shown = SystemClock.uptimeMillis();
        launch.visible();
        assertEquals(MMHomeActivity.class.getName(), nextScreen());
        assertTrue(SystemClock.uptimeMillis() - shown >= 4000);
        assertTrue(launch.get().isFinishing());
    }

    @Test
    public void skipGoesHomeAtOnce() {
        Launch launch = start(false).get();
        // The click comes before visible(), so the animation never starts and home follows at
        // once.
        launch.findViewById(R.id.tv_skip).performClick();
        assertEquals(MMHomeActivity.class.getName(), nextScreen());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void tappingTheSplashImageOpensTheAdvertAlone() {
        ActivityController<Launch> launch = start(false);
        launch.get().findViewById(R.id.ivScreen).performClick();
        launch.visible();
        // getNextStartedActivity consumes the advert start, and the null peek after it shows that
        // the animation's end started nothing more.
        assertEquals(AdvertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(nextScreen());
    }

    @Test
    public void loggedInUserWithoutBabyStatusCompletesInfoFirst() {
        // An empty bb_type is the missing baby status.
        Screens.logIn("{\"uid\":\"1003\",\"username\":\"新妈妈\",\"hash\":\"h1003\",\"bb_type\":\"\"}");

        // Skip takes the route that would lead home, and the missing baby status diverts it to
        // PerfectInfo with the uid.
        start(false).get().findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PerfectInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("uid"));
    }

    @Test
    public void firstStartOfAVersionPlaysTheVideoGuideThenTheGuide() {
        // start(true) writes no version, so this run counts as a first start and the video guide
        // comes first.
        start(true).visible();
        Activity video = Screens.next();
        assertEquals(VideoGuideActivity.class, video.getClass());
        assertNull(nextScreen());

        // Guide is started only once the video guide is skipped, not by Launch itself.
        video.findViewById(R.id.tv_skip).performClick();
        assertEquals(Guide.class.getName(), nextScreen());
    }
}
