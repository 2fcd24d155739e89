/*
 * Shows a circle's activity ranking and lets the user sign in for the day. The list load and the
 * sign-in share one request method; it sends fid and the current uid, and every reply, whichever
 * URL was used, goes through show(), which refreshes the list, the user's own rank and the button.
 * A user without a uid is sent to Login first, and a successful login reloads the ranking. The
 * users list is shared by the adapter and the row click listener.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.Login;
import cn.albevex.activity.R;
import cn.albevex.adapter.RankAdapter;
import cn.albevex.bean.ActiveRankBean;
import cn.albevex.bean.RankUserBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 活跃榜: a circle's members by activity; signing in once a day raises the user's score. */
public class ActiveRankFragment extends BaseSearchFragment {

    String fid;
    TextView myRankText;
    Button signInButton;
    /**
     * One list object is shared with the adapter and the click listener, so it is changed in place
     * and never reassigned, or they would keep showing the old rows.
     */
    final List<RankUserBean> users = new ArrayList<RankUserBean>();
    RankAdapter adapter;

    public static ActiveRankFragment newInstance(String fid) {
        ActiveRankFragment fragment = new ActiveRankFragment();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.active_rank_fragment, container, false);
        fid = getArguments().getString("fid");
        myRankText = (TextView) layout.findViewById(R.id.tv_my_rank);
        signInButton = (Button) layout.findViewById(R.id.btn_sign_in);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        adapter = new RankAdapter(getActivity(), users, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RankUserClickListener(users));
        final HuoyuebangSignInListener signInListener = new HuoyuebangSignInListener(this);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInListener.onSignIn();
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens once the activity exists.
        request(ApiUrls.ACTIVE_RANK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ranking is reloaded after login; the user must tap sign-in again to actually
        // sign in.
        if (requestCode == loginRequestCode && resultCode == android.app.Activity.RESULT_OK) {
            request(ApiUrls.ACTIVE_RANK);
        }
    }

    void signIn() {
        // With no uid the sign-in request is never sent; Login opens with loginRequestCode, which
        // onActivityResult watches for.
        if (StringUtil.isEmpty(accountManager.getUid())) {
            startActivityForResult(new Intent(getActivity(), Login.class), loginRequestCode);
            return;
        }
        request(ApiUrls.ACTIVE_RANK_SIGN_IN);
    }

    private void request(String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fid", fid);
        // uid is sent even when it is empty, so a logged-out user still gets the ranking.
        params.put("uid", accountManager.getUid());
        addRequest(new PtJsonRequest<ActiveRankBean>(UrlBuilder.buildUrl(url, params), ActiveRankBean.class,
                new HttpCallback<ActiveRankBean>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, ActiveRankBean data) {
                        show(data);
                    }
                }));
    }

    void show(ActiveRankBean data) {
        // The toast shows only for a positive add, e.g. add 5 shows rank_sign_in_done filled with
        // 5; a reply with add 0 shows nothing.
        if (data.getAdd() > 0) {
            ToastUtil.show(getActivity(), getString(R.string.rank_sign_in_done, data.getAdd()));
        }
        // Cleared and refilled in place so the adapter and click listener, which hold this same
        // list, see the new rows.
        users.clear();
        users.addAll(data.getList());
        adapter.notifyDataSetChanged();
        // A rank of 0 or less means the user has no place, and rank_none is shown instead of rank
        // and score.
        myRankText.setText(data.getRank() > 0 ? getString(R.string.rank_mine, data.getRank(), data.getScore())
                : getString(R.string.rank_none));
        // Only signed == 1 disables the button; any other value leaves it tappable with the
        // sign-in text.
        boolean signed = data.getSigned() == 1;
        signInButton.setEnabled(!signed);
        signInButton.setText(signed ? R.string.rank_signed : R.string.rank_sign_in);
    }

    /** Opens the tapped member's profile. */
    static class RankUserClickListener implements AdapterView.OnItemClickListener {
        final List<RankUserBean> users;

        RankUserClickListener(List<RankUserBean> users) {
            this.users = users;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes straight into the shared list, so rows must stay in list order.
            RankUserBean user = users.get(position);
            Intent intent = new Intent(view.getContext(), cn.albevex.activity.UserInfo.class);
            // The profile screen gets the member's uid and name under the keys onesuid and
            // onesname.
            intent.putExtra("onesuid", user.getUid());
            intent.putExtra("onesname", user.getUsername());
            view.getContext().startActivity(intent);
        }
    }
}
