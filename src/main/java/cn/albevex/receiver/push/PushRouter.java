package cn.albevex.receiver.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.UserInfo;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.activityparts.activity.ActivityLists;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.read.ReadDetailActivity;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.CreditToast;
import cn.albevex.util.MMApplication;

/**
 * Opens what a tapped push points at. A push intent carries "push_type" (a number, as text) and
 * the extras of its kind:
 * <ul>
 * <li>2 a reply to the user's thread: "tid", "pid", "fid", "site" (the thread opens at the reply);</li>
 * <li>3 an article: "id";</li>
 * <li>4 the activities list;</li>
 * <li>5 a web page: "url", "title";</li>
 * <li>6 a talk of a followed mama: the talks of the messages screen, refreshed;</li>
 * <li>7 a user's page: "uid", "username";</li>
 * <li>9 earned credit: "credit", shown over the given view;</li>
 * <li>16, 17, 19, 25 a tab of the home screen: read, find, buy, mine.</li>
 * </ul>
 * The push extras are removed once handled, so a recreated screen does not route them again.
 */
public class PushRouter {

	public static final int TYPE_REPLY = 2;
	public static final int TYPE_ARTICLE = 3;
	public static final int TYPE_ACTIVITIES = 4;
	public static final int TYPE_WEB = 5;
	public static final int TYPE_TALK = 6;
	public static final int TYPE_USER = 7;
	public static final int TYPE_CREDIT = 9;
	public static final int TYPE_READ_TAB = 16;
	public static final int TYPE_FIND_TAB = 17;
	public static final int TYPE_BUY_TAB = 19;
	public static final int TYPE_MINE_TAB = 25;

	/**
	 * Returns the push type handled, or 0 when the intent carries no push. For a tab type,
	 * MMApplication.currentTab is set; the home screen shows it (another screen starts the home
	 * screen with the push, so the home screen routes it itself).
	 */
	public static int route(Activity activity, Intent intent, View view) {
		if (intent == null || intent.getStringExtra("push_type") == null) {
			return 0;
		}
		int type;
		try {
			type = Integer.parseInt(intent.getStringExtra("push_type"));
		} catch (NumberFormatException e) {
			type = 0;
		}
		Intent target = null;
		switch (type) {
			case TYPE_REPLY:
				String site = intent.getStringExtra("site");
				DetailEntry entry = new DetailEntry("mmq".equals(site) ? 0 : 1);
				entry.setTid(intent.getStringExtra("tid"));
				entry.setFid(intent.getStringExtra("fid"));
				entry.setSite(site);
				entry.setPid(intent.getStringExtra("pid"));
				entry.setIsRemind("yes");
				DetailActivity.startFromActivity(activity, entry);
				break;
			case TYPE_ARTICLE:
				ReadDetailActivity.start(activity, intent.getStringExtra("id"));
				break;
			case TYPE_ACTIVITIES:
				target = new Intent(activity, ActivityLists.class);
				break;
			case TYPE_WEB:
				target = new Intent(activity, WebViewDetail.class);
				target.putExtra("urlpath", intent.getStringExtra("url"));
				target.putExtra("title", intent.getStringExtra("title"));
				break;
			case TYPE_TALK:
				target = new Intent(activity, MyMessageList.class);
				target.putExtra("default_position", 2);
				break;
			case TYPE_USER:
				target = new Intent(activity, UserInfo.class);
				target.putExtra("onesuid", intent.getStringExtra("uid"));
				target.putExtra("onesname", intent.getStringExtra("username"));
				break;
			case TYPE_CREDIT:
				new CreditToast(activity).show(view, intent.getStringExtra("credit"));
				break;
			case TYPE_READ_TAB:
			case TYPE_FIND_TAB:
			case TYPE_BUY_TAB:
			case TYPE_MINE_TAB:
				if (activity instanceof MMHomeActivity) {
					MMApplication.currentTab = tabOf(type);
				} else {
					target = new Intent(activity, MMHomeActivity.class);
					target.putExtras(intent);
					target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				break;
			default:
				break;
		}
		if (target != null) {
			ActivityRouter.getInstance().startActivity(activity, target);
		}
		intent.removeExtra("push_type");
		return type;
	}

	private static int tabOf(int type) {
		switch (type) {
			case TYPE_READ_TAB:
				return 1;
			case TYPE_FIND_TAB:
				return 2;
			case TYPE_BUY_TAB:
				return 3;
			default:
				return 4;
		}
	}
}
