/*
 * Drives the private-message screens under Robolectric against a BackendServer whose store the
 * tests edit before building a screen and read back afterwards to check what the app sent. setUp
 * gets the server from Screens.backend and saves uid 1001 as the logged-in user before any
 * activity exists, and tearDown stops that same server. The first test follows the user from the
 * conversation list to new friends, a profile and a chat, taking each started screen from
 * Screens.next. The others check the list after a chat returns its result, and the empty
 * new-friends screen.
 */
package cn.albevex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.MessageFriendsActivity;
import cn.albevex.activity.MessageInfo;
import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.R;
import cn.albevex.activity.UserCenterEditActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** My messages against the backend stand-in (seed: 1002 follows 1001 and the two have talked). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MessageTest {

    /**
     * Application context into which the login preferences are written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in every setUp; tests reach its store to seed or inspect the messages and follows
     * lists.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        // Saved before any screen is built, so the first screen already finds uid 1001 logged in.
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNewFriendIsAddedBackAndSentAMessage() {
        // The second stored message (index 1) is deep-copied, so the stored conversation keeps its
        // own text while the copy gets pmid 5003 and an [img] body pointing at
        // backend.img("post1.png").
        JsonObject picture = backend.store().list("messages").get(1).getAsJsonObject().deepCopy();
        picture.addProperty("pmid", "5003");
        picture.addProperty("message", "[img]" + backend.img("post1.png") + "[/img]");
        // Appended before MyMessageList is built, so its first load already includes the picture
        // message that the row must show as [图片] rather than as raw markup.
        backend.store().list("messages").add(picture);
        MyMessageList messages = Robolectric.buildActivity(MyMessageList.class).setup().get();
        Screens.settle(1500);
        // The conversation list is the first fragment's view; Screens.texts searches it for the
        // partner name and the last-message text.
        View conversations = messages.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(Screens.texts(conversations).contains("豆豆爸爸"));
        // The last message is a picture.
        assertTrue(Screens.texts(conversations).contains("[图片]"));

        ((View) conversations.findViewById(R.id.iv_dot).getParent()).performClick();
        // Clicking the parent of the iv_dot badge starts the new-friends screen, which
        // Screens.next returns and which is settled before it is read.
        Activity friends = Screens.next();
        Screens.settle(1500);
        assertTrue(friends instanceof MessageFriendsActivity);
        // The stored follow from 1002 shows up here as someone to add back.
        assertTrue(Screens.texts(friends).contains("加为好友"));
        ListView list = ((PullToRefreshListView) friends.findViewById(R.id.listView)).getRefreshableView();
        // Clicking position 1 of the refreshable list opens that friend's UserCenterEditActivity.
        list.performItemClick(null, 1, 0);

        Activity add = Screens.next();
        assertTrue(add instanceof UserCenterEditActivity);
        add.findViewById(R.id.bt_add_friend).performClick();
        Screens.settle(1500);
        // The toast is read only after the settle, once the add request has been answered.
        assertEquals("已加为好友", ShadowToast.getTextOfLatestToast());

        Screens.settle(1000);
        // The chat is taken from Screens.next only after a second settle following the toast, and
        // must be a MessageInfo.
        Activity chat = Screens.next();
        assertTrue(chat instanceof MessageInfo);
        Screens.settle(1000);
        assertEquals("豆豆爸爸", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // The stored text shows, so the chat loaded the existing history with 1002.
        assertTrue(Screens.texts(chat).contains("挺好用的，很轻便"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("周末一起去产检吧");
        chat.findViewById(R.id.tv_send).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(chat).contains("周末一起去产检吧"));
        // The sent text is checked on screen and also in the store's messages list, which shows
        // the send reached the server.
        assertTrue(backend.store().list("messages").toString().contains("周末一起去产检吧"));
    }

    @Test
    public void aConversationReadFromTheListShowsItsNewMessageThereOnReturn() {
        // Uses the stored conversation as it is, with no store edits.
        MyMessageList messages = Robolectric.buildActivity(MyMessageList.class).setup().get();
        Screens.settle(1500);
        View conversations = messages.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = ((PullToRefreshListView) conversations.findViewById(R.id.listView)).getRefreshableView();
        // getHeaderViewsCount() is the position of the first conversation below the header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The row starts the chat for a result; the captured request lets the chat be built from
        // its intent and its result be fed back.
        ShadowActivity.IntentForResult open = shadowOf(messages).getNextStartedActivityForResult();
        MessageInfo chat = Robolectric.buildActivity(MessageInfo.class, open.intent).setup().get();
        Screens.settle(1000);
        ((EditText) chat.findViewById(R.id.et_message)).setText("明天见");
        chat.findViewById(R.id.tv_send).performClick();
        Screens.settle(1500);

        // Leaving through iv_back sets the chat's result, which receiveResult then delivers to the
        // list together with the request intent, the result code and the data.
        chat.findViewById(R.id.iv_back).performClick();
        shadowOf(messages).receiveResult(open.intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        Screens.settle(1500);
        // The row now shows 明天见, so the result returned to the list refreshed its last message.
        assertTrue(Screens.texts(conversations).contains("明天见"));
    }

    @Test
    public void newFriendsWithNoneSaysSo() {
        // With the follow at index 0 removed, uid 1001 has no follow to show, and the screen must
        // say 还没有私信好友.
        backend.store().list("follows").remove(0);
        MessageFriendsActivity friends = Robolectric.buildActivity(MessageFriendsActivity.class).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(friends).contains("还没有私信好友"));
    }
}
