/*
 * Shows one registry act as a set of swipeable tabs, loading the act's data from the backend and
 * letting the user open linked documents as more tabs. The URI argument is parsed into either a
 * numeric act id or a trailing key, and a request goes to APIManager. The reply arrives through
 * sticky event-bus handlers on the main thread, and setupViews then builds the PagerAdapter.
 * Because the instance is retained, actViewDTO and pagerAdapter survive a configuration change, so
 * onCreateView can rebuild the screen without another request. The options menu is rebuilt for the
 * current page, and an HTML page gets a search view with next and previous buttons and a floating
 * panel of diacritic buttons that lives in the activity window while search is expanded.
 */
package com.cyvarel.prins.fragment.reg;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.PagerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.ActViewDTO;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.AboutActFragment;
import com.cyvarel.prins.fragment.EventBusFragment;
import com.cyvarel.prins.fragment.HTMLViewerFragment;
import com.cyvarel.prins.fragment.LinkDTOListFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.link.UrlClickListener;
import com.cyvarel.prins.util.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegViewActFragment extends EventBusFragment implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, UrlClickListener {
    /**
     * Tag for the debug log written when setupViews creates a new adapter.
     */
    private final static String TAG = RegViewActFragment.class.getSimpleName();
    private final static String BUNDLE_VIEW_PAGER_FRAGMENT_LIST = "com.cyvarel.prins.activity.reg.VIEW_PAGER_FRAGMENT_LIST";
    /**
     * Key under which newInstance stores the URI string and parseArguments reads it back;
     * parseArguments needs this argument to be present.
     */
    private static final String BUNDLE_URI = "com.cyvarel.prins.adapter.reg.URI";
    private static final String BUNDLE_APP_BAR_EXPANDED = "com.cyvarel.prins.activity.reg.APP_BAR_EXPANDED";
    private static final String BUNDLE_ACT_VIEW = "com.cyvarel.prins.activity.reg.ACT_VIEW";

    /**
     * Cap on the number of pager tabs, checked before any tab is opened from a link. It is also
     * the offscreen page limit, so the fragments of up to this many pages on each side of the
     * current one stay alive.
     */
    private static final int MAX_TABS_COUNT = 15;

    /**
     * Set by onCreateOptionsMenu; onPageSelected collapses it so that search state does not carry
     * over to another page.
     */
    private MenuItem searchMenuItem;
    /**
     * Points to the current menu's SearchView, or null when the inflated menu has no search item.
     * The search buttons and diacritic buttons read and write its query.
     */
    private SearchView searchView;

    /**
     * When parseArguments finds a non-blank regactid query parameter, this is set and uuid is
     * null; otherwise this is null and uuid is taken from the URI.
     */
    private Long regActId;
    private String uuid;
    /**
     * The full argument URI as a string, used as the first tab's address when the act view has no
     * content url of its own.
     */
    private String url;
    /**
     * Null until onActViewEvent stores the reply; kept with the retained instance so a recreated
     * view can skip the request.
     */
    private ActViewDTO actViewDTO;

    /**
     * Non-null while the diacritic panel exists, from search expansion until collapse or detach;
     * the delayed add checks it so a panel dropped early is not added.
     */
    private View diacriticsView;

    /**
     * Null until setupViews first runs, which is why every tab-opening path checks it; after that
     * it holds all tab titles and fragments.
     */
    private PagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;

    /**
     * Created on the first structure request and reused afterwards.
     */
    private HTMLViewerFragment structureFragment;

    /**
     * Written by onOffsetChanged and applied without animation when the view is rebuilt.
     */
    private boolean appBarExpanded = true;

    /**
     * Number for the next generic link tab title; it is only incremented, so titles keep rising
     * even after tabs are closed.
     */
    private int tabCount = 1;

    /**
     * Opens a reference as a tab; the position indexes getReferences(), the same list handed to
     * the references list fragment, so rows and entries line up.
     */
    private final BaseRecyclerAdapter.ClickListener onReferenceClickListener = new BaseRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(final int position, final View v) {
            LinkDTO linkDTO = actViewDTO.getReferences().get(position);

            if (pagerAdapter != null) {
                // Tabs are matched by title, so two links with the same name share one tab; -1
                // means there is no tab with this title.
                int tabPosition = pagerAdapter.indexOf(linkDTO.getName());
                if (tabPosition > -1) {
                    // tab already exists, set to this tab
                    viewPager.setCurrentItem(tabPosition, true);
                } else {
                    // tab doesn't exist, create new if possible
                    if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                        // Reference documents are opened with the link's reg id and the type
                        // string "reg".
                        HTMLViewerFragment htmlViewerFragment = HTMLViewerFragment.newInstanceViewDoc(linkDTO.getUrl(), linkDTO.getRegId(), "reg");
                        pagerAdapter.add(linkDTO.getName(), htmlViewerFragment);
                        // add appends the tab at the end, so count minus one selects it; for
                        // example, with 4 tabs the new one becomes index 4 and the count becomes
                        // 5.
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                    } else {
                        // With 15 tabs already open nothing is added; the tab-limit label is
                        // formatted with the cap, 15.
                        Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Long presses are ignored on this list.
        @Override
        public void onItemLongClick(final int position, final View v) {

        }
    };
    /**
     * Same reuse-or-open logic for the original-act and chronology list, indexing getHtmlLinks().
     */
    private final BaseRecyclerAdapter.ClickListener onHtmlLinkClickListener = new BaseRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(final int position, final View v) {
            LinkDTO linkDTO = actViewDTO.getHtmlLinks().get(position);

            if (pagerAdapter != null) {
                int tabPosition = pagerAdapter.indexOf(linkDTO.getName());
                if (tabPosition > -1) {
                    // tab already exists, set to this tab
                    viewPager.setCurrentItem(tabPosition, true);
                } else {
                    // tab doesn't exist, create new if possible
                    if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                        // These links are opened by url alone, with no reg id or type.
                        HTMLViewerFragment htmlViewerFragment = HTMLViewerFragment.newInstanceViewDoc(linkDTO.getUrl(), null, null);
                        pagerAdapter.add(linkDTO.getName(), htmlViewerFragment);
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                    } else {
                        Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(final int position, final View v) {

        }
    };
    /**
     * Same reuse-or-open logic for the previous-versions list; like references, the link's reg id
     * and "reg" are passed.
     */
    private final BaseRecyclerAdapter.ClickListener onPreviousVersionClickListener = new BaseRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(final int position, final View v) {
            LinkDTO linkDTO = actViewDTO.getPreviousVersions().get(position);

            if (pagerAdapter != null) {
                int tabPosition = pagerAdapter.indexOf(linkDTO.getName());
                if (tabPosition > -1) {
                    // tab already exists, set to this tab
                    viewPager.setCurrentItem(tabPosition, true);
                } else {
                    // tab doesn't exist, create new if possible
                    if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                        HTMLViewerFragment htmlViewerFragment = HTMLViewerFragment.newInstanceViewDoc(linkDTO.getUrl(), linkDTO.getRegId(), "reg");
                        pagerAdapter.add(linkDTO.getName(), htmlViewerFragment);
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                    } else {
                        Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(final int position, final View v) {

        }
    };
    /**
     * Same reuse-or-open logic for the gazette list, but here the link's url field holds only a
     * document key, which is turned into a full address.
     */
    private final BaseRecyclerAdapter.ClickListener onGazettePdfClickListener = new BaseRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(final int position, final View v) {
            LinkDTO linkDTO = actViewDTO.getLinks().get(position);

            if (pagerAdapter != null) {
                int tabPosition = pagerAdapter.indexOf(linkDTO.getName());
                if (tabPosition > -1) {
                    // tab already exists, set to this tab
                    viewPager.setCurrentItem(tabPosition, true);
                } else {
                    // tab doesn't exist, create new if possible
                    if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                        // Joins the fixed portal base, the viewdoc path and the key as the uuid
                        // query value; a key "abc" ends the address with "viewdoc?uuid=abc".
                        String url = String.format("%s%s%s", "http://www.pravno-informacioni-sistem.rs/", "CyvaRelPortal/viewdoc?uuid=", linkDTO.getUrl());
                        HTMLViewerFragment htmlViewerFragment = HTMLViewerFragment.newInstance(url, true);
                        pagerAdapter.add(linkDTO.getName(), htmlViewerFragment);
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                    } else {
                        Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(final int position, final View v) {

        }
    };
    /**
     * Searches forward for the current query in the visible page; pages that are not
     * HTMLViewerFragment have no search, so the press does nothing there.
     */
    private final View.OnClickListener onButtonSearchNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof HTMLViewerFragment) {
                ((HTMLViewerFragment) fragment).searchNext(searchView.getQuery().toString());
            }
        }
    };
    /**
     * Backward counterpart of the next button, using the same page check.
     */
    private final View.OnClickListener onButtonSearchPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof HTMLViewerFragment) {
                ((HTMLViewerFragment) fragment).searchPrevious(searchView.getQuery().toString());
            }
        }
    };
    /**
     * Each diacritic button appends its own lowercased label to the query; passing false updates
     * the text without submitting it.
     */
    private final View.OnClickListener onDiacriticsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (searchView != null) {
                searchView.setQuery(searchView.getQuery() + ((Button) v).getText().toString().toLowerCase(), false);
            }
        }
    };

    /**
     * Retaining the instance keeps the fetched act and the pager across configuration changes.
     * parseArguments runs here, not in onCreateView, so it runs once per instance.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        parseArguments();
    }

    /**
     * The diacritic panel is attached to the activity's window manager, not to this fragment's
     * views, so it must be removed here or it would outlive the fragment. A failed removal is
     * ignored, and the field is cleared so a pending delayed add skips it.
     */
    @Override
    public void onDetach() {
        if (diacriticsView != null) {
            try {
                getActivity().getWindowManager().removeView(diacriticsView);
            } catch (Exception ignored) {
            }
            diacriticsView = null;
        }

        super.onDetach();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A retained fragment still gets a fresh view after recreation, so every view reference
        // below is fetched again.
        final View view = inflater.inflate(R.layout.fragment_reg_view_act, container, false);

        appBarLayout = view.findViewById(R.id.app_bar);
        // Registers this fragment so that the expanded or collapsed state is tracked for restoring
        // later.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = view.findViewById(R.id.toolbar);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        viewPager = view.findViewById(R.id.viewPager);
        // Keeping this many pages offscreen means open tabs keep their fragments, for example
        // scroll position and loaded pages, while the user switches tabs.
        viewPager.setOffscreenPageLimit(MAX_TABS_COUNT);
        viewPager.addOnPageChangeListener(this);

        tabLayout.setupWithViewPager(viewPager);
        // Extra page listener that keeps the tab strip's indicator in step with swiping.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Requires the host activity to be an AppCompatActivity; the layout's toolbar becomes its
        // action bar with the up arrow shown.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // First creation sends a request and waits for the event; a recreated view with data
        // already loaded restores the app bar state and builds the tabs right away.
        if (actViewDTO == null) {
            if (regActId != null || uuid != null) {
                // show the progress dialog until the response from backend arrives
                ProgressDialogFragment.showProgressLoading(this);

                // The numeric id takes precedence; parseArguments never sets both, so at most one
                // request goes out.
                if (regActId != null) {
                    // The reply arrives later as an event handled by onActViewEvent, or by one of
                    // the error handlers, each of which hides the loading dialog.
                    APIManager.getInstance(getContext()).registerGetActView(regActId);
                } else if (uuid != null) {
                    APIManager.getInstance(getContext()).registerGetActView(uuid);
                }
            }
        } else {
            // Set the appBar state
            appBarLayout.setExpanded(appBarExpanded, false);

            // ActViewDTO has been loaded now
            setupViews(actViewDTO);
        }

        return view;
    }

    /**
     * Splits the argument URI into a lookup key: "...?regactid=42" gives regActId 42 and uuid
     * null, while a URI without that parameter, such as ".../abc", gives uuid "abc". A non-numeric
     * regactid makes Long.parseLong throw NumberFormatException.
     */
    private void parseArguments() {
        Uri uri = Uri.parse(getArguments().getString(BUNDLE_URI));
        String regActIdStr = uri.getQueryParameter("regactid");
        if (regActIdStr == null || regActIdStr.trim().isEmpty()) {
            regActId = null;
            uuid = uri.getLastPathSegment();
        } else {
            regActId = Long.parseLong(regActIdStr);
            uuid = null;
        }
        url = uri.toString();
    }

    /**
     * Each handler removes its sticky event first so it is not delivered again when the subscriber
     * registers again. This one stores the act, asks whether it has child acts, hides the dialog,
     * then builds the tabs. The child-act result goes to onHasChildActsEvent, which adds its tab
     * only if the pager exists by then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActViewEvent(Events.RegisterActViewEvent event) {
        EventManager.removeSticky(event);

        actViewDTO = event.getActView();

        // Check if the act has child acts. If it does, create a new tab where child acts will be loaded.
        APIManager.getInstance(getContext()).regHasChildActs(event.getActView().getHierarchyMark());

        // Hide the progress loading dialog
        ProgressDialogFragment.hide(this);

        // ActViewDTO has been loaded now
        setupViews(actViewDTO);
    }

    /**
     * When the act has child acts, appends a tab that loads the child-act listing for the act's
     * area and hierarchy mark. Links clicked inside it come back to onUrlClicked. This tab is
     * added without checking the tab cap.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasChildActsEvent(Events.RegHasChildActsEvent event) {
        EventManager.removeSticky(event);
        if (event.isHasChildActs() && pagerAdapter != null) {
            try {
                // For area id 3 and mark "A1" this gives
                // "CyvaRelPortal/RegistarServlet?subareaid=3&pu=A1", a path relative to the portal
                // base.
                String url = "CyvaRelPortal/RegistarServlet?subareaid=" + actViewDTO.getAreaId()
                        + "&pu=" + actViewDTO.getHierarchyMark();
                HTMLViewerFragment fragment = HTMLViewerFragment.relativePath(url, false);
                fragment.setUrlClickListener(this);
                pagerAdapter.add(getString(R.string.label_child_acts), fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A network failure ends the screen: the dialog is hidden, a generic network message is shown,
     * and the activity is finished.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkErrorEvent(final Events.NetworkErrorEvent event) {
        EventManager.removeSticky(event);

        // Hide the progress loading dialog
        ProgressDialogFragment.hide(this);

        // Show the error message
        Toast.makeText(getContext(), NetworkUtils.getNetworkErrorMessage(getContext()), Toast.LENGTH_SHORT).show();

        // Stop this activity
        getActivity().finish();
    }

    /**
     * HTTP failures also end the screen. The message is the server's text, or the error label plus
     * the status code when there is none, so status 500 with no text shows the label then "500".
     * Statuses 404 and 503 replace either with their own fixed strings.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpErrorEvent(Events.HttpErrorEvent event) {
        EventManager.removeSticky(event);

        // Hide the progress loading dialog
        ProgressDialogFragment.hide(this);

        // Show the error message
        String message = event.getMessage() == null ? String.format("%s %d", getString(R.string.error), event.getStatus()) : event.getMessage();
        if (event.getStatus() == 404) {
            message = getString(R.string.error_404);
        } else if (event.getStatus() == 503) {
            message = getString(R.string.error_503);
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

        // Removes this fragment before the activity finishes.
        getFragmentManager().beginTransaction().remove(this).commit();

        // Stop this activity
        getActivity().finish();
    }

    /**
     * Builds the tabs from the act data or reattaches existing ones. On first creation the order
     * is a gazette tab then About when there is no content url, otherwise content, About and an
     * optional gazette list. The optional References, Original and chronology, Previous versions
     * and ID card tabs follow, and child acts may be appended later.
     */
    private void setupViews(final ActViewDTO actViewDTO) {
        setCollapsingToolbarLayoutTitle(actViewDTO.getTitle());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actViewDTO.getTitle());

        // After recreation the adapter must use this view's child fragment manager, so it is
        // rebuilt around the existing fragment list; being non-null then, the build block below is
        // skipped.
        if (this.pagerAdapter != null) {
            // Re-create the pager adapter, retaining the existing fragments
            this.pagerAdapter = new PagerAdapter(getChildFragmentManager(), this.pagerAdapter.getItems());
        }

        if (this.pagerAdapter == null) {
            Log.d(TAG, "Create viewpager adapter");

            this.pagerAdapter = new PagerAdapter(getChildFragmentManager());

            // With no content url the full argument URI is shown as the first tab.
            if (actViewDTO.getUrl() == null) {
                // ActViewDTO has no content url, load the given url in the first tab
                HTMLViewerFragment gazetteFragment = HTMLViewerFragment.newInstance(url, true);
                pagerAdapter.add(getString(R.string.label_gazette_pdf), gazetteFragment);

                AboutActFragment aboutActFragment = AboutActFragment.newInstance(actViewDTO);
                pagerAdapter.add(getString(R.string.label_about_act), aboutActFragment);
            } else {
                HTMLViewerFragment mainActFragment;
                // getShowStructureLink returns a Boolean, so null counts as false here.
                if (actViewDTO.getShowStructureLink() != null && actViewDTO.getShowStructureLink()) {
                    // Structure link is available
                    mainActFragment = HTMLViewerFragment.newInstanceViewDocReg(actViewDTO.getUrl(), actViewDTO.getId(), actViewDTO.getDoctype(), HTMLViewerFragment.STRUCTURE_FRAGMENT_RECEIVER_TYPE);
                } else {
                    // Without a structure link the content tab is created without the structure
                    // receiver role.
                    mainActFragment = HTMLViewerFragment.newInstanceViewDocReg(actViewDTO.getUrl(), actViewDTO.getId(), actViewDTO.getDoctype());
                }
                pagerAdapter.add(getString(R.string.label_act_content), mainActFragment);

                AboutActFragment aboutActFragment = AboutActFragment.newInstance(actViewDTO);
                pagerAdapter.add(getString(R.string.label_about_act), aboutActFragment);

                // The gazette list appears only when the act has its own content url and at least
                // one link; its listener is set after creation, while the other lists get theirs
                // through newInstance.
                if (actViewDTO.getLinks() != null && !actViewDTO.getLinks().isEmpty()) {
                    try {
                        LinkDTOListFragment linkDTOListFragment = LinkDTOListFragment.newInstance(LinkDTOListFragment.class, actViewDTO.getLinks(), null, R.layout.reg_card_list_item);
                        linkDTOListFragment.setClickListener(onGazettePdfClickListener);
                        pagerAdapter.add(getString(R.string.label_gazette_pdf), linkDTOListFragment);
                    } catch (IllegalAccessException | java.lang.InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Each optional list tab is added only when its list is non-null and non-empty.
            if (actViewDTO.getReferences() != null && !actViewDTO.getReferences().isEmpty()) {
                try {
                    LinkDTOListFragment linkDTOListFragment = LinkDTOListFragment.newInstance(LinkDTOListFragment.class, actViewDTO.getReferences(), onReferenceClickListener, R.layout.reg_card_list_item);
                    pagerAdapter.add(getString(R.string.label_references), linkDTOListFragment);
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }

            if (actViewDTO.getHtmlLinks() != null && !actViewDTO.getHtmlLinks().isEmpty()) {
                try {
                    LinkDTOListFragment linkDTOListFragment = LinkDTOListFragment.newInstance(LinkDTOListFragment.class, actViewDTO.getHtmlLinks(), onHtmlLinkClickListener, R.layout.reg_card_list_item);
                    pagerAdapter.add(getString(R.string.label_original_act_and_chronology), linkDTOListFragment);
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }

            if (actViewDTO.getPreviousVersions() != null && !actViewDTO.getPreviousVersions().isEmpty()) {
                try {
                    LinkDTOListFragment regActListFragment = LinkDTOListFragment.newInstance(LinkDTOListFragment.class, actViewDTO.getPreviousVersions(), onPreviousVersionClickListener, R.layout.reg_card_list_item);
                    pagerAdapter.add(getString(R.string.label_previous_versions), regActListFragment);
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }

            // The ID card page gets this fragment as its link listener, so links clicked in it
            // open as generic link tabs.
            if (actViewDTO.isShowIdCard()) {
                try {
                    // For act id 7 this gives "CyvaRelPortal/actIdCard?actid=7".
                    String url = "CyvaRelPortal/actIdCard?actid=" + actViewDTO.getId();
                    HTMLViewerFragment fragment = HTMLViewerFragment.relativePath(url, false);
                    fragment.setUrlClickListener(this);
                    pagerAdapter.add(getString(R.string.label_act_id_card), fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Invalidating the menu makes onCreateOptionsMenu run again, now with an adapter, so the
        // first page's menu appears.
        this.viewPager.setAdapter(pagerAdapter);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Only an offset of exactly 0 counts as expanded; any partial scroll is recorded as collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Keep track of appbar state
        if (verticalOffset == 0) {
            appBarExpanded = true; // EXPANDED
        } else {
            appBarExpanded = false; // COLLAPSED
        }
    }

    /**
     * The title goes on the toolbar itself; setupViews also sets it on the support action bar.
     */
    private void setCollapsingToolbarLayoutTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Stores only the URI string; parseArguments pulls the act key from it in onCreate.
     */
    public static RegViewActFragment newInstance(final Uri uri) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_URI, uri.toString());

        RegViewActFragment fragment = new RegViewActFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No menu is inflated before the adapter exists. An HTML page gets a search menu, with the
     * structure action only when the act has a structure link and the current tab is the act
     * content tab; other pages get only the close action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof HTMLViewerFragment) {
                HTMLViewerFragment fragment = (HTMLViewerFragment) pagerAdapter.getItem(viewPager.getCurrentItem());

                // The content tab is recognised by comparing its title with the act-content label.
                if (actViewDTO != null && actViewDTO.getShowStructureLink() != null && actViewDTO.getShowStructureLink() && pagerAdapter.getPageTitle(viewPager.getCurrentItem()).equals(getString(R.string.label_act_content))) {
                    menuInflater.inflate(R.menu.fragment_tab_act_search_structure_close, menu);
                } else {
                    menuInflater.inflate(R.menu.fragment_tab_act_search_close, menu);
                }

                // Get the menu item reference
                searchMenuItem = menu.findItem(R.id.action_search);
                if (searchMenuItem != null) {

                    // Get the SearchView and set it up
                    searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                    searchView.setQueryHint(getString(R.string.search));
                    // Submitting returns false so the SearchView's default handling runs; each
                    // change of the text searches forward from the current match, which gives
                    // search as you type.
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(final String query) {
                            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                            if (fragment instanceof HTMLViewerFragment) {
                                ((HTMLViewerFragment) fragment).searchNext(query);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });

                    // While the search field is expanded, a row of diacritic buttons floats below
                    // it.
                    MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(final MenuItem menuItem) {
                            // Only one panel is created per expansion; collapse clears the field
                            // so the next expansion builds a new one.
                            if (diacriticsView == null) {
                                diacriticsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_diacritic_buttons_toolbar, null, false);
                                diacriticsView.findViewById(R.id.buttonCh).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonCj).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonDj).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonSh).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonZh).setOnClickListener(onDiacriticsButtonClickListener);

                                // A panel window on the activity's window; not focusable, so the
                                // search field keeps the keyboard, and not touch-modal, so touches
                                // outside it reach the window below.
                                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                        PixelFormat.TRANSLUCENT);

                                params.gravity = Gravity.TOP | Gravity.LEFT;

                                // Wait for the search view to be laid out to put
                                // the new view just below it
                                searchView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The search may have collapsed, or the fragment detached,
                                        // before this runs; the panel is then already null and is
                                        // not added.
                                        if (diacriticsView != null) {
                                            Rect rect = new Rect();
                                            Window window = getActivity().getWindow();
                                            window.getDecorView().getWindowVisibleDisplayFrame(rect);

                                            // The top of the visible frame is used as the status
                                            // bar height, so a search view bottom of 56 px and a
                                            // frame top of 24 px put the panel at y = 80.
                                            final int statusBarHeight = rect.top;
                                            params.y = searchView.getBottom() + statusBarHeight;

                                            // The panel matches the search view's left edge and
                                            // width.
                                            params.x = searchView.getLeft();
                                            params.width = searchView.getWidth();

                                            getActivity().getWindowManager().addView(diacriticsView, params);
                                        }
                                    }
                                });
                            }
                            // Returning true lets the action view expand.
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
                            // Removing the panel on collapse keeps it from staying on screen after
                            // search ends; any removal failure is ignored.
                            if (diacriticsView != null) {
                                try {
                                    getActivity().getWindowManager().removeView(diacriticsView);
                                } catch (Exception ignored) {
                                }
                                diacriticsView = null;
                            }

                            return true;
                        }
                    });

                    // Square buttons two-thirds of the toolbar height: a 168 px toolbar gives 112
                    // px buttons.
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(toolbar.getHeight() * 2 / 3, toolbar.getHeight() * 2 / 3);
                    Button buttonNext = new Button(getActivity());
                    Button buttonPrev = new Button(getActivity());
                    buttonNext.setBackgroundResource(R.drawable.ic_arrow_down);
                    buttonPrev.setBackgroundResource(R.drawable.ic_arrow_up);

                    buttonNext.setOnClickListener(onButtonSearchNextClickListener);
                    // Both buttons are added, previous then next, to the search view's first
                    // child, which is cast to LinearLayout and vertically centred.
                    buttonPrev.setOnClickListener(onButtonSearchPreviousClickListener);
                    ((LinearLayout) searchView.getChildAt(0)).addView(buttonPrev, buttonParams);
                    ((LinearLayout) searchView.getChildAt(0)).addView(buttonNext, buttonParams);
                    ((LinearLayout) searchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    // Without a search item the old reference is dropped so the search buttons do
                    // not act on a stale view.
                    searchView = null;
                }
            } else {
                // Pages that are not HTML viewers have no search, only the close action.
                menuInflater.inflate(R.menu.fragment_tab_act_close, menu);
            }
        }
    }

    /**
     * Search collapses the app bar to make room, structure opens the structure view, and close
     * removes the current tab and finishes the activity once none are left. Any other item returns
     * false so the activity can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Collapse the app bar
            appBarLayout.setExpanded(false, true);
            return true;
        } else if (item.getItemId() == R.id.action_show_structure) {
            showStructureFragment();
            return true;
        } else if (item.getItemId() == R.id.action_close) {
            this.pagerAdapter.remove(this.pagerAdapter.getItem(this.viewPager.getCurrentItem()));

            if (this.pagerAdapter.getCount() < 1) {
                // Last item has been removed, finish the activity
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * The structure view is created once, with the tab at index 0 as its receiver; it is added
     * over the activity's container with a back-stack entry, so Back removes it.
     */
    private void showStructureFragment() {
        if (structureFragment == null) {
            structureFragment = HTMLViewerFragment.newInstanceViewDoc(actViewDTO.getUrl(), actViewDTO.getId(), actViewDTO.getDoctype(), HTMLViewerFragment.STRUCTURE_FRAGMENT_SENDER_TYPE);
            structureFragment.setReceiverFragment((HTMLViewerFragment) pagerAdapter.getItem(0));
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.container, structureFragment).commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing
    }

    /**
     * Collapsing search also removes the diacritic panel through the collapse listener, and the
     * menu is rebuilt for the new page's type.
     */
    @Override
    public void onPageSelected(int position) {
        if (searchMenuItem != null) {
            MenuItemCompat.collapseActionView(searchMenuItem);
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing
    }

    /**
     * Opens a link clicked in the child-acts or ID card page as a new tab, without title-based
     * reuse. Titles are numbered from tabCount, so the first is the link label followed by 1, the
     * next by 2, and so on, while the cap is respected.
     */
    @Override
    public void onUrlClicked(String clickedUrl) {
        if (pagerAdapter != null) {
            // create a new tab if possible
            if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                HTMLViewerFragment htmlViewerFragment = HTMLViewerFragment.newInstance(clickedUrl, false);
                pagerAdapter.add(String.format("%s %d", getString(R.string.label_link), tabCount++), htmlViewerFragment);
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
            } else {
                Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
