/*
 * Shows a portal document in a retained fragment: it first asks APIManager for the document's
 * headers, then shows a WebView, a PDF download prompt or a reload button. onCreate starts the
 * header request, and onHttpHeadEvent handles the answer. That handler may load a structure script
 * from assets and, for a PDF when the device is not on WiFi, asks the user before rebuilding the
 * view by detaching and attaching the fragment. onCreateView picks its layout from didGetExtension
 * and shouldDownload and reuses one WebView across rebuilds, which onDestroyView makes possible by
 * unparenting the retained views. Requests are refetched through OkHttp so portal calls carry the
 * session cookie and credentials, and paired sender and receiver fragments use a JavaScript bridge
 * to scroll to a structure element.
 */
package com.cyvarel.prins.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.HTMLViewerActivity;
import com.cyvarel.prins.adapter.PagerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.link.UrlClickListener;
import com.cyvarel.prins.util.LatinCyrillicConverter;
import com.cyvarel.prins.util.NetworkUtils;
import com.cyvarel.prins.util.SharedPrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HTMLViewerFragment extends EventBusFragment implements PDFConfirmationDialogFragment.PdfConfirmationResultListener,
        RemovableFragment {

    /**
     * Values of the structure argument: the sender type loads structure.js, and any other stored
     * value loads structureReceiver.js. The field default of -1 means no structure script and no
     * JavaScript bridge.
     */
    public static final int STRUCTURE_FRAGMENT_SENDER_TYPE = 1;
    public static final int STRUCTURE_FRAGMENT_RECEIVER_TYPE = 2;
    private static final String BUNDLE_URL = "com.cyvarel.prins.fragment.URL";
    private static final String BUNDLE_STRUCTURE = "com.cyvarel.prins.fragment.STRUCTURE";
    private static final String TAG = HTMLViewerFragment.class.toString();
    private WebView webView;
    private ZoomControls zoomControls;
    private boolean isPDF = false;
    private boolean loaded = false;
    private String url;
    /**
     * Current zoom in percent, moved in steps of 5 and kept between 50 and 150 by the zoom
     * listeners.
     */
    private int zoomLevel = 100;
    /**
     * Set once the head response for this fragment arrives; until then onCreateView shows only the
     * progress bar.
     */
    private boolean didGetExtension = false;
    private boolean loading = true;
    private int structureType = -1;
    private String structureJs;
    /**
     * Selects the WebView branch in onCreateView. If it is still false after the head response,
     * the document is a PDF the user has not approved, so a reload button is shown.
     */
    private boolean shouldDownload = false;
    private ProgressBar progressBar;
    private String lastQuery;
    /**
     * Created on the main thread in onCreateView, and only for structure fragments. Bridge
     * callbacks post through it so their view work runs on that thread.
     */
    private Handler handler;
    private Button buttonReload;
    private PageFinishedListener pageFinishedListener;
    private HTMLViewerFragment receiverFragment;
    private UrlClickListener urlClickListener;

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // Retaining the instance keeps the WebView, the flags and the url across configuration
        // changes. onCreateView and onDestroyView rely on this to move the same views into each
        // new layout.
        setRetainInstance(true);

        // onCreate runs once per retained instance; after the process was killed a new one gets
        // the saved state, so the url is read whenever it is not yet set.
        if (url == null) {

            // Get URL
            this.url = getArguments().getString(BUNDLE_URL);

            // Request the document headers to find out its type
            APIManager.getInstance(getContext()).head(this, url);

            Log.d(TAG, "Open url: " + url);
        }

    }

    /**
     * Sticky delivery hands over a head result even if it was posted before this fragment
     * subscribed; it is handled on the main thread because it touches fragments and dialogs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpHeadEvent(Events.HttpHeadEvent event) {

        // Removing the sticky copy keeps it from being delivered again when the fragment
        // subscribes anew.
        EventManager.removeSticky(event);

        // The event carries the fragment that was passed to head in onCreate, so answers meant for
        // other viewers are skipped.
        if (!this.equals(event.getFragment())) {
            return;
        }

        didGetExtension = true;

        if (getArguments().containsKey(BUNDLE_STRUCTURE)) {

            structureType = getArguments().getInt(BUNDLE_STRUCTURE);

            try {
                // For example, a stored structure value of 2 is not the sender type, so
                // structureReceiver.js is read. If reading fails, structureJs stays null while
                // structureType stays set.
                structureJs = getStructureJavascript(structureType == STRUCTURE_FRAGMENT_SENDER_TYPE ? "structure.js" : "structureReceiver.js");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if ("pdf".equals(event.getExtension())) {

            isPDF = true;

            // Check if device is connected to WiFi or user
            // allowed to download PDF without being notified
            shouldDownload = NetworkUtils.getNetworkStatus(getContext()) == NetworkUtils.ConnectionState.NET_WIFI ||
                    SharedPrefsHelper.getInstance(getContext()).shouldDownloadPdfWithoutNotice();

            // WiFi or the stored preference skips the dialog. Otherwise the user's answer arrives
            // later through downloadPdf or cancelPdfDownload, and until then shouldDownload stays
            // false.
            if (!shouldDownload) {

                // Show dialog
                PDFConfirmationDialogFragment fragment = new PDFConfirmationDialogFragment();
                fragment.setPdfConfirmationResultListener(this);
                fragment.show(getFragmentManager(), PDFConfirmationDialogFragment.class.toString());

                return;
            }
        }

        // Reached for every non-PDF document and for PDFs allowed without asking; it sets
        // shouldDownload and rebuilds the view.
        downloadPdf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_html_viewer, container, false);

        RelativeLayout layout = view.findViewById(R.id.ll);

        if (!didGetExtension) {

            // Shown while the head request is pending. The retained field keeps the bar so later
            // views can put it back above the WebView until the page reports it is loaded.
            progressBar = new ProgressBar(getActivity());
            progressBar.setIndeterminate(true);

            RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            loaderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(progressBar, loaderParams);

        } else if (shouldDownload) {

            // The WebView is created and loaded once and then kept in the retained field, so a
            // rebuilt view reattaches the same page instead of loading it again.
            if (webView == null) {

                webView = new WebView(getContext());
                // Kept invisible until the page, or for structure fragments the bridge callback,
                // reports that loading is done.
                webView.setVisibility(View.INVISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);

                if (structureType > -1) {

                    // Page scripts can then call the @JavascriptInterface methods
                    // onLoadingFinished and onElementClicked under the name Android.
                    webView.addJavascriptInterface(this, "Android");

                    if (handler == null) {
                        handler = new Handler();
                    }
                }

                final Activity activity = getActivity();
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {

                        // Activities and WebViews measure progress with different scales.
                        activity.setProgress(progress * 1000);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {

                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                        String url = request.getUrl().toString();

                        // This overload passes the page's own request headers on to the refetch.
                        return getNewResponse(url, request.getRequestHeaders());
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        String requestUrl = request.getUrl().toString();

                        // Map the alternate host onto the portal host
                        requestUrl = requestUrl.replace("e-gazette.example", "legal-info.example");

                        // This is a substring test on the whole URL, query included, not a host
                        // check.
                        if (requestUrl.indexOf("legal-info.example") > -1) {

                            if (urlClickListener != null) {
                                urlClickListener.onUrlClicked(requestUrl);
                            } else {
                                HTMLViewerActivity.start(getActivity(), requestUrl, null);
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Map the alternate host onto the portal host
                        url = url.replace("e-gazette.example", "legal-info.example");

                        if (url.indexOf("legal-info.example") > -1) {

                            if (urlClickListener != null) {
                                urlClickListener.onUrlClicked(url);
                            } else {
                                HTMLViewerActivity.start(getActivity(), url, null);
                            }
                        }

                        return true;
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", "/Portal/pdfjs/build/pdf.worker.js");

                        return getNewResponse(url, headers);
                    }

                    public void onPageFinished(WebView view, String url) {

                        super.onPageFinished(view, url);

                        // The listener runs on every finished page, before the structure handling
                        // below.
                        if (pageFinishedListener != null) {
                            pageFinishedListener.onPageFinished(view, url);
                        }

                        if (structureType > -1) {

                            // Runs the asset script as a URL. Revealing the page then waits for
                            // the bridge call to onLoadingFinished instead of happening here.
                            view.loadUrl(structureJs);

                        } else {

                            loading = false;

                            // Removing and nulling the bar keeps later rebuilt views from adding
                            // it again.
                            if (getRetainInstance()
                                    && progressBar != null
                                    && progressBar.getParent() instanceof ViewGroup) {
                                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                                progressBar = null;
                            }

                            webView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                });

                webView.loadUrl(url);
            }

            // onDestroyView unparented the retained WebView, so it can be added to this new
            // layout; a view that still had a parent could not be added.
            layout.addView(webView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // Zoom controls are made anew for each view and drive the zoom listeners below.
            zoomControls = new ZoomControls(getActivity());
            zoomControls.setAlpha(0.4f);
            zoomControls.setOnZoomInClickListener(onZoomInClickListener);
            zoomControls.setOnZoomOutClickListener(onZoomOutClickListener);

            RelativeLayout.LayoutParams zcParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            zcParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(zoomControls, zcParams);

            // Removing and re-adding moves a still-visible progress bar to the end of the child
            // list, so it draws above the WebView and the zoom controls.
            if (progressBar != null) {

                layout.removeView(progressBar);
                layout.addView(progressBar);
            }

        } else {

            // Reached when the head response said PDF and no download was approved. Pressing the
            // button sets shouldDownload and rebuilds the view.
            buttonReload = new Button(getContext());
            buttonReload.setOnClickListener(onButtonReloadClickListener);
            buttonReload.setText(R.string.reload);

            RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            reloadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(buttonReload, reloadParams);
        }

        return view;
    }

    /**
     * readLine drops line breaks, so the asset's lines are joined into one string with no
     * separators.
     */
    private String getStructureJavascript(String fileName) throws IOException {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = getContext().getAssets().open(fileName);
        BufferedReader input = new BufferedReader(new InputStreamReader(fIn, "UTF-8"));

        String line;
        while ((line = input.readLine()) != null) {
            returnString.append(line);
        }

        input.close();

        return returnString.toString();
    }

    private static boolean isPortalHost(String url) {
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("legal-info.example") || host.endsWith(".legal-info.example");
    }

    /**
     * Runs from shouldInterceptRequest, which the WebView calls off the main thread, so the
     * blocking execute below does not stall the UI. Incoming headers are copied first, then the
     * cookie, X-Device and Authorization are added.
     */
    private WebResourceResponse getNewResponse(String url, Map<String, String> headers) {

        try {

            // The session cookie and the credentials go to the portal over https only.
            boolean portalRequest = isPortalHost(url) && "https".equalsIgnoreCase(Uri.parse(url.trim()).getScheme());

            OkHttpClient httpClient = new OkHttpClient();

            Request.Builder builder = new Request.Builder()
                    .url(url.trim());

            if (headers != null) {

                for (String s : headers.keySet()) {
                    builder.addHeader(s, headers.get(s));
                }
            }

            // A failure while reading the cookie is only logged, and the request goes out without
            // it.
            if (portalRequest) {
                try {
                    String cookie = APIManager.getInstance(getContext()).getCookieValue();

                    if (cookie != null) {
                        builder.addHeader("Cookie", cookie);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            builder.addHeader("X-Device", "phone");

            if (portalRequest && APIManager.getAuthorization() != null) {
                builder.addHeader("Authorization", "Basic " + APIManager.getAuthorization());
            }

            Response response = httpClient.newCall(builder.build()).execute();

            // Only the MIME part of the header is kept, so "text/html; charset=utf-8" becomes
            // "text/html". The charset comes from the body's content type, with UTF-8 as the
            // default.
            return new WebResourceResponse(
                    response.header("Content-Type").split(";")[0].trim(),
                    response.body().contentType().charset(Charset.forName("utf-8")).name(),
                    response.body().byteStream()
            );

        } catch (Exception ex) {
            // Any exception, including one from a response without a Content-Type header, returns
            // null, and the WebView then loads the resource itself.
            return null;
        }
    }

    /**
     * Each retained view is detached from the old layout so the next onCreateView can add the same
     * instance again.
     */
    @Override
    public void onDestroyView() {

        if (getRetainInstance()
                && buttonReload != null
                && buttonReload.getParent() instanceof ViewGroup) {
            ((ViewGroup) buttonReload.getParent()).removeView(buttonReload);
        }

        if (getRetainInstance()
                && progressBar != null
                && progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }

        if (getRetainInstance()
                && zoomControls != null
                && zoomControls.getParent() instanceof ViewGroup) {
            ((ViewGroup) zoomControls.getParent()).removeView(zoomControls);
        }

        if (getRetainInstance()
                && webView != null
                && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        super.onDestroyView();
    }

    /**
     * Stores only the url; the document type is decided later by the head request.
     */
    public static final HTMLViewerFragment newInstance(String url, boolean isPdf) {

        Bundle args = new Bundle();

        args.putString(BUNDLE_URL, url);

        HTMLViewerFragment fragment = new HTMLViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static final HTMLViewerFragment relativePath(String url, boolean isPdf) {

        String fullUrl = String.format("%s%s", "https://www.legal-info.example/",
                url.startsWith("/") ? url.substring(1) : url);

        return newInstance(fullUrl, isPdf);
    }

    public static final HTMLViewerFragment newInstanceViewDoc(String uuid, Long actId, String docType) {

        // The 1=1 parameter lets every optional parameter start with '&'. For example, uuid "ab",
        // actId 7 and a null docType give .../Portal/viewdoc?1=1&uuid=ab&actid=7.
        String url = String.format("%s%s", "https://www.legal-info.example/", "Portal/viewdoc?1=1");

        if (uuid != null) {
            url += "&uuid=" + uuid;
        }

        if (actId != null) {
            url += "&actid=" + actId;
        }

        if (docType != null) {
            url += "&doctype=" + docType;
        }

        Bundle args = new Bundle();

        args.putString(BUNDLE_URL, url);

        HTMLViewerFragment fragment = new HTMLViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstanceViewDoc, but the id is sent as regactid.
     */
    public static final HTMLViewerFragment newInstanceViewDocReg(String uuid, Long regActId, String docType) {

        String url = String.format("%s%s", "https://www.legal-info.example/", "Portal/viewdoc?1=1");

        if (uuid != null) {
            url += "&uuid=" + uuid;
        }

        if (regActId != null) {
            url += "&regactid=" + regActId;
        }

        if (docType != null) {
            url += "&doctype=" + docType;
        }

        Bundle args = new Bundle();

        args.putString(BUNDLE_URL, url);

        HTMLViewerFragment fragment = new HTMLViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds jq=true to the query and stores structureType, which later selects the structure script
     * and turns on the JavaScript bridge.
     */
    public static final HTMLViewerFragment newInstanceViewDoc(String uuid, Long actId, String docType,
                                                              int structureType) {

        String url = String.format("%s%s", "https://www.legal-info.example/", "Portal/viewdoc?1=1&jq=true");

        if (uuid != null) {
            url += "&uuid=" + uuid;
        }

        if (actId != null) {
            url += "&actid=" + actId;
        }

        if (docType != null) {
            url += "&doctype=" + docType;
        }

        Bundle args = new Bundle();

        args.putString(BUNDLE_URL, url);
        args.putInt(BUNDLE_STRUCTURE, structureType);

        HTMLViewerFragment fragment = new HTMLViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static final HTMLViewerFragment newInstanceViewDocReg(String uuid, Long regActId, String docType,
                                                                 int structureType) {

        String url = String.format("%s%s", "https://www.legal-info.example/", "Portal/viewdoc?1=1&jq=true");

        if (uuid != null) {
            url += "&uuid=" + uuid;
        }

        if (regActId != null) {
            url += "&regactid=" + regActId;
        }

        if (docType != null) {
            url += "&doctype=" + docType;
        }

        Bundle args = new Bundle();

        args.putString(BUNDLE_URL, url);
        args.putInt(BUNDLE_STRUCTURE, structureType);

        HTMLViewerFragment fragment = new HTMLViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The query is converted from Latin to Cyrillic before it is compared with lastQuery. A new
     * query runs findAll, and repeating the same one steps forward. If there is no WebView yet,
     * nothing runs and lastQuery is not updated.
     */
    public void searchNext(String query) {

        query = LatinCyrillicConverter.convertText(query, LatinCyrillicConverter.ConvertType.LAT2CYR);

        if (webView != null) {

            if (lastQuery == null || !lastQuery.equals(query)) {
                webView.findAll(query);
            } else {
                webView.findNext(true);
            }

            lastQuery = query;
        }
    }

    /**
     * Mirrors searchNext but steps backward when the query repeats.
     */
    public void searchPrevious(String query) {

        query = LatinCyrillicConverter.convertText(query, LatinCyrillicConverter.ConvertType.LAT2CYR);

        if (webView != null) {
            if (lastQuery == null || !lastQuery.equals(query)) {
                webView.findAll(query);
            } else {
                webView.findNext(false);
            }

            lastQuery = query;
        }
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    /**
     * shouldDownload stays false here, so the rebuilt view shows the reload button.
     */
    @Override
    public void cancelPdfDownload() {

        reloadFragment();
    }

    @Override
    public void downloadPdf() {

        shouldDownload = true;

        // Reload fragment
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    public void reloadFragment() {

        // Reload fragment
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    /**
     * Raises the zoom level by 5 while it is below 150, so ten presses from 100 reach the cap. A
     * PDF calls the viewer's own zoomIn and uses the counter only as a limit, while HTML sets the
     * root font size, for example to 105%.
     */
    private View.OnClickListener onZoomInClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (zoomLevel < 150) {

                zoomLevel += 5;

                if (isPDF) {
                    webView.loadUrl("javascript:(function(){PDFViewerApplication.zoomIn();}())");
                } else {
                    webView.loadUrl("javascript:(function(){document.getElementsByTagName('html')[0].style.fontSize='" + String.valueOf(zoomLevel) + "%';}())");
                }
            }
        }
    };

    /**
     * Lowers the zoom level by 5 while it is above 50, so the floor is 50; PDFs and HTML are
     * handled as in zoom in.
     */
    private View.OnClickListener onZoomOutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (zoomLevel > 50) {

                zoomLevel -= 5;

                if (isPDF) {
                    webView.loadUrl("javascript:(function(){PDFViewerApplication.zoomOut();}())");
                } else {
                    webView.loadUrl("javascript:(function(){document.getElementsByTagName('html')[0].style.fontSize='" + String.valueOf(zoomLevel) + "%';}())");
                }
            }
        }

    };

    /**
     * Forces the WebView branch on the next onCreateView, even for a PDF that was not approved
     * earlier.
     */
    private final View.OnClickListener onButtonReloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reload PDF download
            shouldDownload = true;

            // Reload fragment
            getFragmentManager().beginTransaction().detach(HTMLViewerFragment.this).attach(HTMLViewerFragment.this).commit();
        }
    };

    /**
     * Called from page JavaScript off the main thread, so the view changes are posted through
     * handler, which exists because this bridge is only added for structure fragments.
     */
    @JavascriptInterface
    public void onLoadingFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                loading = false;

                if (getRetainInstance()
                        && progressBar != null
                        && progressBar.getParent() instanceof ViewGroup) {
                    ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                    progressBar = null;
                }

                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * After the back stack is popped, the receiver set through setReceiverFragment is asked to
     * scroll to the clicked element's index.
     */
    @JavascriptInterface
    public void onElementClicked(int index) {

        // Pop back stack
        getFragmentManager().popBackStack();

        if (receiverFragment != null) {
            receiverFragment.scrollToElement(index);
        }
    }

    public int getStructureType() {
        return structureType;
    }

    /**
     * Needs this fragment's handler and WebView, so it works only on a structure fragment whose
     * view has been built. For example, index 3 runs window.scrollToElement(3) in the page.
     */
    public void scrollToElement(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript: window.scrollToElement(%d);", index));
            }
        });
    }

    /**
     * Pairs a sender with the fragment that onElementClicked will scroll.
     */
    public void setReceiverFragment(HTMLViewerFragment fragment) {
        this.receiverFragment = fragment;
    }

    /**
     * Hands removal to the pager adapter, which drops this page.
     */
    @Override
    public void remove(PagerAdapter adapter) {
        adapter.remove(this);
    }

    public void setUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public interface LinkClickedListener {
        void onLinkClicked(String uuid);
    }

    /**
     * Set through setPageFinishedListener and told about every finished page load.
     */
    public interface PageFinishedListener {
        void onPageFinished(WebView view, String url);
    }
}
