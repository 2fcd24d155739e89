/*
 * Searches users by keyword one page at a time, lists them below the search list's header view,
 * and opens a tapped user's page through ActivityRouter. onSearch calls resetAndSearch, which
 * empties users and hands off to searchWithHistory with the history key search_user_key. loadData
 * sends uid, keyword, page and pageSize, and UserSearchCallback passes the results to
 * onUsersLoaded. users and page are shared by loadData, onUsersLoaded and load-more, so after each
 * non-empty page, page names the next one to fetch.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user tab of the search screen: users whose name holds the keyword; a tap opens the user's
 * page.
 */
public class UserSearchFragment extends SearchListFragment {

    /**
     * Shared by UserAdapter, the click handler and the callbacks; its order matches the list rows
     * that follow the header.
     */
    final List<User> users = new ArrayList<User>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_fragment_layout, container, false);
        loadingView = (LinearLayout) rootView.findViewById(R.id.dialogbody);
        loadingView.setVisibility(View.GONE);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        // The header is added before setAdapter, which older ListView versions require. It shifts
        // row positions by the header count, which is why the click handler subtracts an offset.
        listView.addHeaderView(headerView);
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // reset is false here, so page keeps the value onUsersLoaded advanced it to, and
                // the next page is requested.
                loadData(false, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, a tap on the first user gives position 1 and index 0. A tap on
                // the header gives -1 and is skipped, as is any row past the last user.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < users.size()) {
                    Intent intent = new Intent(getActivity(), UserInfo.class);
                    intent.putExtra("onesuid", users.get(index).uid);
                    intent.putExtra("onesname", users.get(index).username);
                    ActivityRouter.getInstance().startActivity(getActivity(), intent);
                }
            }
        });
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showHistory(true);
        setUserVisibleHint(true);
    }

    @Override
    protected void initData() {
        adapter = new UserAdapter();
        recommendList = new ArrayList<String>();
        // Past keywords are read under the same key that onNetworkComplete saves to.
        historyList = TipUtil.getHistory(getActivity(), null, "search_user_key");
    }

    @Override
    public void onSearch() {
        super.onSearch();
        resetAndSearch(true);
    }

    public void resetAndSearch(boolean showLoading) {
        // Emptied before the request so old results do not stay listed under the new keyword.
        users.clear();
        searchWithHistory("search_user_key", showLoading);
    }

    @Override
    public void loadData(boolean showLoading, boolean reset) {
        if (reset) {
            // Only a reset starts over from page 1; load-more keeps the current page.
            page = 1;
        }
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", accountManager.getUid());
        map.put("keywords", keyword);
        map.put("page", "" + page);
        map.put("perpage", "" + pageSize);
        addRequest(new PtJsonRequest<User>(UrlBuilder.buildUrl(ApiUrls.SEARCH_USER, map), User.class,
                new UserSearchCallback(getActivity())));
    }

    void onUsersLoaded(List<User> list) {
        if (StringUtil.isNotEmpty(list)) {
            tipsView.hide();
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                users.clear();
            }
            users.addAll(list);
            adapter.notifyDataSetChanged();
            // Advanced only after a non-empty page, so an empty or failed load leaves the same
            // page to be asked for again.
            page++;
            // With pageSize 20, a full page of 20 keeps load-more on and passes false to
            // showEmptyView; a page of 12 turns load-more off and passes true.
            listView.setLoadMoreable(list.size() >= pageSize);
            showEmptyView(list.size() < pageSize);
        } else {
            // No users on page 1 means nothing matched the keyword; no users on a later page means
            // the list has ended.
            if (page == 1) {
                tipsView.hide();
                showEmptyView(true);
            } else {
                ToastUtil.show(R.string.no_more_page);
            }
            listView.setLoadMoreable(false);
        }
    }

    /** A user found. */
    public static class User {
        String uid;
        String username;
    }

    private class UserSearchCallback extends HttpCallback<List<User>> {

        UserSearchCallback(Context context) {
            super(context);
        }

        @Override
        protected void onPtSucc(String url, List<User> list) {
            onUsersLoaded(list);
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            // An error after users were listed leaves them on screen; the empty view is shown only
            // while the list is empty.
            if (users.isEmpty()) {
                showEmptyView(true);
            }
        }

        @Override
        public void onNetworkComplete() {
            headerView.onLoadComplete();
            onRequestFinished();
            // The keyword is saved to the history after each completed request, load-more requests
            // included.
            TipUtil.saveHistory(getActivity(), keyword, "search_user_key");
            loadingView.setVisibility(View.GONE);
        }
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows reuse posts_list_item, so the author and count fields are cleared and the
                // picture is hidden, and a recycled row shows only the name.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.posts_list_item, parent, false);
            }
            ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(users.get(position).username);
            ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText("");
            ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText("");
            ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
            return convertView;
        }
    }
}
