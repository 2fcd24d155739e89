/*
 * Delivers the sign-up form fields to PartSignUpActivity.showFormList. When the request ends, it
 * hides the loading body and stops the list's refresh indicator.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.activityparts.bean.SignUpForm;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/** The fields of the sign-up form; failures show the error state. */
class FormListCallback extends HttpCallback<List<SignUpForm>> {
    final PartSignUpActivity activity;

    FormListCallback(PartSignUpActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.dialogBody.setVisibility(View.GONE);
        activity.listView.stopRefresh();
    }

    @Override
    protected void onPtSucc(String url, List<SignUpForm> forms) {
        activity.showFormList(forms);
    }

    /**
     * Failures map to two error states passed to showErrorState: 1 from onFail and 2 from
     * onPtError.
     */
    @Override
    protected void onFail(int code, String msg) {
        activity.showErrorState(1);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        activity.showErrorState(2);
    }
}
