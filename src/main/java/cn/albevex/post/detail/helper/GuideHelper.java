/*
 * Shows the post's guide, its circle name and title from the entry, in a popup under an anchor
 * view, and keeps an optional arrow icon rotated to match. toggle opens or closes the popup, and
 * consumeBack lets the activity's back handling close it first. Every close path resets the arrow
 * to 0°.
 */
package cn.albevex.post.detail.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;

/**
 * 点标题在标题栏下展开帖子的导航（所在圈子和标题），箭头随之翻转；返回键先收起它
 */
public class GuideHelper {
    private final DetailActivity activity;
    private final DetailEntry entry;
    private ImageView arrowView;
    private PopupWindow popup;

    public GuideHelper(DetailActivity activity, DetailEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    public void toggle(View anchor) {
        // A second tap on the title while the popup is open only closes it.
        if (popup != null && popup.isShowing()) {
            dismiss();
            return;
        }
        // A new popup is inflated on each open, so it shows the entry's current fname and title.
        View view = LayoutInflater.from(activity).inflate(R.layout.posts_detail_guide, null);
        ((TextView) view.findViewById(R.id.tv_guide_circle)).setText(entry.getFname());
        ((TextView) view.findViewById(R.id.tv_guide_title)).setText(entry.getTitle());
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for taps outside it to dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popup.setOutsideTouchable(true);
        // Dismissals that come from outside taps do not go through dismiss(), so the arrow is
        // reset here too.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (arrowView != null) {
                    arrowView.setRotation(0);
                }
            }
        });
        popup.showAsDropDown(anchor);
        if (arrowView != null) {
            arrowView.setRotation(180);
        }
    }

    /**
     * @return 导航开着并已收起
     */
    public boolean consumeBack() {
        // Returns true only when it closed an open popup; the caller then handles back no further.
        if (popup != null && popup.isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Called only after popup was checked to be non-null and showing.
     */
    private void dismiss() {
        popup.dismiss();
        if (arrowView != null) {
            arrowView.setRotation(0);
        }
    }
}
