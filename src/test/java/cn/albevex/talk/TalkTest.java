/*
 * Robolectric tests of talks on the talks page (index 2 of MyMessageList's pager),
 * TalkDetailActivity and PublishTalkActivity, against a local BackendServer started before and
 * stopped after each test. setUp logs in 1001; talksTab() switches to 1002, whose seeded talk 7001
 * was liked by 1001. Screens built separately do not hand results back on their own, so the tests
 * pass each detail's result code and intent to the tab with receiveResult and then run the looper
 * briefly to apply it. Extra screens go into an opened list and are closed at the end, so they
 * hear no later test's events.
 */
package cn.albevex.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.friends.activity.LikeListActivity;
import cn.albevex.friends.activity.PublishTalkActivity;
import cn.albevex.friends.activity.TalkDetailActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/** Talks against the backend stand-in (seed: 1001 liked 1002's talk 7001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TalkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    /**
     * Only the preferences receive the user here, unlike Screens.logIn, which also saves it
     * through LoginUserDao.
     */
    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theLikersOfATalkAreListed() {
        MyMessageList messages = talksTab();
        // The talks list is found through the page that holds tv_publish, so the lookup stays
        // scoped to that page.
        View talks = (View) messages.findViewById(R.id.tv_publish).getParent();
        ListView feed = ((PullToRefreshListView) talks.findViewById(R.id.listView)).getRefreshableView();
        // Positions count the list's header rows, so the first talk sits at getHeaderViewsCount().
        feed.performItemClick(null, feed.getHeaderViewsCount(), 0);
        Activity talk = Screens.next();
        Screens.settle(1500);
        assertTrue(talk instanceof TalkDetailActivity);
        talk.findViewById(R.id.tv_likers).performClick();
        Activity likers = Screens.next();
        Screens.settle(1500);
        assertTrue(likers instanceof LikeListActivity);
        // The liker listed is 1001, from the seeded like.
        assertTrue(Screens.texts(likers).contains("赞过的人"));
        assertTrue(Screens.texts(likers).contains("小米妈妈"));
    }

    @Test
    public void aTalkPublishedFromTheTalksTabShowsThere() {
        // The user logged in here is 1001, from setUp.
        MyMessageList messages = Robolectric.buildActivity(MyMessageList.class).setup().get();
        ((ViewPager) messages.findViewById(R.id.message_view_pager)).setCurrentItem(2);
        Screens.settle(1000);
        messages.findViewById(R.id.tv_publish).performClick();
        // The wait lets the upload token arrive from the backend before the publish screen is
        // started; the token extra carries that value.
        Screens.settle(1000);
        ShadowActivity.IntentForResult request = shadowOf(messages).getNextStartedActivityForResult();
        assertTrue(request.intent.getStringExtra("qiniuToken").startsWith("qn-post-"));
        Activity publish = Robolectric.buildActivity(PublishTalkActivity.class, request.intent).setup().get();
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("第一次胎动啦");
        // Six characters typed leave 140 - 6 = 134.
        assertEquals("134", ((android.widget.TextView) publish.findViewById(R.id.count_tv)).getText().toString());
        publish.findViewById(R.id.publish_tv).performClick();
        Screens.settle(1500);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // 1009 is the result code the tab receives after a publish.
        assertEquals(1009, shadowOf(publish).getResultCode());
        assertTrue(backend.store().list("talks").toString().contains("第一次胎动啦"));

        // The publish result is relayed by hand, since the two screens were built separately;
        // after the settle the tab shows the new talk.
        shadowOf(messages).receiveResult(request.intent, 1009, shadowOf(publish).getResultIntent());
        Screens.settle(1500);
        assertTrue(Screens.texts(messages).contains("第一次胎动啦"));
    }

    @Test
    public void theEmojiButtonOfATalkShowsOnceTheFieldIsTappedAndPutsEmojiIn() {
        // The token extra is given directly, skipping the tab's request for it.
        Intent intent = new Intent(app, PublishTalkActivity.class).putExtra("qiniuToken", "qn-post-1001");
        Activity publish = Robolectric.buildActivity(PublishTalkActivity.class, intent).setup().get();
        EditText field = publish.findViewById(R.id.talk_content_et);
        View faceButton = publish.findViewById(R.id.add_key_iv);
        View panel = publish.findViewById(R.id.FaceRelativeLayout);
        // Types 136 copies of one character, four short of the 140 the field ends at.
        field.setText(new String(new char[136]).replace('\0', '动'));
        // The face button stays invisible until the field is tapped.
        assertEquals(View.INVISIBLE, faceButton.getVisibility());

        // A down and an up 50 ms apart on the same point make a tap.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, faceButton.getVisibility());
        faceButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView faces = (GridView) ((ViewGroup) panel).getChildAt(0);
        // Each face adds two chars: 136 + 2 + 2 = 140, so the third face finds no room.
        for (int face = 0; face < 3; face++) {
            faces.performItemClick(null, face, face);
        }
        assertEquals(140, field.length());
        // The two faces that were inserted sit next to each other.
        assertTrue(field.getText().toString().contains("\uD83D\uDE00\uD83D\uDE01"));

        // A second press hides the panel with GONE while the button stays visible.
        faceButton.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, faceButton.getVisibility());
    }

    @Test
    public void theBackKeyOnATypedTalkAsksBeforeLeaving() {
        Intent intent = new Intent(app, PublishTalkActivity.class).putExtra("qiniuToken", "qn-post-1001");
        Activity publish = Robolectric.buildActivity(PublishTalkActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("第一次胎动啦");
        // The full key press, down then up, is dispatched; with text typed it raises a dialog
        // instead of finishing.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(publish.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The talks tab of 1002 (seed: her talk 7001), settled. */
    private MyMessageList talksTab() {
        // Replaces setUp's 1001 with 1002, whose talks are listed.
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1002\",\"username\":\"豆豆爸爸\",\"hash\":\"h1002\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
        MyMessageList messages = Robolectric.buildActivity(MyMessageList.class).setup().get();
        ((ViewPager) messages.findViewById(R.id.message_view_pager)).setCurrentItem(2);
        // Waits for the talk list to load before any row is tapped.
        Screens.settle(1000);
        return messages;
    }

    /** The talks tab of 1002 with her newer talk 7102 (第二条) above 7001. */
    private MyMessageList twoTalksTab() {
        // Its larger dateline puts 7102 at index 0 and 7001 at index 1.
        backend.store().list("talks").add(com.google.gson.JsonParser.parseString(
                "{feed_id:'7102',uid:'1002',content:'第二条',pics:[],dateline:'1735800000',likes:[]}"));
        return talksTab();
    }

    /** Taps the talk at index on the talks tab and opens its page. */
    private static ShadowActivity.IntentForResult openTalk(MyMessageList messages, int index) {
        View talks = (View) messages.findViewById(R.id.tv_publish).getParent();
        ListView feed = ((PullToRefreshListView) talks.findViewById(R.id.listView)).getRefreshableView();
        feed.performItemClick(null, feed.getHeaderViewsCount() + index, 0);
        // The recorded request lets the caller build the detail screen and later relay its result
        // to the tab.
        return shadowOf(messages).getNextStartedActivityForResult();
    }

    /** 删除 on a talk's page, confirmed. */
    private static void deleteOnItsPage(TalkDetailActivity talk) {
        // Deleting takes two dialogs: the first item of the list dialog, then the confirmation's
        // positive button. The settle lets the delete request finish.
        talk.findViewById(R.id.tv_delete).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
    }

    @Test
    public void aTalkLikedOrDeletedOnItsPageChangesOnTheTalksTab() {
        MyMessageList messages = talksTab();
        ShadowActivity.IntentForResult request = openTalk(messages, 0);
        TalkDetailActivity talk = Robolectric.buildActivity(TalkDetailActivity.class, request.intent).setup().get();
        Screens.settle(1500);
        // 1002 likes its own talk; with 1001's seeded like the count becomes 2.
        talk.findViewById(R.id.tv_like).performClick();
        Screens.settle(1000);
        // onBackPressed sets the result that is then relayed; run() only drains the looper, as no
        // request is pending.
        talk.onBackPressed();
        shadowOf(messages).receiveResult(request.intent, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
        Screens.run(100);
        assertTrue(Screens.texts(messages).contains("已赞 2"));

        request = openTalk(messages, 0);
        talk = Robolectric.buildActivity(TalkDetailActivity.class, request.intent).setup().get();
        Screens.settle(1500);
        deleteOnItsPage(talk);
        shadowOf(messages).receiveResult(request.intent, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
        Screens.run(100);
        // The text of the deleted talk 7001 is gone from the tab.
        assertFalse(Screens.texts(messages).contains("今天带豆豆去打了疫苗，没哭！"));
    }

    @Test
    public void aTalkDeletedElsewhereLeavesTheTalksTab() {
        MyMessageList messages = twoTalksTab();
        List<ActivityController<?>> opened = new ArrayList<>();
        // Deleted on its page opened from her profile.
        UserInfo profile = Screens.open(opened, UserInfo.class, new Intent(app, UserInfo.class).putExtra("onesuid", "1002"));
        Screens.settle(1500);
        ListView mine = (ListView) profile.findViewById(R.id.listView);
        // Row 1 of the profile list, after its headers, is 7001, the older talk.
        mine.performItemClick(null, mine.getHeaderViewsCount() + 1, 0);
        // This detail was not started from the tab, so no result reaches the tab; it has to drop
        // 7001 on its own.
        TalkDetailActivity talk = Screens.open(opened, TalkDetailActivity.class, shadowOf(profile).getNextStartedActivity());
        Screens.settle(1500);
        deleteOnItsPage(talk);
        Screens.run(100);
        assertTrue(Screens.texts(messages).contains("第二条"));
        assertFalse(Screens.texts(messages).contains("今天带豆豆去打了疫苗，没哭！"));

        // Deleted on another device: its page says so and offers no 删除.
        backend.store().list("talks").remove(backend.store().find("talks", "feed_id", "7102"));
        // The tab has not reloaded, so 7102 is still its row 0 when opened.
        TalkDetailActivity gone = Screens.open(opened, TalkDetailActivity.class, openTalk(messages, 0).intent);
        Screens.settle(1500);
        assertEquals("动态不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(gone.findViewById(R.id.tv_delete).isShown());
        // Closing destroys every screen opened here, the last first.
        Screens.close(opened);
    }

    @Test
    public void aTalkLowerOnTheTabTakesItsCountsAfterATalkAboveIsDeleted() {
        MyMessageList messages = twoTalksTab();
        List<ActivityController<?>> opened = new ArrayList<>();
        // 7001, the lower talk, is opened from the tab so that its result can be relayed.
        ShadowActivity.IntentForResult request = openTalk(messages, 1);
        TalkDetailActivity lower = Screens.open(opened, TalkDetailActivity.class, request.intent);
        Screens.settle(1500);
        // The talk above it is deleted on its page opened elsewhere (built here, as Robolectric keeps
        // one pending result per screen class, and her profile's would take the tab's).
        TalkDetailActivity above = Screens.open(opened, TalkDetailActivity.class,
                new Intent(app, TalkDetailActivity.class).putExtra("feed_id", "7102"));
        Screens.settle(1500);
        deleteOnItsPage(above);

        lower.findViewById(R.id.tv_like).performClick();
        Screens.settle(1000);
        lower.onBackPressed();
        shadowOf(messages).receiveResult(request.intent, shadowOf(lower).getResultCode(), shadowOf(lower).getResultIntent());
        Screens.run(100);
        Screens.close(opened);
        // With 7102 deleted, 7001's like count of 2 has to show on the tab, and the deleted row
        // has to be gone.
        assertFalse(Screens.texts(messages).contains("第二条"));
        assertTrue(Screens.texts(messages).contains("已赞 2"));
    }

    @Test
    public void commentAndDeleteActOnTheTalkPageTappedOnly() {
        MyMessageList messages = twoTalksTab();
        List<ActivityController<?>> opened = new ArrayList<>();
        // below is 7001; tapping its first comment turns its field into a reply to that comment's
        // author.
        TalkDetailActivity below = Screens.open(opened, TalkDetailActivity.class, openTalk(messages, 1).intent);
        Screens.settle(1500);
        ListView comments = (ListView) below.findViewById(R.id.listView);
        comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
        TalkDetailActivity top = Screens.open(opened, TalkDetailActivity.class, openTalk(messages, 0).intent);
        Screens.settle(1500);
        // Dialogs shown earlier in the test are counted first, so only the two taps below are
        // measured.
        int dialogs = ShadowDialog.getShownDialogs().size();
        top.findViewById(R.id.tv_comment).performClick();
        top.findViewById(R.id.tv_delete).performClick();
        Screens.settle(300);
        Screens.close(opened);
        // Exactly one new dialog across both taps, with below's reply hint untouched, shows that
        // the taps acted on top alone.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("回复:小米妈妈", ((EditText) below.findViewById(R.id.comment_et)).getHint().toString());
    }
}
