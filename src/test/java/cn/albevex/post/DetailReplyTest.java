/*
 * Tests a thread's detail screen reached from its circle list: replying, voting, reporting, the
 * collected mark and the circle line. setUp starts BackendServer on the api_host port and logs in
 * uid 1002 with bb_type 3, and one test switches to uid 1001 through Screens.logIn. openThread
 * builds circle 1's post list and clicks its first post row, so tests edit the store's first post
 * before calling it. Screens started for a result are built by hand from the captured intent, and
 * their result is handed back through receiveResult.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.MyCollectActivity;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.post.view.ContentLayout;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** A thread opened from its circle: a reply written from it is stored and listed under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DetailReplyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1002\",\"username\":\"豆豆爸爸\",\"hash\":\"h1002\",\"is_rand\":\"0\",\"bb_type\":\"3\"}",
                LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens circle 1 and taps the row of its thread. */
    private DetailActivity openThread() {
        // Entry 0 with fid 1, its name and site mmq, as the circle list's row sets them.
        PostsListEntry entry = new PostsListEntry(0);
        entry.setFid("1");
        entry.setFidName("备孕交流");
        entry.setSite("mmq");
        PostsListActivity circle = Robolectric.buildActivity(PostsListActivity.class,
                new Intent(app, PostsListActivity.class).putExtra("entry", entry)).setup().get();
        Screens.settle(1000);
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listview)).getRefreshableView();
        // Clicks the first post row below the headers; the edits tests make to posts index 0 are
        // expected to show on the thread opened here.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = Screens.next();
        Screens.settle(1500);
        return (DetailActivity) detail;
    }

    @Test
    public void replyWrittenFromTheThreadIsListedUnderIt() {
        // The first stored post is edited in place, not copied, so the thread opened next carries
        // the new content.
        JsonObject thread = backend.store().list("posts").get(0).getAsJsonObject();
        // The content embeds the post's first pics entry in an [img] tag; the screen must show the
        // text and turn the tag into exactly one child of ll_images.
        thread.addProperty("content", "坚持锻炼，按时作息。[img]" + thread.getAsJsonArray("pics").get(0).getAsString() + "[/img]");
        DetailActivity detail = openThread();
        assertTrue(Screens.texts(detail).contains("坚持锻炼，按时作息。"));
        // The picture in the text shows as a picture.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_images)).getChildCount());

        detail.findViewById(R.id.reply_tx).performClick();
        // reply_tx starts the editor for a result; PostsActivity is built from the captured
        // request intent.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        PostsActivity editor = Robolectric.buildActivity(PostsActivity.class, request.intent).setup().get();
        ((ContentLayout) editor.findViewById(R.id.et_content)).getFocusEditText().setText("我也在备孕，一起加油");
        editor.findViewById(R.id.tv_publish).performClick();
        Screens.settle(1500);
        // Publishing finishes the editor, whose result code and intent are then handed back to the
        // detail screen by hand.
        assertTrue(editor.isFinishing());
        shadowOf(detail).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.texts(detail).contains("我也在备孕，一起加油"));
        // The new reply must carry today's date in yyyy-MM-dd, taken from the test's own clock.
        assertTrue(Screens.texts(detail).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // Opened again, the thread lists the stored reply.
        assertTrue(Screens.texts(openThread()).contains("我也在备孕，一起加油"));
    }

    @Test
    public void aVoteInAVoteThreadIsCountedOnce() {
        // Adding two options as votes on the first post makes it a vote thread.
        JsonArray options = new JsonArray();
        options.add("顺产");
        options.add("剖腹产");
        backend.store().list("posts").get(0).getAsJsonObject().add("votes", options);
        DetailActivity detail = openThread();
        assertTrue(Screens.texts(detail).contains("剖腹产：0票"));

        // Options are found by their whole label, so they must read 顺产：0票 before the click.
        option(detail, "顺产：0票").performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("顺产：1票", "剖腹产：0票", "已投票")));
        // Clicking the other option after voting must add nothing: post_votes holds one record,
        // and the reopened thread still reads 顺产：1票.
        option(detail, "剖腹产：0票").performClick();
        Screens.settle(1000);
        assertEquals(1, backend.store().list("post_votes").size());
        assertTrue(Screens.texts(openThread()).contains("顺产：1票"));
    }

    /**
     * Compares the whole text of each child of ll_votes, each cast to TextView, and throws with
     * the text when none matches.
     */
    private static View option(DetailActivity detail, String text) {
        ViewGroup votes = detail.findViewById(R.id.ll_votes);
        for (int i = 0; i < votes.getChildCount(); i++) {
            if (text.equals(((TextView) votes.getChildAt(i)).getText().toString())) {
                return votes.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aThreadReportedFromTheSharePanelIsStored() {
        DetailActivity detail = openThread();
        // more_img opens a popup whose report entry shows an alert dialog; item 0 of its list is
        // stored as the reason 广告.
        detail.findViewById(R.id.more_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_report).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.settle(1000);
        assertEquals("举报已提交，谢谢", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store().list("post_reports").size());
        assertEquals("广告", backend.store().list("post_reports").get(0).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void aThreadOpenedFromMyCollectionsShowsAsCollected() {
        // Switches to uid 1001, whose collection holds 孕检时间表, before MyCollectActivity is built.
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        Screens.settle(1500);
        // The collection list is the listview inside the first fragment's view.
        ListView list = ((PullToRefreshListView) collect.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listview)).getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.texts(detail).contains("孕检时间表"));
        // A VISIBLE tv_favorite marks the thread as collected.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_favorite).getVisibility());
    }

    @Test
    public void theCircleLineGoesBackToTheCircleTheThreadWasOpenedFrom() {
        DetailActivity detail = openThread();
        TextView circle = detail.findViewById(R.id.tv_circle);
        // isShown needs the view and all its ancestors visible, so the circle line must be showing
        // for a thread opened from a circle.
        assertTrue(circle.isShown());
        circle.performClick();
        // Clicking it finishes the detail screen, which takes the user back to the circle the
        // thread was opened from.
        assertTrue(detail.isFinishing());
    }
}
