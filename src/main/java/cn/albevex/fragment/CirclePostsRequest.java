/*
 * Handles the circle-mode post list request for SameCityFragment and maps each outcome onto the
 * fragment's state and list views. Successful bodies go to handleCircleResponse. Server errors and
 * transport failures each pick a state code for updateState. onFinish then resets the loading
 * flags, hides contentLayout and shows the list.
 */
package cn.albevex.fragment;

import android.view.View;
import cn.albevex.bean.CirclePostListAllResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;

class CirclePostsRequest extends ResponseRequest<CirclePostListAllResponse>
{
    final SameCityFragment fragment;

    @Override
    protected void onError(ErrorMsg error, CirclePostListAllResponse response)
    {
        super.onError(error, response);
        // An errno of -1 selects state 15; every other server error selects 2.
        if (-1 == error.errno)
        {
            fragment.updateState(15);
        } else
        {
            fragment.updateState(2);
        }
    }

    @Override
    protected void showError(VolleyError error)
    {
        super.showError(error);
        fragment.updateState(1);
    }

    @Override
    protected void onFinish()
    {
        super.onFinish();
        fragment.loadingMore = false;
        fragment.refreshing = false;
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.listView.stopRefresh();
    }

    @Override
    protected void onSuccess(CirclePostListAllResponse response)
    {
        super.onSuccess(response);
        fragment.handleCircleResponse(response);
    }

    CirclePostsRequest(SameCityFragment f, String reqUrl, Class responseClass)
    {
        super(reqUrl, responseClass);
        fragment = f;
    }
}
