/*
 * Checks the register act screen, RegViewActActivity: which tabs an act gets, how list rows and
 * links open more tabs, the fifteen-tab limit and closing, find in page, and the structure view.
 * Acts open from the start screen's newest list through fromNewest, or directly from a LinkDTO
 * through open. loaded then waits for the first page's WebView. pager, page, tabs, url and s are
 * shared with ActScreensTest. ViewerTest.FindRecorder is installed as a shadow so that
 * find-in-page calls are recorded.
 */
package com.cyvarel.prins.act;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.cyvarel.prins.MainActivity;
import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.reg.RegViewActActivity;
import com.cyvarel.prins.adapter.PagerAdapter;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.fragment.HTMLViewerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the register act screen, its tabs, tab rules, find in page and structure view. */
@Config(shadows = ViewerTest.FindRecorder.class)
public class RegisterActScreenTest extends PortalTest {

    /**
     * Host prefix that every expected document address begins with.
     */
    static final String PAGES = "https://www.legal-info.example/";
    /**
     * Uuid prefix of the register acts. A two-digit suffix picks one, so UUID + "01" ends in
     * 000101, the act with id 101.
     */
    static final String UUID = "a0000001-0000-4000-8000-0000000001";

    @Test
    public void actFromNewestListShowsItsTabsAndListRowsOpenAsTabs() {
        RegViewActActivity act = fromNewest(0); // Закон о државним службеницима, has a uuid
        // The intent's data is the act's viewAct address, built from UUID plus the suffix 03.
        assertTrue(act.getIntent().getDataString().endsWith("/CyvaRelPortal/reg/viewAct/" + UUID + "03"));
        assertEquals(Arrays.asList(s(R.string.label_act_content), s(R.string.label_about_act), s(R.string.label_gazette_pdf),
                s(R.string.label_references), s(R.string.label_original_act_and_chronology),
                s(R.string.label_previous_versions), s(R.string.label_act_id_card)), tabs(act));
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=c0000001-0000-4000-8000-000000000103&regactid=103&doctype=reg",
                url(page(act, 0)));
        // The id card, the seventh tab, is addressed by the numeric act id 103 alone.
        assertEquals(PAGES + "CyvaRelPortal/actIdCard?actid=103", url(page(act, 6)));
        List<String> about = texts(page(act, 1).getView());
        assertEquals(Arrays.asList(s(R.string.label_act_name), "Закон о државним службеницима", s(R.string.label_notice)), about);
        assertTrue(shadowOf(ViewerTest.find(page(act, 1).getView(), WebView.class)).getLastLoadDataWithBaseURL().data
                .contains("Пречишћен текст закључно са изменама из 2024. године."));

