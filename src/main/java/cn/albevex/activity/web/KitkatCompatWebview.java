package cn.albevex.activity.web;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * A WebView whose pages can upload a picked file on every Android version: the chrome client
 * below receives the old, hidden file-chooser calls, and getFileUri turns a picked document into
 * the file the upload needs.
 */
public class KitkatCompatWebview extends WebView {

    public KitkatCompatWebview(Context context) {
        super(context);
    }

    public KitkatCompatWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The file:// address of a picked content:// item when its provider tells its path; any other
     * address (or null) as it is.
     */
    public Uri getFileUri(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return Uri.fromFile(new File(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * The result of a screen the page opened. A picked file goes to the chrome client's upload
     * callback, which the activity answers; the web view itself keeps nothing to answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Receives the file-chooser calls WebView made before Android 5 (not part of the public API)
     * and hands each to openImageChooser.
     */
    public static class KitkatCompatWebChromeClient extends WebChromeClient {

        /** Called when a page's file input wants a file; answer through uploadMessage. */
        public void openImageChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
            openImageChooser(uploadMessage, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
            openImageChooser(uploadMessage, acceptType, capture);
        }
    }
}
