/*
 * Carries one follow-list request for AttentionFragment and sends its outcome back. Success goes
 * to onDataLoaded. A network error, or an error on the first page, shows the state view.
 * Completion hides the loading view and ends the pull refresh.
 */
package cn.albevex.fragment;

import android.view.View;

import cn.albevex.bean.AttentionListBeanResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;

class AttentionListRequest extends ResponseRequest<AttentionListBeanResponse>{

	final AttentionFragment fragment;

	public AttentionListRequest(AttentionFragment attentionfragment, String s, Class<AttentionListBeanResponse> class1) {
		super(s, class1);
		fragment = attentionfragment;
	}

	 @Override
	protected void onSuccess(AttentionListBeanResponse response) {
		super.onSuccess(response);
		fragment.onDataLoaded(response);
	}

	@Override
	protected void showError(VolleyError error) {  //网络出错
		// State 1 is passed to the fragment's state view unchanged.
		AttentionFragment.showListState(fragment, 1);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
	}	

	@Override
	protected void onError(ErrorMsg resultMsg, AttentionListBeanResponse baseResultList) {
		// Only an error on the first page empties the list and sets the count to zero. Errors on
		// later pages go to ResponseRequest's own handling, and loaded rows stay.
		if (fragment.page == 1) {
			fragment.followList.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.followCount = "0";//添加总数信息
			if (fragment.countListener != null) {
				fragment.countListener.onCountChanged("0");
			}
			AttentionFragment.showListState(fragment, 12);
		} else {
			super.onError(resultMsg, baseResultList);
		}
 }	
}
