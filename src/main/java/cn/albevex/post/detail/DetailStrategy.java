/*
 * Builds the POST_DETAIL request for one page of a thread and queues it through DetailActivity.
 * The page number is read from activity.currentPage, which the refresh, last-item and page strip
 * listeners set before they call loadData. On success the response goes to showDetail. On success
 * and on error, loadingMore and refreshing are cleared so that paging can continue, and onFinish
 * hides the loading body and ends the pull-to-refresh.
 */
package cn.albevex.post.detail;

import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.post.bean.PostDetailResponse;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子详情的加载：按页（每页20楼）请求帖子，交给DetailActivity.showDetail
 */
public class DetailStrategy {
    protected final DetailActivity activity;
    protected final DetailEntry entry;

    public DetailStrategy(DetailActivity activity, DetailEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    /**
     * 加载activity.currentPage那一页；有要定位的回复（pid）时由服务器给出它所在的页
     *
     * @param showLoading 显示整页的加载中界面
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            activity.setDialogBodyVisible(true);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid", entry.getTid());
        map.put("fid", entry.getFid());
        map.put("siteflag", entry.getSite());
        map.put("uid", UserManager.getInstance(activity).getUid());
        // Read when the request is built, so callers must update currentPage before calling
        // loadData.
        map.put("page", activity.currentPage);
        map.put("perpage", 20);
        // An empty or missing pid is left out of the request, so the server returns exactly the
        // requested page.
        if (!StringUtil.isEmpty(entry.getPid())) {
            map.put("pid", entry.getPid());
        }
        String url = UrlBuilder.buildUrl(ApiUrls.POST_DETAIL, map);
        activity.addQueue(new ResponseRequest<PostDetailResponse>(url, PostDetailResponse.class) {

            @Override
            protected void onFinish() {
                // Also hides the loading body when showLoading was false; hiding a view that is
                // already hidden changes nothing.
                activity.setDialogBodyVisible(false);
                activity.listView.onRefreshComplete();
            }

            @Override
            protected void onSuccess(PostDetailResponse response) {
                activity.showDetail(response);
                // Clearing loadingMore is what lets RefreshListener.loadNextPage start another
                // page.
                activity.loadingMore = false;
                activity.refreshing = false;
            }

            @Override
            protected void onError(ErrorMsg error, PostDetailResponse response) {
                super.onError(error, response);
                // Reset on error as well, so one failed page does not block later next-page loads.
                activity.loadingMore = false;
                activity.refreshing = false;
            }
        });
    }
}
