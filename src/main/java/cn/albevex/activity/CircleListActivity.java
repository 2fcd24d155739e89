/*
 * Shows circle categories in one list and the circles of the chosen category in another, and lets
 * the user join or leave a circle. loadSortTitles requests the categories. selectSort then fills
 * groups from groupCache, which is keyed by category index, or requests that category's circles,
 * with the last category loaded as the user's own circles. Join and leave requests start from the
 * "add_circle" event. Their results update the bean and the adapter and are posted to other
 * screens as "change_circle_status". Status changes posted elsewhere as "all_circle" are written
 * into the cache and flagged in the static needRefresh, so onResume redraws the list.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;

import cn.albevex.adapter.BaseListAdapter;
import cn.albevex.adapter.CircleTitleAdapter;
import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.bean.CircleTitleBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.response.CircleBeanResponse;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 圈子列表
 */
public class CircleListActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this screen; allCircleStatus sets it and
     * onResume clears it after redrawing.
     */
    private static boolean needRefresh = false;
    ImageView backImg;
    ListView sortList;
    RefreshListView circleList;
    View dialogBody;
    ViewStub errorStub;
    CircleTitleAdapter titleAdapter;
    BaseListAdapter groupAdapter;
    private View errorView;
    private ListStateHelper stateHelper;
    /**
     * While true, selectSort keeps selectedSort and the shown rows and always sends a new request
     * instead of reading the cache.
     */
    boolean refreshing;
    LoadingDialog loadingDialog;
    int pendingIndex;

    List<CircleTitleBean> sortTitles = new ArrayList<>();
    /**
     * Circle lists per category, keyed by the category's index in sortTitles rather than its cid;
     * a missing key means that category has not been loaded yet.
     */
    SparseArray<List<CircleGroupListBean>> groupCache = new SparseArray<>();
    /**
     * Rows currently drawn by groupAdapter; they are filled with addAll from groupCache, so they
     * hold the same bean objects as the cache, and a status set through either list is seen by
     * both.
     */
    List<CircleGroupListBean> groups = new ArrayList<>();
    /**
     * -1 means no category is chosen yet, so the first selectSort call can never take the
     * same-selection early return.
     */
    int selectedSort = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.circle_list_activity_layout);
        initView();
        initData();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back_img);
        sortList = (ListView) findViewById(R.id.sort_list);
        circleList = (RefreshListView) findViewById(R.id.circle_list);
        dialogBody = findViewById(R.id.dialogbody);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The list is hidden and both pull gestures are off until data arrives; the adapters are
     * attached before loadSortTitles queues its request, and EventBus registration here is undone
     * in onDestroy.
     */
    void initData() {
        loadingDialog = new LoadingDialog(this);
        stateHelper = new ListStateHelper(this);
        stateHelper.setOnRetryListener(new CircleListResultListener(this));

        titleAdapter = new CircleTitleAdapter(this, sortTitles);
        sortList.setAdapter(titleAdapter);
        groupAdapter = new CircleGroupAdapter(this, this, groups);
        circleList.setVisibility(View.INVISIBLE);
        circleList.setAdapter(groupAdapter);
        circleList.setPullLoadMoreEnable(false);
        circleList.setPullRefreshEnable(false);

        sortList.setOnItemClickListener(new CircleCategoryItemClickListener(this));

        circleList.setOnItemClickListener(new CircleGroupItemClickListener(this));
        loadSortTitles();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // groups already holds the changed beans, so only a redraw is needed here.
        if (needRefresh) {
            needRefresh = false;
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; position indexes the selected category's cached list. When the
     * "is_rand" preference is "1", the user is sent to ModifyUserName and no join or leave
     * happens.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "add_circle")
    void addCircle(int position) {
        if ("1".equals(PrefsUtil.getString(this, "is_rand"))) {
            Intent intent = new Intent(this, ModifyUserName.class);
            intent.putExtra("show_type", "1");
            ActivityRouter.getInstance().startActivity(this, intent);
        } else {
            // "0" means not joined, so join; "1" means joined, so leave; any other value does
            // nothing. A category cid of "-1" routes to the MY_CIRCLE_OPERATION requests instead
            // of the join and quit endpoints.
            if ("0".equals(groupCache.get(selectedSort).get(position).getIsmygroup())) {
                if ("-1".equals(sortTitles.get(selectedSort).getCid())) {
                    joinMyCircle(position);
                } else {
                    joinGroup(position);
                }
            } else if ("1".equals(groupCache.get(selectedSort).get(position).getIsmygroup())) {
                if ("-1".equals(sortTitles.get(selectedSort).getCid())) {
                    quitCircle(position);
                } else {
                    cancelJoin(position);
                }
            }
        }
    }

    /**
     * The request carries no parameters; CircleCategoryCallback handles the response.
     */
    final void loadSortTitles() {
        Map<String, String> params = new HashMap<>();
        final String url = UrlBuilder.buildUrl(ApiUrls.CIRCLE_CATEGORY, params);
        addQueue(new PtJsonRequest<>(url, CircleTitleBean.class, new CircleCategoryCallback(this, this)));
    }

    /**
     * Example: with categories 0 to 4 and index 4 not cached, selectSort(4) clears groups, starts
     * the list's loading state and calls loadMyGroups(4) because 4 is the last index. A later
     * selectSort(2) with index 2 cached only copies the cached rows. Repeating the current index
     * returns at once unless refreshing.
     */
    final void selectSort(int which) {
        if (!refreshing) {
            if (selectedSort == which) {
                return;
            }
            selectedSort = which;
            groups.clear();
        }
        if (!refreshing && null != groupCache.get(which)) {
            groups.addAll(groupCache.get(selectedSort));
            groupAdapter.notifyDataSetChanged();
        } else {
            // The loading indicator appears only on a first load; refreshing a cached category
            // reloads without it.
            if (null == groupCache.get(which)) {
                circleList.startLoading();
            }
            // The last category is requested by the user's uid instead of by a cid.
            if (which == sortTitles.size() - 1) {// my circle
                loadMyGroups(which);
            } else {
                loadGroups(which);
            }
        }
        circleList.setSelection(0);
    }

    /**
     * The parameter is an index into sortTitles; the request sends that category's cid and hands
     * the index to the callback.
     */
    private void loadGroups(int cid) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", sortTitles.get(cid).getCid());
        final String url = UrlBuilder.buildUrl(ApiUrls.CIRCLE_GROUP_LIST, params);
        addQueue(new PtJsonRequest<>(url, CircleGroupListBean.class, new CircleGroupListCallback(this, this, cid)));
    }

    private void loadMyGroups(int cid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        final String url = UrlBuilder.buildUrl(ApiUrls.MY_CIRCLE_LIST, params);
        addQueue(new PtJsonRequest<>(url, CircleGroupListBean.class, new CircleGroupListMoreCallback(this, this, cid)));
    }

    /**
     * which indexes the shown groups list; the dialog is shown before the request is queued, and
     * CircleListRefreshCallback receives the row index.
     */
    final void joinGroup(final int which) {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.adding);
        Map<String, Object> params = new HashMap<>();
        params.put("fid", groups.get(which).getFid());
        params.put("siteflag", groups.get(which).getSiteflag());
        params.put("forumname", groups.get(which).getName());
        params.put("uid", userInfoUtil.getUid());
        ResponseRequest<CircleBeanResponse> request = new CircleListRefreshCallback(this, true, ApiUrls.JOIN_CIRCLE, CircleBeanResponse.class, which);
        request.withParams(params);
        addQueue(request);
    }

    /**
     * Join path for the "-1" category: it sends operation "1" with fid and uid instead of siteflag
     * and forum name.
     */
    final void joinMyCircle(int which) {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.adding);
        Map<String, Object> params = new HashMap<>();
        params.put("fid", groups.get(which).getFid());
        params.put("operation", "1");
        params.put("uid", userInfoUtil.getUid());
        ResponseRequest<CircleBeanResponse> request = new CircleListPageCallback(this, true, ApiUrls.MY_CIRCLE_OPERATION, CircleBeanResponse.class, which);
        request.withParams(params);
        addQueue(request);
    }

    /**
     * Does nothing unless both result and its data are present. A present errormsg is only shown
     * as a toast, and the circle is still marked joined. The post carries tag 1 and the returned
     * bean.
     */
    final void onJoinResponse(CircleBeanResponse result, int which) {
        if (result != null && result.data != null) {
            StatisticsUtil.onEvent(this, "qListJoinQ", groups.get(which).getName());
            ErrorMsg errorMsg = result.errormsg;
            if (errorMsg != null) {
                ToastUtil.show(errorMsg.msg);
            }
            groups.get(which).setIsmygroup("1");
            groupAdapter.notifyDataSetChanged();

            Map<String, Object> params = new HashMap<>();
            params.put("tag", 1);
            params.put("circleBean", result.data);
            EventBus.getDefault().post(params, "change_circle_status");
        }
    }

    /**
     * Leave path for regular categories; the request is identified by the user's hash rather than
     * uid, and CircleCancelJoinCallback gets the row index.
     */
    final void cancelJoin(final int which) {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.canceling);
        Map<String, Object> params = new HashMap<>();
        params.put("fid", groups.get(which).getFid());
        params.put("siteflag", groups.get(which).getSiteflag());
        params.put("hash", userInfoUtil.getHash());
        addQueue(new PtJsonRequest<>(true, ApiUrls.QUIT_CIRCLE, String.class, new CircleCancelJoinCallback(this, this, which)).setParams(params));
    }

    /**
     * Leave counterpart of joinMyCircle, sending operation "2" to the same endpoint.
     */
    final void quitCircle(final int which) {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.canceling);
        Map<String, Object> params = new HashMap<>();
        params.put("fid", groups.get(which).getFid());
        params.put("operation", "2");
        params.put("uid", userInfoUtil.getUid());
        addQueue(new PtJsonRequest<>(true, ApiUrls.MY_CIRCLE_OPERATION, String.class, new CircleQuitCallback(this, this, which)).setParams(params));
    }

    /**
     * Marks the row "0" and redraws, then posts tag 0 with the circle's fid as
     * "change_circle_status".
     */
    public void onQuitSuccess(int which) {
        StatisticsUtil.onEvent(this, "qListQuitQ", groups.get(which).getName());
        groups.get(which).setIsmygroup("0");
        groupAdapter.notifyDataSetChanged();
        ToastUtil.show(this, "退出成功");

        Map<String, Object> params = new HashMap<>();
        params.put("tag", 0);
        params.put("fid", groups.get(which).getFid());
        EventBus.getDefault().post(params, "change_circle_status");
    }

    /**
     * The error view appears only when no categories are loaded. A ViewStub can be inflated only
     * once, so errorView is kept and reused. type is passed through to ListStateHelper.
     */
    final void showEmptyState(int type) {
        if (!StringUtil.isNotEmpty(sortTitles)) {
            if (null != errorStub && null == errorView) {
                errorView = errorStub.inflate();
            }
            if (null != errorView) {
                stateHelper.showState(sortList, dialogBody, errorView, type);
            }
        } else if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the posting thread rather than forced onto the main thread; "fid" and
     * "ismygroup" are read as strings that default to empty.
     */
    @Subscriber(mode = ThreadMode.POST, tag = "all_circle")
    private void allCircleStatus(Map<String, Object> params) {
        if (params != null && params.size() >= 0) {
            // Set before any match is found, so the next onResume redraws even if no cached circle
            // has this fid.
            needRefresh = true;
            String status = "";
            String fid = "";
            if (params.get("fid") != null) {
                fid = params.get("fid").toString();
            }

            if (params.get("ismygroup") != null) {
                status = params.get("ismygroup").toString();
            }
            if (fid == null) {
                return;
            }
            // Categories are searched in index order and the search stops at the first cached bean
            // with this fid, so only that one is changed; if it belongs to the shown category, the
            // matching row is changed too and redrawn at once.
            for (int i = 0; i < sortTitles.size(); i++) {

                if (groupCache.get(i) != null) {
                    for (int j = 0; j < groupCache.get(i).size(); j++) {
                        if (groupCache.get(i).get(j).getFid().equals(fid)) {
                            groupCache.get(i).get(j).setIsmygroup(status);
                            if (i == selectedSort) {
                                groups.get(j).setIsmygroup(status);
                                groupAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
