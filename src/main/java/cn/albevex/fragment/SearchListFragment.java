package cn.albevex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.UniversalSearch;
import cn.albevex.home.SearchRecordView;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.SearchKeywordView;

import java.util.List;

/**
 * A tab of the search screen: a result list under a header that holds the search history, the
 * recommended keywords, a line telling what is being searched and a line telling that there are
 * no (more) results. Subclasses make the list (initData) and load a page of it (loadData).
 * Arguments: fid, fidName, site, position, flag (the kind of search, 2 for same city).
 */
public abstract class SearchListFragment extends BaseSearchFragment {

    protected View rootView;
    protected RefleshListView listView;
    protected LinearLayout loadingView;
    protected BaseAdapter adapter;
    protected HeaderView headerView;
    protected TipsView tipsView;
    protected EmptyView emptyView;
    protected List<String> recommendList;
    protected List<String> historyList;
    protected String fid;
    protected String forumName;
    protected String site;
    protected String keyword = "";
    protected int searchType;
    protected int position;
    /**
     * 1-based page of the next request.
     */
    protected int page = 1;
    protected int pageSize = 20;
    private KeywordListener keywordListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fid = args.getString("fid");
            forumName = args.getString("fidName");
            site = args.getString("site");
            position = args.getInt("position");
            searchType = args.getInt("flag");
        }
        initData();
        headerView = new HeaderView(getActivity());
    }

    /** Makes the adapter and its list, and reads the history. */
    protected abstract void initData();

    /**
     * Loads a page of results for keyword.
     *
     * @param reset starts again from page 1
     */
    public abstract void loadData(boolean showLoading, boolean reset);

    public void setKeywordListener(KeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    public void setKeyword(String key) {
        keyword = key;
        if (keywordListener != null) {
            keywordListener.onKeywordChanged(key);
        }
    }

    /**
     * Searches for the keyword set last; a tab whose view is not made yet searches once it shows.
     */
    public void startSearch(boolean showLoading, boolean reset) {
        if (reset) {
            page = 1;
        }
        if (listView == null) {
            setNeedLoad(true);
            return;
        }
        onSearch();
    }

    @Override
    protected void onVisible() {
        setNeedLoad(false);
        onSearch();
    }

    /** A new search: subclasses reset their list and load page 1. */
    public void onSearch() {
        tipsView.show(keyword);
    }

    /**
     * With a keyword, loads its first page; without one (the search field cleared), shows the
     * history saved under historyKey instead of results.
     */
    public void searchWithHistory(String historyKey, boolean showLoading) {
        historyList = TipUtil.getHistory(getActivity(), null, historyKey);
        if (getActivity() instanceof UniversalSearch && ((UniversalSearch) getActivity()).searchEdit.length() == 0) {
            keyword = "";
        }
        if (StringUtil.isEmpty(keyword)) {
            adapter.notifyDataSetChanged();
            tipsView.hide();
            showEmptyView(false);
            showHistory(true);
        } else {
            showHistory(false);
            loadData(showLoading, true);
        }
    }

    /** Shows the history and recommended keywords in place of results, or hides them. */
    public void showHistory(boolean show) {
        if (show) {
            headerView.showRecords(historyList);
            headerView.showRecommend();
        } else {
            headerView.hideRecommend();
        }
    }

    /** Shows or hides the line telling that there are no (more) results. */
    public void showEmptyView(boolean show) {
        emptyView.setDesc_tips(getString(R.string.search_no_more));
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A request has come back: the list stops its refresh and load-more indicators. */
    public void onRequestFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /** The line telling what is being searched. */
    public static class TipsView extends TextView {

        public TipsView(Context context) {
            super(context);
            setPadding(24, 16, 24, 16);
            setVisibility(GONE);
        }

        void show(String keyword) {
            setText(getContext().getString(R.string.search_searching, keyword));
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    /** The line telling that there are no (more) results, with what to try instead. */
    public static class EmptyView extends TextView {

        public EmptyView(Context context) {
            super(context);
            setPadding(24, 24, 24, 24);
            setGravity(android.view.Gravity.CENTER);
            setVisibility(GONE);
        }

        public void setDesc_tips(String tips) {
            setText(tips);
        }
    }

    /**
     * The head of the result list: history and recommended keywords (a tap searches the
     * keyword), then the searching line and the no-results line.
     */
    public class HeaderView extends SearchRecordView {

        HeaderView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            tipsView = new TipsView(context);
            emptyView = new EmptyView(context);
            addView(tipsView);
            addView(emptyView);
        }

        /** The keyword just searched joins the history. */
        public void onLoadComplete() {
            if (!StringUtil.isEmpty(keyword)) {
                addRecord(record(keyword));
            }
        }

        void showRecords(List<String> words) {
            recordLayout.removeAllViews();
            recordLayout.setVisibility(GONE);
            if (words != null) {
                for (int i = words.size() - 1; i >= 0; i--) {
                    addRecord(record(words.get(i)));
                }
            }
        }

        private SearchKeywordView record(final String word) {
            SearchKeywordView view = new SearchKeywordView(getContext(), word);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            return view;
        }

        @Override
        protected void onKeywordClick(AdapterView<?> parent, View view, int position, long id) {
            search(recommendList.get(position));
        }

        private void search(String word) {
            if (getActivity() instanceof UniversalSearch) {
                ((UniversalSearch) getActivity()).searchEdit.setText(word);
            }
            setKeyword(word);
            onSearch();
        }
    }
}
