package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.UniversalSearch;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.start.Screens;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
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
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void searchingACircleListsItsMatchingPostsAndOpensOne() {
        PostsListEntry entry = new PostsListEntry(0);
        entry.setFid("1");
        entry.setFidName("备孕交流");
        entry.setSite("mmq");
        PostsListActivity circle = Robolectric.buildActivity(PostsListActivity.class,
                new Intent(app, PostsListActivity.class).putExtra("entry", entry)).setup().get();
        Screens.settle(1000);
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("搜索本圈的帖子")) {
                list.getChildAt(i).performClick();
            }
        }
        Activity search = Screens.next();
        assertTrue(search instanceof UniversalSearch);
        assertTrue(Screens.texts(search).contains("本圈"));

        ((EditText) search.findViewById(R.id.search_edit)).setText("心得");
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        ListView results = search.findViewById(R.id.listview);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView subject = results.getChildAt(i).findViewById(R.id.tv_subject);
            if (subject != null) {
                subjects.add(subject.getText().toString());
            }
        }
        assertEquals(1, subjects.size());
        assertEquals("备孕三个月的心得", subjects.get(0));

        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Activity thread = Screens.next();
        assertTrue(thread instanceof DetailActivity);
        // Reached from the search, the thread's 来自 line opens its circle.
        Screens.settle(1500);
        assertTrue(thread.findViewById(R.id.tv_circle).isShown());
        thread.findViewById(R.id.tv_circle).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("1", ((PostsListEntry) next.getSerializableExtra("entry")).getFid());
    }
}
