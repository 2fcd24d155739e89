package cn.albevex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.albevex.bean.DraftBean;

/**
 * The editor's drafts, one per key (kept in CacheUtil2 until published or dropped).
 */
public class DraftStore {

    public static void save(String key, DraftBean draft) {
        CacheUtil2.put(key, draft);
    }

    public static void remove(String key) {
        CacheUtil2.remove(key);
    }

    /**
     * Asks whether to keep the draft when the user leaves the editor: "保存" keeps it, "不保存"
     * drops it; either closes the editor. Dismissing the question stays in the editor.
     */
    public static void showSaveDialog(final Activity activity, final String key, final DraftBean draft) {
        new AlertDialog.Builder(activity)
                .setMessage("是否保存草稿？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(key, draft);
                        activity.finish();
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(key);
                        activity.finish();
                    }
                })
                .show();
    }
}
