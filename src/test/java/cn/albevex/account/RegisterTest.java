/*
 * Drives the phone registration and password recovery screens through Robolectric against a
 * BackendServer started before each test and stopped after it, so each test begins with a new
 * server and its own store. Registration and phone recovery share askForCode, which fills the
 * phone step, waits for the verification fragment and then types the code read from the server's
 * store. Each test checks both what the screen returns and what the server's store or UserManager
 * holds afterwards, so the screen and the server must agree. Waits go through Accounts.until with
 * a condition.
 */
package cn.albevex.account;

import static cn.albevex.account.Accounts.logIn;
import static cn.albevex.account.Accounts.open;
import static cn.albevex.account.Accounts.openLogin;
import static cn.albevex.account.Accounts.pickCity;
import static cn.albevex.account.Accounts.toast;
import static cn.albevex.account.Accounts.type;
import static cn.albevex.account.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.EmailFindPassWord;
import cn.albevex.activity.FindPassWord;
import cn.albevex.activity.Login;
import cn.albevex.activity.PhoneRegister;
import cn.albevex.activity.R;
import cn.albevex.util.choosecountry.ChooseCountryActivity;
import cn.albevex.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.AccountEndpoints;
import stub.backend.BackendServer;

/** New accounts by phone, and a forgotten password found again by phone or by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The Robolectric application, used to look up the UserManager that holds the logged-in uid.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        // Runs before each test, so no test sees users or codes left by another; stopBackend ends
        // it.
        server = Accounts.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Enters the phone on the first step and waits for the code step. */
    private void askForCode(FragmentActivity host, String phone) {
        type(host, R.id.phone_number, phone);
        // Asserted right after typing, so a phone number that the first step refuses fails here
        // rather than as a timeout at the wait below.
        assertTrue(host.findViewById(R.id.bt_next).isEnabled());
        host.findViewById(R.id.bt_next).performClick();
        // Waits for both the fragment and its info view, since the check below dereferences
        // tv_phone_info and would fail on null.
        until(() -> host.getSupportFragmentManager().findFragmentByTag("phoneVerificationFragment") != null
                && host.findViewById(R.id.tv_phone_info) != null);
        assertEquals(phone, ((TextView) host.findViewById(R.id.tv_phone_info)).getText().toString());
        // The code is looked up in the server's store under country code "0086" and this phone, so
        // it is there only after the server has handled the click above.
        type(host, R.id.et_code, AccountEndpoints.vcode(server.store(), "0086", phone));
    }

    @Test
    public void phoneRegistrationMakesTheAccountAndLogsIn() {
        // Starting at the login screen covers the register link and the result that Login gets
        // back.
        Login login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        PhoneRegister register = open(login, PhoneRegister.class);
        askForCode(register, "13900000009");
        type(register, R.id.et_passwd, "secret9");
        register.findViewById(R.id.bt_submit).performClick();
        // After the password is submitted, a profile step follows; bt_done being found shows that
        // it is up.
        until(() -> register.findViewById(R.id.bt_done) != null);

        // ll_other and city_lay are tapped and the first city (index 0) is picked before the done
        // button is pressed.
        register.findViewById(R.id.ll_other).performClick();
        register.findViewById(R.id.city_lay).performClick();
        pickCity(register, 0);
        register.findViewById(R.id.bt_done).performClick();
        until(register::isFinishing);
        // RESULT_OK is what the calling screen receives when registration finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The uid the server gave the new account is read from its users table by cellphone, and
        // UserManager must hold that same uid, so the app is logged in as the new account.
        String uid = server.store().find("users", "cellphone", "13900000009").get("uid").getAsString();
        assertEquals(uid, UserManager.getInstance(app).getUid());
        // A fresh login with the new phone and password must finish its screen, which shows the
        // password was stored as typed.
        assertTrue(logIn("13900000009", "secret9").isFinishing());
    }

    /** A Hong Kong number has 8 digits: it goes on to the code step. */
    @Test
    public void phoneOfAnotherCountryGoesOnToItsCode() {
        // Built directly, without Login, because only the country choice and the phone step are
        // tested here.
        PhoneRegister register = org.robolectric.Robolectric.buildActivity(PhoneRegister.class).setup().get();
        register.findViewById(R.id.ll_country).performClick();
        // The country chooser is started for a result, so it is built from that same intent and
        // its result is handed back through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        ChooseCountryActivity chooser = org.robolectric.Robolectric.buildActivity(ChooseCountryActivity.class, request.intent).setup().get();
        ((ListView) chooser.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        shadowOf(register).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("00852", ((TextView) register.findViewById(R.id.tv_code)).getText().toString());

        // An 8-digit number passes the first step's check once the country is changed, which the
        // enabled bt_next shows.
        type(register, R.id.phone_number, "61234567");
        assertTrue(register.findViewById(R.id.bt_next).isEnabled());
        register.findViewById(R.id.bt_next).performClick();
        until(() -> register.findViewById(R.id.tv_phone_info) != null);
        assertEquals("61234567", ((TextView) register.findViewById(R.id.tv_phone_info)).getText().toString());
        // Only the length is checked: a 6-character code stored under 00852 shows that the server
        // received the country code together with the phone.
        assertEquals(AccountEndpoints.vcode(server.store(), "00852", "61234567").length(), 6);
    }

    @Test
    public void passwordFoundByPhoneLogsInWithTheNewOne() {
        // Recovery also starts at Login, through the find-password link.
        Login login = openLogin();
        login.findViewById(R.id.tv_findpass).performClick();
        FindPassWord find = open(login, FindPassWord.class);
        // This number belongs to the seeded account, so a code is stored under 0086 for it.
        askForCode(find, "13800000001");
        type(find, R.id.et_passwd, "newpass1");
        find.findViewById(R.id.bt_submit).performClick();
        until(find::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        // Recovery leaves the app logged in as uid 1001, the seeded owner of this phone.
        assertEquals("1001", UserManager.getInstance(app).getUid());
        // The new password is read back from the users row of uid 1001 and compared as plain text.
        assertEquals("newpass1", server.store().find("users", "uid", "1001").get("password").getAsString());
    }

    @Test
    public void passwordFoundByEmail() {
        // Built on its own to reach the e-mail branch directly.
        FindPassWord find = org.robolectric.Robolectric.buildActivity(FindPassWord.class).setup().get();
        find.findViewById(R.id.find_password_by_email).performClick();
        // Choosing e-mail finishes FindPassWord before the e-mail screen is built from the intent
        // it started.
        assertTrue(find.isFinishing());
        EmailFindPassWord email = open(find, EmailFindPassWord.class);
        // A malformed address is refused with a toast, which is asserted at once with no wait, so
        // this check happens without a server round trip.
        type(email, R.id.et_email, "mama@example");
        type(email, R.id.et_name, "小米妈妈");
        email.findViewById(R.id.bt_submit_email).performClick();
        assertEquals("请输入正确的邮箱", toast());

        // A well-formed address that does not match the user name does reach the server, and the
        // answer is a mismatch toast; the screen stays open for another try.
        type(email, R.id.et_email, "other@example.com");
        email.findViewById(R.id.bt_submit_email).performClick();
        until(() -> "用户名与邮箱不匹配".equals(toast()));
        assertFalse(email.isFinishing());

        // With the stored address the request succeeds, the screen finishes and the toast repeats
        // the address.
        type(email, R.id.et_email, "mama@example.com");
        email.findViewById(R.id.bt_submit_email).performClick();
        until(email::isFinishing);
        assertEquals("重置密码的邮件已发送至 mama@example.com", toast());
    }
}
