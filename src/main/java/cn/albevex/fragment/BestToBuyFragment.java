/*
 * Builds the Must Buy tab as a ViewPager with one MustBuyFragment per tag. The tags are fetched
 * once into tagList, a field of the fragment that outlives its views, so a recreated view refills
 * the pager without a new request. Replies arrive through TagListCallback, which checks viewPager
 * and does nothing once the view is destroyed. Failures and an empty list are shown through
 * ListStateHelper on an error view inflated from a stub on first need. Requests are tagged with
 * this fragment and cancelled in onDestroy.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import cn.albevex.activity.MustBuyActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyTagListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页的"必买"tab：按标签分页，每个标签一页必买好货列表
 */
public class BestToBuyFragment extends Fragment {

    private ViewPager viewPager;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    private ListStateHelper stateHelper;
    private TagPagerAdapter pagerAdapter;
    /**
     * Kept across view recreation and changed only in place; the pager adapter reads it by
     * position.
     */
    private final List<MustBuyTagListBean> tagList = new ArrayList<MustBuyTagListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.best_to_buy, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        loadingView = view.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) view.findViewById(R.id.vs_error);
        // Each new layout has its own stub, so any error view from an older layout is dropped.
        errorView = null;
        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                // Assumes errorView was already inflated by showErrorState before a retry can be
                // offered.
                errorView.setVisibility(View.GONE);
                requestTags();
            }
        });
        // 妈妈必买：打开当前显示的标签，那里有我的收藏和商家报名
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MustBuyActivity.class);
                // Without tags the activity opens with no tag_id.
                if (!tagList.isEmpty()) {
                    // The pager's current index matches tagList, because the adapter maps each
                    // position to the same index.
                    intent.putExtra("tag_id", tagList.get(viewPager.getCurrentItem()).getId());
                }
                ActivityRouter.getInstance().startActivity(getActivity(), intent);
            }
        });
        pagerAdapter = new TagPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 标签只请求一次，tab重新显示时沿用
        if (tagList.isEmpty()) {
            requestTags();
        } else {
            // Tags are reused: the pager already reads tagList, so only the loading view needs
            // hiding.
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null viewPager tells TagListCallback the views are gone.
        viewPager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this fragment.
        VolleyManager.getInstance().cancelRequests(this);
    }

    final void requestTags() {
        loadingView.setVisibility(View.VISIBLE);
        String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_TAG_LIST_URL, new HashMap<String, String>());
        PtJsonRequest<MustBuyTagListBean> request = new PtJsonRequest<MustBuyTagListBean>(url,
                MustBuyTagListBean.class, new TagListCallback(getActivity()));
        // Tagged with this fragment so the cancel in onDestroy finds it.
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(request, this);
    }

    private void onTagsLoaded(List<MustBuyTagListBean> tags) {
        // Cleared first so a retry cannot add the same tags twice; a reply that
        // StringUtil.isNotEmpty rejects leaves the list empty.
        tagList.clear();
        if (StringUtil.isNotEmpty(tags)) {
            tagList.addAll(tags);
        }
        // ViewPager throws if the adapter's count changes without notifyDataSetChanged, so it is
        // called after every change to tagList.
        pagerAdapter.notifyDataSetChanged();
        if (tagList.isEmpty()) {
            // An empty tag list gets its own state code, apart from the codes onPtError (2) and
            // onFail (1) pass.
            showErrorState(14);
        }
    }

    private void showErrorState(int state) {
        // A ViewStub can inflate only once, so the first inflated view is kept and reused.
        if (errorView == null) {
            errorView = errorStub.inflate();
        }
        stateHelper.showState(viewPager, loadingView, errorView, state);
    }

    class TagListCallback extends HttpCallback<List<MustBuyTagListBean>> {

        TagListCallback(Context context) {
            super(context);
        }

        @Override
        public void onNetworkComplete() {
            super.onNetworkComplete();
            // Replies can arrive after onDestroyView; the null check keeps them from touching
            // views that are gone.
            if (viewPager != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPtSucc(String url, List<MustBuyTagListBean> tags) {
            if (viewPager != null) {
                onTagsLoaded(tags);
            }
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            if (viewPager != null) {
                showErrorState(2);
            }
        }

        @Override
        protected void onFail(int type, String msg) {
            if (viewPager != null) {
                showErrorState(1);
            }
        }
    }

    /**
     * 每个标签一个MustBuyFragment，第一个标签立即加载
     */
    class TagPagerAdapter extends FragmentPagerAdapter {

        TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 is created with the flag set, so only the first tag's page loads at
            // once.
            return MustBuyFragment.newInstance(tagList.get(position).getId(), position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the tag's type text.
            return tagList.get(position).getType();
        }

        @Override
        public int getCount() {
            return tagList.size();
        }
    }
}
