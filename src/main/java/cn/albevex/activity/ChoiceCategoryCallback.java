/*
 * Handles the reply to a category request made for ChoiceInterest. Success finishes that screen
 * with the request's category index. Completion hides the loading view and resets the list footer.
 * Errors are handled differently depending on the index.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class ChoiceCategoryCallback extends HttpCallback {
    final ChoiceInterest interest;
    final int categoryIndex;

    ChoiceCategoryCallback(ChoiceInterest chInterest, Context context, int index) {
        super(context);
        interest = chInterest;
        categoryIndex = index;
    }

    @Override
    protected void onPtSucc(String tag, Object data)
    {
        handleSuccess(tag, (String)data);
    }

    protected void handleSuccess(String tag, String data)
    {
        interest.finishWithResult(categoryIndex);
        super.onPtSucc(tag, data);
    }

    @Override
    public void onNetworkComplete()
    {
        interest.setLoadingVisible(false);
        interest.listView.resetFooter();
        interest.listView.setPreLoadMore(true);
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String tag, Result.ErrorMsg errMsg)
    {
        // An error number of -1 is shown as the end of the data in the list footer.
        if(errMsg.getErrno() == -1)
        {
            interest.listView.showNoMoreData();
            interest.listView.resetFooter();
        }
        // For index 1, the base error handling runs first and then the list moves to state 2; the
        // return skips the index checks below.
        if(categoryIndex == 1)
        {
            super.onPtError(tag, errMsg);
            interest.updateListState(2);
            return;
        }
        // Index 0 treats an error like success and finishes the screen; any other index gets only
        // the base handling.
        if(categoryIndex == 0)
            interest.finishWithResult(categoryIndex);
        else
            super.onPtError(tag, errMsg);
    }

    @Override
    protected void onFail(int code, String msg)
    {
        // A failed request sets list state 1, which differs from state 2 used for error replies.
        interest.updateListState(1);
        super.onFail(code, msg);
    }
}
