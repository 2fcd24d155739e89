/*
 * Checks the Setting screen and the screens it opens, against a new BackendServer for each test
 * and with the seeded user logged in through Accounts.logIn before each test. Each test presses
 * views, lets the queued work run with Screens.run, Screens.settle or until, and then reads back
 * toasts, files, preferences, UserManager and the server's store, so both the app and the server
 * side are checked. Log-out is checked twice: on a home screen kept alive across it, and on a home
 * screen opened after it.
 */
package cn.albevex.account;

import static cn.albevex.account.Accounts.logIn;
import static cn.albevex.account.Accounts.open;
import static cn.albevex.account.Accounts.toast;
import static cn.albevex.account.Accounts.type;
import static cn.albevex.account.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.ContactActivity;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.ConversationActivity;
import cn.albevex.activity.NoticeSettingActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.Setting;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.UserManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import stub.backend.BackendServer;

/** Settings, notice settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Gives the tests the cache directory, the preferences and the UserManager instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        server = Accounts.startBackend();
        // The tests rely on this login: the notice test edits the users row of 1001, and feedback
        // lines are prefixed with 1001.
        logIn("小米妈妈", "123456");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static Setting openSetting() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    /** The texts of the Mine tab of a home screen opened now. */
    private static java.util.List<String> mineTab() {
        // A new home screen on each call, so it shows the state as of now rather than what an
        // older screen kept.
        MMHomeActivity home = Robolectric.buildActivity(MMHomeActivity.class).setup().get();
        home.findViewById(R.id.tbMy).performClick();
        // Gives the tab's loads 1500 ms to settle before its texts are read.
        Screens.settle(1500);
        return Screens.texts(home);
    }

    @Test
    public void settingsClearCacheOpenAboutAndLogOut() throws IOException {
        // The controller is kept so that the same home screen can be paused now and restarted
        // after log-out.
        ActivityController<MMHomeActivity> home = Robolectric.buildActivity(MMHomeActivity.class).setup();
        home.get().findViewById(R.id.tbMy).performClick();
        Screens.settle(1500);
        // Before log-out, the Mine tab shows both texts of the logged-in user.
        assertTrue(Screens.texts(home.get()).containsAll(Arrays.asList("小米妈妈", "进阶妈妈")));
        // Paused and stopped as if Setting had been opened over it.
        home.pause().stop();
        Setting setting = openSetting();
        File cached = new File(app.getCacheDir(), "old.tmp");
        // createNewFile returns false if the file already exists, so this also makes sure the file
        // is new before the cache is cleared.
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.clean_lay).performClick();
        // Runs queued work for 1000 ms so that the clearing and its toast take place.
        Screens.run(1000);
        assertEquals("缓存已清除", toast());
        assertFalse(cached.exists());

        setting.findViewById(R.id.about_lay).performClick();
        // The about screen is not built; only the intent Setting started is checked.
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewDetail.class.getName(), about.getComponent().getClassName());
        // The URL carries a version query, and the page read through Screens.page must contain
        // version 1.0.
        assertTrue(about.getStringExtra("urlpath").contains("about_url?version="));
        assertTrue(Screens.page(about.getStringExtra("urlpath")).contains("版本 1.0"));

        ListView accounts = setting.findViewById(R.id.user_login_listview);
        // The saved-accounts list holds a single entry, the user logged in by startBackend.
        assertEquals(1, accounts.getAdapter().getCount());
        // A long press on row 0 opens a confirmation dialog; its positive button confirms log-out.
        accounts.getOnItemLongClickListener().onItemLongClick(accounts, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.run(100);
        // After log-out, the uid is the empty string rather than null, and the account list is
        // empty.
        assertEquals("", UserManager.getInstance(app).getUid());
        assertEquals(0, accounts.getAdapter().getCount());
        // Back on the Mine tab, and after a restart, the card is not hers any more.
        home.restart().resume();
        Screens.settle(1500);
        // The restarted screen and a newly opened one must both have dropped the user's texts.
        assertFalse(Screens.texts(home.get()).contains("进阶妈妈"));
        assertFalse(mineTab().contains("小米妈妈"));
        // Log-out also clears the stored bb_type and cityname preferences.
        assertTrue(TextUtils.isEmpty(PrefsUtil.getString(app, "bb_type")));
        assertTrue(TextUtils.isEmpty(PrefsUtil.getString(app, "cityname")));
    }

    @Test
    public void noticeSettingIsLoadedAndSaved() {
        // The until below reads this object again, so it sees the server's change only if the
        // store updates this row in place.
        JsonObject user = server.store().find("users", "uid", "1001");
        Setting setting = openSetting();
        setting.findViewById(R.id.ll_notice).performClick();
        NoticeSettingActivity notice = open(setting, NoticeSettingActivity.class);
        TextView night = notice.findViewById(R.id.setting_model);
        // Lets the notice screen load; the setting arrives in the remindyesorno preference as "0",
        // and the label reads off.
        Screens.run(600);
        until(() -> "0".equals(PrefsUtil.getString(app, "remindyesorno")));
        assertEquals("关", night.getText().toString());
        // A tap sends the change to the server and flips the label; the two are awaited one after
        // the other because the request and the redraw finish at different times.
        night.performClick();
        until(() -> "0".equals(user.get("is_midnightnotice").getAsString()));
        until(() -> "开".contentEquals(night.getText()));
    }

    @Test
    public void feedbackAndContactAreKeptAndShownAgain() {
        Setting setting = openSetting();
        setting.findViewById(R.id.ll_feedback).performClick();
        ConversationActivity chat = open(setting, ConversationActivity.class);
        type(chat, R.id.umeng_fb_reply_content, "希望增加夜间模式");
        chat.findViewById(R.id.umeng_fb_send).performClick();
        Screens.run(100);
        // Each sent message is shown as the uid, a colon and the text.
        assertTrue(Screens.texts(chat).contains("1001:希望增加夜间模式"));

        chat.findViewById(R.id.umeng_fb_conversation_contact_entry).performClick();
        ContactActivity contact = open(chat, ContactActivity.class);
        type(contact, R.id.umeng_fb_contact_info, "qq 12345");
        contact.findViewById(R.id.umeng_fb_save).performClick();
        // Saving finishes the contact screen at once, with no wait.
        assertTrue(contact.isFinishing());

        // New instances, not the earlier ones, must show the message and the contact, so both are
        // kept beyond the screens that made them.
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertTrue(Screens.texts(again).contains("1001:希望增加夜间模式"));
        ContactActivity contactAgain = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("qq 12345", ((TextView) contactAgain.findViewById(R.id.umeng_fb_contact_info)).getText().toString());
    }
}
