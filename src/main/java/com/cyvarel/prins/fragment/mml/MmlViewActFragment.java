/*
 * Shows one act as a set of swipeable tabs. The act id is taken from a URI argument and the act is
 * requested through APIManager. The result arrives as a sticky EventBus event, which builds a
 * content tab and an about tab, and clicked links add more tabs. The options menu is rebuilt
 * whenever the tab changes, and it shows a search field only for HTML tabs. While that search
 * field is expanded, a bar of diacritic buttons floats in the activity window. Because
 * setRetainInstance keeps fields alive, a recreated view reuses the loaded act and adapter instead
 * of fetching again. Network and HTTP errors show a toast and finish the activity.
 */
package com.cyvarel.prins.fragment.mml;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.PagerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.LsdSearchResultDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.AboutActFragment;
import com.cyvarel.prins.fragment.EventBusFragment;
import com.cyvarel.prins.fragment.HTMLViewerFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.link.UrlClickListener;
import com.cyvarel.prins.util.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MmlViewActFragment extends EventBusFragment implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, UrlClickListener {
    private static final String TAG = MmlViewActFragment.class.getSimpleName();

    /**
     * Key under which newInstance stores the URI string and from which parseArguments reads it
     * back.
     */
    private static final String BUNDLE_URI = "com.cyvarel.prins.fragment.mml.URI";
    private static final int MAX_TABS_COUNT = 15;

    /**
     * Number shown in the title of the next link tab; onUrlClicked uses it and then increments it,
     * so tabs read "<label> 1", "<label> 2", and numbers are not reused after a tab is closed.
     */
    private int tabCount = 1;
    /**
     * Last path segment of the argument URI, sent as the id in the API request.
     */
    private String actId;
    /**
     * Loaded act, kept across view recreation thanks to the retained instance; while it is null,
     * onCreateView starts a request.
     */
    private LsdSearchResultDTO actViewDTO;

    private Toolbar toolbar;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    /**
     * Stays null until the act has loaded, so the menu, URL-click and close handlers must wait for
     * it.
     */
    private PagerAdapter pagerAdapter;
    private String url;
    /**
     * Floating panel added straight to the activity's WindowManager rather than to the fragment's
     * view tree, so it has to be removed explicitly on collapse or detach.
     */
    private View diacriticsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is needed for the search and close items; retaining the instance keeps
        // actViewDTO and pagerAdapter across configuration changes, so the act is not requested
        // twice.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        parseArguments();
    }

    private void parseArguments() {
        // Assumes arguments were set by newInstance; without them getArguments() returns null and
        // this line fails.
        Uri uri = Uri.parse(getArguments().getString(BUNDLE_URI));
        // For example, a URI whose path ends in "/acts/123" gives actId "123".
        actId = uri.getLastPathSegment();
        url = uri.toString();
    }

    @Override
    public void onDetach() {
        // The panel belongs to the activity window and would outlive the fragment if left there.
        if (diacriticsView != null) {
            try {
                // The exception is swallowed because the panel may not be attached yet, since its
                // add is posted and might not have run; nulling the field also stops that pending
                // add.
                getActivity().getWindowManager().removeView(diacriticsView);
            } catch (Exception e) {
            }
            diacriticsView = null;
        }

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mml_view_act, container, false);
        appBarLayout = view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = view.findViewById(R.id.toolbar);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Keeps up to 10 pages on each side alive, so opened tabs are not torn down and rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(this);
        // This fragment's own page listener (registered above) refreshes the menu, and the
        // TabLayout is then linked to the same pager.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar is installed again on each view creation because the retained fragment gets
        // fresh views after recreation.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Three cases: no data but an id shows progress and requests the act; no data and no id
        // leaves the pager empty; cached data rebuilds the tabs at once.
        if (actViewDTO == null) {
            if (actId != null) {
                ProgressDialogFragment.showProgressLoading(this);
                APIManager.getInstance(getContext()).mmlGetActView(actId);
            }
        } else {
            setupViews(actViewDTO);
        }
        return view;
    }

    /**
     * Sticky delivery hands over a result posted while the fragment was not registered, for
     * example during recreation; removing the sticky event afterwards keeps it from being
     * delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActViewEvent(Events.MmlActViewEvent event) {
        EventManager.removeSticky(event);
        ProgressDialogFragment.hide(this);
        // Stored before the views are set up, so a later view recreation can reuse it.
        actViewDTO = event.getActView();
        setupViews(actViewDTO);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkErrorEvent(Events.NetworkErrorEvent event) {
        EventManager.removeSticky(event);
        ProgressDialogFragment.hide(this);
        // A network failure ends the whole screen, since there is nothing to show without the act.
        Toast.makeText(getContext(), NetworkUtils.getNetworkErrorMessage(getContext()), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpErrorEvent(Events.HttpErrorEvent event) {
        EventManager.removeSticky(event);
        ProgressDialogFragment.hide(this);
        // A missing message falls back to the generic error text plus the status, for example
        // "<error> 500"; statuses 404 and 503 are then replaced by their own strings even when the
        // server sent a message.
        String errorMsg = event.getMessage() == null ? String.format("%s %d", getString(R.string.error), event.getStatus()) : event.getMessage();
        if (event.getStatus() == 404) {
            errorMsg = getString(R.string.error_404);
        } else if (event.getStatus() == 503) {
            errorMsg = getString(R.string.error_503);
        }
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        // The fragment is removed before the activity finishes.
        getFragmentManager().beginTransaction().remove(this).commit();
        getActivity().finish();
    }

    /**
     * Titles the action bar from the document info, then either builds the two first tabs or
     * rewraps the items already held.
     */
    private void setupViews(LsdSearchResultDTO actViewDTO) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actViewDTO.getLsdDocumentInfo().getDataActCloserDesignation());
        if (pagerAdapter == null) {
            pagerAdapter = new PagerAdapter(getChildFragmentManager());
            // Long.parseLong throws NumberFormatException if the document's data id is not
            // numeric.
            HTMLViewerFragment htmlFragment = HTMLViewerFragment.newInstanceViewDoc(actViewDTO.getLsdDocumentInfo().getDataHtmlUuid(), Long.parseLong(actViewDTO.getLsdDocumentInfo().getDataId()), "lsd");
            // Links clicked inside the content or about tab come back to onUrlClicked and open new
            // tabs.
            htmlFragment.setUrlClickListener(this);
            pagerAdapter.add(getString(R.string.label_act_content), htmlFragment);
            AboutActFragment aboutActFragment = AboutActFragment.newInstance(actViewDTO);
            aboutActFragment.setUrlClickListener(this);
            pagerAdapter.add(getString(R.string.label_about_act), aboutActFragment);
        } else {
            // retained instance: rebuild the adapter for the new child fragment manager
            pagerAdapter = new PagerAdapter(getChildFragmentManager(), pagerAdapter.getItems());
        }
        viewPager.setAdapter(pagerAdapter);
        // Rebuilds the menu now that pagerAdapter exists, so the search or close items can appear.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Stores the whole URI as a string; parseArguments later derives both actId and url from it.
     */
    public static MmlViewActFragment newInstance(Uri url) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_URI, url.toString());
        MmlViewActFragment fragment = new MmlViewActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Adds no items until the act has loaded. An HTML tab gets the search-and-close menu; any
     * other tab gets only close. onPageSelected invalidates the menu, so this runs again for every
     * tab switch.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof HTMLViewerFragment) {
                inflater.inflate(R.menu.fragment_tab_act_search_close, menu);
                // If the inflated menu has no search item, searchView is set to null, which the
                // diacritics listener checks before use.
                searchMenuItem = menu.findItem(R.id.action_search);
                if (searchMenuItem != null) {
                    searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                    searchView.setQueryHint(getString(R.string.search));
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Every keystroke starts a search in the visible tab; returning false
                            // for non-HTML tabs leaves the change unhandled.
                            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                            if (fragment instanceof HTMLViewerFragment) {
                                ((HTMLViewerFragment) fragment).searchNext(newText);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                            // Collapsing the search field removes the floating diacritics panel,
                            // with the same swallow-and-null handling as onDetach.
                            if (diacriticsView != null) {
                                try {
                                    getActivity().getWindowManager().removeView(diacriticsView);
                                } catch (Exception e) {
                                }
                                diacriticsView = null;
                            }

                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem menuItem) {
                            // Builds the panel only once per expansion; a second expand while it
                            // exists is a no-op.
                            if (diacriticsView == null) {
                                diacriticsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_diacritic_buttons_toolbar, null, false);
                                diacriticsView.findViewById(R.id.buttonCh).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonCj).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonDj).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonSh).setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonZh).setOnClickListener(onDiacriticsButtonClickListener);

                                // APPLICATION_PANEL ties the window to the activity; NOT_FOCUSABLE
                                // leaves keyboard focus in the search field; NOT_TOUCH_MODAL lets
                                // touches outside the panel reach the activity.
                                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                                params.gravity = Gravity.TOP | Gravity.LEFT;

                                // position the diacritics bar right below the search view once it is laid out
                                searchView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because the field may collapse before this
                                        // posted code runs.
                                        if (diacriticsView != null) {
                                            Rect r = new Rect();
                                            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                                            int statusBarHeight = r.top;

                                            // Offsets by the status bar height taken from the
                                            // visible frame's top; for example, a 24px status bar
                                            // and a search view bottom of 56 give y = 80.
                                            params.y = searchView.getBottom() + statusBarHeight;
                                            params.x = searchView.getLeft();
                                            params.width = searchView.getWidth();
                                            getActivity().getWindowManager().addView(diacriticsView, params);
                                        }
                                    }
                                });
                            }

                            // Returning true lets the action view actually expand.
                            return true;
                        }
                    });
                    // Arrow buttons are two thirds of the toolbar height with integer division;
                    // for example, a 56px toolbar gives 112 / 3 = 37px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            toolbar.getHeight() * 2 / 3, toolbar.getHeight() * 2 / 3);
                    Button buttonNext = new Button(getActivity());
                    Button buttonPrevious = new Button(getActivity());
                    buttonNext.setBackgroundResource(R.drawable.ic_arrow_down);
                    buttonPrevious.setBackgroundResource(R.drawable.ic_arrow_up);
                    buttonNext.setOnClickListener(onButtonSearchNextClickListener);
                    // Relies on the SearchView's first child being a LinearLayout; the previous
                    // arrow is appended before the next arrow, and both are centred vertically.
                    buttonPrevious.setOnClickListener(onButtonSearchPreviousClickListener);
                    ((LinearLayout) searchView.getChildAt(0)).addView(buttonPrevious, layoutParams);
                    ((LinearLayout) searchView.getChildAt(0)).addView(buttonNext, layoutParams);
                    ((LinearLayout) searchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    searchView = null;
                }
            } else {
                inflater.inflate(R.menu.fragment_tab_act_close, menu);
            }
        }
    }

    /**
     * Repeats the search forward, using the text currently in the search field, in the visible
     * HTML tab.
     */
    private final View.OnClickListener onButtonSearchNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof HTMLViewerFragment) {
                ((HTMLViewerFragment) fragment).searchNext(searchView.getQuery().toString());
            }
        }
    };

    /**
     * Same as the next button, but searches backward.
     */
    private final View.OnClickListener onButtonSearchPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof HTMLViewerFragment) {
                ((HTMLViewerFragment) fragment).searchPrevious(searchView.getQuery().toString());
            }
        }
    };

    /**
     * Appends the tapped button's label in lower case; false updates the query without submitting
     * it, and the text-change listener then searches.
     */
    private final View.OnClickListener onDiacriticsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchView != null) {
                searchView.setQuery(searchView.getQuery() + ((Button) view).getText().toString().toLowerCase(), false);
            }
        }
    };

    private final BaseRecyclerAdapter.ClickListener onReferenceClickListener = new BaseRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            LinkDTO linkDTO = actViewDTO.getReferences().get(position);
            if (pagerAdapter != null) {
                int existingPosition = pagerAdapter.indexOf(linkDTO.getName());
                if (existingPosition > -1) {
                    viewPager.setCurrentItem(existingPosition, true);
                } else if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
                    HTMLViewerFragment fragment = HTMLViewerFragment.relativePath(linkDTO.getUrl(), false);
                    pagerAdapter.add(linkDTO.getName(), fragment);
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                } else {
                    Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onItemLongClick(int position, View view) {
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Collapsing the search field also removes the diacritics panel through the collapse listener;
     * the menu is then rebuilt to match the new tab's type.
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Closes the visible tab and finishes the activity once none remain; any other item
        // returns false so the activity can handle it.
        if (menuItem.getItemId() == R.id.action_close) {
            pagerAdapter.remove(pagerAdapter.getItem(viewPager.getCurrentItem()));
            if (pagerAdapter.getCount() < 1) {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens a clicked link as a new tab, up to 10 tabs. For example, with 2 tabs open the new one
     * lands at index 2 and is selected. The new fragment also gets this listener, so links inside
     * it open further tabs.
     */
    @Override
    public void onUrlClicked(String url) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() < 10) {
                HTMLViewerFragment fragment = HTMLViewerFragment.newInstance(url, false);
                fragment.setUrlClickListener(this);
                pagerAdapter.add(String.format("%s %d", getString(R.string.label_link), tabCount++), fragment);
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                // Runs the child fragment transactions now, so the new tab's fragment is attached
                // right away instead of later.
                getChildFragmentManager().executePendingTransactions();
            } else {
                Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), 10), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
