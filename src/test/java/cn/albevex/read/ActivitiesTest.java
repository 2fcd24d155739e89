/*
 * Exercises My activities and the activity list under Robolectric. Each test logs a user into
 * PrefsUtil, builds a screen, and follows clicks through Screens.next(). Tabs are read through
 * their pager fragment tags. The sponsor test never runs the image picker. It writes a PNG itself
 * and broadcasts the path the form listens for, fills the form, and passes the form's result back
 * to the list by hand. setUp gets a fresh backend and tearDown stops it. Tests that seed extra
 * rows do so before building any screen, so the first load already sees them.
 */
package cn.albevex.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.ActivityLists;
import cn.albevex.activityparts.activity.MyActivity;
import cn.albevex.activityparts.activity.PostPartsActivity;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.photo.two.SelectImagesActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/**
 * My activities and the activity list, against the backend stand-in (seed: 1001, with a phone,
 * sponsored 201 and joined 202; 1002, without a phone, sponsored nothing and collected 203).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores a login user with a derived username and hash and a set city, then builds My
     * activities and waits for its lists. The city matters: the last test shows that a user
     * without one gets the category popup as soon as the list opens.
     */
    private MyActivity openMyActivities(String uid) {
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"username\":\"u" + uid + "\",\"hash\":\"h" + uid + "\",\"cityname\":\"北京\"}",
                LoginUserInfoBean.class));
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        Screens.settle(1500);
        return my;
    }

    /** The view of tab i of My activities. */
    private static View tab(MyActivity my, int i) {
        // A FragmentPagerAdapter tags each page fragment as android:switcher:<pager
        // id>:<position>, so tab 2 of ac_pager is found under that tag with position 2.
        return my.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ac_pager + ":" + i).getView();
    }

    @Test
    public void tabsListTheSponsoredAndJoinedActivities() {
        MyActivity my = openMyActivities("1001");
        // Tab 0 lists what 1001 sponsored and not what they joined. Tab 1 lists the joined
        // activity, and tab 2 shows the empty-collection text.
        assertTrue(Screens.texts(tab(my, 0)).contains("孕妈瑜伽体验课"));
        assertFalse(Screens.texts(tab(my, 0)).contains("亲子绘本会"));
        assertTrue(Screens.texts(tab(my, 1)).contains("亲子绘本会"));
        assertTrue(Screens.texts(tab(my, 2)).contains(app.getString(R.string.no_collect_activity)));
    }

    @Test
    public void emptyCollectionLeadsToTheActivityListWhereAUserWithAPhoneSponsors() throws IOException {
        MyActivity my = openMyActivities("1001");
        // The button on the empty collection tab leads to the activity list, which shows
        // activities from several sponsors.
        tab(my, 2).findViewById(R.id.btn_write_ac).performClick();
        Activity list = Screens.next();
        Screens.settle(1500);
        assertTrue(list instanceof ActivityLists);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.contains("孕妈瑜伽体验课"));
        assertTrue(texts.contains("新手爸妈沙龙"));

        // The write icon opens the sponsor form only for a user with a bound phone, and the form
        // prefills that phone.
        list.findViewById(R.id.iv_write).performClick();
        Screens.settle(1500);
        Activity post = Screens.next();
        assertTrue(post instanceof PostPartsActivity);
        assertEquals("13800000001", ((EditText) post.findViewById(R.id.et_phone)).getText().toString());

        // The picture goes to the image store with the screen's token once the picker hands it over.
        GridView picture = post.findViewById(R.id.addPicGridView);
        // The first grid cell starts the picker, which the test does not run. Instead it writes a
        // 40x30 PNG to the cache and broadcasts qiniuUpload with that path, the way the picker
        // hands it over.
        picture.performItemClick(null, 0, 0);
        assertEquals(SelectImagesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "activity.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        app.sendBroadcast(new Intent("qiniuUpload").putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Screens.settle(1500);
        type(post, R.id.et_title, "孕妈读书会");
        // The time is not in the zero-padded form that the form's check wants, so the send is
        // refused with a toast naming the expected pattern. A retyped valid time then lets it send
        // and finish.
        type(post, R.id.et_time, "2025-2-30 14:00");
        type(post, R.id.et_address, "东城区某书店");
        type(post, R.id.et_limit_num, "12");
        type(post, R.id.et_content, "一起读育儿书");
        post.findViewById(R.id.tv_send).performClick();
        assertEquals("请按 2025-01-10 14:00 的格式填写活动时间", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_time, "2025-02-28 14:00");
        post.findViewById(R.id.tv_send).performClick();
        Screens.settle(1500);
        assertTrue(post.isFinishing());

        // Back on the list, which reloads, and in 我发起的.
        shadowOf(list).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        Screens.settle(1500);
        assertTrue(Screens.texts(list).contains("孕妈读书会"));
        // A freshly built My activities screen for 1001 now lists the new activity on the
        // sponsored tab.
        assertTrue(Screens.texts(tab(openMyActivities("1001"), 0)).contains("孕妈读书会"));
    }

    @Test
    public void aCategoryWithoutActivitiesSaysSo() {
        // Adds a third category to the stored list before any screen loads, so the category popup
        // includes one that no activity belongs to.
        backend.store().list("act_categories").add(com.google.gson.JsonParser.parseString("{id:3,name:'户外活动'}"));
        MyActivity my = openMyActivities("1001");
        tab(my, 2).findViewById(R.id.btn_write_ac).performClick();
        Activity list = Screens.next();
        Screens.settle(1500);
        // tv_city opens the category popup. Its list is reached through the content view of the
        // app's latest popup window, and position 3 is the category added above.
        list.findViewById(R.id.tv_city).performClick();
        Screens.settle(1000);
        ListView categories = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        categories.performItemClick(null, 3, 0);
        Screens.settle(1500);
        assertTrue(Screens.texts(list).contains("这个分类还没有活动"));
    }

    /**
     * Sets the text in one step, without key events, which is enough for the form to read the
     * field on send.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void sponsoringWithoutABoundPhoneIsRefused() {
        // User 1002 has no phone and sponsored nothing. The sponsored tab shows its empty text,
        // and its write button only shows a toast: Screens.next() is null because no screen
        // starts.
        MyActivity my = openMyActivities("1002");
        assertTrue(Screens.texts(tab(my, 0)).contains(app.getString(R.string.no_my_activity)));
        tab(my, 0).findViewById(R.id.btn_write_ac).performClick();
        Screens.settle(1500);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
    }

    @Test
    public void withoutACityTheCategoriesOpenAcrossTheLaidOutList() {
        // This user has no cityname, unlike in openMyActivities.
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"u1001\",\"hash\":\"h1001\"}", LoginUserInfoBean.class));
        Activity list = Robolectric.buildActivity(ActivityLists.class).setup().get();
        Screens.settle(1500);
        // The popup opens by itself once the list is up. Its width equals ll_top's measured width,
        // so it is sized after layout rather than at zero.
        PopupWindow categories = shadowOf(app).getLatestPopupWindow();
        assertTrue(categories.isShowing());
        assertTrue(categories.getWidth() > 0);
        assertEquals(list.findViewById(R.id.ll_top).getWidth(), categories.getWidth());
    }
}
