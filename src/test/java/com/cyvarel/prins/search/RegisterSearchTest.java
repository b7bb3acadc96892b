/*
 * Covers the register search form and its result screen. Form tests open the form with openForm
 * and drive the cascade subregister → area → group → laws and subareas with pick. pick sets one
 * spinner and waits until the level below lists an expected label. Tests then search or reset
 * through the toolbar menu, and results waits for the started RegSearchResultActivity and its
 * first rows. settle spends 300 ms between steps so that a later selection is not overtaken by
 * replies to an earlier one. Result tests read row titles with titles and click the sort popup by
 * reaching into WindowManagerGlobal.
 */
package com.cyvarel.prins.search;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.ViewAllResultsActivity;
import com.cyvarel.prins.activity.reg.RegSearchResultActivity;
import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.RegSearchResult;
import com.cyvarel.prins.stub.PortalStub;
import com.cyvarel.prins.view.MultiSpinner;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the register's search form (RegisterSearchFragment) and its result screen. */
public class RegisterSearchTest extends PortalTest {

    @Test
    public void cascadeDownToSubareaThenSearchOpensResultsOfX() {
        ViewAllResultsActivity form = openForm(null);
        // Subregister 2 lists the provincial administration area, its area 1 the province's organs
        // group, and group 1 the organization law; each pick waits for that label before the next
        // pick starts.
        pick(form, R.id.spinnerSubregister, 2, R.id.spinnerArea, "I Покрајинска управа");
        pick(form, R.id.spinnerArea, 1, R.id.spinnerGroup, "1. Органи покрајине");
        pick(form, R.id.spinnerGroup, 1, R.id.spinnerSubareaActTitle, "Покрајинска управа - организација");
        // Once the chosen group has laws or subareas, their row is shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llSubareaActTitle).getVisibility());
        ((Spinner) form.findViewById(R.id.spinnerSubareaActTitle)).setSelection(1);

        // A search with the picked law must return exactly one act.
        menu(form, R.id.action_search);
        RegSearchResultActivity result = results(form);
        assertEquals("Резултати претраге 1 од 1", result.getTitle());
        assertEquals(Arrays.asList("Покрајинска скупштинска одлука о покрајинској управи"), titles(result));
    }

    /** "All" on a level empties the levels below it; the laws row shows only while it has entries. */
    @Test
    public void allOnALevelResetsTheLevelsBelow() {
        ViewAllResultsActivity form = openForm(null);
        View lawsRow = form.findViewById(R.id.llSubareaActTitle);
        // The laws row starts hidden because no group is chosen yet.
        assertEquals(View.GONE, lawsRow.getVisibility());
        pick(form, R.id.spinnerSubregister, 2, R.id.spinnerArea, "I Покрајинска управа");
        pick(form, R.id.spinnerArea, 1, R.id.spinnerGroup, "1. Органи покрајине");
        pick(form, R.id.spinnerGroup, 1, R.id.spinnerSubareaActTitle, "Покрајинска управа - организација");

        ((Spinner) form.findViewById(R.id.spinnerArea)).setSelection(0);
        // Setting the area back to "all" (position 0) leaves only the "all" entry in the group
        // spinner and hides the laws row again.
        waitUntil(() -> labels(form, R.id.spinnerGroup).size() == 1);
        waitUntil(() -> lawsRow.getVisibility() == View.GONE);
        ((Spinner) form.findViewById(R.id.spinnerSubregister)).setSelection(0);
        // Setting the subregister back to "all" clears both levels beneath it, each down to its
        // single "all" label.
        waitUntil(() -> labels(form, R.id.spinnerArea).size() == 1);
        assertEquals(Arrays.asList("Све"), labels(form, R.id.spinnerGroup));
    }

