/*
 * Checks the act screens for gazette acts, court decisions and opinions, each opened from the
 * first matching result of a unified search. search runs the query through APIManager and reads
 * the sticky UnifiedSearchEvent. opened waits for the new screen's tabs and checks its title. The
 * shared helpers from RegisterActScreenTest read tab titles, pages and the URL loaded into each
 * page's WebView. The court-decision case also saves and restores the screen's state and checks
 * that the tabs and about rows come back.
 */
package com.cyvarel.prins.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.cyvarel.prins.PortalTest;
import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.mml.MmlViewActActivity;
import com.cyvarel.prins.activity.slglrs.SlglrsViewActActivity;
import com.cyvarel.prins.activity.supa.SupaViewActActivity;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.UnifiedSearchResultDTO;
import com.cyvarel.prins.event.Events;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.cyvarel.prins.act.RegisterActScreenTest.PAGES;
import static com.cyvarel.prins.act.RegisterActScreenTest.page;
import static com.cyvarel.prins.act.RegisterActScreenTest.s;
import static com.cyvarel.prins.act.RegisterActScreenTest.tabs;
import static com.cyvarel.prins.act.RegisterActScreenTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The act screens that the gazette, court practice and opinions searches open. */
public class ActScreensTest extends PortalTest {

    @Test
    public void gazetteActShowsItsContentOrElseItsGazettePdf() {
        // A gazette act that has content gets only the content tab, addressed by uuid, actid and
        // the og doctype.
        SlglrsViewActActivity.start(RuntimeEnvironment.getApplication(), search("Закон о буџету Републике").getNP().get(0));
        SlglrsViewActActivity act = opened(SlglrsViewActActivity.class, "Закон о буџету Републике Србије за 2024. годину");
        assertEquals(Arrays.asList(s(R.string.label_act_content)), tabs(act));
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=e0000001-0000-4000-8000-000000001001&actid=1001&doctype=og",
                url(page(act, 0)));

