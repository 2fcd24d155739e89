/*
 * Drives the login screens against a backend server started before each test and stopped after it,
 * reading the outcome both from the screens and from the app's stored state (UserManager,
 * LoginUserDao) or the server's own store. Password logins go through Accounts.logIn, which waits
 * until Login finishes. Social logins first plant a QQ or WeChat authorization, tap the matching
 * button, wait until a next screen is started and then build it with Accounts.open. Results flow
 * back to the starting screen through Accounts.returnTo or pickCity, as Android would deliver
 * them.
 */
package cn.albevex.account;

import static cn.albevex.account.Accounts.logIn;
import static cn.albevex.account.Accounts.open;
import static cn.albevex.account.Accounts.openLogin;
import static cn.albevex.account.Accounts.pickCity;
import static cn.albevex.account.Accounts.returnTo;
import static cn.albevex.account.Accounts.toast;
import static cn.albevex.account.Accounts.type;
import static cn.albevex.account.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.Guide;
import cn.albevex.activity.Login;
import cn.albevex.activity.R;
import cn.albevex.activity.Setting;
import cn.albevex.activity.SocialPlatformBind;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.UrlBuilder;
import cn.albevex.start.Screens;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.UserManager;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.backend.BackendServer;

/** Logging in: with a password, through QQ, and the login kept for later. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The same application object the screens use, so the stored current user and account table
     * read here are the ones the login wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        // Each test gets its own server on the port that ApiUrls.HOST names.
        server = Accounts.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
        // Drops the social authorizations planted by the QQ and WeChat tests so that none is still
        // set when the next test starts.
        UMSocialService.clearAuthorizations();
    }

    @Test
    public void passwordLoginReturnsAndStoresTheAccount() {
        // logIn only returns once Login is finishing, so its result code and result intent are
        // already set.
        Login login = logIn("小米妈妈", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The account comes back as the serializable "user" extra; the same uid must also be the
        // current one in UserManager, and its row in LoginUserDao must hold status "1".
        LoginUserInfoBean user = (LoginUserInfoBean) shadowOf(login).getResultIntent().getSerializableExtra("user");
        assertEquals("1001", user.getUid());
        assertEquals("1001", UserManager.getInstance(app).getUid());
        assertEquals("1", new LoginUserDao(app).getUser("1001").getStatus());
    }

    @Test
    public void formRefusesEmptyOrShortInputWithoutAsking() {
        Login login = openLogin();
        // With both fields empty the click only moves focus to the name field.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.findViewById(R.id.et_username).hasFocus());

        // Twenty-two characters, one more than the 21 that the toast names as the limit.
        type(login, R.id.et_username, "一二三四五六七八九十一二三四五六七八九十一二");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名1-21个字符", toast());

        type(login, R.id.et_username, "小米妈妈");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.findViewById(R.id.et_password).hasFocus());
        // Three characters, one short of the four the toast asks for.
        type(login, R.id.et_password, "123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码至少4个字符", toast());
        // Gives the looper 300 ms in which a request could have come back; Login still open shows
        // none of the refused forms led to a login.
        Screens.settle(300);
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedByTheBackend() {
        Login login = openLogin();
        type(login, R.id.et_username, "小米妈妈");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives as the backend's answer, so the test waits for the toast instead of
        // checking at once, and the current uid stays empty.
        until(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserManager.getInstance(app).getUid());
    }

    /** A later start finds the account still logged in, and requests carry its uid and hash. */
    @Test
    public void storedLoginOutlivesTheScreenAndGoesWithRequests() {
        logIn("小米妈妈", "123456");
        // Setting is built after the login screen is gone, so the account name and the current
        // marker it shows must come from what the login stored.
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertTrue(Screens.texts(setting).contains("小米妈妈"));
        assertTrue(Screens.texts(setting).contains("当前"));
        // UrlBuilder is expected to add the stored uid and hash to any request URL, here those of
        // uid 1001.
        String url = UrlBuilder.buildUrl(ApiUrls.USER_INDEX_URL, new HashMap<String, String>());
        assertTrue(url, url.contains("uid=1001") && url.contains("hash=h1001"));
    }

    @Test
    public void newQqAccountChoosesItsStatusThenIsLoggedIn() {
        // The openid "qq-new" belongs to no account, so the login has to go on to
        // SocialPlatformBind, which receives it as the "openid" extra.
        UMSocialService.setAuthorization(SHARE_MEDIA.QQ, "qq-new", "qq-token");
        Login login = openLogin();
        login.findViewById(R.id.ll_qqlogin).performClick();
        // The screen change follows the backend's answer, so the test waits until Login has
        // started something before opening it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        SocialPlatformBind bind = open(login, SocialPlatformBind.class);
        assertEquals("qq-new", bind.getIntent().getStringExtra("openid"));

        // Choosing ll_prepare and city row 2 must end up in the server's new user as bb_type "1"
        // and cityname "广州".
        bind.findViewById(R.id.ll_prepare).performClick();
        bind.findViewById(R.id.city_lay).performClick();
        pickCity(bind, 2);
        bind.findViewById(R.id.bt_done).performClick();
        until(bind::isFinishing);

        // Once the bind result reaches Login, Login finishes with the new account as its "user"
        // extra, and that uid is the current one.
        returnTo(login, bind);
        assertTrue(login.isFinishing());
        LoginUserInfoBean user = (LoginUserInfoBean) shadowOf(login).getResultIntent().getSerializableExtra("user");
        assertEquals(user.getUid(), UserManager.getInstance(app).getUid());
        JsonObject stored = server.store().find("users", "qq_openid", "qq-new");
        assertEquals("1", stored.get("bb_type").getAsString());
        assertEquals("广州", stored.get("cityname").getAsString());
    }

    /** A known QQ account logging in from the guide becomes the current one in Setting. */
    @Test
    public void qqLoginFromTheGuideBecomesTheCurrentAccount() {
        logIn("小米妈妈", "123456");
        // This openid belongs to the existing account 1002, so the guide's QQ button logs it in
        // directly and it replaces 1001 as current.
        UMSocialService.setAuthorization(SHARE_MEDIA.QQ, "qq-openid-1002", "qq-token");
        Guide guide = Robolectric.setupActivity(Guide.class);
        guide.findViewById(R.id.ll_qqlogin).performClick();
        until(guide::isFinishing);
        assertEquals("1002", UserManager.getInstance(app).getUid());

        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ListView accounts = setting.findViewById(R.id.user_login_listview);
        // Both logged-in accounts are listed; for each row the boolean check requires the current
        // marker to be visible only on the row of the account 1002 name, and the name is the
        // failure message.
        assertEquals(2, accounts.getAdapter().getCount());
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            String name = ((TextView) row.findViewById(R.id.user_name)).getText().toString();
            assertEquals(name, name.equals("豆豆爸爸"), row.findViewById(R.id.user_current).getVisibility() == View.VISIBLE);
        }
    }

    /** WeChat makes the account at once ("绑定成功"); its status is asked for next. */
    @Test
    public void newWeChatAccountGoesOnToItsStatus() {
        // For WeChat the backend creates the user before the bind screen opens, so its uid, looked
        // up by unionid "wx-new", must already be in the "wxuid" extra, and the screen asks for
        // the status.
        UMSocialService.setAuthorization(SHARE_MEDIA.WEIXIN, "wx-new", "wx-code");
        Login login = openLogin();
        login.findViewById(R.id.ll_wxlogin).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        SocialPlatformBind bind = open(login, SocialPlatformBind.class);
        String uid = server.store().find("users", "wx_unionid", "wx-new").get("uid").getAsString();
        assertEquals(uid, bind.getIntent().getStringExtra("wxuid"));
        assertTrue(Screens.texts(bind).contains("请选择您的状态"));
    }
}
