/*
 * Holds the state that a posts-list presenter shares with its request and listener classes: the
 * activity, the list view, the backing posts list, the paging cursor and the two ad helpers. The
 * setters inject these collaborators after construction, and PostsListPresenter uses them without
 * null checks, so they must be set before loading. Subclasses supply the adapter, the load and its
 * completion callbacks, item clicks, and joining or quitting a circle. The package's request and
 * listener classes read and write the protected fields directly.
 */
package cn.albevex.post.postslist;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.albevex.activity.PostsListActivity;
import cn.albevex.ads.BaseAdController;
import cn.albevex.ads.GdtNativeAdHelper;
import cn.albevex.home.CircleHeaderView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public abstract class BasePostsListPresenter<T> {
    protected int checkType;
    /**
     * The text fields start as empty strings rather than null.
     */
    protected String categoryKey = "";
    protected String keyword = "";
    protected String iconUrl = "";
    protected String forumName = "";
    protected List<T> posts;
    protected PostsListActivity activity;
    protected PullToRefreshListView listView;
    protected CircleHeaderView statsHelper;
    /**
     * page is the next page to request and starts at 1. PostsListPresenter advances it after each
     * non-empty result and resets it to 1 on refresh.
     */
    protected int page = 1;
    /**
     * Sent as perpage with each list request.
     */
    protected int pageSize = 20;
    protected int listType;
    protected GdtNativeAdHelper adLoader;
    protected BaseAdController adHelper;

    protected String filterKey = "";
    protected int clickedPosition;

    public BasePostsListPresenter(PostsListActivity activity) {
        this.activity = activity;
    }

    public void setAdLoader(GdtNativeAdHelper adLoader) {
        this.adLoader = adLoader;
    }

    public void setAdHelper(BaseAdController adHelper) {
        this.adHelper = adHelper;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatsHelper(CircleHeaderView statsHelper) {
        this.statsHelper = statsHelper;
    }

    public void setPosts(List<T> posts) {
        this.posts = posts;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public abstract BaseAdapter createAdapter(Context context, List<T> data);

    public abstract List<T> splitItems(T data);

    public abstract void quitCircle(PostsListEntry entry);

    public abstract void joinCircle(PostsListEntry entry);

    public abstract void onItemClick(AdapterView<?> parent, int position, PostsListEntry entry);

    public abstract void loadPosts(boolean isFilter, PostsListEntry entry);

    public abstract void onLoadFinished(boolean isFilter, PostsListEntry entry);

    public abstract void onLoadFailed(boolean isFilter, PostsListEntry entry);
}
