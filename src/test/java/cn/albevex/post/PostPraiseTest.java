/*
 * Drives the flower list of thread 1 against a BackendServer listening on the port of the app's
 * api_host URL, with user 1001 saved as the logged-in account. Before building PostPraiseList with
 * tid, fid and siteflag extras, openPraises adds rows to the server's post_praises list and then
 * waits for the requests with Screens.settle. One test checks the names shown and that tapping a
 * row opens that user's page. The other checks that reaching the list's end twice before the next
 * page arrives appends that page only once.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.albevex.activity.PostPraiseList;
import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** The people who sent flowers to a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PostPraiseTest {

    /**
     * Robolectric's application; the source of resources, saved prefs and the started-activity
     * record that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        // The server takes the port from the api_host resource, so the screen's requests reach it;
        // it starts before each test and tearDown stops it.
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        // Saved as the login user, uid 1001 is the sender of the rows openPraises adds, so its
        // username must appear in the list.
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the flowers of thread 1 after 1001 sent it flowers times (the seed has one from 1002). */
    private PostPraiseList openPraises(int flowers) {
        // Each pass adds one praise by 1001 on thread 1; with the seeded row from 1002 the list
        // then holds flowers + 1 rows, e.g. 22 gives 23.
        for (int i = 0; i < flowers; i++) {
            JsonObject praise = new JsonObject();
            praise.addProperty("tid", "1");
            praise.addProperty("uid", "1001");
            backend.store().list("post_praises").add(praise);
        }
        Intent intent = new Intent(app, PostPraiseList.class).putExtra("tid", "1").putExtra("fid", "1").putExtra("siteflag", "mmq");
        // setup() takes the activity through create, start and resume, which starts its load;
        // settle gives that load time to fill the list before any assertion.
        PostPraiseList screen = Robolectric.buildActivity(PostPraiseList.class, intent).setup().get();
        Screens.settle(1500);
        return screen;
    }

    @Test
    public void praiseListShowsWhoSentFlowersAndOpensTheirPage() {
        PostPraiseList screen = openPraises(1);
        assertTrue(Screens.texts(screen).contains("送花的人"));
        assertTrue(Screens.texts(screen).contains("豆豆爸爸"));
        assertTrue(Screens.texts(screen).contains("小米妈妈"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // Header views take the positions before the data, so position getHeaderViewsCount() is
        // the first praise row, which is 1002's seeded row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfo.class.getName(), next.getComponent().getClassName());
        // The user page is picked out by the onesuid extra, which carries the uid of the tapped
        // row.
        assertEquals("1002", next.getStringExtra("onesuid"));
    }

    @Test
    public void theListsEndReachedTwiceBeforeItsPageArrivesAddsThatPageOnce() {
        PostPraiseList screen = openPraises(22);
        PullToRefreshListView refresh = screen.findViewById(R.id.listView);
        ListView list = refresh.getRefreshableView();
        // A first visible item of 0 with visible and total both equal to the count tells the
        // pull-to-refresh list that its last item is showing.
        refresh.onScroll(list, 0, list.getCount(), list.getCount());
        // Two idle states with no settle between them raise two end-reached events while the first
        // page request is still pending.
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.settle(1500);
        // Only data rows are counted, so headers and footers are subtracted; 23 equals the 22
        // added rows plus the seeded one, and a page appended twice would exceed it.
        assertEquals(23, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
