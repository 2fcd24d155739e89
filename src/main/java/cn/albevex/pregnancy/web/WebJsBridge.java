package cn.albevex.pregnancy.web;

import android.app.Activity;
import android.net.Uri;

import cn.albevex.activity.PhotoViewActivity;
import cn.albevex.activity.VideoActivity;
import cn.albevex.activity.web.KitkatCompatWebview;
import cn.albevex.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What a web article hands to the app: a video link plays in the video screen, a picture set
 * (type=imgset, imgs=the pictures' addresses joined by commas, index=the first one shown) opens in
 * the picture viewer, and a file the user picked for the page is given back to it
 * (onResultUri(address)).
 */
public class WebJsBridge {
    private final Activity activity;
    private final KitkatCompatWebview webView;

    public WebJsBridge(Activity activity, KitkatCompatWebview webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** Plays url when it is a video; true when it was one. */
    public boolean handleVideoUrl(String url, boolean loop) {
        String path = Uri.parse(url).getPath();
        if (path == null || !(path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".m3u8"))) {
            return false;
        }
        VideoActivity.start(activity, url, webView.getTitle(), loop);
        return true;
    }

    /** Shows the pictures of an imgset link; true when it had any. */
    public boolean handleImageSetUrl(String url) {
        Uri uri = Uri.parse(url);
        String images = uri.getQueryParameter("imgs");
        if (StringUtil.isEmpty(images)) {
            return false;
        }
        int index = 0;
        try {
            index = Integer.parseInt(uri.getQueryParameter("index"));
        } catch (NumberFormatException e) {
            index = 0;
        }
        PhotoViewActivity.launch(activity, new ArrayList<String>(Arrays.asList(images.split(","))), index);
        return true;
    }

    /** Gives the page the file the user picked for it. */
    public void handleResultUri(Uri uri) {
        Uri file = webView.getFileUri(uri);
        webView.loadUrl("javascript:if(window.onResultUri){onResultUri('" + file + "');}");
    }
}
