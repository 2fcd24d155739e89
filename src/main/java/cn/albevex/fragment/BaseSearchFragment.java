/*
 * Base for search tabs. It holds the user manager and tags every request the fragment adds with
 * one per-instance tag. That tag is cancelled in onDestroy, onDestroyView and onDetach, so
 * outstanding requests are dropped when the tab goes away. It also forwards activity results to
 * the social login handlers and refreshes cached user fields when a login or account screen
 * returns.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import cn.albevex.util.MMApplication;
import cn.albevex.view.widget.BaseFragment;

import com.android.volley.Request;
import com.umeng.socialize.sso.UMSsoHandler;

import cn.albevex.util.UserManager;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.http.VolleyManager;

public class BaseSearchFragment extends BaseFragment {

    /** Told the keyword a search tab last searched, so the host can show it again on that tab. */
    public interface KeywordListener {
        void onKeywordChanged(String keyword);
    }

    protected UserManager accountManager;
    /**
     * Request codes compared in onActivityResult to tell a returning login screen from an account
     * screen.
     */
    public int loginRequestCode = 500;
    public int accountRequestCode = 600;
    protected int defaultCode = -1;
    protected String requestTag;
    /**
     * Cached account values; refreshed only when a login or account screen returns RESULT_OK.
     */
    protected String userId, userToken, userName,isRandom;
    protected View contentView;
    protected ViewStub viewStub;
    protected ListStateHelper dataHelper;
    private MMApplication application;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so they are already available while the base class's onCreate
        // runs.
        accountManager = UserManager.getInstance(getActivity());
        application = (MMApplication) getActivity().getApplication();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && !"".equals(data.getStringExtra("key_error_code"))) {
            ScreenUtil.getAuthHelper(getActivity()).authHandler.onActivityResult(requestCode, resultCode, data);
        }
        // The handler is looked up by request code; null means no SSO handler is registered for
        // this code.
        UMSsoHandler ssoHandler = ScreenUtil.socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == loginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                userId = accountManager.getUid();
                userToken = accountManager.getHash();
                userName = PrefsUtil.getString(getActivity(),"username");
            }
        }
        if (requestCode == accountRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                isRandom = PrefsUtil.getString(getActivity(),"is_rand");
                userName = PrefsUtil.getString(getActivity(),"username");
            }
        }
        // Base handling runs last, after the cached user fields are refreshed.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // getActivity can be null here, hence the guard; onDetach and onDestroyView go through
            // the application instead.
            VolleyManager.getInstanceWithContext(getActivity()).cancelRequests(getRequestTag());
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MMApplication app = MMApplication.getInstance();
        if (app != null) {
            VolleyManager.getInstanceWithContext(app).cancelRequests(getRequestTag());
        }
    }

    public void addRequest(Request request) {
        // Every request shares getRequestTag, so a single cancelRequests call drops all requests
        // this fragment started.
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(request, getRequestTag());
    }

    public Object getRequestTag() {
        if (requestTag == null) {
            // Built lazily from the instance hash, so one fragment instance keeps the same tag for
            // its whole lifetime.
            requestTag = String.valueOf(hashCode());
        }
        return requestTag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MMApplication app = MMApplication.getInstance();
        if (app != null) {
            VolleyManager.getInstanceWithContext(app).cancelRequests(getRequestTag());
        }
    }
}
