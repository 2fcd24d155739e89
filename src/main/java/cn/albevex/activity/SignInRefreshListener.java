package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

/** Pulling the list down asks for the sign-in state again. */
class SignInRefreshListener implements RefleshListView.OnRefreshListener {
    final SignInActivity activity;

    SignInRefreshListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.showSignInBody();
    }
}
