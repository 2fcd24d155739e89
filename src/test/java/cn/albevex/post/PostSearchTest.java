/*
 * Exercises the post search page (UniversalSearch) reached from a circle's list, from the home
 * tab's first circle and from the same-city page, against a per-test BackendServer. The helpers
 * form one path: openSearch or openCitySearch opens the page, openAllTab optionally moves to the
 * SearchTopicFragment tab, and search types a word, taps search and reads the subjects back
 * through subjects. The tests then open a result row and check where the thread, its circle link
 * or the cleared search field lead. State is shared only through the backend's store, saved prefs
 * and the static MMApplication.currentTab.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCityActivity;
import cn.albevex.activity.UniversalSearch;
import cn.albevex.fragment.SearchTopicFragment;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.google.gson.JsonParser;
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

import stub.backend.BackendServer;

/** Searching the posts of a circle from its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PostSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        // Listens on the port of the api_host URL so the app's requests reach the server's seeded
        // store.
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the search bar above the circle's list and opens the search page. */
    private static Activity openSearch(Activity circle) {
        // The search bar is one of the circle list's child rows; any row whose texts include the
        // search prompt gets clicked.
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("搜索本圈的帖子")) {
                list.getChildAt(i).performClick();
            }
        }
        // The search page comes from the intent that the click started, via Screens.next.
        return Screens.next();
    }

    @Test
    public void searchingACircleListsItsMatchingPostsAndOpensOne() {
        // A list entry for circle 1 of site mmq is the only extra PostsListActivity receives here;
        // its fid is the value the circle link checks later.
        PostsListEntry entry = new PostsListEntry(0);
        entry.setFid("1");
        entry.setFidName("备孕交流");
        entry.setSite("mmq");
        PostsListActivity circle = Robolectric.buildActivity(PostsListActivity.class,
                new Intent(app, PostsListActivity.class).putExtra("entry", entry)).setup().get();
        Screens.settle(1000);
        Activity search = openSearch(circle);
        assertTrue(search instanceof UniversalSearch);
        assertTrue(Screens.texts(search).contains("本圈"));

        ListView results = search.findViewById(R.id.listview);
        List<String> subjects = search(search, results, "心得");
        // Of the seeded posts, exactly one subject contains the word "心得", so the list must hold
        // that single row.
        assertEquals(1, subjects.size());
        assertEquals("备孕三个月的心得", subjects.get(0));

        // The first data row sits after the header views, hence position getHeaderViewsCount().
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Activity thread = Screens.next();
        assertTrue(thread instanceof DetailActivity);
        // Reached from the search, the thread's 来自 line opens its circle.
        Screens.settle(1500);
        assertTrue(thread.findViewById(R.id.tv_circle).isShown());
        thread.findViewById(R.id.tv_circle).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        // The started intent carries a PostsListEntry whose fid must be the searched circle's, 1.
        assertEquals("1", ((PostsListEntry) next.getSerializableExtra("entry")).getFid());

        // A word with no matches must give an empty list, so rows from the previous search must
        // not linger.
        assertTrue(search(search, results, "没有这个词").isEmpty());
        // Searching again restores results, so the clear below is tested against a filled list.
        search(search, results, "心得");
        // Clearing the field shows the saved words, not the last results again.
        search.findViewById(R.id.iv_delete).performClick();
        Screens.settle(1000);
        assertTrue(subjects(results).isEmpty());
        // The saved words include "心得" because it was searched above in this test.
        assertTrue(Screens.texts(results).contains("心得"));

        // Tab 全部: a word with no posts leaves none of the last rows; clearing shows the hot words.
        ListView all = openAllTab(search);
        assertEquals(1, search(search, all, "心得").size());
        assertTrue(search(search, all, "没有这个词").isEmpty());
        search.findViewById(R.id.iv_delete).performClick();
        Screens.settle(1000);
        assertTrue(subjects(all).isEmpty());
        // The 全部 tab shows hot words after a clear; "叶酸" is expected among them.
        assertTrue(Screens.texts(all).contains("叶酸"));
    }

    @Test
    public void searchingHerSameAgeCircleFindsHerPostAndOpensIt() {
        // This account has a bb_type and a bb_birthday pref; the test expects the first circle on
        // its home tab to be the one holding post 9.
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\",\"bb_type\":\"2\"}");
        PrefsUtil.put(app, "bb_birthday", "2025-06-01");
        // Post 9 is in circle 3 of site tlq, written by the logged-in uid 1001; its content is
        // what the opened thread must show.
        backend.store().list("posts").add(JsonParser.parseString(
                "{id:9,circle_id:3,uid:'1001',title:'宝宝湿疹怎么办',content:'脸上起了小红点',pics:[],site:'tlq'}"));
        // currentTab is static and outlives a single test, so it is reset to 0 before the home
        // activity is built.
        MMApplication.currentTab = 0;
        MMHomeActivity home = Robolectric.buildActivity(MMHomeActivity.class).setup().get();
        Screens.settle(1500);
        ((ViewGroup) home.findViewById(R.id.ll_my_circles)).getChildAt(0).performClick();
        Activity circle = Screens.next();
        Screens.settle(1500);
        Activity search = openSearch(circle);
        ListView results = search.findViewById(R.id.listview);
        assertEquals(Arrays.asList("宝宝湿疹怎么办"), search(search, results, "湿疹"));
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Activity thread = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.texts(thread).contains("脸上起了小红点"));
    }

    @Test
    public void searchingFromTheSameCityPageFindsThePostsOfTheCity() {
        Activity search = openCitySearch("北京", "bj");
        assertTrue(Screens.texts(search).contains("同城"));
        // With the 北京 city and site bj, the same-city search must find exactly the one seeded post
        // about "心得".
        assertEquals(Arrays.asList("备孕三个月的心得"), search(search, search.findViewById(R.id.listview), "心得"));
    }

    @Test
    public void theAllTabOfACityWithoutItsOwnSiteListsThePostsFound() {
        // An empty site pref covers a city that has no site of its own.
        Activity search = openCitySearch("成都", "");
        ListView all = openAllTab(search);
        assertEquals(Arrays.asList("备孕三个月的心得"), search(search, all, "心得"));
    }

    /** Opens the same-city page of the city on the site and taps its search. */
    private Activity openCitySearch(String cityName, String site) {
        // The same-city page reads the city name and site from prefs when it is built, so both are
        // saved first.
        PrefsUtil.put(app, "cityname", cityName);
        PrefsUtil.put(app, "site", site);
        SameCityActivity city = Robolectric.buildActivity(SameCityActivity.class).setup().get();
        Screens.settle(1500);
        city.findViewById(R.id.search_img).performClick();
        return Screens.next();
    }

    /** Turns the search to its 全部 tab and gives that tab's list. */
    private static ListView openAllTab(Activity search) {
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screens.settle(500);
        ListView all = null;
        // The tab is found by fragment type; the last SearchTopicFragment seen wins, and null
        // comes back when none is attached.
        for (Fragment tab : ((UniversalSearch) search).getSupportFragmentManager().getFragments()) {
            if (tab instanceof SearchTopicFragment) {
                all = tab.getView().findViewById(R.id.listview);
            }
        }
        return all;
    }

    /** Types the word, taps search and gives the subjects of the rows found. */
    private static List<String> search(Activity search, ListView results, String word) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        // The search runs on the tap, not on typing, and settle lets its request return before
        // rows are read.
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        return subjects(results);
    }

    private static List<String> subjects(ListView results) {
        // A short run lets pending UI work lay out the rows before the children are read.
        Screens.run(100);
        List<String> subjects = new ArrayList<>();
        // Only laid-out children are read, and only rows whose tv_subject exists and is shown
        // count, so saved-word and hot-word rows give an empty result.
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView subject = results.getChildAt(i).findViewById(R.id.tv_subject);
            if (subject != null && subject.isShown()) {
                subjects.add(subject.getText().toString());
            }
        }
        return subjects;
    }
}
