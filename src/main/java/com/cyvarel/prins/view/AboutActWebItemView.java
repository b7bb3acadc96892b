/*
 * Builds one about-tab row in code, with a bold title above a WebView that renders an HTML string.
 * The WebView's client sends each tapped link to the listener when one is set. Otherwise the
 * WebView handles the link as usual.
 */
package com.cyvarel.prins.view;

import android.content.Context;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvarel.prins.link.UrlClickListener;

/**
 * One row of the about tab: a bold title above an HTML text. Tapped links go to the listener when
 * one is set.
 */
public class AboutActWebItemView extends LinearLayout {

    private final TextView textViewTitle;
    private final WebView webView;

    /**
     * The client reads this field when a link is tapped, not when the view is built, so a listener
     * set after setup still gets later taps. Null leaves the tap to the default handling.
     */
    private UrlClickListener urlClickListener;

    public AboutActWebItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        textViewTitle = new TextView(context);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textViewTitle);

        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlClickListener != null) {
                    urlClickListener.onUrlClicked(url);
                    // Returning true stops the WebView from loading the URL itself, so the
                    // listener alone decides what a tap opens.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        addView(webView);
    }

    public void setOnUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public void setup(String title, String html) {
        textViewTitle.setText(title);
        // The markup is given directly rather than fetched, and a second call to setup replaces
        // what the WebView showed before.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
