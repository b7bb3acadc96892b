package com.cyvarel.prins.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvarel.prins.LoginActivity;
import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.HTMLViewerActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity.PackageType;
import com.cyvarel.prins.activity.arhslgl.ArhslglSearchResultActivity;
import com.cyvarel.prins.activity.slglrs.SlglrsViewActActivity;
import com.cyvarel.prins.view.MultiSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: the official gazette and gazette archive searches and their result screen. */
public class GazetteSearchTest extends PortalTest {

    @Test
    public void gazetteSearchSortsOpensActAndPdfAndSwitchesToAds() {
        signIn();
        ViewAllResultsActivity form = open(PackageType.SLGLNP, "закон");
        assertEquals(form.getString(R.string.NP), form.getTitle().toString());
        ArhslglSearchResultActivity results = after(form, ArhslglSearchResultActivity.class);
        assertEquals("Резултати претраге 12 од 12", results.getTitle().toString());
        sort(results, R.id.action_sort_name_desc);
        waitUntil(() -> row(results, 0, R.id.textViewActName).equals("Закон о јавном дугу"));
        rows(results).getChildAt(0).performClick();
        Intent act = shadowOf(results).getNextStartedActivity();
        assertEquals(SlglrsViewActActivity.class.getName(), act.getComponent().getClassName());
        assertTrue(act.getDataString().endsWith("/CyvaRelPortal/slglrs/viewAct/1009"));
        rows(results).getChildAt(0).findViewById(R.id.textViewOpenGazettePdf).performClick();
        Intent pdf = shadowOf(results).getNextStartedActivity();
        assertEquals(HTMLViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("com.cyvarel.prins.activity.URL").endsWith("/CyvaRelPortal/api/slglrs/pdf?id=5004"));
        assertEquals("21/2024", pdf.getStringExtra("com.cyvarel.prins.activity.TITLE"));

        // ads: no authorities; the number and the menu's search find the one ad of 35/2024
        form.findViewById(R.id.radioButtonDocTypeAds).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.llAuthority).getVisibility());
        ((EditText) form.findViewById(R.id.editTextTitleKeywords)).setText("");
        ((EditText) form.findViewById(R.id.editTextGazetteNumber)).setText("35/2024");
        shadowOf(form).clickMenuItem(R.id.action_search);
        ArhslglSearchResultActivity ads = after(form, ArhslglSearchResultActivity.class);
        assertEquals("Резултати претраге 1 од 1", ads.getTitle().toString());
        waitUntil(() -> row(ads, 0, R.id.textViewActName).equals("Оглас о јавној набавци канцеларијског материјала"));

        // the international treaties have no laws/ads switch
        ViewAllResultsActivity mutg = open(PackageType.SLGLMUTG, null);
        assertEquals(mutg.getString(R.string.MUTG), mutg.getTitle().toString());
        assertEquals(View.GONE, mutg.findViewById(R.id.radioGroup).getVisibility());
        waitUntil(() -> ((TextView) mutg.findViewById(R.id.multiSpinnerDocType)).length() > 0);
    }

    @Test
    public void archiveSearchByAuthorityTypeAndYearRange() {
        signIn();
        ViewAllResultsActivity form = open(PackageType.SGARHSTARO, null);
        assertEquals(form.getString(R.string.SGARHSTARO), form.getTitle().toString());
        Spinner from = form.findViewById(R.id.spinnerYearFrom);
        waitUntil(() -> from.getCount() > 0);
        assertEquals("1992", ((TextView) from.getSelectedView()).getText().toString());
        assertEquals("1993", ((TextView) ((Spinner) form.findViewById(R.id.spinnerYearTo)).getSelectedView()).getText().toString());

        // inactive authorities only: none of them enacted this collection's laws
        select(form, R.id.spinnerAuthorityType, 2);
        shadowOf(form).clickMenuItem(R.id.action_search);
        waitUntil(() -> form.getString(R.string.label_search_result_empty).equals(lastToast()));

        select(form, R.id.spinnerAuthorityType, 1);
        select(form, R.id.spinnerYearFrom, 0);
        shadowOf(form).clickMenuItem(R.id.action_search);
        ArhslglSearchResultActivity results = after(form, ArhslglSearchResultActivity.class);
        assertEquals("Резултати претраге 1 од 1", results.getTitle().toString());
        waitUntil(() -> row(results, 0, R.id.textViewActName).equals("Уредба о канцеларијском пословању"));
    }

    /** Dates are dd.MM.yyyy: as strings 15.03.2024 would come first going down and 02.02.2024 going up. */
    @Test
    public void gazetteResultsSortDatesAsDates() {
        signIn();
        ArhslglSearchResultActivity results = after(open(PackageType.SLGLNP, "закон"), ArhslglSearchResultActivity.class);
        sort(results, R.id.action_sort_date_desc);
        waitUntil(() -> row(results, 0, R.id.textViewDate).equals("05.04.2024"));
        sort(results, R.id.action_sort_date_asc);
        waitUntil(() -> row(results, 0, R.id.textViewDate).equals("07.12.2023"));
    }

    /** A turned screen brings back no choice made on a list that a laws/ads switch, an authority type or a reset replaced. */
    @Test
    public void turnedFormKeepsNoChoiceFromAReplacedList() {
        signIn();
        ActivityController<ViewAllResultsActivity> gazette = controller(PackageType.SLGLNP);
        choose(spinner(gazette, R.id.multiSpinnerDocType), 1);
        choose(spinner(gazette, R.id.multiSpinnerAuthority), 1);
        shadowOf(gazette.get()).clickMenuItem(R.id.action_reset_search);
        gazette.recreate();
        assertEquals("Све Све", spinner(gazette, R.id.multiSpinnerDocType).getText() + " "
                + spinner(gazette, R.id.multiSpinnerAuthority).getText());

        ActivityController<ViewAllResultsActivity> archive = controller(PackageType.SGARHSTARO);
        choose(spinner(archive, R.id.multiSpinnerDocType), 1);
        archive.get().findViewById(R.id.radioButtonDocTypeAds).performClick();
        archive.get().findViewById(R.id.radioButtonDocTypeLaws).performClick();
        choose(spinner(archive, R.id.multiSpinnerAuthority), 1);
        select(archive.get(), R.id.spinnerAuthorityType, 1);
        select(archive.get(), R.id.spinnerAuthorityType, 0);
        archive.recreate();
        assertEquals("Све Све", spinner(archive, R.id.multiSpinnerDocType).getText() + " "
                + spinner(archive, R.id.multiSpinnerAuthority).getText());
    }

    // ---- helpers, shared by the search tests ----

    /** A collection's search form with its filter loaded, kept by its controller so it can be turned. */
    private static ActivityController<ViewAllResultsActivity> controller(PackageType type) {
        ActivityController<ViewAllResultsActivity> form = started(type, null);
        waitUntil(() -> spinner(form, R.id.multiSpinnerAuthority).getAdapter() != null);
        return form;
    }

    private static MultiSpinner spinner(ActivityController<ViewAllResultsActivity> form, int id) {
        return form.get().findViewById(id);
    }

    /** Signs in as the stand-in's admin (every role) on the login screen, as the app does. */
    static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("admin");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("admin123");
        login.findViewById(R.id.buttonLogin).performClick();
        waitUntil(login::isFinishing);
    }

    /** Opens a collection's own search (ViewAllResultsActivity.start) as Android would. */
    public static ViewAllResultsActivity open(PackageType type, String query) {
        return started(type, query).get();
    }

    private static ActivityController<ViewAllResultsActivity> started(PackageType type, String query) {
        ViewAllResultsActivity.start(RuntimeEnvironment.getApplication(), type, query);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ViewAllResultsActivity.class, intent).setup();
    }

    /** Waits until the activity asks for the next one (the portal has answered), then starts it. */
    static <T extends Activity> T after(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    static RecyclerView rows(Activity results) {
        return results.findViewById(R.id.recyclerView);
    }

    /** The text of one field of a visible result row ("" while the row is not laid out). */
    static String row(Activity results, int index, int field) {
        View row = rows(results).getChildAt(index);
        return row == null ? "" : ((TextView) row.findViewById(field)).getText().toString();
    }

    /** The sort menu, then the item of its popup. */
    static void sort(Activity results, int item) {
        shadowOf(results).clickMenuItem(R.id.action_sort);
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no sort item");
    }

    /**
     * Picks a spinner row as the user does, and lets the screen react. A spinner may report one
     * pick twice, so answers still on their way are let in before the user's next step.
     */
    static void select(Activity screen, int spinner, int position) {
        Spinner view = screen.findViewById(spinner);
        view.setSelection(position);
        waitUntil(() -> !view.isLayoutRequested());
        RegisterSearchTest.settle();
    }

    /** In the multi-choice dialog: clears "all", ticks the given rows, OK. */
    static void choose(MultiSpinner spinner, int... positions) {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        waitUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int position : positions) {
            list.performItemClick(list.getChildAt(position), position, position);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