    /** A search from the menu before the form's filter has arrived searches every subregister and doc type. */
    @Test
    public void searchBeforeTheFilterArrivesSearchesAll() {
        ViewAllResultsActivity form;
        // hold(true) makes the form open and the menu search run before the filter arrives; the
        // finally calls hold(false) even if either step throws, so the held state never outlives
        // this block.
        PortalStub.hold(true);
        try {
            form = GazetteSearchTest.open(ViewAllResultsActivity.PackageType.REG, null);
            menu(form, R.id.action_search);
        } finally {
            PortalStub.hold(false);
        }
        // With no filter to apply, the search finds 7 acts and shows all of them.
        assertEquals("Резултати претраге 7 од 7", results(form).getTitle());
    }

    /** No hits → the "no results" message; reset → subregister, keywords, doc types and limit back to defaults. */
    @Test
    public void noHitsSayNoResultsAndResetRestoresDefaults() {
        ViewAllResultsActivity form = openForm(null);
        Spinner subregister = form.findViewById(R.id.spinnerSubregister);
        Spinner limit = form.findViewById(R.id.spinnerSearchResultLimit);
        EditText title = form.findViewById(R.id.editTextTitleKeywords);
        // Uses subregister 0, limit position 3 and a title word that matches nothing; the
        // keyboard's search action submits the form.
        subregister.setSelection(0);
        limit.setSelection(3);
        title.setText("непостојећиизраз");
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No hits give the toast, and no result screen is started.
        waitUntil(() -> "Претрага није дала резултате".equals(lastToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Clicking row 0 ("all") clears every doc type, so the reset below also has a changed doc
        // type to restore.
        MultiSpinnerTest.dialog((MultiSpinner) form.findViewById(R.id.multiSpinnerDocType), 0);
        MultiSpinnerTest.ok();
        menu(form, R.id.action_reset_search);
        waitUntil(() -> true);
        // After the reset the form shows the republic's regulations subregister, empty keywords,
        // "all" doc types and a limit of 50.
        assertEquals(Arrays.asList("Републички прописи", "", "Све", "50"), Arrays.asList(
                subregister.getSelectedItem().toString(), title.getText().toString(),
                ((TextView) form.findViewById(R.id.multiSpinnerDocType)).getText().toString(), limit.getSelectedItem().toString()));
    }

    /** Job 7: the query from the unified search; weighted default order, the sort menu, a row opens the act. */
    @Test
    public void resultsSortByMenuAndRowOpensAct() {
        // openForm passes the unified search's query, so the form starts its result screen without
        // a menu tap; the two laws come in the weighted default order.
        RegSearchResultActivity result = results(openForm("закон"));
        assertEquals("Резултати претраге 2 од 2", result.getTitle());
        assertEquals(Arrays.asList("Закон о државној управи", "Закон о државним службеницима"), titles(result));

        // The sort button opens a popup menu, and clickPopupRow picks its row by label.
        result.findViewById(R.id.action_sort).performClick();
        waitUntil(() -> true);
        clickPopupRow(result.getString(R.string.sort_name_asc));
        // Sorting by name ascending puts the civil servants law first.
        waitUntil(() -> titles(result).get(0).equals("Закон о државним службеницима"));
        ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the top row opens the act view at the path of that act's uuid.
        assertTrue(next(result, RegViewActActivity.class).getIntent().getData().getPath()
                .endsWith("/reg/viewAct/a0000001-0000-4000-8000-000000000103"));
    }

    /** Default order: doc type by the filter's order, then the Roman area number, then the group number (none: 0). */
    @Test
    @Config(qualifiers = "h1000dp")
    public void defaultOrderWeighsDocTypeThenRomanAreaThenGroupNumber() {
        RegSearchResult found = new Gson().fromJson("{resultSize:6,result:["
                + "{title:'a',areaLevel2:'IX Девет',areaLevel3:'12. Група',docType:'Закон'},"
                + "{title:'b',areaLevel2:'IX Девет',areaLevel3:'2. Група',docType:'Закон'},"
                + "{title:'c',areaLevel2:'V Пет',areaLevel3:'30. Група',docType:'Закон'},"
                + "{title:'d',areaLevel2:'X Десет',areaLevel3:'40. Група',docType:'Устав'},"
                + "{title:'e',areaLevel2:'IV Четири',areaLevel3:'50. Група',docType:'Закон'},"
                + "{title:'f',areaLevel2:'IX Девет',areaLevel3:'Опште',docType:'Закон'}]}", RegSearchResult.class);
        // Worked order: d is the only row of doc type weight 0, so it leads despite its area X.
        // The law rows follow by area: IV (e), then V (c), then IX. Within IX, f's group "Опште"
        // has no number and counts as 0, then come b (2) and a (12). The result is d, e, c, f, b,
        // a, and 12 after 2 shows that group numbers compare as numbers, not as text.
        HashMap<String, Integer> docTypes = new HashMap<>();
        docTypes.put("Устав", 0);
        docTypes.put("Закон", 1);
        Application app = RuntimeEnvironment.getApplication();
        RegSearchResultActivity.startWithResult(app, found, docTypes);
        // startWithResult starts the activity through the application, and the screen is built
        // from the intent it started.
        RegSearchResultActivity result = Robolectric.buildActivity(RegSearchResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // a group with no number counts as 0, as an area with none does
        waitUntil(() -> titles(result).equals(Arrays.asList("d", "e", "c", "f", "b", "a")));
    }

    static ViewAllResultsActivity openForm(String query) {
        ViewAllResultsActivity form = GazetteSearchTest.open(ViewAllResultsActivity.PackageType.REG, query);
        MultiSpinner docTypes = form.findViewById(R.id.multiSpinnerDocType);
        // Waits until the doc-type spinner has an adapter, which MultiSpinnerTest's casts and
        // clicks rely on, then settles before handing the form back.
        waitUntil(() -> docTypes.getAdapter() != null);
        settle();
        return form;
    }

    /** Lets answers still on their way arrive, as they would before a user's next tap. */
    static void settle() {
        // A fixed 300 ms of wall-clock time, measured with System.currentTimeMillis and checked
        // through waitUntil.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Picks the position in one spinner and waits until the next level lists the expected entry. */
    private static void pick(ViewAllResultsActivity form, int spinner, int position, int below, String expected) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // contains, not equals, because the level below may list other entries too, such as "all".
        waitUntil(() -> labels(form, below).contains(expected));
        settle();
    }

    private static List<String> labels(ViewAllResultsActivity form, int id) {
        Spinner spinner = form.findViewById(id);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // An entry that is a LinkDTO gives its name; any other item gives its toString.
            labels.add(item instanceof LinkDTO ? ((LinkDTO) item).getName() : item.toString());
        }
        return labels;
    }

    private static void menu(ViewAllResultsActivity form, int id) {
        ((Toolbar) form.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
    }

    private static RegSearchResultActivity results(ViewAllResultsActivity form) {
        // A started activity must exist first; then the result list must have at least one
        // laid-out row.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        RegSearchResultActivity result = next(form, RegSearchResultActivity.class);
        waitUntil(() -> ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return result;
    }

    /** The act names of the rows shown, top to bottom. */
    private static List<String> titles(RegSearchResultActivity result) {
        RecyclerView list = result.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every laid-out row is expected to contain textViewActName.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewActName)).getText().toString());
        }
        return titles;
    }

    /** Clicks the row of the shown popup menu (the newest window) that has the given title. */
    @SuppressWarnings("unchecked")
    private static void clickPopupRow(String title) {
        try {
            // WindowManagerGlobal is hidden API, so it is found by name and its mViews list of
            // window root views is read by reflection. The last entry is the newest window, the
            // popup.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> windows = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            ListView list = find(windows.get(windows.size() - 1));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(title)) {
                    // The adapter's id for the row is passed, as a real tap would pass it.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a renamed field, fails the test as an assertion.
            throw new AssertionError(e);
        }
        // Reached when no row's texts contain the title.
        throw new AssertionError("no popup row " + title);
    }

    private static ListView find(View view) {
        // Depth-first search that returns the first ListView at or under the view, or null when
        // there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
