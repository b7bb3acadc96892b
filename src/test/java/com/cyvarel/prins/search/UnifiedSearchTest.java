/*
 * Starts from MainActivity, types a query and searches by button or keyboard. It then checks the
 * rows that UnifiedSearchResultActivity puts in its ll layout: section labels, and what each row
 * opens when signed in and when signed out. Two further tests check how a collection search
 * handles a lost session and a forbidden request. signIn goes through the login screen and returns
 * the same main activity, and search returns the next result activity, so each query starts again
 * from main.
 */
package com.cyvarel.prins.search;

import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvarel.prins.LoginActivity;
import com.cyvarel.prins.MainActivity;
import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.UnifiedSearchResultActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.arhslgl.ArhslglSearchResultActivity;
import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.stub.PortalStub;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, the unified search from the start screen, and job 5, a collection search answered 403
 * (BaseSearchFragment).
 */
public class UnifiedSearchTest extends PortalTest {

    /**
     * The text of the NP section's "shown" row: ten rows shown out of twelve hits.
     */
    private static final String NP_SHOWN = "Приказано 10 од 12 резултата.";

    @Test
    public void searchShowsSectionsAndShownRowOpensTheCollectionSearchForTheQuery() {
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup());
        UnifiedSearchResultActivity result = search(main, "закон", false);

        // The five collection headings and the NP "shown" row must all be among the list's texts.
        assertTrue(texts(result.findViewById(R.id.ll)).containsAll(Arrays.asList(
                "Регистар и текстови важећих прописа и других аката", "Службени гласник Републике Србије",
                "Архива службених гласила", "Судска пракса", "Мишљења, модели, литература", NP_SHOWN)));
        // Tapping "shown" opens the collection form for the same query, which then starts its own
        // search; that result reports all 12 hits.
        row(result, NP_SHOWN).performClick();
        ViewAllResultsActivity all = next(result, ViewAllResultsActivity.class);
        waitUntil(() -> shadowOf(all).peekNextStartedActivity() != null);
        assertEquals("Резултати претраге 12 од 12", next(all, ArhslglSearchResultActivity.class).getTitle());
    }

    /** Signed out: REG rows open, rows of role collections are grey and say "no permission"; no hits, no section. */
    @Test
    public void signedOutRowsOfRoleCollectionsAreLockedAndNoHitsGiveNoSection() {
        // Built without signIn, so no user is stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnifiedSearchResultActivity result = search(main, "закон", true);

        TextView npRow = row(result, "Закон о јавном дугу");
        // A row from a collection that needs a role is drawn light grey, and tapping it gives the
        // no-permission toast.
        assertEquals(Color.LTGRAY, npRow.getCurrentTextColor());
        npRow.performClick();
        assertEquals("Немате право приступа", lastToast());
        // The same collection's "shown" row starts nothing either.
        row(result, NP_SHOWN).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
        // A register row still opens its act while signed out.
        row(result, "Закон о државним службеницима").performClick();
        next(result, RegViewActActivity.class);

        // A query with no hits leaves the list with no child at all, not even a heading.
        assertEquals(0, ((LinearLayout) search(main, "непостојећиизраз", false).findViewById(R.id.ll)).getChildCount());
    }

    /** Job 5: the session ended on the portal while the user is still stored → "session timeout", login. */
    @Test
    public void expiredSessionOnCollectionSearchDropsUserAndOpensLogin() {
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup());
        // dropSessions runs after sign-in, so the user stays stored in SharedPrefsHelper while the
        // portal no longer has the session.
        PortalStub.dropSessions();
        UnifiedSearchResultActivity result = search(main, "закон", false);
        row(result, NP_SHOWN).performClick();
        ViewAllResultsActivity all = next(result, ViewAllResultsActivity.class);

        // The collection form's search then starts login by itself, shows the timeout toast and
        // clears the stored user.
        waitUntil(() -> shadowOf(all).peekNextStartedActivity() != null);
        next(all, LoginActivity.class);
        assertEquals("Сесија је истекла, пријавите се поново", lastToast());
        assertNull(SharedPrefsHelper.getInstance(all).getUserInfo());
    }

    /** 403 without a stored user: "no permission", the form stays and no login opens. */
    @Test
    public void forbiddenSearchWithoutUserSaysNoPermissionAndKeepsTheForm() {
        // No signIn here: this is a court practice search with a query, made while no user is
        // stored.
        ViewAllResultsActivity form = GazetteSearchTest.open(ViewAllResultsActivity.PackageType.SUPA, "пресуда");

        waitUntil(() -> "Немате право приступа".equals(lastToast()));
        waitUntil(() -> true);
        // After the toast the form must still be shown, with its court type spinner, and no login
        // or other screen may have started.
        assertNotNull(form.findViewById(R.id.spinnerCourtType));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Signs in through the start screen's login button, as the user with every role. */
    private static MainActivity signIn(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        main.findViewById(R.id.button2).performClick();
        // MainActivity is paused and stopped while the login screen is in front, then restarted
        // and resumed after login finishes, as Android would do.
        controller.pause().stop();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("admin");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("admin123");
        login.findViewById(R.id.buttonLogin).performClick();
        // The login screen finishing marks a completed login.
        waitUntil(login::isFinishing);
        controller.restart().resume();
        return main;
    }

    /** Types the query and searches by the button or the keyboard's search action. */
    private static UnifiedSearchResultActivity search(MainActivity main, String query, boolean keyboard) {
        EditText field = main.findViewById(R.id.editText);
        field.setText(query);
        if (keyboard) {
            // The keyboard path sends IME_ACTION_SEARCH to the field itself; the other path taps
            // the search button.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            main.findViewById(R.id.button).performClick();
        }
        // The search starts the result screen, and the helper waits for that intent before
        // building the screen from it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, UnifiedSearchResultActivity.class);
    }

    private static TextView row(UnifiedSearchResultActivity result, String text) {
        LinearLayout rows = result.findViewById(R.id.ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child of ll is taken to be a TextView; the first row whose text equals the
            // given text is returned.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                return (TextView) rows.getChildAt(i);
            }
        }
        // Fails the test when no row has exactly that text.
        throw new AssertionError("no row " + text);
    }
}
