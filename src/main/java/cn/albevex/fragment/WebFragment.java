/*
 * Shows the page at its url argument in a WebView built in code with JavaScript on, so newInstance
 * must supply that argument. The WebView is destroyed with the fragment's view and rebuilt on the
 * next onCreateView.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page of the must-buy tags that shows a web page (a tag with use_wap "1") instead of a goods list.
 */
public class WebFragment extends Fragment {

    private WebView webView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so the page's resources are freed along with the view.
        webView.destroy();
        super.onDestroyView();
    }
}
