/*
 * Exercises the register form's doc-type MultiSpinner through its Robolectric dialog. Each test
 * opens the form with RegisterSearchTest.openForm and ticks rows with dialog. It then confirms
 * with ok or dismisses the dialog, and checks the spinner text and the keys that
 * MultiSpinnerUtil.extractSelectedKeys reads from the adapter and the selection. dialog and ok are
 * package-visible because RegisterSearchTest reuses them. Both act on ShadowDialog's latest
 * dialog, so a dialog call has to come before ok, cancel or back.
 */
package com.cyvarel.prins.search;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.util.MultiSpinnerUtil;
import com.cyvarel.prins.view.MultiSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15: the multi-choice spinner (view.MultiSpinner), on the register form's doc types. */
public class MultiSpinnerTest extends PortalTest {

    @Test
    public void clearingByAllThenTickingFourShowsThreeLabelsAndDots() {
        MultiSpinner docTypes = docTypes();
        assertEquals("Све", docTypes.getText().toString());
        // Row 0 is the "all" row and starts ticked, so clicking it first clears every row; rows 1
        // to 4 are then ticked one by one.
        dialog(docTypes, 0, 1, 2, 3, 4);
        ok();
        // With four names ticked, the text lists only the first three and ends in "...".
        assertEquals("Устав, Закон, Уредба...", docTypes.getText().toString());
    }

    /** Ticking every row ticks "all"; cancel or the back key restores; the keys read with and without the "all" row. */
    @Test
    public void tickingEveryRowTicksAllAndCancelOrBackRestores() {
        MultiSpinner docTypes = docTypes();
        SelectItemLongSpinnerAdapter adapter = (SelectItemLongSpinnerAdapter) docTypes.getAdapter();
        // As in the first test, clicking row 0 clears the preselected rows, which leaves only row
        // 2, whose key is 2.
        ListView rows = dialog(docTypes, 0, 2);
        ok();
        assertEquals("Закон", docTypes.getText().toString());
        assertEquals(Arrays.asList(2L), MultiSpinnerUtil.extractSelectedKeys(adapter, docTypes.getSelected()));

        // Rows 1, 3, 4 and 5 together with row 2 tick every item row, so the dialog ticks row 0 as
        // well before OK is pressed.
        rows = dialog(docTypes, 1, 3, 4, 5);
        assertTrue(rows.isItemChecked(0));
        ok();
        assertEquals("Све", docTypes.getText().toString());
        // With no excluded key the list begins with -1, the key of the "all" row; the next call
        // passes -1L to leave that key out.
        assertEquals(Arrays.asList(-1L, 1L, 2L, 3L, 4L, 5L), MultiSpinnerUtil.extractSelectedKeys(adapter, docTypes.getSelected()));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), MultiSpinnerUtil.extractSelectedKeys(adapter, docTypes.getSelected(), -1L));

        // Unticking row 5 unticks "all" in the open dialog; the negative button then has to
        // discard that change and keep all six keys.
        rows = dialog(docTypes, 5);
        assertTrue(!rows.isItemChecked(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        assertEquals(6, MultiSpinnerUtil.extractSelectedKeys(adapter, docTypes.getSelected()).size());

        // The same discard, this time through the back key instead of the cancel button.
        dialog(docTypes, 1);
        ShadowDialog.getLatestDialog().onBackPressed();
        waitUntil(() -> true);
        assertEquals(6, MultiSpinnerUtil.extractSelectedKeys(adapter, docTypes.getSelected()).size());
    }

    private static MultiSpinner docTypes() {
        return RegisterSearchTest.openForm(null).findViewById(R.id.multiSpinnerDocType);
    }

    /** Opens the spinner's dialog and clicks the rows at the given positions, in order. */
    static ListView dialog(MultiSpinner spinner, int... positions) {
        spinner.performClick();
        waitUntil(() -> true);
        // The list comes from the newest dialog, which the click above has just opened; each row's
        // position is also passed as its id.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int position : positions) {
            rows.performItemClick(rows.getChildAt(position), position, position);
        }
        return rows;
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }
}
