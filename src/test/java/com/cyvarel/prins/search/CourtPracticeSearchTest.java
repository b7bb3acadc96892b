/*
 * These tests drive the court practice search form, ViewAllResultsActivity opened for
 * PackageType.SUPA, through Robolectric, using the sign-in, spinner, sort and result-row helpers
 * from GazetteSearchTest. Choosing a court type fills and shows the court row, choosing a court
 * fills the department row, and choosing a content type shows the subtype row; "all" or an empty
 * list hides the row below. A search started from the keyboard or the menu opens
 * SupaSearchResultActivity, whose title gives the count and whose rows open SupaViewActActivity.
 * Each wait lasts until asynchronous portal answers reach the UI.
 */
package com.cyvarel.prins.search;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity.PackageType;
import com.cyvarel.prins.activity.supa.SupaSearchResultActivity;
import com.cyvarel.prins.activity.supa.SupaViewActActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.cyvarel.prins.search.GazetteSearchTest.after;
import static com.cyvarel.prins.search.GazetteSearchTest.open;
import static com.cyvarel.prins.search.GazetteSearchTest.row;
import static com.cyvarel.prins.search.GazetteSearchTest.rows;
import static com.cyvarel.prins.search.GazetteSearchTest.select;
import static com.cyvarel.prins.search.GazetteSearchTest.signIn;
import static com.cyvarel.prins.search.GazetteSearchTest.sort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the court practice search, its cascades and its result screen. */
public class CourtPracticeSearchTest extends PortalTest {

    @Test
    public void courtPracticeSearchThroughCourtAndContentCascades() {
        signIn();
        ViewAllResultsActivity form = loaded();
        select(form, R.id.spinnerCourtType, 2);
        waitUntil(() -> shown(form, R.id.linearLayoutCourt));
        // Court type 2 fills the court list with an "all courts" entry followed by the two
        // appellate courts.
        assertEquals(Arrays.asList("Сви судови", "Апелациони суд у Београду", "Апелациони суд у Новом Саду"),
                labels(form, R.id.spinnerCourt));
        select(form, R.id.spinnerCourt, 1);
        waitUntil(() -> shown(form, R.id.linearLayoutCourtDepartment));
        assertEquals(Arrays.asList("Сва судска одељења", "Грађанско одељење", "Одељење за радне спорове"),
                labels(form, R.id.spinnerCourtDepartment));
        select(form, R.id.spinnerCourtDepartment, 2);
        select(form, R.id.spinnerContentType, 2);
        waitUntil(() -> shown(form, R.id.linearLayoutContentSubtype));
        assertEquals(Arrays.asList("Одлука са образложењем", "Одлука у изводу"), labels(form, R.id.spinnerContentSubtype));
        select(form, R.id.spinnerContentSubtype, 1);
        EditText law = form.findViewById(R.id.editTextLaw);
        law.setText("Закон о раду");
        // Sending IME_ACTION_SEARCH submits the form as the keyboard's search key does, without
        // using the menu.
        law.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SupaSearchResultActivity results = after(form, SupaSearchResultActivity.class);
        assertEquals("Резултати претраге 1 од 1", results.getTitle().toString());
        // row() returns "" until the list is laid out, so the wait covers both loading and layout.
        waitUntil(() -> row(results, 0, R.id.textViewActName).equals("Пресуда о незаконитом престанку радног односа"));
        rows(results).getChildAt(0).performClick();
        Intent act = shadowOf(results).getNextStartedActivity();
        assertEquals(SupaViewActActivity.class.getName(), act.getComponent().getClassName());
        // The act is addressed by the data URI of the intent, not by an extra.
        assertTrue(act.getDataString().endsWith("/CyvaRelPortal/supa/viewAct/f0000001-0000-4000-8000-000000000003"));
    }

    /** "All" and an empty list hide the rows below; the reset menu returns to all court types. */
    @Test
    public void courtCascadesAllAndEmptyListsClearTheRowsBelow() {
        ViewAllResultsActivity form = loaded();
        select(form, R.id.spinnerCourtType, 2);
        waitUntil(() -> shown(form, R.id.linearLayoutCourt));
        select(form, R.id.spinnerCourt, 1);
        waitUntil(() -> shown(form, R.id.linearLayoutCourtDepartment));
        // Going back to position 0, "all", hides the department row again, and "all" court types
        // then hides the court row.
        select(form, R.id.spinnerCourt, 0);
        waitUntil(() -> !shown(form, R.id.linearLayoutCourtDepartment));
        select(form, R.id.spinnerCourtType, 0);
        waitUntil(() -> !shown(form, R.id.linearLayoutCourt));

        // the administrative court has no departments
        select(form, R.id.spinnerCourtType, 3);
        waitUntil(() -> shown(form, R.id.linearLayoutCourt));
        Dialog loading = ShadowDialog.getLatestDialog();
        select(form, R.id.spinnerCourt, 1);
        // The wait ends once a dialog other than the captured loading one has appeared and closed,
        // meaning the department request has finished; only then does the hidden row show that an
        // empty list hides it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown(form, R.id.linearLayoutCourtDepartment));
        select(form, R.id.spinnerContentType, 1);
        // Content type 1 shows the subtype row as type 2 does in the first test.
        waitUntil(() -> shown(form, R.id.linearLayoutContentSubtype));

        shadowOf(form).clickMenuItem(R.id.action_reset_search);
        waitUntil(() -> !shown(form, R.id.linearLayoutCourt) && !shown(form, R.id.linearLayoutContentSubtype));
        // Reset puts the court type back on position 0 as well as hiding both cascaded rows.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinnerCourtType)).getSelectedItemPosition());
    }

    /** Dates are dd.MM.yyyy: as strings 24.05.2022 would come first going down and 03.06.2020 going up. */
    @Test
    public void courtResultsSortDatesAsDates() {
        signIn();
        ViewAllResultsActivity form = loaded();
        // A menu search with no filters set returns all five decisions.
        shadowOf(form).clickMenuItem(R.id.action_search);
        SupaSearchResultActivity results = after(form, SupaSearchResultActivity.class);
        assertEquals("Резултати претраге 5 од 5", results.getTitle().toString());
        sort(results, R.id.action_sort_date_desc);
        waitUntil(() -> row(results, 0, R.id.textViewDecisionDate).equals("09.11.2022"));
        sort(results, R.id.action_sort_date_asc);
        // Sorted as dates, 09.11.2022 is the latest of the five and 12.03.2019 the earliest.
        waitUntil(() -> row(results, 0, R.id.textViewDecisionDate).equals("12.03.2019"));
    }

    /** The court practice form, its filter loaded. */
    private static ViewAllResultsActivity loaded() {
        ViewAllResultsActivity form = open(PackageType.SUPA, null);
        assertEquals(form.getString(R.string.SUPA), form.getTitle().toString());
        // Four court types mean the filter has arrived from the portal; the cascade tests rely on
        // those positions.
        waitUntil(() -> ((Spinner) form.findViewById(R.id.spinnerCourtType)).getCount() == 4);
        return form;
    }

    private static boolean shown(ViewAllResultsActivity form, int row) {
        // row is the id of a layout row, not of a spinner.
        return form.findViewById(row).getVisibility() == View.VISIBLE;
    }

    private static List<String> labels(ViewAllResultsActivity form, int spinner) {
        Spinner view = form.findViewById(spinner);
        String[] labels = new String[view.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = view.getItemAtPosition(i).toString();
        }
        return Arrays.asList(labels);
    }
}