        // The network is set to Wi-Fi before opening an act whose only tab is the gazette PDF,
        // which is loaded from the API's pdf address with its id.
        ViewerTest.wifi();
        // This time the screen is started from the first act screen. The act id 5003 is what
        // appears in the PDF address checked below.
        SlglrsViewActActivity.start(act, search("финансијског споразума").getNP().get(0));
        SlglrsViewActActivity noContent = opened(SlglrsViewActActivity.class, "Закон о потврђивању финансијског споразума");
        assertEquals(Arrays.asList(s(R.string.label_gazette_pdf)), tabs(noContent));
        assertEquals("http://www.legal-portal.example/CyvaRelPortal/api/slglrs/pdf?id=5003", url(page(noContent, 0)));
    }

    @Test
    public void courtDecisionShowsContentAndAboutWithItsDetailsAndLinks() {
        SupaViewActActivity.start(RuntimeEnvironment.getApplication(), search("повреде на раду").getSUPA().get(0));
        SupaViewActActivity act = opened(SupaViewActActivity.class, "Накнада штете због повреде на раду");
        assertEquals(Arrays.asList(s(R.string.label_act_content), s(R.string.label_about_act)), tabs(act));
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=f0000001-0000-4000-8000-000000000001", url(page(act, 0)));
        // Titles and values alternate. A title followed directly by another title is a row that
        // adds no TextView text, either because its value is empty or because the value is HTML in
        // a WebView, as with references.
        List<String> about = Arrays.asList(s(R.string.label_supa_act_closer_desgination), "Накнада штете због повреде на раду",
                s(R.string.label_supa_act_number), "Рев 123/2019", s(R.string.label_court_type), "Врховни суд",
                s(R.string.label_court_department), s(R.string.label_supa_legal_matters), "Облигационо право",
                s(R.string.label_supa_legal_area), "Накнада штете", s(R.string.label_supa_basic_regulation),
                s(R.string.label_supa_relevant_law), s(R.string.label_supa_references), s(R.string.label_supa_decision_date),
                "12.03.2019", s(R.string.label_supa_all_publishing_types));
        assertEquals(about, texts(page(act, 1).getView()));

        // the references row links to the register act; a tap opens it in a new tab
        WebView references = webRow(act, s(R.string.label_supa_references));
        // The row's HTML is read from what its WebView was last given, and the first href in it
        // becomes the link to tap.
        String html = shadowOf(references).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">Закон о државним службеницима</a>"));
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(href.find());
        assertTrue(href.group(1).endsWith("/CyvaRelPortal/reg/viewAct/a0000001-0000-4000-8000-000000000103"));
        // Calling the client directly plays a link tap. The screen opens the link as a third tab,
        // titled with the link label and a counter that starts at 1.
        shadowOf(references).getWebViewClient().shouldOverrideUrlLoading(references, href.group(1));
        assertEquals(s(R.string.label_link) + " 1", tabs(act).get(2));
        assertEquals(href.group(1), url(page(act, 2)));

        // the process was killed in the background: the screen restored from its saved state shows it all again
        Bundle saved = new Bundle();
        // The restored screen is a new instance built only from the original intent and the saved
        // bundle, so everything it shows must come from those two.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(act, saved);
        SupaViewActActivity restored = Robolectric.buildActivity(SupaViewActActivity.class, act.getIntent()).setup(saved).get();
        waitUntil(() -> !tabs(restored).isEmpty());
        assertEquals("Накнада штете због повреде на раду", restored.getSupportActionBar().getTitle().toString());
        // Restored pages are found by their fragment tag rather than through page, since tab finds
        // the fragments the fragment manager re-creates.
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=f0000001-0000-4000-8000-000000000001",
                url(tab(restored, s(R.string.label_act_content))));
        assertEquals(about, texts(tab(restored, s(R.string.label_about_act)).getView()));
    }

    @Test
    public void opinionShowsContentAndAboutWithItsDetails() {
        MmlViewActActivity.start(RuntimeEnvironment.getApplication(), search("примени Закона о јавним").getMML().get(0));
        MmlViewActActivity act = opened(MmlViewActActivity.class, "Мишљење о примени Закона о јавним набавкама");
        assertEquals(Arrays.asList(s(R.string.label_act_content), s(R.string.label_about_act)), tabs(act));
        assertEquals(PAGES + "Portal/viewdoc?1=1&uuid=g0000001-0000-4000-8000-000000000801&actid=801&doctype=lsd",
                url(page(act, 0)));
        assertEquals(Arrays.asList(s(R.string.label_mml_act_archived), "Актуелни",
                s(R.string.label_mml_act_closer_desgination), "Мишљење о примени Закона о јавним набавкама",
                s(R.string.label_type), "Мишљење", s(R.string.label_subtype), "Мишљење министарства",
                s(R.string.label_act_number), "011-00-123/2023", s(R.string.label_authority_kind), "Министарство финансија",
                s(R.string.label_principal_act), s(R.string.label_other_acts), s(R.string.label_all_publishing_types),
                s(R.string.label_date), "10.10.2023"), texts(page(act, 1).getView()));
        // The principal act row is HTML, so its text is checked in the WebView's loaded data
        // instead of in texts.
        assertTrue(shadowOf(webRow(act, s(R.string.label_principal_act))).getLastLoadDataWithBaseURL().data
                .contains("Закон о јавним набавкама"));
    }

    /** The fragment shown in the tab with the title, restored ones included (FragmentPagerAdapter's tag). */
    private static Fragment tab(AppCompatActivity screen, String title) {
        // The tag follows FragmentPagerAdapter's naming, container id plus item id. Here the item
        // id is taken to be the title's hashCode, so a tab is found by its title.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + title.hashCode());
    }

    private static UnifiedSearchResultDTO search(String query) {
        // Removing the earlier sticky result first means the wait below sees only this query's
        // answer. A second search would otherwise return the previous result at once.
        EventBus.getDefault().removeStickyEvent(Events.UnifiedSearchEvent.class);
        APIManager.getInstance(RuntimeEnvironment.getApplication()).unifiedSearch(query);
        waitUntil(() -> EventBus.getDefault().getStickyEvent(Events.UnifiedSearchEvent.class) != null);
        return EventBus.getDefault().getStickyEvent(Events.UnifiedSearchEvent.class).getResult();
    }

    private static <T extends AppCompatActivity> T opened(Class<T> type, String title) {
        // Tabs appear only after the portal has answered for the act, so the title is compared
        // once at least one tab exists.
        T act = ViewerTest.started(type);
        waitUntil(() -> !tabs(act).isEmpty());
        assertEquals(title, act.getSupportActionBar().getTitle().toString());
        return act;
    }

    /** The about tab's HTML row under the given title. */
    private static WebView webRow(AppCompatActivity act, String title) {
        // Page 1 is the about tab, and the first LinearLayout ViewerTest.find returns in it holds
        // the rows.
        android.view.ViewGroup rows = ViewerTest.find(page(act, 1).getView(), android.widget.LinearLayout.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = texts(rows.getChildAt(i));
            // A web row's only TextView text is its title, so a list of exactly that title picks
            // the row. The method returns null when no row matches.
            if (row.equals(Arrays.asList(title))) {
                return ViewerTest.find(rows.getChildAt(i), WebView.class);
            }
        }
        return null;
    }
}
