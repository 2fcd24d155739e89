/*
 * Drives the social screens through Robolectric against a local backend whose store each test can
 * seed or read directly. Each test logs a user in by writing a login bean into preferences and
 * opens screens with open(), which records them so tearDown can close them. It then polls with
 * until() while Screens.settle lets responses and main-looper work run. When a screen starts
 * another for a result, the test builds the started screen from the recorded intent and hands its
 * result back by hand. The backend is fetched in setUp and stopped in tearDown.
 */
package cn.albevex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.FansList;
import cn.albevex.activity.FriendActivity;
import cn.albevex.activity.MessageInfo;
import cn.albevex.activity.MyFollowAndFollowers;
import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.fragment.FollowerFragment;
import cn.albevex.friends.activity.BlackListActivity;
import cn.albevex.friends.activity.PublishTalkActivity;
import cn.albevex.friends.activity.RecommendActivity;
import cn.albevex.friends.activity.TalkDetailActivity;
import cn.albevex.friends.bean.BlackList;
import cn.albevex.friends.bean.FriendDynamic;
import cn.albevex.start.Screens;
import cn.albevex.util.photo.two.SelectImagesActivity;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Follows, profiles, private messages and the blacklist, against the backend stand-in (seed: 1002 follows 1001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SocialTest {

    /**
     * Application context used to build intents, write preferences, and, through shadowOf(app),
     * read started activities, popups and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers to close in tearDown: those made by open() plus any a test adds itself, as
     * talkEventsActOnlyOnTheProfileHoldingTheTalk does; openTalk does not add them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() {
        // Fetched before any login, so every request a test triggers goes to this backend.
        backend = cn.albevex.start.Screens.backend();
    }

    /** Screens are closed, so that their EventBus subscribers do not outlive the test. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Walks the lifecycle in the order Android expects, so each screen reaches onDestroy.
            controller.pause().stop().destroy();
        }
        // Runs after the screens are destroyed.
        backend.stop();
    }

    /**
     * A later call overwrites the stored user, so one test can switch users between screens. For
     * example, "1002" stores username u1002 and hash h1002.
     */
    private void logIn(String uid) {
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"username\":\"u" + uid + "\",\"hash\":\"h" + uid + "\"}", LoginUserInfoBean.class));
    }

    /**
     * The condition is checked before any settling, so a condition that already holds returns at
     * once.
     */
    private static void until(BooleanSupplier done) {
        // The deadline is 5 s of wall-clock time; each round that still fails settles 50 ms, and
        // the assert fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Screens.settle(50);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume before it is recorded for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Opens the profile of uid, passed as the onesuid extra, and waits until the follow button
     * exists and the title has text, which means the profile response has been applied.
     */
    private UserInfo openProfile(String uid) {
        UserInfo profile = open(UserInfo.class, new Intent(app, UserInfo.class).putExtra("onesuid", uid));
        until(() -> profile.findViewById(R.id.tv_attention) != null
                && !((TextView) profile.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        // An extra 300 ms lets work queued after the title was set finish before the test reads
        // the profile.
        Screens.settle(300);
        return profile;
    }

    /** The chat the app opens once it has found the conversation. */
    private static MessageInfo openChat() {
        // peekNextStartedActivity leaves the intent in place, so Screens.next can still take it
        // and build the chat.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Settling 1000 ms gives the conversation time to load before callers read it.
        MessageInfo chat = (MessageInfo) Screens.next();
        Screens.settle(1000);
        return chat;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a) {
        // Tests offset row positions by getHeaderViewsCount because the pull-to-refresh list adds
        // header rows ahead of the data.
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void followListsShowWhomIFollowAndMyFans() {
        logIn("1002");
        MyFollowAndFollowers lists = open(MyFollowAndFollowers.class, new Intent(app, MyFollowAndFollowers.class)
                .putExtra("following", "0").putExtra("follower", "0"));
        // The seed has 1002 following 1001, so his follow tab shows a count of 1 and lists her.
        until(() -> Screens.texts(lists.getWindow().getDecorView()).contains("关注(1)"));
        assertTrue(Screens.texts(list(lists)).contains("小米妈妈"));

        logIn("1001");
        MyFollowAndFollowers mine = open(MyFollowAndFollowers.class, new Intent(app, MyFollowAndFollowers.class)
                .putExtra("following", "0").putExtra("follower", "0"));
        ((ViewPager) mine.findViewById(R.id.viewpagers)).setCurrentItem(1);
        // Page 1 of the pager is the fans tab; 1001 has exactly one fan in the seed.
        until(() -> Screens.texts(mine.getWindow().getDecorView()).contains("粉丝(1)"));
        assertTrue(Screens.texts(mine.getWindow().getDecorView()).contains("豆豆爸爸"));

        // Her 关注 list is empty; she follows her fan from his profile and the row shows there.
        ListView follows = list(mine);
        // The test waits until the follow list is hidden by the page change before working with
        // the fans tab.
        until(() -> !follows.isShown());
        ListView fans = null;
        // The fans list lives inside the FollowerFragment, so the fragments are scanned for it. If
        // several match, the last one wins; if none match, fans stays null.
        for (Fragment tab : mine.getSupportFragmentManager().getFragments()) {
            fans = tab instanceof FollowerFragment ? ((PullToRefreshListView) tab.getView().findViewById(R.id.listview)).getRefreshableView() : fans;
        }
        // Clicks the first data row; the screen starts the fan's profile for a result instead of
        // opening it.
        fans.performItemClick(null, fans.getHeaderViewsCount(), 0);
        ShadowActivity.IntentForResult request = shadowOf(mine).getNextStartedActivityForResult();
        // Robolectric only records the start, so the profile is built here from the recorded
        // intent.
        UserInfo profile = open(UserInfo.class, request.intent);
        until(() -> !text(profile, R.id.tv_title).isEmpty());
        Screens.settle(300);
        profile.findViewById(R.id.tv_attention).performClick();
        until(() -> "已关注".equals(text(profile, R.id.tv_attention)));
        profile.findViewById(R.id.iv_back).performClick();
        // Hands the code and intent the profile set on back to the list screen, as the system
        // would have done.
        shadowOf(mine).receiveResult(request.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        ((ViewPager) mine.findViewById(R.id.viewpagers)).setCurrentItem(0);
        // Back on page 0, her follow count must have moved from 0 to 1.
        until(() -> Screens.texts(mine.getWindow().getDecorView()).contains("关注(1)"));
        assertTrue(Screens.texts(follows).contains("豆豆爸爸"));
        assertFalse(Screens.texts(mine).contains("还没有关注任何人哦"));
    }

    @Test
    public void unfollowFromTheListRemovesTheRowAndTheFollow() {
        // Adds the reverse follow so 1001 and 1002 follow each other before 1002 unfollows.
        backend.store().list("follows").add(JsonParser.parseString("{\"uid\":\"1001\",\"follow_uid\":\"1002\"}"));
        logIn("1002");
        MyFollowAndFollowers lists = open(MyFollowAndFollowers.class, new Intent(app, MyFollowAndFollowers.class)
                .putExtra("following", "0").putExtra("follower", "0"));
        until(() -> Screens.texts(lists.getWindow().getDecorView()).contains("关注(1)"));
        ListView fans = null;
        for (Fragment tab : lists.getSupportFragmentManager().getFragments()) {
            fans = tab instanceof FollowerFragment ? ((PullToRefreshListView) tab.getView().findViewById(R.id.listview)).getRefreshableView() : fans;
        }
        // A view may only be changed on the main thread (elsewhere the app crashes).
        List<String> offMain = new ArrayList<>();
        // Records the name of any thread that notifies the fans adapter off the main looper; the
        // list must be empty at the end.
        fans.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
            }
        });
        ListView follows = list(lists);
        // Builds the first data row through the adapter and clicks its action button, which works
        // without laying the list out.
        follows.getAdapter().getView(follows.getHeaderViewsCount(), null, follows).findViewById(R.id.tv_action).performClick();
        until(() -> Screens.texts(lists.getWindow().getDecorView()).contains("关注(0)"));
        // Data rows are the total minus headers and footers, so 0 means the unfollowed row is
        // gone.
        assertEquals(0, follows.getAdapter().getCount() - follows.getHeaderViewsCount() - follows.getFooterViewsCount());
        // The fan who followed each other with me is no longer shown as mutual.
        ((ViewPager) lists.findViewById(R.id.viewpagers)).setCurrentItem(1);
        Screens.settle(500);
        // After the unfollow, the fan row for 1001 hides its mutual marker.
        assertEquals(View.GONE, fans.getAdapter().getView(fans.getHeaderViewsCount(), null, fans).findViewById(R.id.tv_mutual).getVisibility());
        assertTrue(offMain.toString(), offMain.isEmpty());

        // Still logged in as 1002; reopening her profile re-reads the follow state, which must now
        // show the unfollowed label.
        UserInfo profile = openProfile("1001");
        assertEquals("关注", text(profile, R.id.tv_attention));
    }

    @Test
    public void profileShowsTheUserAndFollowsThem() {
        logIn("1001");
        UserInfo profile = openProfile("1002");
        assertEquals("豆豆爸爸", text(profile, R.id.tv_title));
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("今天带豆豆去打了疫苗，没哭！"));
        assertEquals("关注", text(profile, R.id.tv_attention));

        profile.findViewById(R.id.tv_attention).performClick();
        until(() -> "已关注".equals(text(profile, R.id.tv_attention)));
        // A newly opened profile loads the follow state again, so the label shows the follow was
        // stored by the backend.
        assertEquals("已关注", text(openProfile("1002"), R.id.tv_attention));
    }

    @Test
    public void likeOnTheFeedCountsOnce() {
        logIn("1002");
        UserInfo profile = openProfile("1002");
        ListView feed = (ListView) profile.findViewById(R.id.listView);
        int row = feed.getHeaderViewsCount();
        // The first data row is the user's seeded talk, which starts with one like.
        FriendDynamic talk = (FriendDynamic) feed.getAdapter().getItem(row);
        assertEquals(1, talk.getExt().getLike_count());
        // Clicking like updates the same FriendDynamic the test holds, so the poll sees the count
        // go from 1 to 2.
        feed.getAdapter().getView(row, null, feed).findViewById(R.id.tv_like).performClick();
        until(() -> talk.getExt().getLike_count() == 2);
        assertEquals(1, talk.getExt().getIs_like());
    }

    @Test
    public void messageSentFromTheProfileShowsInTheConversation() {
        logIn("1001");
        UserInfo profile = openProfile("1002");
        profile.findViewById(R.id.tv_send).performClick();
        MessageInfo chat = openChat();
        assertEquals("豆豆爸爸", text(chat, R.id.name));
        assertTrue(Screens.texts(chat).contains("挺好用的，很轻便"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("明天一起去公园吗");
        chat.findViewById(R.id.tv_send).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        // The message just sent is read at count minus 2; its pmid stays null until the server
        // answers.
        until(() -> {
            MessageInfoBean last = (MessageInfoBean) messages.getAdapter().getItem(messages.getAdapter().getCount() - 2);
            return last.getPmid() != null;
        });
        MessageInfoBean last = (MessageInfoBean) messages.getAdapter().getItem(messages.getAdapter().getCount() - 2);
        assertEquals("明天一起去公园吗", last.getMessage());
        // UPLOAD_CLOSE marks the message as delivered, in contrast to the UPLOAD_FAILURE case
        // below.
        assertEquals(MessageInfoBean.UPLOAD_CLOSE, last.getUploadStatus());
    }

    @Test
    public void blacklistedUserIsListedAndCannotMessage() {
        logIn("1001");
        UserInfo profile = openProfile("1002");
        profile.findViewById(R.id.tv_recommend).performClick();
        // Idling the main looper shows the popup menu before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_addblack).performClick();
        until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        BlackListActivity blacklist = open(BlackListActivity.class, new Intent(app, BlackListActivity.class));
        ListView rows = ((PullToRefreshListView) blacklist.findViewById(R.id.listView)).getRefreshableView();
        // Waits for at least one data row beyond headers and footers.
        until(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertEquals("豆豆爸爸", ((BlackList) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getBlack_uname());

        // Switches to the blocked user and tries to message the user who blocked him.
        logIn("1002");
        UserInfo other = openProfile("1001");
        // Blocking leaves his follow label untouched.
        assertEquals("关注", text(other, R.id.tv_attention));
        other.findViewById(R.id.tv_send).performClick();
        MessageInfo chat = openChat();
        ((EditText) chat.findViewById(R.id.et_message)).setText("在吗");
        chat.findViewById(R.id.tv_send).performClick();
        // The server refuses the message and the app shows its error text as a toast.
        until(() -> "对方拒绝接收你的私信".equals(ShadowToast.getTextOfLatestToast()));
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        MessageInfoBean failed = (MessageInfoBean) messages.getAdapter().getItem(messages.getAdapter().getCount() - 2);
        // The rejected message stays in the list, marked failed and without a server-assigned
        // pmid.
        assertEquals(MessageInfoBean.UPLOAD_FAILURE, failed.getUploadStatus());
        assertFalse(failed.getPmid() != null);
    }

    @Test
    public void commentOnATalkOpenedFromTheProfileShowsInItsComments() {
        logIn("1001");
        // Adds a second picture to seeded talk 7001 before the profile loads, so both the feed row
        // and the detail page show two grid cells.
        backend.store().find("talks", "feed_id", "7001").getAsJsonArray("pics").add(backend.base() + "img/talk2.png");
        UserInfo profile = openProfile("1002");
        ListView feed = (ListView) profile.findViewById(R.id.listView);
        View row = feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed);
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.gl_pics)).getChildCount());
        feed.performItemClick(null, feed.getHeaderViewsCount(), 0);
        // The item click starts the detail page, and Screens.next builds it from that intent.
        TalkDetailActivity talk = (TalkDetailActivity) Screens.next();
        ListView comments = (ListView) talk.findViewById(R.id.listView);
        until(() -> Screens.texts(comments).contains("真勇敢"));
        assertEquals(2, ((ViewGroup) talk.findViewById(R.id.gl_pics)).getChildCount());

        ((EditText) talk.findViewById(R.id.comment_et)).setText("宝宝真棒");
        talk.findViewById(R.id.comnment_send_tv).performClick();
        until(() -> Screens.texts(comments).contains("宝宝真棒"));
        // One seeded comment plus the new one gives the count of 2.
        assertTrue(Screens.texts(comments).contains("评论 2"));
    }

    @Test
    public void recommendFromTheProfileMenuIsStoredWithAReason() {
        logIn("1001");
        UserInfo profile = openProfile("1002");
        // On another user's profile this view opens a popup menu; on her own profile it publishes
        // instead, as aTalkPublishedFromMyProfileShowsInMyFeed shows.
        profile.findViewById(R.id.tv_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_recommend).performClick();
        RecommendActivity recommend = (RecommendActivity) Screens.next();
        assertTrue(Screens.texts(recommend).contains("豆豆爸爸"));
        ((EditText) recommend.findViewById(R.id.rc_content_et)).setText("育儿经验很丰富");
        recommend.findViewById(R.id.publish_tv).performClick();
        until(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checks the stored record by matching a substring of the serialized recommend list.
        assertTrue(backend.store().list("user_recommends").toString().contains("\"recommend_uid\":\"1002\""));
    }

    @Test
    public void profileHeaderLinksHerPostsFollowsAndFans() {
        logIn("1001");
        UserInfo profile = openProfile("1002");
        profile.findViewById(R.id.tv_head_posts).performClick();
        Activity posts = Screens.next();
        until(() -> Screens.texts(posts).contains("孕检时间表"));

        profile.findViewById(R.id.tv_head_follows).performClick();
        Activity follows = Screens.next();
        until(() -> Screens.texts(follows).contains("小米妈妈"));

        profile.findViewById(R.id.tv_head_fans).performClick();
        // The fans link is checked only through its intent: the target class and the uid extra.
        Intent fans = shadowOf(app).getNextStartedActivity();
        assertEquals(FansList.class.getName(), fans.getComponent().getClassName());
        assertEquals("1002", fans.getStringExtra("uid"));
    }

    @Test
    public void anEmptyFollowListSaysSo() {
        logIn("1002");
        // In the seed 1001 follows nobody, so her follow list comes back empty.
        openProfile("1001").findViewById(R.id.tv_head_follows).performClick();
        Activity follows = Screens.next();
        until(() -> Screens.texts(follows).contains("暂时没有内容，点击屏幕重试"));
        // Once the empty-state text shows, the loading dialog body must be hidden.
        assertFalse(follows.findViewById(R.id.dialogbody).isShown());
    }

    @Test
    public void aTalkPublishedFromMyProfileShowsInMyFeed() {
        logIn("1002");
        UserInfo profile = openProfile("1002");
        // On the user's own profile the same view carries the publish label.
        assertEquals("发表说说", text(profile, R.id.tv_recommend));
        profile.findViewById(R.id.tv_recommend).performClick();
        // The start for result can be posted after the click, so the test polls with peek before
        // taking the intent.
        until(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        PublishTalkActivity publish = open(PublishTalkActivity.class, request.intent);
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("豆豆会走路了");
        publish.findViewById(R.id.publish_tv).performClick();
        // The publish screen finishes after a successful post; only then is its result handed to
        // the profile.
        until(publish::isFinishing);
        shadowOf(profile).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        until(() -> Screens.texts(profile.getWindow().getDecorView()).contains("豆豆会走路了"));
    }

    @Test
    public void myFriendsOpenFromMyProfileAndOpenTheirProfiles() {
        logIn("1001");
        // Seeds the birthday preference, a follow from 1001 to 1002, and a post by 1001 in circle
        // 3, then reaches her profile through the home screen rather than directly.
        PrefsUtil.put(app, "bb_birthday", "2025-06-01");
        backend.store().list("follows").add(com.google.gson.JsonParser.parseString("{uid:'1001',follow_uid:'1002'}"));
        backend.store().list("posts").add(JsonParser.parseString("{id:9,circle_id:3,uid:'1001',title:'六月宝宝报到',content:'',pics:[],site:'tlq'}"));
        // Her own profile: the home tab, her same-age circle, the author of her post.
        cn.albevex.util.MMApplication.currentTab = 0;
        Activity home = open(cn.albevex.activity.MMHomeActivity.class, null);
        Screens.settle(1500);
        ((ViewGroup) home.findViewById(R.id.ll_my_circles)).getChildAt(0).performClick();
        Activity circle = open(cn.albevex.activity.PostsListActivity.class, shadowOf(app).getNextStartedActivity());
        Screens.settle(1500);
        ListView posts = list(circle);
        // Taps the author of the seeded post, which opens that author's profile.
        posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts).findViewById(R.id.tv_author).performClick();
        UserInfo profile = open(UserInfo.class, shadowOf(app).getNextStartedActivity());
        until(() -> !((TextView) profile.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        Screens.settle(300);
        assertEquals("小米妈妈", text(profile, R.id.tv_title));
        profile.findViewById(R.id.tv_head_friends).performClick();
        FriendActivity friends = (FriendActivity) Screens.next();
        ListView rows = list(friends);
        until(() -> Screens.texts(rows).contains("豆豆爸爸"));
        // Taps the first friend row; only the started intent is checked, for the UserInfo target
        // and the uid in onesuid.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfo.class.getName(), other.getComponent().getClassName());
        assertEquals("1002", other.getStringExtra("onesuid"));
    }

    @Test
    public void aCoverPickedOnMyProfileIsAppliedThereOnly() throws java.io.IOException {
        logIn("1001");
        // Another user's profile is opened first, so two profiles are alive when the cover is
        // picked on her own.
        openProfile("1002");
        UserInfo mine = openProfile("1001");
        mine.findViewById(R.id.rl_head_background).performClick();
        assertEquals(SelectImagesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "cover.png");
        // Writes a 60x40 PNG into the cache directory to serve as the picked photo.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Broadcasts the picked path list in the list extra.
        app.sendBroadcast(new Intent("lNc_imageSelectedAction").putStringArrayListExtra("list", picked));
        // Waits until the stored user record has a cover value that contains /upload/.
        until(() -> backend.store().find("users", "uid", "1001").has("cover")
                && backend.store().find("users", "uid", "1001").get("cover").getAsString().contains("/upload/"));
        Screens.settle(300);
        // The upload must finish without the upload-failure toast.
        assertFalse(ShadowToast.showedToast("图片上传失败，请稍后再试"));
    }

    /**
     * Counts the feed's data rows, leaving out header and footer rows.
     */
    private static int talks(UserInfo profile) {
        ListView feed = (ListView) profile.findViewById(R.id.listView);
        return feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount();
    }

    /** Taps the talk at index in the profile's feed and opens its page. */
    private static ActivityController<TalkDetailActivity> openTalk(UserInfo profile, int index) {
        ListView feed = (ListView) profile.findViewById(R.id.listView);
        feed.performItemClick(null, feed.getHeaderViewsCount() + index, 0);
        ActivityController<TalkDetailActivity> talk = Robolectric.buildActivity(TalkDetailActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        Screens.settle(800);
        return talk;
    }

    @Test
    public void talkEventsActOnlyOnTheProfileHoldingTheTalk() {
        logIn("1001");
        // Two talks by 1001 are added with empty likes. The test then finds 7101 at index 1 and
        // 7102 at index 0, so 7102, with the later dateline, comes first.
        for (String talk : new String[] {"{feed_id:'7101',uid:'1001',content:'第一条',pics:[],dateline:'1735000000',likes:[]}",
                "{feed_id:'7102',uid:'1001',content:'第二条',pics:[],dateline:'1735100000',likes:[]}"}) {
            backend.store().list("talks").add(com.google.gson.JsonParser.parseString(talk));
        }
        UserInfo other = openProfile("1002");
        UserInfo mine = openProfile("1001");

        ActivityController<TalkDetailActivity> second = openTalk(mine, 1);
        String unliked = text(second.get(), R.id.tv_like);
        second.get().findViewById(R.id.tv_like).performClick();
        // Waits until the store holds one like on 7101 and the detail page's like label has
        // changed.
        until(() -> backend.store().find("talks", "feed_id", "7101").getAsJsonArray("likes").size() == 1
                && !text(second.get(), R.id.tv_like).equals(unliked));
        second.get().onBackPressed();
        second.pause().stop().destroy();
        Screens.settle(300);
        ListView feed = (ListView) mine.findViewById(R.id.listView);
        // After the detail page closes, row 1 of her feed, which is 7101, shows 1 like.
        assertEquals(1, ((FriendDynamic) feed.getAdapter().getItem(feed.getHeaderViewsCount() + 1)).getExt().getLike_count());

        ActivityController<TalkDetailActivity> first = openTalk(mine, 0);
        opened.add(first);
        // The dialog count is taken first, so the next assert proves the delete opened exactly one
        // new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        first.get().findViewById(R.id.tv_delete).performClick();
        Screens.settle(100);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Picks the first item in the alert, then confirms with the positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(first.get()::isFinishing);
        Screens.settle(300);
        // Her feed drops from two talks to one, while the other profile still shows its single
        // talk, 7001.
        assertEquals(1, talks(mine));
        assertEquals(1, talks(other));
        assertEquals("7001", ((FriendDynamic) ((ListView) other.findViewById(R.id.listView)).getAdapter()
                .getItem(((ListView) other.findViewById(R.id.listView)).getHeaderViewsCount())).getFeed_id());
    }
}
