package cn.albevex.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;

/**
 * Puts a list screen's state view (a layout whose TextView is R.id.tv_state, e.g.
 * R.layout.list_state) in place of the list when there is nothing to show. State 1 is a network
 * failure and 2 an answer with nothing to show (an empty list or an error): tapping the view then
 * tries again through the retry listener.
 * The other states say, for their screen, that the list is empty.
 */
public class ListStateHelper {

    /** Loads the list again. */
    public interface OnRetryListener {
        void Result();
    }

    private static final int NETWORK_ERROR = 1;
    private static final int SERVER_ERROR = 2;

    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(1, "网络不给力，点击屏幕重试");
        MESSAGES.put(2, "暂时没有内容，点击屏幕重试");
        MESSAGES.put(3, "还没有粉丝哦");
        MESSAGES.put(12, "还没有关注任何人哦");
        MESSAGES.put(14, "暂时没有内容");
        MESSAGES.put(15, "这里还没有帖子，快来发第一帖吧");
        MESSAGES.put(16, "还没有精华帖");
        MESSAGES.put(18, "还没有待审核的报名");
        MESSAGES.put(19, "还没有通过审核的报名");
        MESSAGES.put(20, "还没有未通过审核的报名");
        MESSAGES.put(21, "还没有待审核的报名");
        MESSAGES.put(22, "还没有通过审核的报名");
        MESSAGES.put(23, "还没有未通过审核的报名");
        MESSAGES.put(24, "黑名单里还没有人");
        MESSAGES.put(25, "还没有人赞过");
        MESSAGES.put(26, "还没有私信好友");
        MESSAGES.put(28, "这个分类还没有活动");
        MESSAGES.put(29, "还没有收藏文章");
    }

    private OnRetryListener retryListener;

    public ListStateHelper(Context context) {
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Hides the list and the loading view (either may be null) and shows the state view with
     * the text of the state. A tap that tries again shows the list again.
     */
    public void showState(View list, View loading, View stateView, int state) {
        String message = MESSAGES.get(state);
        show(list, loading, stateView, message == null ? MESSAGES.get(14) : message,
                state == NETWORK_ERROR || state == SERVER_ERROR);
    }

    /** Like showState, with the server's own message; a tap tries again. */
    public void showError(View list, View loading, View stateView, String message) {
        show(list, loading, stateView, message, true);
    }

    /** Shows a hint of two lines in the state view, inflating it first when it is a ViewStub. */
    public void showEmpty(View stateView, String title, String description) {
        if (stateView instanceof ViewStub) {
            stateView = ((ViewStub) stateView).inflate();
        }
        show(null, null, stateView, title + "\n" + description, false);
    }

    /** Shows message as a line of text at the top of container. */
    public void show(String message, LinearLayout container) {
        TextView text = new TextView(container.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setText(message);
        container.addView(text, 0);
    }

    private void show(final View list, final View loading, final View stateView, String message, boolean retry) {
        if (list != null) {
            list.setVisibility(View.GONE);
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        stateView.setVisibility(View.VISIBLE);
        TextView text = (TextView) stateView.findViewById(R.id.tv_state);
        if (text != null) {
            text.setText(message);
        }
        if (retry) {
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        stateView.setVisibility(View.GONE);
                        if (list != null) {
                            list.setVisibility(View.VISIBLE);
                        }
                        if (loading != null) {
                            loading.setVisibility(View.VISIBLE);
                        }
                        retryListener.Result();
                    }
                }
            });
        } else {
            stateView.setOnClickListener(null);
            stateView.setClickable(false);
        }
    }
}
