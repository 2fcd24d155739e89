/*
 * Lists the sign-ups in one review state, the check passed to the constructor, with the sponsor's
 * pass and refuse buttons. A button press sends a check request. Only on success does changeCheck
 * remove that sign-up from the base adapter's items and report the new state to the listener.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.SignUpMgrMembers;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起人审核报名：每条报名显示报名人、手机和填的信息。待审核(U)的可以通过或不通过，通过(Y)的可以改为不通过，
 * 不通过(N)的可以改为通过。审核成功后这一条从本列表移走，并把新的状态告诉监听者。
 */
public class SignUpMembersAdapter extends SimpleListAdapter<SignUpMgrMembers> {

    /** 一条报名被审核成了checkState */
    public interface OnMemberClickListener {
        void onMemberClick(String checkState);
    }

    /**
     * The review state shared by every row of this list: U, Y or N.
     */
    private final String check;
    private final String uid;
    private final String cityId;
    /**
     * Optional; when it is null, successful checks go unreported.
     */
    private OnMemberClickListener listener;

    public SignUpMembersAdapter(Context context, List<SignUpMgrMembers> members, String check, String uid, String cityId) {
        super(context, members, R.layout.sign_up_mgr_item);
        this.check = check;
        this.uid = uid;
        this.cityId = cityId;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(View convertView, final SignUpMgrMembers member, int position) {
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), member.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(member.getUname());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_phone)).setText(member.getPhone());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_info)).setText(member.getInfo());
        View pass = ViewHolderUtil.get(convertView, R.id.tv_pass);
        View refuse = ViewHolderUtil.get(convertView, R.id.tv_refuse);
        // The buttons follow the list's state, not the row's: a Y list shows only refuse, an N
        // list shows only pass, and a U list shows both.
        pass.setVisibility("Y".equals(check) ? View.GONE : View.VISIBLE);
        refuse.setVisibility("N".equals(check) ? View.GONE : View.VISIBLE);
        // The listeners are set on every bind so that a reused row acts on the member it now
        // shows.
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheck(member, "Y");
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheck(member, "N");
            }
        });
    }

    private void changeCheck(final SignUpMgrMembers member, final String newCheck) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("id", member.getId());
        params.put("check", newCheck);
        params.put("cityID", cityId);
        // The params carry the reviewer's uid, the sign-up id, the new state and the city id; the
        // request is queued through VolleyManager's single instance.
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.SIGN_UP_CHECK, String.class,
                new HttpCallback<String>(context) {
                    @Override
                    protected void onPtSucc(String url, String data) {
                        // The member is removed from items by equals, which is identity here
                        // because SignUpMgrMembers does not override it; a failed request leaves
                        // the list as it is.
                        items.remove(member);
                        if (listener != null) {
                            listener.onMemberClick(newCheck);
                        }
                    }
                });
        request.setParams(params);
        VolleyManager.getInstance().addRequest(request);
    }
}
