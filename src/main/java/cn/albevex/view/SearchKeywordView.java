/*
 * Builds one search-history row in code: a padded TextView showing the keyword, inside a
 * RelativeLayout that fills the row's width.
 */
package cn.albevex.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 一条搜索记录：LinearLayout > RelativeLayout > 关键字TextView
 */
public class SearchKeywordView extends LinearLayout {
    /**
     * Kept apart from the TextView, so getKey_word returns the keyword as it was passed in.
     */
    private final String key_word;

    public SearchKeywordView(Context context, String keyWord) {
        super(context);
        this.key_word = keyWord;
        RelativeLayout row = new RelativeLayout(context);
        TextView text = new TextView(context);
        text.setText(keyWord);
        text.setPadding(24, 16, 24, 16);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getKey_word() {
        return key_word;
    }
}
