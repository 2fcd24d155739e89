package cn.albevex.view.widget;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads when it is first shown: while a load is wanted (setNeedLoad(true)),
 * becoming visible to the user calls onVisible.
 */
public class BaseFragment extends Fragment {

    private boolean needLoad;

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needLoad) {
            onVisible();
        }
    }

    /** The fragment became visible while a load is wanted. */
    protected void onVisible() {
    }
}
