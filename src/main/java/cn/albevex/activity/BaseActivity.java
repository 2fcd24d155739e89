package cn.albevex.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.albevex.http.VolleyManager;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.SystemBarTint;
import cn.albevex.util.UserManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the app's screens. It gives them the current account (userInfoUtil, uid), sends
 * their requests tagged with the screen so they are cancelled when it closes (and close the
 * loading dialogs shown for them when they end), colours the status bar, closes the screen on a swipe to the right, counts page views, and runs the emoji panel of
 * screens with a text input.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected UserManager userInfoUtil;
    protected String uid;
    protected String userName;
    protected String is_rand;
    protected String applink;
    protected int type;
    protected LoadingDialog loadDialog;
    /** Each showing of the screen is counted unless a screen turns this off and counts itself. */
    protected boolean autoStatistics = true;
    protected FaceHelper faceHelper;

    private boolean systemBarTintEnabled = true;
    private boolean gestureEnabled = true;
    private GestureDetector gestureDetector;
    /** The LoadingDialogs made on this screen, and those shown while each pending request was sent. */
    final List<LoadingDialog> loadingDialogs = new ArrayList<LoadingDialog>();
    private final Map<Request<?>, List<LoadingDialog>> requestDialogs = new ConcurrentHashMap<Request<?>, List<LoadingDialog>>();
    private final RequestQueue.RequestFinishedListener<Object> requestEnd = new RequestQueue.RequestFinishedListener<Object>() {
        @Override
        public void onRequestFinished(Request<Object> request) {
            List<LoadingDialog> shown = requestDialogs.remove(request);
            if (shown == null) {
                return;
            }
            // A dialog stays while a request sent after it (e.g. from this one's answer) is pending.
            for (LoadingDialog dialog : shown) {
                boolean pending = false;
                for (List<LoadingDialog> others : requestDialogs.values()) {
                    pending |= others.contains(dialog);
                }
                if (!pending) {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoUtil = UserManager.getInstance(this);
        uid = userInfoUtil.getUid();
        loadDialog = new LoadingDialog(this);
        gestureDetector = new GestureDetector(this, new SwipeBackListener());
        VolleyManager.getInstance().addRequestFinishedListener(requestEnd);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (systemBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTint tint = new SystemBarTint(this);
            tint.setTintResource(R.color.system_bar_tint);
            onEnableSystemBarTintFinish(tint);
        }
    }

    /** Called once the status bar is coloured, for screens that colour it their own way. */
    protected void onEnableSystemBarTintFinish(SystemBarTint tint) {
    }

    /** Leaves the status bar as the system draws it. Call in onCreate. */
    protected void disableSystemBarTint() {
        systemBarTintEnabled = false;
    }

    /** What the app sets up once, when it starts: image loads go through the request queue. */
    protected void globalInit() {
        VolleyManager.getInstance().registerGlideLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoStatistics) {
            StatisticsUtil.onEvent(this, getClass().getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        VolleyManager.getInstance().cancelRequests(getVolleyTag());
        VolleyManager.getInstance().removeRequestFinishedListener(requestEnd);
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        super.onDestroy();
    }

    public Object getVolleyTag() {
        return getClass().getName() + "@" + hashCode();
    }

    /** Sends the request, tagged with this screen; the loading dialogs showing now close when it ends. */
    public void addQueue(Request request) {
        List<LoadingDialog> shown = new ArrayList<LoadingDialog>();
        for (LoadingDialog dialog : loadingDialogs) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        if (!shown.isEmpty()) {
            requestDialogs.put(request, shown);
        }
        VolleyManager.getInstance().addTaggedRequest(request, getVolleyTag());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Turns the swipe to the right that closes the screen on or off. */
    public void setGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureEnabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Joins the emoji panel to the input: the face button switches between panel and keyboard,
     * a tapped emoji goes into the field up to the pair's length limit, tapping the field closes
     * the panel, and back closes the panel first. The face button shows while the user can type:
     * the field has been tapped or focused for the keyboard, or the panel is open.
     *
     * @param root     the layout that holds the input row, watched for the keyboard coming up
     * @param editPair the field and its largest length
     * @param showFace whether the panel is open at first
     */
    public void initFacePanel(ViewGroup root, FaceRelativeLayout faceLayout, View faceButton,
                              Pair<?, Integer> editPair, boolean showFace) {
        faceHelper = new FaceHelper(root, faceLayout, faceButton, (EditText) editPair.first, editPair.second);
        faceLayout.setVisibility(showFace ? View.VISIBLE : View.GONE);
        setKeyButtonVisible(showFace || faceHelper.editText.hasFocus());
    }

    /** Closes the emoji panel; with showKeyboard the keyboard comes up for the field instead. */
    public void closeFace(boolean showKeyboard) {
        if (faceHelper != null) {
            faceHelper.close(showKeyboard);
        }
    }

    /** Shows or hides the face button, which opens the emoji panel and switches back to the keyboard. */
    protected void setKeyButtonVisible(boolean visible) {
    }

    /** The emoji panel of a screen, see initFacePanel. */
    public class FaceHelper implements View.OnClickListener, FaceRelativeLayout.OnEmojiconClickedListener {

        private final ViewGroup root;
        private final FaceRelativeLayout faceLayout;
        private final EditText editText;
        private final int maxLength;

        FaceHelper(ViewGroup root, FaceRelativeLayout faceLayout, View faceButton, EditText editText, int maxLength) {
            this.root = root;
            this.faceLayout = faceLayout;
            this.editText = editText;
            this.maxLength = maxLength;
            faceButton.setOnClickListener(this);
            faceLayout.setmOnEmojiconClickedListener(this);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        close(true);
                    }
                    return false;
                }
            });
        }

        /** Switches between the panel and the keyboard. */
        @Override
        public void onClick(View v) {
            if (faceLayout.getVisibility() == View.VISIBLE) {
                close(true);
            } else {
                KeyboardUtil.hideKeyboard(BaseActivity.this);
                faceLayout.setVisibility(View.VISIBLE);
                setKeyButtonVisible(true);
                root.requestLayout();
            }
        }

        void close(boolean showKeyboard) {
            faceLayout.setVisibility(View.GONE);
            setKeyButtonVisible(showKeyboard);
            if (showKeyboard) {
                KeyboardUtil.showKeyboard(BaseActivity.this, editText);
            }
        }

        /** Closes an open panel; true when it did. */
        public boolean handleBackPressed() {
            if (faceLayout.getVisibility() == View.VISIBLE) {
                close(false);
                return true;
            }
            return false;
        }

        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
            faceLayout.input(editText, emojicon, maxLength);
        }

        @Override
        public void onEmojiconBackspaceClicked(View view) {
            faceLayout.backspace(editText);
        }
    }

    /** A quick fling to the right, mostly level, closes the screen. */
    private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = Math.abs(e2.getY() - e1.getY());
            if (dx > getResources().getDisplayMetrics().widthPixels / 3 && dy < dx / 2 && velocityX > 1000) {
                finish();
                return true;
            }
            return false;
        }
    }
}
