package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘动的关键字：show时把加入的关键字散放在随机位置，从左(1)或右(2)飘入，点关键字交给点击监听
 */
public class KeywordsFlow extends FrameLayout {
    /**
     * 一次最多显示的关键字数
     */
    public static int maxCount = 7;

    private final List<String> keywords = new ArrayList<String>();
    private final Random random = new Random();
    private View.OnClickListener itemClickListener;
    private long duration = 800;

    public KeywordsFlow(Context context) {
        super(context);
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean addKeyword(String keyword) {
        if (keywords.size() >= maxCount) {
            return false;
        }
        keywords.add(keyword);
        return true;
    }

    public void clearKeywords() {
        keywords.clear();
        removeAllViews();
    }

    /**
     * @param direction 1从左飘入，2从右飘入
     */
    public void show(int direction) {
        removeAllViews();
        int rows = Math.max(keywords.size(), 1);
        for (int i = 0; i < keywords.size(); i++) {
            TextView text = new TextView(getContext());
            text.setText(keywords.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(6));
            text.setTextColor(0xFF333333);
            text.setPadding(12, 8, 12, 8);
            text.setOnClickListener(itemClickListener);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.LEFT);
            // 每个关键字一行，横向随机
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels / 2;
            params.leftMargin = random.nextInt(Math.max(width / 2, 1));
            params.topMargin = height * i / rows;
            addView(text, params);
            Animation anim = new TranslateAnimation(direction == 1 ? -width : width, 0, 0, 0);
            anim.setDuration(duration);
            text.startAnimation(anim);
        }
    }
}
