package cn.albevex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.albevex.activity.Login;
import cn.albevex.activity.R;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** What the account tests share: waiting for the backend stand-in, typing, the screens started. */
final class Accounts {

    private Accounts() {
    }

    /** The backend stand-in, on the port of the app's api_host setting. */
    static BackendServer startBackend() {
        return BackendServer.start(Uri.parse(ApiUrls.HOST).getPort());
    }

    /** Runs the main looper while real time passes, until done holds (at most 5 s). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen `from` started last, which must be a `type`, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Passes the result `done` finished with back to `from`, which started it for a result. */
    static void returnTo(Activity from, Activity done) {
        ShadowActivity shadow = shadowOf(done);
        shadowOf(from).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Picks the city at position in the city list `from` opened, and hands it back. */
    static void pickCity(Activity from, int position) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        ChooseCityYeahActivity chooser = Robolectric.buildActivity(ChooseCityYeahActivity.class, request.intent).setup().get();
        ListView list = chooser.findViewById(R.id.city_list);
        list.performItemClick(null, position, position);
        shadowOf(from).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    static Login openLogin() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Logs in through the login screen and waits for its answer. */
    static Login logIn(String name, String password) {
        Login login = openLogin();
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        until(login::isFinishing);
        return login;
    }
}
