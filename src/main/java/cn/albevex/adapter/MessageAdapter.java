/*
 * Binds chat rows into one layout that holds a time line and a left and a right bubble. A row with
 * no author id is a time divider and shows only its dateline. Otherwise the author id is compared
 * with the signed-in user's uid to pick the right side (own) or the left side, and the other side
 * is hidden. The chosen side shows the avatar and then a local picture, a remote picture taken
 * from an [img] tag, or plain text. Own messages also get a sending spinner and a failure mark
 * wired to the resend listener.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.UserManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messages of a conversation: mine on the right, the other's on the left, each a text or a
 * picture ("[img]url[/img]", or the local file while it is sent). A message that failed to send
 * shows a mark; tapping it asks to send it again.
 */
public class MessageAdapter extends SimpleListAdapter<MessageInfoBean> {

    /** Asked to send a failed message again. */
    public interface OnResendListener {
        void onResendImage(String imgPath);

        void onResendMessage(MessageInfoBean bean);
    }

    /**
     * Group 1 captures the URL non-greedily. Because it is used with matches(), the whole message
     * must be one tag: "[img]a.jpg[/img]" gives a.jpg, while "hi [img]a.jpg[/img]" is shown as
     * text.
     */
    private static final Pattern IMAGE = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

    private final Activity activity;
    private final OnResendListener resendListener;

    /** Pictures load for as long as activity lives. */
    public MessageAdapter(Context context, Activity activity, List<MessageInfoBean> messages,
                          OnResendListener resendListener) {
        super(context, messages, R.layout.message_info_item);
        this.activity = activity;
        this.resendListener = resendListener;
    }

    @Override
    protected void bind(View convertView, final MessageInfoBean bean, int position) {
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
        View left = convertView.findViewById(R.id.ll_left);
        View right = convertView.findViewById(R.id.ll_right);
        // A divider row has a dateline and no author.
        if (bean.getAuthorid() == null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(bean.getDateline());
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            return;
        }
        // The time line shows only when a display dateline is present.
        timeView.setVisibility(bean.getDateline_dp() != null ? View.VISIBLE : View.GONE);
        timeView.setText(bean.getDateline_dp());
        // The divider check above guarantees the author id is non-null here.
        boolean mine = bean.getAuthorid().equals(UserManager.getInstance(context).getUid());
        left.setVisibility(mine ? View.GONE : View.VISIBLE);
        right.setVisibility(mine ? View.VISIBLE : View.GONE);
        View side = mine ? right : left;
        ImageLoader.loadWithPlaceholder(activity, (ImageView) side.findViewById(mine ? R.id.iv_right_avatar : R.id.iv_left_avatar),
                bean.getAvatar());
        TextView textView = (TextView) side.findViewById(mine ? R.id.tv_right_text : R.id.tv_left_text);
        ImageView imageView = (ImageView) side.findViewById(mine ? R.id.iv_right_image : R.id.iv_left_image);
        // A null message is matched as an empty string, which never matches, so the matcher needs
        // no null guard.
        Matcher image = IMAGE.matcher(bean.getMessage() == null ? "" : bean.getMessage());
        // A local image path with no message text marks an unsent picture, which loads from the
        // file rather than from a URL. Once the message has text, the tag branch or the text
        // branch is used instead.
        if (bean.getImagePath() != null && bean.getMessage() == null) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(new File(bean.getImagePath())).into(imageView);
        } else if (image.matches()) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(activity, imageView, image.group(1));
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(bean.getMessage());
        }
        // The sending and failure marks are updated only for own messages.
        if (mine) {
            convertView.findViewById(R.id.pb_sending).setVisibility(
                    bean.getUploadStatus() == MessageInfoBean.UPLOAD_SENDING ? View.VISIBLE : View.GONE);
            View failed = convertView.findViewById(R.id.iv_failed);
            failed.setVisibility(bean.getUploadStatus() == MessageInfoBean.UPLOAD_FAILURE ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind and replaces the one from the row's previous
            // message, so a tap resends the bean shown now.
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same test as the display: an unsent picture is resent by its
                    // file path, and anything else is resent as the whole bean.
                    if (bean.getImagePath() != null && bean.getMessage() == null) {
                        resendListener.onResendImage(bean.getImagePath());
                    } else {
                        resendListener.onResendMessage(bean);
                    }
                }
            });
        }
    }
}
