/*
 * Covers the screen listing all circles, reached from the home tab: its category tabs, joining a
 * circle from its row and opening that circle's post list. setUp starts BackendServer on the port
 * of the app's api_host resource and logs in uid 1001, and tearDown stops it. row finds a drawn
 * list child by its text, which is how the tests reach a circle's join button and its row
 * position. The second test picks tabs faster than the answers come back and checks that the tab
 * picked last keeps its list.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.CircleListActivity;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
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
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** The list of all circles, from the home tab: categories, joining a circle from its row, opening it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CircleListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        // The server listens on the port parsed from the api_host string resource.
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looks only at drawn children, so the circle must be on screen; otherwise the test fails with
     * its name.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void joiningACircleFromTheListMarksItJoinedAndItsRowOpensIt() {
        // The static tab index is reset before building, so the home screen starts on tab 0
        // whatever an earlier test in the same run left there.
        MMApplication.currentTab = 0;
        MMHomeActivity home = Robolectric.buildActivity(MMHomeActivity.class).setup().get();
        Screens.settle(1500);
        home.findViewById(R.id.tv_home_all_circles).performClick();
        CircleListActivity screen = (CircleListActivity) Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.texts(screen).containsAll(java.util.Arrays.asList("推荐", "备孕", "孕期", "同龄")));
        ListView groups = screen.findViewById(R.id.circle_list);
        // 孕期生活 is already joined by uid 1001 before any click.
        assertEquals("已加入", ((TextView) row(groups, "孕期生活").findViewById(R.id.tv_join)).getText().toString());

        row(groups, "备孕交流").findViewById(R.id.tv_join).performClick();
        Screens.settle(1500);
        // After the join request settles, the clicked row itself reads 已加入.
        assertEquals("已加入", ((TextView) row(groups, "备孕交流").findViewById(R.id.tv_join)).getText().toString());
        // The home tab's circles follow the join.
        assertTrue(Screens.texts(home.findViewById(R.id.ll_my_circles)).contains("备孕交流"));

        // The last tab, 同龄, lists the same-age circles.
        ListView sorts = screen.findViewById(R.id.sort_list);
        // Position 3 is 同龄, the fourth of the tabs 推荐, 备孕, 孕期 and 同龄.
        sorts.performItemClick(null, 3, 0);
        Screens.settle(1500);
        assertTrue(Screens.texts(groups).contains("2025年6月宝宝"));
        assertFalse(Screens.texts(groups).contains("孕期生活"));
        // The server keeps it: the list opened again shows it joined.
        screen = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        // A new CircleListActivity loads from the server again, so 已加入 here shows the join was
        // stored and not only drawn.
        Screens.settle(1500);
        groups = screen.findViewById(R.id.circle_list);
        assertEquals("已加入", ((TextView) row(groups, "备孕交流").findViewById(R.id.tv_join)).getText().toString());

        View circle = row(groups, "备孕交流");
        // performItemClick needs the adapter position, which getPositionForView takes from the
        // drawn row.
        groups.performItemClick(circle, groups.getPositionForView(circle), 0);
        PostsListActivity posts = (PostsListActivity) Screens.next();
        Screens.settle(1500);
        // The post list of the opened circle shows its stored post 备孕三个月的心得.
        assertTrue(Screens.texts(posts).contains("备孕三个月的心得"));
    }

    @Test
    public void aTabLeftBeforeItsCirclesArriveLeavesTheListOfTheTabPicked() {
        CircleListActivity screen = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        Screens.settle(1500);
        ListView sorts = screen.findViewById(R.id.sort_list);
        ListView groups = screen.findViewById(R.id.circle_list);
        // 备孕 is asked for, then 推荐, whose circles are held, is picked again before the answer.
        sorts.performItemClick(null, 1, 0);
        sorts.performItemClick(null, 0, 0);
        // After the settle, 推荐's circles 孕期生活 and 备孕交流 are shown, so the late answer for 备孕 does
        // not replace the list of the tab picked last.
        Screens.settle(1500);
        assertTrue(Screens.texts(groups).contains("孕期生活"));
        assertTrue(Screens.texts(groups).contains("备孕交流"));
    }
}
