package cn.albevex.post.postslist;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.PostsListBean;
import cn.albevex.util.ActivityRouter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Tapping the author of a row of a same-age circle's list opens the author's page.
 */
public class PostsAdapterListener implements View.OnClickListener {
    final PostsListPresenter presenter;

    PostsAdapterListener(PostsListPresenter presenter) {
        this.presenter = presenter;
    }

    /** The view's tag is the row's PostsListBean. */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        PostsListBean bean = (PostsListBean) v.getTag();
        Intent intent = new Intent(presenter.activity, UserInfo.class);
        intent.putExtra("onesuid", bean.getAuthorid());
        intent.putExtra("onesname", bean.getAuthor());
        ActivityRouter.getInstance().startActivity(presenter.activity, intent);
    }
}
