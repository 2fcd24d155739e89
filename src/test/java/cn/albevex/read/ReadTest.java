/*
 * Tests the home screen's reading tab under Robolectric. It covers the subscription picker, the
 * feed filtered by subscribed categories, article detail with collect and uncollect, topic rows,
 * and the subscription editor. Each test logs in a user, opens MMHomeActivity, and taps the read
 * tab. Static state in ReadFragment and MMApplication is reset before each test, and the backend
 * is restarted per test. Child screens started for a result are built from the captured intent.
 * Their result code and intent are passed back to home by hand, which reloads the feed.
 */
package cn.albevex.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MyCollectActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The reading tab of the home screen, against the backend stand-in (seed: 1001 has no subscription, 1002 follows 1-3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ReadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        // These static fields outlive a single test, so they are reset here to keep one test's
        // subscription state and tab out of the next.
        ReadFragment.subscribeType = 0;
        ReadFragment.subscriptionList = null;
        MMApplication.currentTab = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void login(String uid) {
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"username\":\"u" + uid + "\",\"hash\":\"h" + uid + "\",\"bb_type\":\"2\"}",
                LoginUserInfoBean.class));
    }

    /** The home screen, once its subscription check came back, with the read tab tapped. */
    private MMHomeActivity openReadTab() {
        // The first wait lets the subscription check return. The tab tap then switches to reading,
        // and the second wait lets the feed load.
        MMHomeActivity home = Robolectric.buildActivity(MMHomeActivity.class).setup().get();
        Screens.settle(1500);
        home.findViewById(R.id.tbFirends).performClick();
        Screens.settle(2000);
        return home;
    }

    /** Taps the row of the feed (or a topic) whose title is given and builds the screen it opens. */
    private static Activity tapRow(Activity screen, String title) {
        // PullToRefreshListView wraps the real ListView, so rows come from getRefreshableView's
        // adapter. Only ReadListItem entries are compared by title, and other item types are
        // skipped. With no match, the AssertionError lists the screen's texts.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof cn.albevex.read.bean.ReadList.ReadListItem
                    && title.equals(((cn.albevex.read.bean.ReadList.ReadListItem) item).getTitle())) {
                list.performItemClick(null, i, i);
                Activity next = Screens.next();
                Screens.settle(1500);
                return next;
            }
        }
        throw new AssertionError("no row " + title + " in " + Screens.texts(screen));
    }

    @Test
    public void feedListsTheArticlesOfTheSubscribedCategories() {
        login("1002");
        MMHomeActivity home = openReadTab();
        // User 1002 follows categories 1 to 3, so the feed shows articles from those and not the
        // early-education article outside them.
        assertTrue(Screens.texts(home).contains("孕早期最该注意的五件事"));
        assertTrue(Screens.texts(home).contains("夜里哄睡的小窍门"));
        assertFalse(Screens.texts(home).contains("一岁前的早教游戏"));
    }

    @Test
    public void pickerSavesTheSubscriptionThenTheFeedShows() {
        login("1001");
        MMHomeActivity home = openReadTab();
        // User 1001 has no subscription, so opening the tab starts the picker for a result. The
        // picker is built from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ReadSubscriptionActivity picker = Robolectric.buildActivity(ReadSubscriptionActivity.class, started.intent).setup().get();
        ViewGroup labels = picker.findViewById(R.id.subscriptionLayout);

        // Two picks are not enough.
        labels.getChildAt(3).performClick();
        labels.getChildAt(4).performClick();
        picker.findViewById(R.id.tv_finish).performClick();
        Screens.settle(500);
        assertFalse(picker.isFinishing());

        labels.getChildAt(5).performClick();
        picker.findViewById(R.id.tv_finish).performClick();
        Screens.settle(1500);
        assertTrue(picker.isFinishing());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        // Home gets the picker's result by hand and reloads, and the feed switches to the newly
        // chosen category's articles.
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle(2000);
        assertTrue(Screens.texts(home).contains("一岁前的早教游戏"));
        assertFalse(Screens.texts(home).contains("孕早期最该注意的五件事"));
    }

    @Test
    public void collectedArticleShowsInTheCollectionList() throws IOException {
        login("1002");
        Activity detail = tapRow(openReadTab(), "孕早期最该注意的五件事");
        assertTrue(Screens.texts(detail).contains("孕早期最该注意的五件事"));
        assertTrue(Screens.texts(detail).contains("2025-01-08 亲子圈"));
        // tv_source starts a web screen whose urlpath extra points at the original article. That
        // page is read through Screens.page to check its body text.
        detail.findViewById(R.id.tv_source).performClick();
        String original = shadowOf(app).getNextStartedActivity().getStringExtra("urlpath");
        assertTrue(Screens.page(original).contains("孕早期要按时作息"));

        detail.findViewById(R.id.ll_collection).performClick();
        Screens.settle(1000);
        assertEquals(app.getString(R.string.read_collection_add_success), ShadowToast.getTextOfLatestToast());

        // Page 1 of the collection pager holds articles. It lists the one just collected next to
        // the one 1002 had collected already.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.viewpagers)).setCurrentItem(1);
        Screens.settle(1500);
        assertTrue(Screens.texts(collect).contains("孕早期最该注意的五件事"));
        assertTrue(Screens.texts(collect).contains("夜里哄睡的小窍门"));
    }

    @Test
    public void anArticleCollectedBeforeOpensCollectedAndATapCancelsIt() {
        login("1002");
        Activity detail = tapRow(openReadTab(), "夜里哄睡的小窍门");
        // This article is already in 1002's collection, so the detail opens as collected and one
        // tap removes it.
        detail.findViewById(R.id.ll_collection).performClick();
        Screens.settle(1000);
        assertEquals(app.getString(R.string.read_collection_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicRowListsTheTopicsArticles() {
        login("1002");
        // A topic row opens ReadTopicActivity, which lists only that topic's articles.
        Activity topic = tapRow(openReadTab(), "营养饮食专题");
        assertTrue(topic instanceof ReadTopicActivity);
        assertTrue(Screens.texts(topic).contains("孕期补钙怎么吃"));
        assertTrue(Screens.texts(topic).contains("宝宝辅食添加顺序"));
        assertFalse(Screens.texts(topic).contains("孕早期最该注意的五件事"));
    }

    @Test
    public void editingTheSubscriptionChangesTheFeed() {
        login("1002");
        MMHomeActivity home = openReadTab();
        home.findViewById(R.id.iv_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ReadEditActivity edit = Robolectric.buildActivity(ReadEditActivity.class, started.intent).setup().get();
        Screens.settle(1500);

        // The first ll_edit click enters edit mode. The taps add the first recommended label and
        // drop the first of mine, and the second click saves.
        edit.findViewById(R.id.ll_edit).performClick();
        ViewGroup mine = edit.findViewById(R.id.fl_mine);
        ViewGroup recommended = edit.findViewById(R.id.fl_recommended);
        recommended.getChildAt(0).performClick();
        mine.getChildAt(0).performClick();
        edit.findViewById(R.id.ll_edit).performClick();
        Screens.settle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Back finishes the editor. Its result goes to home by hand, and the feed reloads with the
        // changed categories.
        edit.onBackPressed();
        Screens.run(1000);
        assertTrue(edit.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.settle(2000);
        assertTrue(Screens.texts(home).contains("一岁前的早教游戏"));
        assertFalse(Screens.texts(home).contains("孕早期最该注意的五件事"));
    }
}
