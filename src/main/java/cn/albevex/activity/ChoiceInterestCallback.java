/*
 * Loads the interest choices into ChoiceInterest through onInterestsLoaded. Completion stops both
 * the refresh and the load-more indicators. A failed request sets list state 1, and an error reply
 * sets state 2.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.InterestChoiceBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class ChoiceInterestCallback extends HttpCallback {
    final ChoiceInterest interest;

    ChoiceInterestCallback(ChoiceInterest chInterest, Context context) {
        super(context);
        interest = chInterest;
    }

    @Override
    protected void onPtSucc(String tag, Object data)
    {
        handleSuccess(tag, (InterestChoiceBean)data);
    }

    protected void handleSuccess(String tag, InterestChoiceBean bean)
    {
        interest.onInterestsLoaded(bean);
        super.onPtSucc(tag, bean);
    }

    @Override
    public void onNetworkComplete()
    {
        interest.setLoadingVisible(false);
        interest.listView.stopRefresh();
        interest.listView.stopLoadMore();
        super.onNetworkComplete();
    }

    @Override
    protected void onFail(int code, String msg)
    {
        // Only the list state is set here; the base onFail is not called.
        interest.updateListState(1);
    }

    @Override
    protected void onPtError(String tag, Result.ErrorMsg errMsg)
    {
        // An error number of -1 marks the end of the data in the footer before the normal error
        // handling.
        if(errMsg.getErrno() == -1)
        {
            interest.listView.showNoMoreData();
            interest.listView.resetFooter();
        }
        super.onPtError(tag, errMsg);
        interest.updateListState(2);
    }
}
