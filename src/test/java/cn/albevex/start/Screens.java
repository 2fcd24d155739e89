package cn.albevex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Runs the app the way the user moves through it: the next screen it starts, its looper, its network. */
public class Screens {

    /** Starts the backend stand-in on the port of the app's setting api_host. */
    public static BackendServer backend() {
        return BackendServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host)).getPort());
    }

    /** Stores the account (LoginUserInfoBean fields as JSON) as the app does after a login, and makes it current. */
    public static void logIn(String userJson) {
        LoginUserInfoBean user = new Gson().fromJson(userJson, LoginUserInfoBean.class);
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveUser(user);
        PrefsUtil.saveLoginUser(RuntimeEnvironment.getApplication(), user);
    }

    /** Builds (created, started, resumed, visible) the activity the app started last, or null. */
    public static Activity next() {
        return next(new ArrayList<ActivityController<?>>());
    }

    /** Builds the activity the app started last, or null, keeping its controller in opened. */
    public static Activity next(List<ActivityController<?>> opened) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return open(opened, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the activity of type with intent, keeping its controller in opened for close(opened). */
    public static <T extends Activity> T open(List<ActivityController<?>> opened, Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the opened screens, the last first, so that none of them hears a later test's events. */
    public static void close(List<ActivityController<?>> opened) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** Runs the main looper for ms of app time. */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets requests to the backend stand-in come back: real time passes while the main looper runs. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The body of a page the app opens in its web view (which loads nothing under Robolectric); IOException unless served. */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException(url + " answers " + connection.getResponseCode());
        }
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
            return body.useDelimiter("\\A").next();
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts the activity shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
