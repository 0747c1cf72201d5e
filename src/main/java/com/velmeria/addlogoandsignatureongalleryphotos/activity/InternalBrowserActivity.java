/*
 * Shows a web page inside a WebView, taking the address from the data URI of the launching intent.
 * handleIntent builds an http URL and a readable toolbar title from that URI, installs the WebView
 * clients and passes the URL to loadUrl. loadUrl either loads the page or swaps in the no-internet
 * view with its retry link. handleIntent runs from onCreate, onNewIntent and onResume, so the page
 * loads in onCreate and again on each following resume. A banner ad is requested only when
 * LoadClassData.FO() returns true and a connection check passes.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InternalBrowserActivity extends Activity implements View.OnClickListener {

    private static final String ARG_URL_LINK = "urllink";
    private static final String ARG_URL_TITLE = "urltitle";
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private ProgressBar mProgressBar;
    private WebView mWebViewInternalBrowser;
    private AdRequest adRequest;
    private AdView mAdView;
    private String mUrl;
    private View mViewNoInternet;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    static {
        // Loads libNative.so once, when the class is first initialised, before any instance
        // reaches onCreate.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_browser);
        mToolbarImageViewBack = (ImageView) findViewById(R.id.toolbar_back);
        mToolbarImageViewBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back));
        mTextViewToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewInternalBrowser = (WebView) findViewById(R.id.webview_internal);
        mViewNoInternet = findViewById(R.id.include_no_internet);

        // The ad view is made visible only from onAdLoaded.
        if (LoadClassData.FO()&& mConnectionDetector.check_internet(this)) {
            mAdView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().
                    addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        }

        handleIntent();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * When the intent carries no data, the title is set empty and mUrl keeps its previous value,
     * so a resume reloads the last address.
     */
    private void handleIntent() {
        Intent appLinkIntent = getIntent();
        String title = "";
        Uri data = appLinkIntent.getData();
        if (data != null) {
            title = data.getPath();
            // Only the host and path are kept: the scheme is always http, and any query or
            // fragment is dropped, so a link ending in ?id=5 opens without that part.
            mUrl = "http://" + data.getHost() + data.getPath();
            // For example, the path /logo-maker-app.html becomes /logo-maker .html, then /logo
            // maker .html, then /logo maker followed by two spaces, and after the steps below the
            // title reads Logo maker followed by two spaces. Every occurrence is replaced, so a
            // word such as admin becomes adMIn.
            title = title.replace("-app", " ").replace("-", " ").replace("_", " ").replace(".html", " ").replace("video", " ").replace("mi", "MI");
            // a path of "" or "/" leaves no title
            title = title.length() > 1 ? title.substring(1) : "";
            // Only the first character is uppercased; the rest keeps the case produced by the
            // replacements.
            if (!title.isEmpty()) title = title.substring(0, 1).toUpperCase() + title.substring(1);
        }
        mTextViewToolbarTitle.setText(title);
        mToolbarImageViewBack.setOnClickListener(this);
        // New client objects are installed on every call and replace the previous ones.
        mWebViewInternalBrowser.setWebViewClient(new WebViewClientDemo());
        mWebViewInternalBrowser.setWebChromeClient(new WebChromeClientDemo());
        loadUrl(mUrl);
        TextView textViewTryNow = (TextView) mViewNoInternet.findViewById(R.id.textview_try_again);
        // The retry link reloads whatever mUrl holds at the moment of the tap.
        textViewTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadUrl(mUrl);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        handleIntent();
    }

    /**
     * Connectivity is checked on every call. Online, the no-internet view is hidden and the URL is
     * loaded; offline, the WebView is hidden instead, so only one of the two is visible
     * afterwards.
     */
    private void loadUrl(final String url) {
        ConnectionDetector connectionDetector = new ConnectionDetector();
        if (connectionDetector.check_internet(this)) {
            mViewNoInternet.setVisibility(View.GONE);
            mWebViewInternalBrowser.setVisibility(View.VISIBLE);
            mWebViewInternalBrowser.loadUrl(url);
        } else {
            mWebViewInternalBrowser.setVisibility(View.GONE);
            mViewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private class WebViewClientDemo extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {

            // Returning false lets the WebView follow links itself rather than handing them to
            // another app; only the API 21 form of this callback is overridden.
            return false;
        }


        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {

            // The bar is shown while progress is below 100 and hidden at 100, and it reappears
            // when the next load reports a lower value.
            mProgressBar.setProgress(newProgress);

            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
