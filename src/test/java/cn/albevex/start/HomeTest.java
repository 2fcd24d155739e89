/*
 * Robolectric tests of MMHomeActivity against a local BackendServer, started before and stopped
 * after each test on the port that the app's api_host names. home() and tab() let real time pass
 * through Screens.settle, so backend replies reach the main looper before the shown texts of
 * body_frame are read. Static tab and subscription state is reset first, since it outlives each
 * activity. Badge checks draw a tab into a bitmap, which needs the native graphics mode set on the
 * class.
 */
package cn.albevex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.R;
import cn.albevex.read.ReadFragment;
import cn.albevex.read.ReadSubscriptionActivity;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.MMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.BackendServer;

/** The home screen: its five tabs, the read tab's subscription picker, back, the badges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** Seed user 1002: subscribed to reading, one unread message (from 1001). */
    private static final String DOUDOU =
            "{\"uid\":\"1002\",\"username\":\"豆豆爸爸\",\"hash\":\"h1002\",\"bb_type\":\"3\",\"bb_birthday\":\"2023-09-15\"}";

    private BackendServer backend;

    /**
     * Runs before any activity is built, so the first requests of home() find the server up.
     */
    @Before
    public void startBackend() {
        backend = Screens.backend();
        // What the previous run of the home screen left in the process.
        MMApplication.currentTab = 0;
        ReadFragment.subscribeType = 0;
    }

    /**
     * Every test starts its server on the same fixed port, so it is stopped each time.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * setupActivity takes the screen to visible; the settle then waits 1500 ms of real time for
     * its first backend replies.
     */
    private static MMHomeActivity home() {
        MMHomeActivity home = Robolectric.setupActivity(MMHomeActivity.class);
        Screens.settle(1500);
        return home;
    }

    /**
     * Only the texts under body_frame are returned, so text outside the fragment area is left out.
     */
    private static List<String> tab(MMHomeActivity home, int tabId) {
        home.findViewById(tabId).performClick();
        Screens.settle(1500);
        return Screens.texts(home.findViewById(R.id.body_frame));
    }

    /** Whether the tab draws its red dot. */
    private static boolean dotShown(View tab) {
        // Samples one pixel of the tab drawn into an ARGB bitmap: with r = 4 dp, x = centre + 3r
        // and y = 2r. For example, density 1 and width 90 give the pixel (57, 8), which must be
        // exactly Color.RED. A tab not yet laid out has width 0, and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        float radius = 4 * tab.getResources().getDisplayMetrics().density;
        return bitmap.getPixel((int) (tab.getWidth() / 2f + 3 * radius), (int) (2 * radius)) == Color.RED;
    }

    /**
     * User 1002 is logged in so that the my tab can show that user's name.
     */
    @Test
    public void eachTabShowsItsOwnContentFromTheBackend() {
        Screens.logIn(DOUDOU);
        MMHomeActivity home = home();
        assertTrue(Screens.texts(home.findViewById(R.id.body_frame)).contains("孕检时间表"));

        List<String> read = tab(home, R.id.tbFirends);
        assertTrue(read.contains("孕早期最该注意的五件事"));
        assertFalse(read.contains("孕检时间表"));
        assertTrue(tab(home, R.id.tbFind).contains("同城活动"));
        assertTrue(tab(home, R.id.tbBuy).contains("孕妇护腰枕"));
        assertTrue(tab(home, R.id.tbMy).contains("豆豆爸爸"));
    }

    /**
     * assertSame proves that the fragment manager hands back the same instances after a switch,
     * not new ones.
     */
    @Test
    public void switchingTabsKeepsEachFragment() {
        MMHomeActivity home = home();
        Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.body_frame);
        tab(home, R.id.tbFind);
        Fragment find = home.getSupportFragmentManager().findFragmentById(R.id.body_frame);

        tab(home, R.id.tbHome);
        assertSame(first, home.getSupportFragmentManager().findFragmentById(R.id.body_frame));
        assertTrue(tab(home, R.id.tbFind).contains("同城活动"));
        assertSame(find, home.getSupportFragmentManager().findFragmentById(R.id.body_frame));
    }

    /**
     * No user is logged in and subscribeType was reset to 0, so the read tab asks for a
     * subscription with request code 1000 while the body still shows the home tab's content.
     */
    @Test
    public void readTabOpensTheSubscriptionPickerWhileNothingIsSubscribed() {
        MMHomeActivity home = home();
        List<String> shown = tab(home, R.id.tbFirends);

        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReadSubscriptionActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1000, picker.requestCode);
        assertTrue(shown.contains("孕检时间表"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MMHomeActivity home = home();
        // The first back only shows exit_message and keeps the screen; the second, with no looper
        // time run between, finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabBadgesCountWhatIsUnreadUntilTheListIsFetched() throws java.io.IOException {
        // A talk of 1001, whom she follows: one for her 动态 count.
        backend.store().list("talks").add(com.google.gson.JsonParser.parseString(
                "{feed_id:'7101',uid:'1001',content:'第一条',pics:[],dateline:'1735000000',likes:[]}"));
        Screens.logIn(DOUDOU);
        MMHomeActivity home = home();
        assertTrue(dotShown(home.findViewById(R.id.tbHome)));

        // Reading the lists clears their counts on the device at once, before any sync; the next
        // sync keeps them at 0 and a new message raises them again.
        home.findViewById(R.id.tv_home_message).performClick();
        // Screens.next builds the MyMessageList the click started, so its pages load.
        MyMessageList messages = (MyMessageList) Screens.next();
        Screens.settle(1500);
        assertFalse(dotShown(home.findViewById(R.id.tbHome)));
        // The tab dot is already off, yet the talks count under key "6" stays 1 until the talks
        // page, index 2, is opened.
        assertEquals(1, PushBadgeCounter.getCount(messages, "6"));
        ((ViewPager) messages.findViewById(R.id.message_view_pager)).setCurrentItem(2);
        Screens.settle(1500);
        assertTrue(Screens.texts(messages).contains("第一条"));
        assertEquals(0, PushBadgeCounter.getCount(messages, "6"));
        // home() builds a fresh home screen, so its dot reflects the stored counts after a new
        // sync.
        assertFalse(dotShown(home().findViewById(R.id.tbHome)));
        // Fetching this backend URL makes 1001 send 1002 a message; page throws IOException unless
        // the answer is 200, hence the throws clause.
        Screens.page(backend.base() + "send_message?uid=1001&touid=1002&message=hi");
        assertTrue(dotShown(home().findViewById(R.id.tbHome)));
    }
}
