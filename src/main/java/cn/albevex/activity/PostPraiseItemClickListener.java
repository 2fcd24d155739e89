/*
 * Opens the user page of a tapped praise row: logs a statistics event, maps the row to a posts
 * entry, and asks the router to start UserInfo with that user's uid and name, giving a
 * continuation that can start the same intent later.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.PraisePostBean;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.StatisticsUtil;

class PostPraiseItemClickListener implements AdapterView.OnItemClickListener{
	final PostPraiseList postPraiseList;
	PostPraiseItemClickListener(PostPraiseList postPraiseList) {
		this.postPraiseList=postPraiseList;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int location,
			long arg3) {
		StatisticsUtil.onEvent(postPraiseList, "my_followdetail");
		// The header count is subtracted; with one header, position 2 reads posts index 1.
		int position = location
				- ((ListView) postPraiseList.listView.getRefreshableView())
						.getHeaderViewsCount();
		PraisePostBean praisePostBean = postPraiseList.posts.get(position);
		Intent i = new Intent(postPraiseList, UserInfo.class);
		i.putExtra("onesuid", praisePostBean.getUid());
		i.putExtra("onesname", praisePostBean.getUname());

		// The volley tag goes along with the callback; when onContinue runs,
		// PostPraiseIntentCallback starts this same intent.
		ActivityRouter.getInstance().startActivity(postPraiseList, i,
				postPraiseList.getVolleyTag(),
				new PostPraiseIntentCallback(this, i));
	}
}
