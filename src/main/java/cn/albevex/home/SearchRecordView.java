/*
 * Abstract search panel showing a row of recent search records and a grid of recommended hot
 * keywords; subclasses decide what a keyword tap does through onKeywordClick. It inflates
 * search_record_layout as a single child and wires the grid to KeywordItemClickListener. Callers
 * then fill the grid, set its title, and add or remove record views. Records are SearchKeywordView
 * children of recordLayout, kept free of duplicate keywords and capped in number.
 */
package cn.albevex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.ui.callback.FixedSizeLinearLayout;
import cn.albevex.util.StringUtil;
import cn.albevex.view.AutofitTextView;
import cn.albevex.view.CustomGridView;
import cn.albevex.view.SearchKeywordView;

import java.util.List;

public abstract class SearchRecordView extends FixedSizeLinearLayout {

    public LinearLayout recordLayout;
    public LinearLayout recommendLayout; //热门推荐
    public TextView recommendTitle;
    private CustomGridView keywordGrid;
    private String lastKeyword;
    private View rootView;


    public SearchRecordView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    private void initViews() {
        // Inflated with no parent and added afterwards as one child, so hideRecommend and
        // showRecommend toggle the whole panel, records included.
        rootView = LayoutInflater.from(context).inflate(R.layout.search_record_layout, null);
        recordLayout = (LinearLayout) rootView.findViewById(R.id.record_layout);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommend_key_layout);
        recommendTitle = (TextView) rootView.findViewById(R.id.recommend_title);
        keywordGrid = (CustomGridView) rootView.findViewById(R.id.keyword_gv);
        initListeners();
        addView(rootView);
    }

    public void hideRecommend(){
        rootView.setVisibility(View.GONE);
    }

    public void showRecommend(){
        rootView.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        //热门推荐的关键字
        keywordGrid.setOnItemClickListener(new KeywordItemClickListener(this));
    }

    protected abstract void onKeywordClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * 为gridview填充数据
     */
    public void setGridViewData(List<String> list) {
        // Each call builds a new adapter over the given list. A list that StringUtil.isNotEmpty
        // rejects hides the recommendation block instead of showing an empty grid.
        if (StringUtil.isNotEmpty(list)) {
            recommendLayout.setVisibility(View.VISIBLE);
            KeywordAdapter ada = new KeywordAdapter(list);
            keywordGrid.setAdapter(ada);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置热门推荐的标题
     */
    public void setRecommend_title(String title) {
        // An empty title leaves the title view as it was, so it does not clear a title set
        // earlier.
        if (recommendTitle != null && !StringUtil.isEmpty(title)) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendTitle.setText(title);
        }
    }

    /**
     * 添加搜索记录关键字
     */
    public void addRecord(SearchKeywordView searchKeywordView) {
        if (recordLayout == null || searchKeywordView == null) {
            return;
        }
        recordLayout.setVisibility(View.VISIBLE);
        // With five or more children, the oldest record at index 0 is dropped before the new one
        // is appended, so the row never holds more than five records.
        if (recordLayout.getChildCount() > 4) {
            recordLayout.removeViewAt(0);
        }
        // A keyword already present is not added again, and lastKeyword changes only when a record
        // is actually appended.
        if (!containsRecord(searchKeywordView)) {
            recordLayout.addView(searchKeywordView);
            lastKeyword = searchKeywordView.getKey_word();
        }
    }

    /**
     * Every child of recordLayout is cast to SearchKeywordView, so only such views may be placed
     * there. A null keyword never counts as a duplicate.
     */
    private boolean containsRecord(SearchKeywordView skv) {
        String key = skv.getKey_word();
        if (key != null) {
            for (int i = 0; i < recordLayout.getChildCount(); i++) {
                SearchKeywordView keyView = (SearchKeywordView) recordLayout.getChildAt(i);
                if (keyView.getKey_word().equals(key))
                    return true;
            }
        }

        return false;
    }

    /**
     * Records are removed by matching key, not by position; position only serves to reject
     * negative values. The row is hidden once its last record is gone.
     */
    public void removeRecord(String key, int position) {
        if (recordLayout == null || position < 0)
            return;
        int index = indexOfRecord(key);
        if (index != -1)
            recordLayout.removeViewAt(index);
        if (recordLayout.getChildCount() == 0)
            recordLayout.setVisibility(View.GONE);
    }

    public int indexOfRecord(String key) {
        String recordContext;
        // Each child is expected to be a LinearLayout whose first child is a RelativeLayout, whose
        // first child is the TextView holding the keyword. Records with empty text are skipped,
        // and -1 means no match.
        for (int i = 0; i < recordLayout.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) recordLayout.getChildAt(i);
            RelativeLayout s = (RelativeLayout) line.getChildAt(0);
            TextView v = (TextView) s.getChildAt(0);
            recordContext = v.getText().toString();
            if (!StringUtil.isEmpty(recordContext)) {
                if (recordContext.equals(key))
                    return i;
            }
        }
        return -1;
    }


    /**
     * 热门关键字适配器
     *
     */
    class KeywordAdapter extends BaseAdapter {
        List<String> keywords;

        public KeywordAdapter(List<String> keywords) {
            this.keywords = keywords;
        }

        @Override
        public int getCount() {
            return keywords != null ? keywords.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one, and inflates a new item layout only
            // when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_option_gridview_item, null);
            }
            AutofitTextView option = (AutofitTextView) ViewHolderUtil.get(convertView, R.id.option);
            String keyword = keywords.get(position);
            // Grid labels are cut to six characters: an eight-character keyword shows only its
            // first six.
            option.setText(keyword.length() > 6 ? keyword.substring(0, 6) : keyword);
            return convertView;
        }
    }
}
