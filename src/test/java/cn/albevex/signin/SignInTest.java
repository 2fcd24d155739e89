/*
 * Tests the daily sign-in reached from the home tab under Robolectric. setUp stores uid 1001 as
 * the logged-in user. The test signs in, checks the points, the reward popup and the stored
 * credits, and confirms that a second sign-in the same day changes nothing. It then follows the
 * first list row into the post editor. Finally it rewrites the stored streak so that a new sign-in
 * becomes day thirty, and checks the popup's banner. The home controller is kept as a field so
 * tearDown can take it through pause, stop and destroy before the backend stops.
 */
package cn.albevex.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.SignInActivity;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The daily sign-in, from the home tab, against the backend stand-in (seed: 1001 has 120 points). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    /**
     * Must be set by every test, since tearDown calls pause() on it unconditionally.
     */
    private ActivityController<MMHomeActivity> home;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void signingInEarnsPointsOnceADay() {
        // Tab 0 is forced so home opens on the tab that holds tv_home_sign_in.
        MMApplication.currentTab = 0;
        home = Robolectric.buildActivity(MMHomeActivity.class).setup();
        Screens.settle(1500);
        home.get().findViewById(R.id.tv_home_sign_in).performClick();
        SignInActivity signIn = (SignInActivity) Screens.next();
        Screens.settle(1500);
        TextView button = (TextView) signIn.findViewById(R.id.daka);
        assertEquals("打卡", button.getText().toString());
        assertTrue(Screens.texts(signIn).contains("我的积分120"));

        // One sign-in adds 5 points, 120 to 125. The button turns to its signed-in text and a
        // reward popup appears.
        signIn.findViewById(R.id.iv_sign_in).performClick();
        Screens.settle(1500);
        assertEquals("已打卡", button.getText().toString());
        assertTrue(Screens.texts(signIn).contains("我的积分125"));
        PopupWindow reward = shadowOf(app).getLatestPopupWindow();
        assertTrue(Screens.texts(reward.getContentView()).contains("+5个积分"));
        // The banner and its words are for thirty days in a row only.
        assertFalse(reward.getContentView().findViewById(R.id.banner_desc).isShown());
        assertFalse(Screens.texts(reward.getContentView()).contains("连续签到30天，继续加油！"));

        // A tap on the popup closes it. A second sign-in the same day leaves 125 both on screen
        // and in the stored users row, so nothing is counted twice.
        reward.getContentView().performClick();
        assertFalse(reward.isShowing());
        signIn.findViewById(R.id.iv_sign_in).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(signIn).contains("我的积分125"));
        assertEquals(125, backend.store().find("users", "uid", "1001").get("credits").getAsInt());

        // 写文章 closes the page and opens the editor in the user's circle (seed: 1001 is in 孕期生活).
        ListView items = signIn.findViewById(R.id.listview);
        // The pull header takes no room until the list is pulled.
        assertEquals(0, items.getChildAt(0).getHeight());
        // Position getHeaderViewsCount() is the first row after the pull header.
        items.performItemClick(null, items.getHeaderViewsCount(), 0);
        assertTrue(signIn.isFinishing());
        Screens.run(100);
        // The editor is read from the app's started activities after Screens.run, and its entry
        // carries the circle's name.
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("孕期生活", ((PostsEntry) editor.getSerializableExtra("POSTS_ENTRY")).getFidName());

        // The 30th day in a row.
        com.google.gson.JsonObject mine = backend.store().obj("sign_ins").getAsJsonObject("1001");
        // Last sign-in set to yesterday with a 29-day streak, so today's sign-in makes 29 + 1 = 30
        // days in a row.
        mine.addProperty("last", java.time.LocalDate.now().minusDays(1).toString());
        mine.addProperty("days", 29);
        // A fresh SignInActivity is built so it reads the rewritten streak.
        SignInActivity thirtieth = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Screens.settle(1500);
        thirtieth.findViewById(R.id.iv_sign_in).performClick();
        Screens.settle(1500);
        reward = shadowOf(app).getLatestPopupWindow();
        assertTrue(reward.getContentView().findViewById(R.id.banner_desc).isShown());
        assertTrue(Screens.texts(reward.getContentView()).contains("连续签到30天，继续加油！"));
    }
}
