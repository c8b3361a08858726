// Stand-in for XMWebView SDK (XMWebView), written for this app's calls.
package com.sdk.xmwebviewsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * A WebView. There is no chat service behind the stand-in: initWebView opens the page when the
 * account argument is an http(s) URL and otherwise reports onInitFailure(). The HTML state
 * callback is kept but never called.
 */
public class XMWebView extends WebView {

    public interface InitCallBack {
        void onInitFailure();
    }

    public interface HtmlStateCallBack {
        void onStateCallBack(int state);
    }

    private HtmlStateCallBack htmlStateCallBack;

    public XMWebView(Context context) {
        super(context);
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWebView(String account, String appKey, Map<String, String> visitor, InitCallBack callBack) {
        if (account != null && (account.startsWith("http://") || account.startsWith("https://"))) {
            getSettings().setJavaScriptEnabled(true);
            setWebViewClient(new WebViewClient());
            loadUrl(account);
        } else if (callBack != null) {
            callBack.onInitFailure();
        }
    }

    public void setHtmlStateCallBack(HtmlStateCallBack htmlStateCallBack) {
        this.htmlStateCallBack = htmlStateCallBack;
    }
}