        // Tab 3 lists references, and its first row opens a new eighth tab at index 7 and selects
        // it.
        clickRow(act, 3, 0); // references: Устав Републике Србије
        assertEquals(8, tabs(act).size());
        assertEquals("Устав Републике Србије", tabs(act).get(7));
        assertEquals(7, pager(act).getCurrentItem());
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=c0000001-0000-4000-8000-000000000101&actid=101&doctype=reg",
                url(page(act, 7)));
        clickRow(act, 3, 0); // the same row again switches to its tab
        assertEquals(8, tabs(act).size());
        assertEquals(7, pager(act).getCurrentItem());

        // Closing removes the selected tab, here the one just opened, which leaves the original
        // seven.
        shadowOf(act).clickMenuItem(R.id.action_close);
        assertEquals(7, tabs(act).size());
        assertFalse(tabs(act).contains("Устав Републике Србије"));
    }

    @Test
    public void actWithoutUuidIsLoadedByIdAndItsGazettePdfComesFirst() {
        ViewerTest.wifi();
        RegViewActActivity act = fromNewest(1); // Одлука о буџетском календару: no uuid, no content
        String data = act.getIntent().getDataString();
        // With no uuid the act is addressed by regactid with findpdfurl=true, and the PDF tab
        // loads that same address.
        assertEquals(PAGES + "CyvaRelPortal/viewdoc?regactid=106&doctype=reg&findpdfurl=true", data);
        assertEquals(Arrays.asList(s(R.string.label_gazette_pdf), s(R.string.label_about_act)), tabs(act));
        assertEquals(data, url(page(act, 0)));
        assertTrue(texts(page(act, 1).getView()).contains("Одлука о буџетском календару за 2024. годину"));
    }

    @Test
    public void childActsTabOnlyWhenThePortalHasSomeAndItsLinksOpenTabs() {
        RegViewActActivity act = fromNewest(2); // Закон о државној управи, parent of two acts
        waitUntil(() -> tabs(act).contains(s(R.string.label_child_acts)));
        Fragment children = page(act, tabs(act).size() - 1);
        assertEquals(PAGES + "CyvaRelPortal/RegistarServlet?subareaid=121&pu=02.01", url(children));
        String link = PAGES + "CyvaRelPortal/reg/viewAct/" + UUID + "04";
        WebView web = ViewerTest.find(children.getView(), WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(s(R.string.label_link) + " 1", tabs(act).get(tabs(act).size() - 1));
        assertEquals(link, url(page(act, tabs(act).size() - 1)));
    }

    @Test
    public void tabsStopAtFifteenAnOpenOneIsReusedAndClosingTheLastEndsTheScreen() {
        RegViewActActivity act = open(UUID + "03", 103);
        for (int tab : new int[]{3, 4, 5, 2}) { // references, original/chronology, previous versions, gazettes
            clickRow(act, tab, 0);
            clickRow(act, tab, 1);
        }
        // 7 starting tabs plus 2 rows from each of the 4 lists gives exactly 15.
        assertEquals(15, tabs(act).size());
        // gazette rows go to the public host (not reachable here): HEAD fails, the page loads without a warning
        assertTrue(url(page(act, 14)).endsWith("/CyvaRelPortal/viewdoc?uuid=d0000001-0000-4000-8000-000000000003"));

        WebView idCard = ViewerTest.find(page(act, 6).getView(), WebView.class);
        // A link tapped on the id card page at the limit adds no tab and shows the limit message
        // formatted with 15.
        shadowOf(idCard).getWebViewClient().shouldOverrideUrlLoading(idCard, PAGES + "CyvaRelPortal/reg/viewAct/x");
        assertEquals(15, tabs(act).size());
        assertEquals(String.format(s(R.string.label_tab_limit), 15), lastToast());

        clickRow(act, 3, 1); // Закон о државној управи is open already
        // A row whose act already has a tab only switches to that tab, even at the limit.
        assertEquals(tabs(act).indexOf("Закон о државној управи"), pager(act).getCurrentItem());

        // Each close removes one tab. The screen stays open until the fifteenth close removes the
        // last tab.
        for (int i = 0; i < 15; i++) {
            assertFalse(act.isFinishing());
            shadowOf(act).clickMenuItem(R.id.action_close);
        }
        assertTrue(act.isFinishing());
    }

    @Test
    public void findInContentWithDiacriticsAndTheStructureViewScrollsTheContent() throws Exception {
        RegViewActActivity act = open(UUID + "01", 101); // Устав: offers the structure view
        HTMLViewerFragment content = (HTMLViewerFragment) page(act, 0);
        WebView web = ViewerTest.web(content);
        // The content page of an act that offers the structure view is loaded with jq=true.
        assertEquals(PAGES + "Portal/viewdoc?1=1&jq=true&uuid=c0000001-0000-4000-8000-000000000101&regactid=101&doctype=reg",
                shadowOf(web).getLastLoadedUrl());
        // Ending the page load makes the viewer load a script that defines window.scrollToElement,
        // which the structure view calls later.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.scrollToElement="));

        Toolbar toolbar = act.findViewById(R.id.toolbar);
        // ViewerTest.find types lj into the search item. The recorder shows a full search with the
        // converted Cyrillic text after each change, then one forward and one backward step.
        ViewerTest.find(act, toolbar.getMenu().findItem(R.id.action_search), "lj");
        assertEquals(Arrays.asList("all:љ", "all:љж", "next:true", "next:false"), ViewerTest.FindRecorder.calls);

        shadowOf(act).clickMenuItem(R.id.action_show_structure);
        // The structure view is added as the activity's second fragment, and waiting for its
        // WebView means its page address has been set.
        waitUntil(() -> act.getSupportFragmentManager().getFragments().size() > 1
                && ViewerTest.web(act.getSupportFragmentManager().getFragments().get(1)) != null);
        HTMLViewerFragment structure = (HTMLViewerFragment) act.getSupportFragmentManager().getFragments().get(1);
        assertEquals(PAGES + "Portal/viewdoc?1=1&jq=true&uuid=c0000001-0000-4000-8000-000000000101&actid=101&doctype=reg",
                shadowOf(ViewerTest.web(structure)).getLastLoadedUrl());
        structure.onElementClicked(2); // as the structure page's script does
        // Choosing element 2 closes the structure view and makes the content WebView call
        // scrollToElement with 2.
        waitUntil(() -> !structure.isAdded());
        assertEquals("javascript: window.scrollToElement(2);", shadowOf(web).getLastLoadedUrl());
    }

    private static RegViewActActivity fromNewest(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newest = main.findViewById(R.id.recyclerViewNewestActs);
        // The list needs more children than the row index, so row 2 waits for three bound rows.
        waitUntil(() -> newest.getChildCount() > row);
        newest.getChildAt(row).performClick();
        return loaded(next(main, RegViewActActivity.class));
    }

    static RegViewActActivity open(String uuid, long id) {
        // An empty title is passed, and no test checks the title of acts opened this way.
        RegViewActActivity.start(RuntimeEnvironment.getApplication(), new LinkDTO("", uuid, id));
        return loaded(ViewerTest.started(RegViewActActivity.class));
    }

    private static RegViewActActivity loaded(RegViewActActivity act) {
        // The first page's WebView exists only once the viewer knows the document's type, so this
        // wait covers the portal's first answer.
        waitUntil(() -> pager(act).getAdapter() != null && ViewerTest.web(page(act, 0)) != null);
        return act;
    }

    private static void clickRow(RegViewActActivity act, int tab, int row) {
        // Selecting the tab first makes sure its page has a view, so its RecyclerView can be
        // found.
        pager(act).setCurrentItem(tab);
        RecyclerView rows = ViewerTest.find(page(act, tab).getView(), RecyclerView.class);
        waitUntil(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
    }

    static ViewPager pager(Activity act) {
        return act.findViewById(R.id.viewPager);
    }

    static Fragment page(Activity act, int i) {
        return ((PagerAdapter) pager(act).getAdapter()).getItem(i);
    }

    static List<String> tabs(Activity act) {
        List<String> titles = new ArrayList<>();
        // While the pager has no adapter this returns an empty list, which the waits on tabs being
        // non-empty rely on.
        for (int i = 0; pager(act).getAdapter() != null && i < pager(act).getAdapter().getCount(); i++) {
            titles.add(pager(act).getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The address the tab's WebView was given, once the portal told the viewer the document's type. */
    static String url(Fragment page) {
        waitUntil(() -> ViewerTest.web(page) != null);
        return shadowOf(ViewerTest.web(page)).getLastLoadedUrl();
    }

    static String s(int id) {
        // Labels come from the application's own resources, so they match the text the screens
        // show.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
