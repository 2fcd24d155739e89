/*
 * Exercises the home, find and must-buy tabs of MMHomeActivity, and the screens they open, against
 * the seeded data of a backend started by Screens.backend. Every screen is built through
 * Screens.open or Screens.next with the shared opened list, and tearDown closes them all before
 * stopping the server. Tests log in by writing a LoginUserInfoBean to preferences, wait with
 * Screens.settle, read screens through Screens.texts, and often also check the server's store. The
 * tall screen qualifier lets the lists lay out more rows as children, which is where tapRow and
 * the subject loop look.
 */
package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.ChoiceInterest;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MotherOfInterestActivity;
import cn.albevex.activity.MustBuyDetail;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.ActivityLists;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.view.ContentLayout;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The home, find and must-buy tabs of the home screen, against the backend stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and next through Screens, in the order the screens are built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        // currentTab is static, so it is reset before each test; otherwise a tab picked in one
        // test would carry over into the next.
        MMApplication.currentTab = 0;
    }

    @After
    public void tearDown() {
        // The screens go away as the user leaves them, so none of them hears later events.
        Screens.close(opened);
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Screens.open(opened, type, intent);
    }

    /** Builds the screen the app started last. */
    private Activity next() {
        return Screens.next(opened);
    }

    private void login() {
        // Only saves the bean to preferences; no login request is made, and the uid and hash are
        // those of the seeded user 1001.
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\",\"bb_type\":\"2\"}",
                LoginUserInfoBean.class));
    }

    private MMHomeActivity openTab(int tabId) {
        MMHomeActivity home = open(MMHomeActivity.class, null);
        Screens.settle(1500);
        // The home tab is shown at start, so only the other tabs are clicked.
        if (tabId != R.id.tbHome) {
            home.findViewById(tabId).performClick();
            Screens.settle(1500);
        }
        return home;
    }

    /** Taps the row of the shown list whose texts include text and builds the screen it opens. */
    private Activity tapRow(Activity screen, int listId, String text) {
        // The pull-to-refresh wrapper holds the ListView. Only rows laid out as children are
        // searched, and adding getFirstVisiblePosition turns a child index into the adapter
        // position, e.g. child 2 with first visible 1 is position 3.
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                Activity next = next();
                Screens.settle(1500);
                return next;
            }
        }
        // On failure the message lists every text on the screen, to show what was there instead.
        throw new AssertionError("no row " + text + " in " + Screens.texts(screen));
    }

    @Test
    public void homeTabShowsTheHeadlinesAndTheNewestPostsFirst() {
        MMHomeActivity home = openTab(R.id.tbHome);
        // The headline title is the seeded post.
        assertEquals("备孕三个月的心得", ((TextView) home.findViewById(R.id.image_title)).getText().toString());
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listView)).getRefreshableView();
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.tv_subject);
            // Rows without tv_subject, such as headers, are skipped; the expected order puts the
            // newest post first.
            if (subject != null) {
                subjects.add(subject.getText().toString());
            }
        }
        assertEquals(Arrays.asList("孕检时间表", "备孕三个月的心得"), subjects);
    }

    /** Taps the row of the home tab's circles that shows name and builds the circle it opens. */
    private PostsListActivity tapCircle(Activity home, String name) {
        // The circles are plain child views rather than a list, so a row is clicked directly.
        ViewGroup rows = home.findViewById(R.id.ll_my_circles);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (Screens.texts(row).contains(name)) {
                row.performClick();
                Activity next = next();
                Screens.settle(1500);
                return (PostsListActivity) next;
            }
        }
        throw new AssertionError("no circle " + name + " in " + Screens.texts(rows));
    }

    @Test
    public void homeTabListsTheUsersOwnAndJoinedCirclesAndOpensThem() {
        login();
        // The baby birthday 2025-06 picks the same-age circle named after that month.
        PrefsUtil.put(app, "bb_birthday", "2025-06-01");
        MMHomeActivity home = openTab(R.id.tbHome);
        // A seeded circle the user has not joined is not listed.
        assertFalse(Screens.texts(home.findViewById(R.id.ll_my_circles)).contains("备孕交流"));

        PostsListActivity circle = tapCircle(home, "孕期生活");
        assertEquals("孕期生活", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.texts(circle).contains("孕检时间表"));

        // The user's own same-age circle opens by its fid: joining it is answered, and joined it is listed once.
        PostsListActivity sameAge = tapCircle(home, "2025年6月宝宝");
        assertEquals("2025年6月宝宝", ((TextView) sameAge.findViewById(R.id.tv_title)).getText().toString());
        // Joining is answered with a toast, and the same-age circle is still listed only once on
        // home afterwards.
        sameAge.findViewById(R.id.iv_add).performClick();
        Screens.settle(1500);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, java.util.Collections.frequency(Screens.texts(home.findViewById(R.id.ll_my_circles)), "2025年6月宝宝"));
    }

    @Test
    public void aUserOfAnUnseededMonthWritesInHerOwnSameAgeCircle() {
        // User 1002's birthday month has no seeded circle, yet home lists one named after that
        // month.
        Screens.logIn("{\"uid\":\"1002\",\"username\":\"豆豆爸爸\",\"hash\":\"h1002\",\"is_rand\":\"0\",\"bb_type\":\"3\",\"bb_birthday\":\"2023-09-15\"}");
        PostsListActivity circle = tapCircle(openTab(R.id.tbHome), "2023年9月宝宝");
        circle.findViewById(R.id.iv_write).performClick();
        PostsActivity editor = (PostsActivity) next();
        ((EditText) editor.findViewById(R.id.et_title)).setText("九月宝宝报到");
        ((ContentLayout) editor.findViewById(R.id.et_content)).getFocusEditText().setText("会走路了");
        editor.findViewById(R.id.tv_publish).performClick();
        Screens.settle(1500);
        assertTrue(editor.isFinishing());
        // The post's circle_id is the id of the circles row for 2023-09, so that circle is in the
        // store once the post is published.
        assertEquals(backend.store().find("circles", "bb_birthday", "2023-09").get("id").getAsString(),
                backend.store().find("posts", "title", "九月宝宝报到").get("circle_id").getAsString());
    }

    @Test
    public void theSearchOfTheHomeTabFindsPostsAndArticles() {
        // Her post in her same-age circle is found as well, and opens.
        backend.store().list("posts").add(com.google.gson.JsonParser.parseString(
                "{id:9,circle_id:3,uid:'1001',title:'六月宝宝的心得',content:'按时吃奶',pics:[],site:'tlq'}"));
        openTab(R.id.tbHome).findViewById(R.id.tv_home_search).performClick();
        Activity search = next();
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("话题", "文章", "用户")));
        ((EditText) search.findViewById(R.id.search_edit)).setText("心得");
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("备孕三个月的心得", "六月宝宝的心得")));
        ListView topics = search.findViewById(R.id.listview);
        // getHeaderViewsCount() is the position of the first result row after the headers.
        topics.performItemClick(null, topics.getHeaderViewsCount(), 0);
        Activity thread = next();
        Screens.settle(1500);
        assertTrue(Screens.texts(thread).contains("按时吃奶"));
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screens.settle(500);
        ((EditText) search.findViewById(R.id.search_edit)).setText("补钙");
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(search).contains("孕期补钙怎么吃"));
    }

    @Test
    public void aPostOfTheHomeTabOpensItsThreadWithTheFirstFloor() {
        Activity detail = tapRow(openTab(R.id.tbHome), R.id.listView, "孕检时间表");
        assertTrue(detail instanceof DetailActivity);
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.contains("孕检时间表"));
        assertTrue(texts.contains("整理了一份孕检时间表。"));
        assertTrue(texts.contains("楼主"));
    }

    @Test
    public void findTabListsItsEntriesAndOpensTheActivityList() throws IOException {
        MMHomeActivity home = openTab(R.id.tbFind);
        assertTrue(Screens.texts(home).contains("孕期百科"));
        assertTrue(tapRow(home, R.id.listView, "同城活动") instanceof ActivityLists);
        String baike = tapRow(home, R.id.listView, "孕期百科").getIntent().getStringExtra("urlpath");
        assertTrue(Screens.page(baike).contains("宝宝的五官已经成形。"));
    }

    @Test
    public void nearbyMamasOfTheFindTabAreThoseSharingThePickedInterest() {
        login();
        // Logged in, the nearby-mamas entry opens MotherOfInterestActivity.
        FragmentActivity mamas = (FragmentActivity) tapRow(openTab(R.id.tbFind), R.id.listView, "附近妈妈");
        assertTrue(mamas instanceof MotherOfInterestActivity);
        View recommended = null;
        // Keeps the view of the last RecommendFragment among the fragments; its texts are checked
        // before and after the pick.
        for (Fragment page : mamas.getSupportFragmentManager().getFragments()) {
            recommended = page instanceof RecommendFragment ? page.getView() : recommended;
        }
        assertTrue(Screens.texts(recommended).contains("豆豆爸爸"));

        // 豆豆爸爸 picked 早教 only.
        mamas.findViewById(R.id.tv_interest).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mamas).getNextStartedActivityForResult();
        Activity choice = open(ChoiceInterest.class, pick.intent);
        Screens.settle(1500);
        // dialogbody is hidden once the interests have loaded.
        assertEquals(View.GONE, choice.findViewById(R.id.dialogbody).getVisibility());
        // A pull loads the interests again, and the header goes back; a pick made before it is
        // dropped with its box.
        checkBox(choice, "早教");
        backend.store().list("interests").add(com.google.gson.JsonParser.parseString("{interest_id:'4',name:'胎教'}"));
        View interests = choice.findViewById(R.id.listview);
        // A down at y 10, a move to y 400 and an up there give a pull of 390 px down the list,
        // which starts a refresh.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            interests.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        Screens.settle(1500);
        // The refreshing text is gone and the newly added interest shows, so the list was loaded
        // again.
        assertFalse(Screens.texts(choice).contains("正在刷新…"));
        assertTrue(Screens.texts(choice).contains("胎教"));
        checkBox(choice, "孕期饮食");
        choice.findViewById(R.id.sure_tv).performClick();
        Screens.settle(1500);
        assertTrue(choice.isFinishing());
        // The result is handed back by hand; afterwards the recommended list no longer shows the
        // user who picked another interest.
        shadowOf(mamas).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        Screens.settle(1500);
        assertFalse(Screens.texts(recommended).contains("豆豆爸爸"));
    }

    private static void checkBox(Activity choice, String interest) {
        ViewGroup boxes = choice.findViewById(R.id.flowlayout);
        // Clicks every box whose text equals the interest; each child of flowlayout is cast to
        // CheckBox.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (interest.equals(((CheckBox) boxes.getChildAt(i)).getText().toString())) {
                boxes.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void buyTabShowsTheTagsAndTheFirstTagsGoods() {
        MMHomeActivity home = openTab(R.id.tbBuy);
        assertTrue(Screens.texts(home).contains("孕期好物"));
        assertTrue(Screens.texts(home).contains("宝宝用品"));
        assertTrue(Screens.texts(home).contains("孕妇护腰枕"));
        assertTrue(Screens.texts(home).contains("防辐射围裙"));
        // Only the goods of the first tag are shown.
        assertFalse(Screens.texts(home).contains("婴儿湿巾"));
    }

    @Test
    public void likingGoodsInTheDetailCountsOnceAndShowsInTheList() {
        login();
        MMHomeActivity home = openTab(R.id.tbBuy);
        Activity detail = tapRow(home, R.id.listView, "孕妇护腰枕");
        assertTrue(detail instanceof MustBuyDetail);
        assertTrue(Screens.texts(detail).contains("侧睡更舒服"));
        // 12 is the seeded like count of these goods.
        assertTrue(Screens.texts(detail).contains("12"));

        detail.findViewById(R.id.tv_love).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(detail).contains("13"));
        // The like finishes with no dialog left showing, and the list row on home also shows 13.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(home).contains("13"));

        // A second tap takes the like back.
        detail.findViewById(R.id.tv_love).performClick();
        Screens.settle(1500);
        // The second tap brings the count on home back to 12.
        assertTrue(Screens.texts(home).contains("12"));
    }

    @Test
    public void searchingGoodsFromTheBuyTabListsTheMatches() {
        MMHomeActivity home = openTab(R.id.tbBuy);
        home.findViewById(R.id.search_layout).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_edit)).setText("湿巾");
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(search).contains("婴儿湿巾"));
        assertFalse(Screens.texts(search).contains("孕妇护腰枕"));

        // The next search starts from the words searched before.
        search.findViewById(R.id.iv_back).performClick();
        home.findViewById(R.id.search_layout).performClick();
        // The search screen opened again shows the earlier words.
        assertTrue(Screens.texts(next()).contains("湿巾"));
    }

    @Test
    public void aCommentPostedOnGoodsShowsInItsComments() {
        login();
        Activity detail = tapRow(openTab(R.id.tbBuy), R.id.listView, "孕妇护腰枕");
        detail.findViewById(R.id.ll_reply).performClick();
        Activity comments = next();
        Screens.settle(1500);
        assertTrue(Screens.texts(comments).contains("用了一个月，腰不酸了"));

        ((EditText) comments.findViewById(R.id.ed_content)).setText("已下单");
        comments.findViewById(R.id.ib_reply).performClick();
        // Posting gets 2000 ms to settle before the comment list is read.
        Screens.settle(2000);
        assertTrue(Screens.texts(comments).contains("已下单"));
    }
}
