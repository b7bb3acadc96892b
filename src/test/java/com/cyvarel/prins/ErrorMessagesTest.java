/*
 * Checks which toast the app shows, and which screens close, when the portal layer reports a
 * transport failure or an HTTP error. Each failure is made by posting a NetworkErrorEvent or
 * HttpErrorEvent through EventManager, so no real outage is needed. The search-form cases open the
 * gazette search form through GazetteSearchTest and wait for its document-type filter to load.
 * They then post an event and treat the filter view leaving the screen as the sign that the form
 * closed.
 */
package com.cyvarel.prins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyvarel.prins.activity.UnifiedSearchResultActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.search.GazetteSearchTest;
import com.cyvarel.prins.view.MultiSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: network and HTTP errors. The stand-in is always reachable here, so a transport failure is
 * the NetworkErrorEvent that APIManager's callback posts for one (Retrofit's onFailure).
 */
public class ErrorMessagesTest extends PortalTest {

    @Test
    public void networkErrorSaysOfflineOrPortalUnreachableAndClosesTheFormButNotTheStartScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newest = main.findViewById(R.id.recyclerViewNewestActs);
        // Waiting for the newest-acts adapter lets the start screen's first load finish before the
        // error is posted.
        waitUntil(() -> newest.getAdapter() != null);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked disconnected, so the first error must produce the
        // no-connection wording. The form case below runs with the network connected again and
        // expects the portal-unreachable wording instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        EventManager.emit(new Events.NetworkErrorEvent(new UnknownHostException("www.lawportal.example")));
        waitUntil(() -> "Нема интернет везе".equals(lastToast()));

        // the start screen keeps its search form, so the search can be tried again once online
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ((EditText) main.findViewById(R.id.editText)).setText("закон");
        main.findViewById(R.id.button).performClick();
        // The search starts the result screen on the looper, so the test waits until a start is
        // recorded before next builds it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, UnifiedSearchResultActivity.class);

        // Connectivity is back on mobile here, so the same UnknownHostException must now give the
        // other message and also close the form.
        ViewAllResultsActivity form = openSearchForm();
        EventManager.emit(new Events.NetworkErrorEvent(new UnknownHostException("www.lawportal.example")));
        assertEquals("Портал тренутно није доступан", closedWith(form));
    }

    @Test
    public void unknownActAnswered404ShowsItsMessageAndClosesTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The portal does not know this uuid and answers 404, so the act screen has to finish on
        // its own and leave the message toast behind.
        RegViewActActivity.start(main, new LinkDTO("Укинут акт", "e0000000-0000-4000-8000-00000000dead", null));
        RegViewActActivity act = next(main, RegViewActActivity.class);
        waitUntil(act::isFinishing);
        assertEquals("Тражени документ није пронађен", lastToast());
    }

    /** BaseSearchFragment: 404 and 503 replace the portal's message, other codes keep it, or say "error <code>". */
    @Test
    public void searchFormHttpErrorMessageChoice() {
        // With no portal message and a code other than 404 or 503, the text is built from the
        // code, here 500.
        assertEquals("Грешка 500", httpError(500, null));
        assertEquals("Непозната порука", httpError(400, "Непозната порука"));
        // For 404 and 503 the portal's own message is dropped in favour of the app's fixed
        // wording.
        assertEquals("Тражени документ није пронађен", httpError(404, "Акт није пронађен."));
        assertEquals("Портал је тренутно недоступан", httpError(503, "Service Unavailable"));
    }

    /** Posts the HttpErrorEvent as APIManager does for a non-2xx answer; returns the message shown. */
    private static String httpError(int status, String message) {
        ViewAllResultsActivity form = openSearchForm();
        // Posted sticky, so a subscriber that registers after the post can still receive it.
        EventManager.emitSticky(new Events.HttpErrorEvent(status, message));
        return closedWith(form);
    }

    /** The official gazette's search form (a BaseSearchFragment), once its filter has loaded. */
    private static ViewAllResultsActivity openSearchForm() {
        // PackageType SLGLNP selects the gazette search. Waiting for the document-type spinner's
        // adapter means the filter data has arrived before any error is posted.
        ViewAllResultsActivity form = GazetteSearchTest.open(ViewAllResultsActivity.PackageType.SLGLNP, null);
        MultiSpinner docTypes = form.findViewById(R.id.multiSpinnerDocType);
        waitUntil(() -> docTypes.getAdapter() != null);
        return form;
    }

    private static String closedWith(ViewAllResultsActivity form) {
        // The form counts as closed once its document-type spinner is gone from the activity's
        // views. The toast is read only after that, so it is the one shown on closing.
        waitUntil(() -> form.findViewById(R.id.multiSpinnerDocType) == null);
        return lastToast();
    }
}
