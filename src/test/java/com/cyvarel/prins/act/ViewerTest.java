/*
 * These tests drive HTMLViewerActivity through Robolectric: how it opens a portal PDF, its PDF
 * warning dialog, its zoom buttons and its find in page. Each test starts the viewer, takes it
 * from the application's queue of started intents with started(), and checks what its WebView last
 * loaded. Without wifi() the viewer asks before a PDF; confirming with the box ticked stores a
 * preference that later PDFs honour. The FindRecorder shadow turns find-in-page into a static list
 * of calls, which find() clears before use. The view-tree helpers search depth-first and return
 * null when nothing matches.
 */
package com.cyvarel.prins.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.HTMLViewerActivity;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the viewer's type check, PDF warning, zoom, find in page and portal links. */
@Config(shadows = ViewerTest.FindRecorder.class)
public class ViewerTest extends PortalTest {

    static final String PDF = "https://www.legal-info.example/CyvaRelPortal/viewdoc?uuid=d0000001-0000-4000-8000-000000000002";

    @Test
    public void portalLinkOpensAViewerThatWarnsBeforeAPdfOnAMeteredNetwork() {
        // The act screen comes from RegisterActScreenTest's helpers (act 103, page 0), and its
        // WebViewClient is driven by hand as if a link had been tapped.
        WebView content = web(RegisterActScreenTest.page(RegisterActScreenTest.open("a0000001-0000-4000-8000-000000000103", 103), 0));
        // a link to the gazette's own host is taken to the portal's
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, PDF.replace("legal-info", "e-gazette"));
        HTMLViewerActivity viewer = started(HTMLViewerActivity.class);

        // The warning shows before any WebView exists, so nothing has been loaded yet.
        Dialog dialog = pdfDialog();
        assertNull(web(viewer));
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(
                RegisterActScreenTest.s(R.string.warning), RegisterActScreenTest.s(R.string.pdf_warning_message))));
        dialog.findViewById(R.id.checkBoxDisableWarning).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> web(viewer) != null);
        WebView web = web(viewer);
        assertEquals(PDF, shadowOf(web).getLastLoadedUrl());

        // Child 1 of the ZoomControls zooms in and child 0 zooms out; for a PDF each tap loads a
        // PDF.js script URL, so the last loaded URL is the script and not the page.
        ZoomControls zoom = find(viewer.getWindow().getDecorView(), ZoomControls.class);
        ((ViewGroup) zoom).getChildAt(1).performClick();
        assertEquals("javascript:(function(){PDFViewerApplication.zoomIn();}())", shadowOf(web).getLastLoadedUrl());
        ((ViewGroup) zoom).getChildAt(0).performClick();
        assertEquals("javascript:(function(){PDFViewerApplication.zoomOut();}())", shadowOf(web).getLastLoadedUrl());

        Toolbar bar = find(viewer.getWindow().getDecorView(), Toolbar.class);
        // The query is typed in Latin script and reaches findAll in Cyrillic, with nj and dž each
        // becoming one letter; the diacritic button appends ж and runs findAll again; the next and
        // previous buttons then give findNext(true) and findNext(false).
        find(viewer, bar.getMenu().findItem(R.id.action_search), "Ljubav nj dž");
        assertEquals(Arrays.asList("all:Љубав њ џ", "all:Љубав њ џж", "next:true", "next:false"), FindRecorder.calls);

        // remembered: the next PDF opens without asking
        HTMLViewerActivity.start(viewer, PDF, "PDF");
        HTMLViewerActivity second = started(HTMLViewerActivity.class);
        waitUntil(() -> web(second) != null);
        assertEquals(PDF, shadowOf(web(second)).getLastLoadedUrl());
    }

    @Test
    public void cancelLoadsNothingWhileWifiOrAFailedTypeCheckLoadsWithoutAsking() {
        HTMLViewerActivity.start(RuntimeEnvironment.getApplication(), PDF, "PDF");
        HTMLViewerActivity metered = started(HTMLViewerActivity.class);
        ((AlertDialog) pdfDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the cancel, so the null WebView means
        // nothing loads, and not that loading is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web(metered));
        assertFalse(SharedPrefsHelper.getInstance(metered).shouldDownloadPdfWithoutNotice());
        // The first Button found depth-first in the decor view is taken to be the reload button
        // left by the cancel.
        Button reload = find(metered.getWindow().getDecorView(), Button.class);
        assertEquals("Учитај поново", reload.getText().toString()); // and a tap loads it after all
        reload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDF, shadowOf(web(metered)).getLastLoadedUrl());

        // a host the type check cannot reach: no type, so no warning
        String unreachable = "http://www.unmapped.example/CyvaRelPortal/api/slglrs/pdf?id=5001";
        HTMLViewerActivity.start(metered, unreachable, "PDF");
        HTMLViewerActivity failed = started(HTMLViewerActivity.class);
        waitUntil(() -> web(failed) != null);
        assertEquals(unreachable, shadowOf(web(failed)).getLastLoadedUrl());
        ((ViewGroup) find(failed.getWindow().getDecorView(), ZoomControls.class)).getChildAt(1).performClick();
        assertEquals("javascript:(function(){document.getElementsByTagName('html')[0].style.fontSize='105%';}())",
                shadowOf(web(failed)).getLastLoadedUrl()); // not a PDF: the page's font grows

        wifi();
        ShadowDialog.reset();
        HTMLViewerActivity.start(metered, PDF, "PDF");
        HTMLViewerActivity onWifi = started(HTMLViewerActivity.class);
        waitUntil(() -> web(onWifi) != null);
        assertEquals(PDF, shadowOf(web(onWifi)).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Implements(WebView.class)
    public static class FindRecorder extends ShadowWebView {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected int findAll(String find) {
            calls.add("all:" + find);
            return 0;
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add("next:" + forward);
        }
    }

    /** Opens the search, types the query, taps the diacritic Ž, then next and previous. */
    static void find(Activity act, MenuItem item, String query) {
        item.expandActionView();
        // Idling lets the expanded search view and its extra window come up before the list is
        // cleared, so only calls caused by typing and tapping are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        FindRecorder.calls.clear();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery(query, false);
        // The diacritic button sits in a window added through the window manager rather than in
        // the activity's decor view, so every window view is checked and each one holding it gets
        // a click.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.buttonZh) != null) {
                view.findViewById(R.id.buttonZh).performClick();
            }
        }
        LinearLayout row = (LinearLayout) search.getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick();
        row.getChildAt(row.getChildCount() - 2).performClick();
    }

    static Dialog pdfDialog() {
        // Requiring the warning checkbox rules out any other dialog, such as a loading one, that
        // may be the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxDisableWarning) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void wifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call takes the next
        // viewer; setup() runs the activity through create, start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static WebView web(Activity viewer) {
        return find(viewer.getWindow().getDecorView(), WebView.class);
    }

    static WebView web(Fragment fragment) {
        // A fragment whose view is not yet created yields null, as an activity with no WebView
        // does.
        return fragment.getView() == null ? null : find(fragment.getView(), WebView.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
