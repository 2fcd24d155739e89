/*
 * Maps a tapped search-result row to its post and asks the owning search fragment to open that
 * post's detail screen.
 */
package cn.albevex.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.util.CityUtil;
import cn.albevex.util.StringUtil;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final SearchFragment owner;

    ItemClickListener2(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows, so the header count is subtracted. With one
        // header, position 1 becomes index 0, and a tap on the header gives -1 and is ignored.
        int index = position - owner.listView.getHeaderViewsCount();
        // Local post results are used when search type 2 is on a city site, or the site is tlq,
        // and only if postsList has entries. Otherwise a non-empty circleList is used.
        if (index >= 0) {
            //是否为帖子搜索
            if (((owner.searchType == 2 && CityUtil.isCitySite(owner.site)) || "tlq".equals(owner.site))
                    && StringUtil.isNotEmpty(owner.postsList)) {
                //适配索引
                PostsListBean item = owner.postsList.get(index);
                owner.openPostDetail(item);
            } else if (StringUtil.isNotEmpty(owner.circleList)) {
                CirclePostListBean item = owner.circleList.get(index);
                //点击帖子查看详情
                owner.openCircleDetail(item);
            }
        }
    }
}
