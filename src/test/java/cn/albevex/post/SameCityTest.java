package cn.albevex.post;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.activity.SameCityActivity;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** The same-city page: the posts written in the user's city, tab by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SameCityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        PrefsUtil.put(app, "cityname", "北京");
        PrefsUtil.put(app, "site", "bj");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void sameCityPageListsThePostsOfTheUsersCityAndOpensOne() {
        SameCityActivity screen = Robolectric.buildActivity(SameCityActivity.class).setup().get();
        Screens.settle(2000);
        assertTrue(Screens.texts(screen).contains("北京"));
        assertTrue(Screens.texts(screen).contains("孕期生活"));
        assertTrue(Screens.texts(screen).contains("备孕三个月的心得"));
        assertFalse(Screens.texts(screen).contains("孕检时间表"));

        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(Screens.next() instanceof DetailActivity);
    }
}
