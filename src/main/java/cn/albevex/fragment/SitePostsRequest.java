/*
 * Handles the site-mode post list request for SameCityFragment by writing the response straight
 * into its fields. Success stores dateline and the tracking URLs, replaces or extends
 * sameCityPosts by page, and decides whether more pages exist. Both error paths only pass a state
 * code to updateState. onFinish resets the loading flags and the list views.
 */
package cn.albevex.fragment;

import android.view.View;
import cn.albevex.bean.SameCityPostListBean;
import cn.albevex.bean.SameCityPostListResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.util.StringUtil;

import com.android.volley.VolleyError;

import java.util.List;

class SitePostsRequest extends ResponseRequest<SameCityPostListResponse>
{
    final SameCityFragment fragment;

    @Override
    protected void showError(VolleyError error)
    {
        // The base showError is not invoked; the fragment only switches to state 1.
        fragment.updateState(1);
    }

    @Override
    protected void onSuccess(SameCityPostListResponse response)
    {
        super.onSuccess(response);
        List<SameCityPostListBean> data = response.data;
        // These are stored before the emptiness check, so even an empty page updates dateline and
        // the tracking URLs.
        fragment.dateline = response.dateline;
        fragment.cityPvUrl = response.city_pv_url;
        fragment.callbackUrl = response.callback_url;
        fragment.defaultPvUrl = response.default_pv_url;
        boolean flag = StringUtil.isNotEmpty(data);
        if (flag)
        {
            if (fragment.page == 1)
            {
                fragment.sameCityPosts.clear();
                // Ads are collected and their impressions reported only for the first page.
                fragment.collectAds(data);
            }
            fragment.sameCityPosts.addAll(data);
            fragment.page++;
            fragment.listView.setLoadMoreable(true);
            // The site list ("-1") is never paged. Otherwise load-more stays on while
            // sameCityPosts, ad rows included, is shorter than total.
            if ("-1".equals(fragment.fupId))
            {
                fragment.listView.setLoadMoreable(false);
            } else
            {
                int i = response.total;
                if (fragment.sameCityPosts.size() >= i)
                {
                    fragment.listView.setLoadMoreable(false);
                } else
                {
                    fragment.listView.setLoadMoreable(true);
                }
            }
            fragment.sameCityAdapter.notifyDataSetChanged();
        } else
        {
            // An empty page ends paging and leaves the existing list untouched.
            fragment.listView.setLoadMoreable(false);
        }
        fragment.updateState(2);
    }

    @Override
    protected void onFinish()
    {
        super.onFinish();
        fragment.loadingMore = false;
        fragment.refreshing = false;
        // Resetting the flags above lets the next plain load
        // show contentLayout again.
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.listView.stopRefresh();
    }

    @Override
    protected void onError(ErrorMsg error, SameCityPostListResponse response)
    {
        // Every server error maps to state 2 here, and the base onError is not invoked.
        fragment.updateState(2);
    }

    SitePostsRequest(SameCityFragment f, String reqUrl, Class responseClass)
    {
        super(reqUrl, responseClass);
        fragment = f;
    }
}
