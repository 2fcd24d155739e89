/*
 * Tests a circle's post list under Robolectric on a 360x800 dp screen: paging, its tabs, the empty
 * state, the same-age circle list and joining and quitting. setUp starts BackendServer on the
 * api_host port and logs in uid 1001 with bb_type 2 and cityname 北京. Tests add posts to the store
 * first, then open builds PostsListActivity from a PostsListEntry the way a circle row does.
 * subjects reads titles through the adapter rather than through drawn children, so rows off screen
 * count too. scrollToEnd scrolls past the end, reports the idle state and waits until the row
 * count grows.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.albevex.activity.AllSameAgeCircleList;
import cn.albevex.activity.CreamDetail;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** A circle's post list: its posts page by page, joining and quitting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CirclePostsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\",\"bb_type\":\"2\",\"cityname\":\"北京\"}",
                LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens a circle as its row in the circle list does. */
    private PostsListActivity open(String fid, String name) {
        // Entry 0 with fid, name and site mmq mirrors a row of the circle list; the same-age test
        // passes 1 instead and sets no site.
        PostsListEntry entry = new PostsListEntry(0);
        entry.setFid(fid);
        entry.setFidName(name);
        entry.setSite("mmq");
        return open(entry);
    }

    private PostsListActivity open(PostsListEntry entry) {
        // The entry travels in the entry extra of the intent the screen is built with.
        Intent intent = new Intent(app, PostsListActivity.class).putExtra("entry", entry);
        PostsListActivity screen = Robolectric.buildActivity(PostsListActivity.class, intent).setup().get();
        Screens.settle(1500);
        return screen;
    }

    /** The titles of the post rows of the circle's list, as drawn. */
    private static List<String> subjects(PostsListActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        // Runs from the header count up to the count minus the footers, so only post rows are
        // read; getView with a null convertView builds each row anew, drawn or not.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView subject = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_subject);
            out.add(subject.getText().toString());
        }
        return out;
    }

    /** Scrolls the list to its last row, lets the scroll come to rest there and the next page come. */
    private static void scrollToEnd(PostsListActivity screen) {
        PullToRefreshListView view = screen.findViewById(R.id.listview);
        ListView list = view.getRefreshableView();
        // Row count before scrolling; the wait below ends as soon as it changes.
        int rows = list.getAdapter().getCount();
        for (int i = 0; i < 20; i++) {
            // Twenty scrolls of a full list height carry the list to its last row with room to
            // spare; scrolling further stays at the bottom.
            list.scrollListBy(list.getHeight());
        }
        Screens.run(100);
        // The idle state is reported straight to the pull-to-refresh view as a finished scroll
        // would report it, and that is what triggers the next-page load.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // At most 50 settles of 100 ms, about 5 s, stopping once the adapter count changes; if it
        // never changes, the caller's size check fails.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == rows; i++) {
            Screens.settle(100);
        }
    }

    /** Adds n posts to circle, 帖子1 to 帖子n, all written within one second. */
    private void addPosts(int circle, int n) {
        // Ids run from 501 to 500+n and every post shares dateline 1700000000; the tests expect
        // them listed 帖子n first down to 帖子1.
        for (int i = 1; i <= n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 500 + i);
            p.addProperty("circle_id", circle);
            p.addProperty("uid", "1002");
            p.addProperty("title", "帖子" + i);
            p.addProperty("dateline", "1700000000");
            backend.store().list("posts").add(p);
        }
    }

    @Test
    public void circleListShowsItsPostsAndLoadsTheNextPage() {
        // The 25 added posts plus the circle's stored post make 26, of which the first page holds
        // 20.
        addPosts(1, 25);
        PostsListActivity screen = open("1", "备孕交流");
        List<String> first = subjects(screen);
        assertEquals(20, first.size());
        assertEquals("备孕交流", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        scrollToEnd(screen);
        List<String> all = subjects(screen);
        // After the next page all 26 are listed: 帖子1 at index 24, then the stored 备孕三个月的心得 at
        // index 25, after the whole batch.
        assertEquals(26, all.size());
        assertEquals("帖子1", all.get(24));
        assertEquals("备孕三个月的心得", all.get(25));
    }

    @Test
    public void eachTabShowsItsListAndAnEssenceTagOpensItsPage() {
        addPosts(1, 2);
        PostsListActivity screen = open("1", "备孕交流");
        // The tabs are found as the parent of recommendHeadRadio, a field the test reads straight
        // from the activity.
        View tabs = (View) screen.recommendHeadRadio.getParent();
        tabs.findViewById(R.id.rb_postscream).performClick();
        Screens.settle(1000);
        // The rb_postscream tab lists only the stored post, none of the added ones, and shows the
        // tag labels 经验 and 问答.
        assertEquals(Arrays.asList("备孕三个月的心得"), subjects(screen));
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("经验", "问答")));
        tabs.findViewById(R.id.rb_sameCity).performClick();
        Screens.settle(1000);
        assertEquals(Arrays.asList("备孕三个月的心得"), subjects(screen));
        tabs.findViewById(R.id.rb_newwrite).performClick();
        Screens.settle(1000);
        // The rb_newwrite tab lists all three posts, with the two added ones first and 帖子2 on top.
        assertEquals(Arrays.asList("帖子2", "帖子1", "备孕三个月的心得"), subjects(screen));

        tabs.findViewById(R.id.rb_postscream).performClick();
        Screens.settle(1000);
        // The first child of labelGroupHead, 经验, opens a CreamDetail page titled with that tag and
        // listing the post.
        screen.labelGroupHead.getChildAt(0).performClick();
        Activity tag = Screens.next();
        Screens.settle(1000);
        assertTrue(tag instanceof CreamDetail);
        assertEquals("经验", ((TextView) tag.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.texts(tag).contains("备孕三个月的心得"));
    }

    @Test
    public void anEmptySameAgeCircleSaysSoAndItsLastTabOpensAllSameAgeCircles() {
        // Circle 3 is opened with entry 1 and has no posts to list, so the empty-state text shows.
        PostsListEntry entry = new PostsListEntry(1);
        entry.setFid("3");
        entry.setFidName("2025年6月宝宝");
        PostsListActivity screen = open(entry);
        assertTrue(Screens.texts(screen).contains("暂时没有内容，点击屏幕重试"));

        View tabs = (View) screen.recommendHeadRadio.getParent();
        // Here rb_newwrite opens AllSameAgeCircleList instead of a list, and the checked tab goes
        // back to rb_postsrecommend.
        tabs.findViewById(R.id.rb_newwrite).performClick();
        Activity all = Screens.next();
        Screens.settle(1000);
        assertTrue(all instanceof AllSameAgeCircleList);
        assertTrue(Screens.texts(all).contains("2025年6月宝宝"));
        assertTrue(((RadioButton) tabs.findViewById(R.id.rb_postsrecommend)).isChecked());
    }

    @Test
    public void pullingAllSameAgeCirclesKeepsTheirGroupTitlesAndEndsTheRefresh() {
        AllSameAgeCircleList all = Robolectric.buildActivity(AllSameAgeCircleList.class).setup().get();
        Screens.settle(1000);
        List<String> shown = Screens.texts(all);
        // Either group heading, 预产期 or 宝宝生日, passes.
        assertTrue(shown.contains("预产期") || shown.contains("宝宝生日"));

        PullToRefreshListView list = all.findViewById(R.id.listView);
        // Every event shares one timestamp t: DOWN at y 100, MOVE every 50 px to 700, then UP, a
        // 600 px pull from the top that must start a refresh.
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        // Checked right after UP and again after the settle, so the refresh both starts and ends;
        // the texts, headings included, must then equal those shown before the pull.
        assertTrue(list.isRefreshing());
        Screens.settle(1000);
        assertFalse(list.isRefreshing());
        assertEquals(shown, Screens.texts(all));
    }

    @Test
    public void anEmptyTabLeavesTheTabsInSightAndAnotherTabListsItsPosts() {
        PostsListActivity screen = open("2", "孕期生活");
        View tabs = (View) screen.recommendHeadRadio.getParent();
        // Circle 2's rb_postscream tab has no posts, so the tv_state view shows.
        tabs.findViewById(R.id.rb_postscream).performClick();
        Screens.settle(1000);
        Screens.run(100);
        // The tabs' getGlobalVisibleRect must return true, so they are at least partly on screen,
        // and its rectangle must not intersect that of the tv_state container.
        Rect state = new Rect();
        Rect tabsRect = new Rect();
        ((View) screen.findViewById(R.id.tv_state).getParent()).getGlobalVisibleRect(state);
        assertTrue(tabs.getGlobalVisibleRect(tabsRect));
        assertFalse("the state view covers the tabs", Rect.intersects(state, tabsRect));

        tabs.findViewById(R.id.rb_newwrite).performClick();
        Screens.settle(1000);
        // The rb_newwrite tab of the same circle lists its one post, 孕检时间表.
        assertEquals(Arrays.asList("孕检时间表"), subjects(screen));
    }

    @Test
    public void joiningACircleCountsTheUserAsAMemberAndQuittingTakesItBack() {
        PostsListActivity screen = open("1", "备孕交流");
        // The member count is 1 before the user joins.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_members)).getText().toString());

        // iv_add joins; the screen is built again through open so that the count is read as
        // reloaded from the server.
        screen.findViewById(R.id.iv_add).performClick();
        Screens.settle(1500);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        screen = open("1", "备孕交流");
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_members)).getText().toString());

        // Now a member, the same button quits.
        screen.findViewById(R.id.iv_add).performClick();
        Screens.settle(1500);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        screen = open("1", "备孕交流");
        // Quitting brings the reloaded count back to 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_members)).getText().toString());
    }
}
