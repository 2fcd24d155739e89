package cn.albevex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;

import java.util.HashMap;

/**
 * Asks the backend for the newest app version. When it is newer than the installed one, a dialog
 * offers the download page (opened in the browser).
 */
public class UpdateUtil {

	/** The data of the check_update answer. */
	static class AppVersion {
		String version;
		String url;
		String content;
	}

	/** The quiet check at start-up: it speaks only when there is an update. */
	public static void check(Activity activity) {
		request(activity, false);
	}

	/** The check the user asked for in the settings: it also says when the app is up to date. */
	public static void checkUpdate(Activity activity) {
		request(activity, true);
	}

	private static void request(final Activity activity, final boolean userAsked) {
		PtJsonRequest<AppVersion> request = new PtJsonRequest<AppVersion>(
				UrlBuilder.buildUrl(ApiUrls.CHECK_UPDATE, new HashMap<String, Object>()), AppVersion.class,
				new HttpCallback<AppVersion>(activity) {

					@Override
					protected void onPtSucc(String url, AppVersion latest) {
						if (activity.isFinishing()) {
							return;
						}
						String installed = AppInfo.getInstance(activity).getVersionName();
						if (latest != null && isNewer(latest.version, installed)) {
							showUpdate(activity, latest);
						} else if (userAsked) {
							ToastUtil.show(activity, "已是最新版本");
						}
					}
				});
		request.setShowErrors(userAsked);
		VolleyManager.getInstance().addRequest(request);
	}

	/** Compares dotted version numbers part by part, e.g. "1.10" is newer than "1.9". */
	static boolean isNewer(String latest, String installed) {
		if (StringUtil.isEmpty(latest)) {
			return false;
		}
		String[] a = latest.split("\\.");
		String[] b = installed == null ? new String[0] : installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void showUpdate(final Activity activity, final AppVersion latest) {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + latest.version)
				.setMessage(latest.content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.url)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
