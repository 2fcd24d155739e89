package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens. Web pages open in WebViewDetail from an intent that carries only
 * "urlpath" (and "title"); pages that need an account go through startActivity with a callback.
 */
public class ActivityRouter {

    private static final String LOGIN = "cn.albevex.activity.Login";
    private static final String WEB = "cn.albevex.activity.web.WebViewDetail";

    /** Opens the screen once the router lets it. */
    public interface ActivityRouterCallback {
        void onContinue();
    }

    private static ActivityRouter instance;

    /** The login and guide screens still open, closed when the home screen comes up. */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the screen for the fragment's result; flags are added to the intent. */
    public void startActivityForResult(Fragment fragment, Activity activity, Intent intent, int requestCode, int flags) {
        intent.addFlags(flags);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a screen that needs an account. Logged in, the callback opens it; otherwise the login
     * screen opens and the user comes back to try again. The tag names the caller's requests.
     */
    public void startActivity(Activity activity, Intent intent, Object tag, ActivityRouterCallback callback) {
        if (StringUtil.isEmpty(UserManager.getInstance(activity).getUid())) {
            startActivity(activity, new Intent().setClassName(activity, LOGIN));
        } else {
            callback.onContinue();
        }
    }

    public void startWebActivity(Activity activity, Intent intent) {
        intent.setClassName(activity, WEB);
        startActivity(activity, intent);
    }

    public void startWebForResult(Activity activity, Intent intent, int requestCode) {
        intent.setClassName(activity, WEB);
        startActivityForResult(activity, intent, requestCode);
    }

    /** Keeps a login or guide screen to close when the home screen comes up. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** The home screen is up: the login and guide screens kept are closed. */
    public void register(Activity home) {
        for (Activity activity : activities) {
            if (activity != home && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
