/*
 * Builds a popup whose content is a vertical column: an arrow glyph above a coloured text block.
 * It is set up by chained setters after with(activity) and then shown with showAsDropDown. A tap
 * on the content dismisses it. Each dismissal reaches onDismiss, which tells the listener, except
 * the one inside release, which unhooks the listener first. showAsDropDown waits for the anchor to
 * get a window when it has none yet.
 */
package cn.albevex.read.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.R;

/**
 * A guide bubble: a line of text under an arrow, hung below a view. A tap closes it, and the
 * listener hears it closed.
 */
public class GuideBubble extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    public interface GuideListener {
        void onGuideDismissed();
    }

    private final Activity activity;
    private final TextView arrowView;
    private final TextView textView;
    private GuideListener guideListener;

    /**
     * Private, so instances come from with() and are set up by chaining. Arrow and text get
     * LinearLayout params here, which setArrow and setContainerMarginRight later cast back and
     * edit.
     */
    private GuideBubble(Activity activity) {
        super(activity);
        this.activity = activity;

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        arrowView = new TextView(activity);
        // The arrow is a text character tinted in the bubble colour, so it reads as part of the
        // coloured block below it.
        arrowView.setText("\u25B2");
        arrowView.setTextColor(activity.getResources().getColor(R.color.read_guide_bg));
        container.addView(arrowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(activity);
        textView.setBackgroundResource(R.color.read_guide_bg);
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.read_guide_padding);
        textView.setPadding(padding, padding, padding, padding);
        container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container.setOnClickListener(this);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // No popup background, so only the content's own colours show.
        setBackgroundDrawable(null);
        setOnDismissListener(this);
    }

    public static GuideBubble with(Activity activity) {
        return new GuideBubble(activity);
    }

    /**
     * Places the arrow at gravity (e.g. Gravity.RIGHT) of the bubble, marginRes away from that side.
     */
    public GuideBubble setArrow(int gravity, int marginRes) {
        // The gravity moves the arrow sideways within the column, and the margin goes on the side
        // the arrow sits against. Example: Gravity.RIGHT with a resource of 20dp puts the arrow
        // 20dp in from the right edge.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        params.gravity = gravity;
        int margin = activity.getResources().getDimensionPixelSize(marginRes);
        // Masks out the vertical bits, so RIGHT | TOP still counts as right. Any other horizontal
        // value, END included, takes a left margin.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            params.rightMargin = margin;
        } else {
            params.leftMargin = margin;
        }
        arrowView.setLayoutParams(params);
        return this;
    }

    public GuideBubble setContainerMarginRight(int marginRes) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Moves the text block in from the bubble's right edge by the resource's size.
        params.rightMargin = activity.getResources().getDimensionPixelSize(marginRes);
        textView.setLayoutParams(params);
        return this;
    }

    public GuideBubble setText(int textRes) {
        textView.setText(textRes);
        return this;
    }

    public GuideBubble setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
        return this;
    }

    /**
     * Before the anchor is attached to a window (e.g. in onCreate) the bubble is shown once it is.
     */
    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff) {
        // Shows at once when the anchor has a window token. Otherwise the show is posted to the
        // anchor to run later.
        if (anchor.getWindowToken() != null) {
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs: if the screen is finishing or the anchor
                    // still has no window, the bubble is not shown at all.
                    if (!activity.isFinishing() && anchor.getWindowToken() != null) {
                        // Calls PopupWindow's showAsDropDown directly, not this override, so the
                        // post can never repeat itself.
                        GuideBubble.super.showAsDropDown(anchor, xoff, yoff);
                    }
                }
            });
        }
    }

    /**
     * Closes the bubble without telling the listener, as when its screen goes away.
     */
    public void release() {
        // Saves the listener and clears it around dismiss, so onDismiss finds null. It is restored
        // afterwards so later dismissals report again.
        GuideListener listener = guideListener;
        guideListener = null;
        dismiss();
        guideListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Null when no listener was set, or while release is dismissing.
        if (guideListener != null) {
            guideListener.onGuideDismissed();
        }
    }
}
