/*
 * Walks the must-buy screens under Robolectric, entering through the home screen's 必买 tab and the
 * screen's popup menu, against a BackendServer whose store tests read to check posted replies.
 * Every screen is built or taken through open and next, which hand the opened list to Screens, and
 * tearDown closes those screens before it stops the server. setUp logs in uid 1001. The tests
 * check the tag carried into the screen, the collection, sign-up and buy pages, and posted replies
 * and answers. They also check that the input area and the latest dialog are gone after posting,
 * and the touid stored for an answer to the comment.
 */
package cn.albevex.mustbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MustBuyActivity;
import cn.albevex.activity.MustBuyDetail;
import cn.albevex.activity.MustBuyReply;
import cn.albevex.activity.MustBuyReplyComment;
import cn.albevex.activity.MyMustBuy;
import cn.albevex.activity.R;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.header.MustBuyReplyHeaderView;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/** Must-buy goods against the backend stand-in (seed: user 1001 likes goods 203, 婴儿湿巾). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MustBuyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the screens built through open and next; Screens.close in tearDown works
     * through this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        // The screens go away as the user leaves them, so none of them hears a later test's events.
        Screens.close(opened);
        // backend is whichever server was assigned last; the failed-load test starts a new one
        // before it ends, so this stop reaches a running server.
        backend.stop();
    }

    /** Builds the screen the app started last (or type with intent); tearDown closes it. */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        return Screens.open(opened, type, intent);
    }

    /**
     * Takes the screen the app started last, passing opened so tearDown closes it too.
     */
    private Activity next() {
        return Screens.next(opened);
    }

    /** The user's way in: the home screen's 必买 tab, its tag tagIndex, then 妈妈必买. */
    private MustBuyActivity openMustBuy(int tagIndex) {
        // The 必买 tab is clicked and settled first; then the pager is moved to tagIndex before more
        // is clicked, so the must-buy screen opens on that tag.
        MMHomeActivity home = (MMHomeActivity) open(MMHomeActivity.class, null);
        Screens.settle(1500);
        home.findViewById(R.id.tbBuy).performClick();
        Screens.settle(1500);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(tagIndex);
        home.findViewById(R.id.more).performClick();
        Activity mustBuy = next();
        Screens.settle(1500);
        return (MustBuyActivity) mustBuy;
    }

    /**
     * Clicks more, then looks up id in the content view of the application's latest popup window,
     * so that popup must be the one this click showed; the started screen is settled and returned.
     */
    private Activity openMenuItem(MustBuyActivity mustBuy, int id) {
        mustBuy.findViewById(R.id.more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Activity next = next();
        Screens.settle(1500);
        return next;
    }

    @Test
    public void theTabsEntryOpensTheShownTagAndItsMenuTheCollectionAndSignUp() throws IOException {
        // Home tag 1 must arrive as item 1 of the must-buy pager, whose tag shows 宝宝用品 and the
        // liked goods 婴儿湿巾.
        MustBuyActivity mustBuy = openMustBuy(1);
        assertEquals(1, ((ViewPager) mustBuy.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(Screens.texts(mustBuy).contains("宝宝用品"));
        assertTrue(Screens.texts(mustBuy).contains("婴儿湿巾"));

        Activity mine = openMenuItem(mustBuy, R.id.my_mustbuy);
        assertTrue(mine instanceof MyMustBuy);
        assertTrue(Screens.texts(mine).contains("婴儿湿巾"));
        // The collection lists what uid 1001 likes: 婴儿湿巾 is there and 孕妇护腰枕 is not.
        assertFalse(Screens.texts(mine).contains("孕妇护腰枕"));

        Activity signUp = openMenuItem(mustBuy, R.id.baoming);
        assertTrue(signUp instanceof WebViewDetail);
        // Screens.page fetches the URL in the urlpath extra, and that page must name the current
        // tag.
        assertTrue(Screens.page(signUp.getIntent().getStringExtra("urlpath")).contains("宝宝用品"));
    }

    @Test
    public void aCollectedGoodsOpensItsDetailWhereAReplyIsPostedAndListed() throws IOException {
        Activity mine = openMenuItem(openMustBuy(0), R.id.my_mustbuy);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
        // getHeaderViewsCount() is the position of the first collected goods below the header
        // rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = next();
        Screens.settle(1500);
        assertTrue(detail instanceof MustBuyDetail);
        assertTrue(Screens.texts(detail).contains("纯水配方。"));
        detail.findViewById(R.id.bt_buy).performClick();
        // The buy screen is taken from next() with no settle, and only its urlpath page is checked
        // for the goods name.
        assertTrue(Screens.page(next().getIntent().getStringExtra("urlpath")).contains("婴儿湿巾"));

        detail.findViewById(R.id.ll_reply).performClick();
        Activity reply = next();
        Screens.settle(1500);
        assertTrue(reply instanceof MustBuyReply);
        ((EditText) reply.findViewById(R.id.ed_content)).setText("宝宝用着不红屁股");
        reply.findViewById(R.id.ib_reply).performClick();
        // A longer settle follows the post; after it the reply is listed, the dialogbody input is
        // GONE and the latest dialog no longer shows.
        Screens.settle(2000);
        assertTrue(Screens.texts(reply).contains("宝宝用着不红屁股"));
        assertEquals(View.GONE, reply.findViewById(R.id.dialogbody).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 回复 on the reply opens its answers, where an answer is posted.
        ListView replies = ((PullToRefreshListView) reply.findViewById(R.id.listView)).getRefreshableView();
        // getChildAt counts drawn children, so the first reply row sits at the header count while
        // the list is drawn from its top.
        replies.getChildAt(replies.getHeaderViewsCount()).findViewById(R.id.tv_reply).performClick();
        Screens.settle(1000);
        Activity answers = next();
        Screens.settle(1500);
        assertTrue(answers instanceof MustBuyReplyComment);
        // The answers screen opens with its input area hidden.
        assertEquals(View.GONE, answers.findViewById(R.id.dialogbody).getVisibility());
        ((EditText) answers.findViewById(R.id.ed_content)).setText("同感");
        answers.findViewById(R.id.ib_reply).performClick();
        Screens.settle(2000);
        assertTrue(Screens.texts(answers).contains("同感"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Searches the drawn children of the refreshable list for the MustBuyReplyHeaderView and fails
     * the test if none is drawn.
     */
    private static View header(Activity answers) {
        ListView list = ((PullToRefreshListView) answers.findViewById(R.id.listView)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MustBuyReplyHeaderView) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no comment header");
    }

    @Test
    public void tappingTheCommentWhenItsAnswersFailedToLoadKeepsTheScreen() {
        // Stopping the server before the screen is built makes the load of its answers fail.
        backend.stop();
        Activity answers = open(MustBuyReplyComment.class, new Intent(app, MustBuyReplyComment.class).putExtra("comment_id", "301"));
        Screens.settle(1500);
        header(answers).performClick();
        // Tapping the header after the failed load must not finish the screen.
        assertFalse(answers.isFinishing());
        // A new server is started so that tearDown's stop has a running server to stop.
        backend = Screens.backend();
    }

    @Test
    public void anAnswerToTheCommentAfterPickingAnAnswerGoesToTheCommentsAuthor() {
        // Comment 301 is opened directly through its comment_id extra.
        Activity answers = open(MustBuyReplyComment.class, new Intent(app, MustBuyReplyComment.class).putExtra("comment_id", "301"));
        Screens.settle(1500);
        ListView list = ((PullToRefreshListView) answers.findViewById(R.id.listView)).getRefreshableView();
        // Tapping 回复 on the first answer picks that answer; after only a short run, tapping the
        // header must switch the target back to the comment itself.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_reply).performClick();
        Screens.run(100);
        header(answers).performClick();
        ((EditText) answers.findViewById(R.id.ed_content)).setText("谢谢");
        answers.findViewById(R.id.ib_reply).performClick();
        Screens.settle(1500);
        JsonArray replies = backend.store().list("must_buy_replies");
        // The last stored reply must be addressed to 1002, the comment's author, rather than to
        // the author of the picked answer.
        assertEquals("1002", replies.get(replies.size() - 1).getAsJsonObject().get("touid").getAsString());
    }
}
