// Stand-in for XMWebView SDK (XMWebViewActivity), written for this app's calls.
package com.sdk.xmwebviewsdk;

import android.app.Activity;

import com.sdk.xmwebviewsdk.view.XMWebView;

/** Base activity for a page holding an XMWebView; subclasses set xmWebView from their layout. */
public class XMWebViewActivity extends Activity {
    protected XMWebView xmWebView;
}
