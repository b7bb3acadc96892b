/*
 * Walks the opinions, models and literature search from end to end. It signs in, opens the MML
 * form and narrows the authority kinds by picking a group. It then ticks two kinds in the to-find
 * spinner and searches from the menu. Finally it checks the result screen's title, its order
 * before and after sorting, and the act-view intent that a row starts. The form and result helpers
 * come from GazetteSearchTest.
 */
package com.cyvarel.prins.search;

import android.content.Intent;
import android.widget.Spinner;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.ViewAllResultsActivity.PackageType;
import com.cyvarel.prins.activity.mml.MmlSearchResultActivity;
import com.cyvarel.prins.activity.mml.MmlViewActActivity;
import com.cyvarel.prins.view.MultiSpinner;

import org.junit.Test;

import static com.cyvarel.prins.search.GazetteSearchTest.after;
import static com.cyvarel.prins.search.GazetteSearchTest.choose;
import static com.cyvarel.prins.search.GazetteSearchTest.open;
import static com.cyvarel.prins.search.GazetteSearchTest.row;
import static com.cyvarel.prins.search.GazetteSearchTest.rows;
import static com.cyvarel.prins.search.GazetteSearchTest.select;
import static com.cyvarel.prins.search.GazetteSearchTest.signIn;
import static com.cyvarel.prins.search.GazetteSearchTest.sort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the opinions, models and literature search and its result screen. */
public class OpinionSearchTest extends PortalTest {

    @Test
    public void opinionSearchByAuthorityGroupAndWhatToFindSortsAndOpens() {
        signIn();
        ViewAllResultsActivity form = open(PackageType.MML, null);
        assertEquals(form.getString(R.string.MML), form.getTitle().toString());
        Spinner kinds = form.findViewById(R.id.spinnerAuthorityKind);
        // Before a group is chosen the kinds spinner lists four entries; choosing group 1 leaves
        // three, and the third is the ministry checked below.
        waitUntil(() -> kinds.getCount() == 4);
        select(form, R.id.spinnerAuthorityGroup, 1);
        waitUntil(() -> kinds.getCount() == 3);
        assertEquals("Министарство државне управе", kinds.getItemAtPosition(2).toString());

        // opinions and models of the republic's authorities
        MultiSpinner toFind = form.findViewById(R.id.multiSpinnerToFind);
        // Positions 1 and 3 are the opinion-and-other-acts entry and the model entry, as the
        // joined label below confirms, in list order and separated by ", ".
        choose(toFind, 1, 3);
        assertEquals(form.getString(R.string.label_mml_opinion_other_acts) + ", " + form.getString(R.string.label_mml_model),
                toFind.getText().toString());
        shadowOf(form).clickMenuItem(R.id.action_search);

        MmlSearchResultActivity results = after(form, MmlSearchResultActivity.class);
        // Both hits are listed: the title gives the shown count and the total, 2 of 2.
        assertEquals("Резултати претраге 2 од 2", results.getTitle().toString());
        waitUntil(() -> row(results, 0, R.id.textViewActName).equals("Мишљење о примени Закона о јавним набавкама"));
        // By default the opinion comes first; sorting by name descending puts the model on top.
        sort(results, R.id.action_sort_name_desc);
        waitUntil(() -> row(results, 0, R.id.textViewActName).equals("Модел одлуке о општинској управи"));
        rows(results).getChildAt(0).performClick();
        // The next started activity must be the act view, and its intent data must end in the
        // item's id, 803.
        Intent act = shadowOf(results).getNextStartedActivity();
        assertEquals(MmlViewActActivity.class.getName(), act.getComponent().getClassName());
        assertTrue(act.getDataString().endsWith("803"));
    }
}
