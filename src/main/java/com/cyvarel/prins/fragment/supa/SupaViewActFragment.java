/*
 * Shows one act in a tabbed pager. The fragment takes a URI, uses its last path segment as the act
 * id, requests the act view and keeps a progress dialog up while it waits. The answer or an error
 * arrives as a sticky event on the main thread. A result fills the pager with a content tab and an
 * about tab, while a network or HTTP error shows a toast and finishes the activity. The options
 * menu is rebuilt for the current tab, so only HTML tabs get a search box with previous and next
 * buttons and a floating row of diacritic buttons. Clicked URLs open as further HTML tabs, and the
 * close item removes the current tab.
 */
package com.cyvarel.prins.fragment.supa;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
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
import com.cyvarel.prins.api.dto.SupaActViewDTO;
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

public class SupaViewActFragment extends EventBusFragment implements
	AppBarLayout.OnOffsetChangedListener,
	ViewPager.OnPageChangeListener,
	HTMLViewerFragment.LinkClickedListener,
	UrlClickListener
{
	/**
	 * Key under which newInstance stores the URI string and parseArguments reads it back.
	 */
	private static final String BUNDLE_URI = "com.cyvarel.prins.fragment.supa.URI";
	/**
	 * Upper bound checked when a reference opens a new tab; the limit toast is formatted with this
	 * same number.
	 */
	private static final int MAX_TABS_COUNT = 15;

	/**
	 * Set by parseArguments and null before it runs, which onCreate uses to tell a first creation
	 * from a retained one.
	 */
	private String actId;
	private String url;

	/**
	 * Overlay added directly to the activity window while search is expanded; both removal paths
	 * set it back to null, so a non-null value means it may still be attached.
	 */
	private View diacriticsView;
	// views
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;
	private ViewPager viewPager;

	private PagerAdapter pagerAdapter;
	private MenuItem searchMenuItem;
	private SearchView searchView;

	private SupaActViewDTO actView;

	/**
	 * Numbering for link tabs: it starts at 1 and is post-incremented, so the first link tab gets
	 * number 1 and the next gets 2, and numbers are not reused when a tab is closed.
	 */
	private int tabCount = 1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Retained so the adapter, the loaded act and tabCount survive configuration changes; the
		// act is requested once per instance, also when one is restored after the process was killed.
		setRetainInstance(true);

		if (actId == null) {
			// first creation of this instance
			parseArguments();
			ProgressDialogFragment.showProgressLoading(this);
			// The event handlers below hide this dialog whether a result or an error arrives.
			APIManager.getInstance(getContext()).supaGetActView(actId);
		}
	}

	@Override
	public void onDetach() {
		// The overlay belongs to the activity's window and not to this fragment's views, so it is
		// removed here; a failed removal is ignored because the reference is dropped either way.
		if (diacriticsView != null) {
			try {
				getActivity().getWindowManager().removeView(diacriticsView);
			} catch (Exception e) {}
			diacriticsView = null;
		}
		super.onDetach();
	}

	private void parseArguments() {
		// For example, a URI whose path ends in /x/42 gives actId 42, while url keeps the whole
		// string.
		Uri uri = Uri.parse(getArguments().getString(BUNDLE_URI));
		actId = uri.getLastPathSegment();
		url = uri.toString();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_supa_view_act, container, false);

		appBarLayout = v.findViewById(R.id.app_bar);
		appBarLayout.addOnOffsetChangedListener(this);
		toolbar = v.findViewById(R.id.toolbar);

		TabLayout tabLayout = v.findViewById(R.id.tabLayout);
		viewPager = v.findViewById(R.id.viewPager);
		// Keeps up to ten pages on each side of the current one alive, so open HTML tabs are not
		// rebuilt when the user swipes between them.
		viewPager.setOffscreenPageLimit(10);
		viewPager.addOnPageChangeListener(this);

		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		// The toolbar from this layout becomes the action bar, so the menu built in
		// onCreateOptionsMenu shows up in it.
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Also called from onActViewEvent after the first load; until then actView is null and
		// nothing is set up.
		setupViews();

		return v;
	}

	private void setupViews() {
		// A retained adapter still holds the earlier child fragments, so a new adapter is built
		// over the same item list with the child fragment manager returned now.
		if (pagerAdapter != null) {
			// fragmenti su vec kreirani, osposobimo ih ponovno
			pagerAdapter = new PagerAdapter(getChildFragmentManager(), pagerAdapter.getItems());
		}

		if (actView != null) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.setTitle(actView.getDocumentInfo().getBlizeOdredjenje());
			// Only on the first load: the pager gets the act content in an HTML viewer and the
			// about page, and both report URL clicks back to onUrlClicked.
			if (pagerAdapter == null) {
				pagerAdapter = new PagerAdapter(getChildFragmentManager());
				HTMLViewerFragment htmlFragment = HTMLViewerFragment.newInstanceViewDoc(actView.getDocumentInfo().getHtmlUuid(), null, null);
				htmlFragment.setUrlClickListener(this);
				pagerAdapter.add(getString(R.string.label_act_content), htmlFragment);
				AboutActFragment aboutFragment = AboutActFragment.newInstance(actView);
				aboutFragment.setUrlClickListener(this);
				pagerAdapter.add(getString(R.string.label_about_act), aboutFragment);
			}
			viewPager.setAdapter(pagerAdapter);
			// onCreateOptionsMenu adds nothing while pagerAdapter is null, so the menu is rebuilt
			// once the pager has a current tab.
			getActivity().invalidateOptionsMenu();
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onActViewEvent(Events.SupaActViewEvent event) {
		// Clearing the sticky event keeps it from being delivered again to a subscriber that
		// registers later.
		EventManager.removeSticky(event);

		ProgressDialogFragment.hide(this);
		actView = event.getActView();

		setupViews();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onNetworkErrorEvent(Events.NetworkErrorEvent event) {
		EventManager.removeSticky(event);

		ProgressDialogFragment.hide(this);
		Toast.makeText(getContext(), NetworkUtils.getNetworkErrorMessage(getContext()), Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onHttpErrorEvent(Events.HttpErrorEvent event) {
		EventManager.removeSticky(event);

		ProgressDialogFragment.hide(this);
		// The event's own message wins over "error text plus status", and 404 and 503 replace
		// both. For example, status 500 without a message gives the error text followed by 500,
		// and status 404 always gives the 404 text.
		String message = event.getMessage() == null ? String.format("%s %d", getString(R.string.error),
			event.getStatus()) : event.getMessage();
		if (event.getStatus() == 404)
			message = getString(R.string.error_404);
		else if (event.getStatus() == 503)
			message = getString(R.string.error_503);
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

		getFragmentManager().beginTransaction().remove(this).commit();
		getActivity().finish();
	}
	
	/**
	 * The URI goes into the arguments bundle so it is still there when onCreate parses it.
	 */
	public static SupaViewActFragment newInstance(@NonNull String uri) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_URI, uri);

		SupaViewActFragment fragment = new SupaViewActFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// Collapsing search also removes the diacritic overlay through the collapse listener. The
		// menu is then rebuilt because its content depends on the new page's fragment type.
		if (searchMenuItem != null)
			MenuItemCompat.collapseActionView(searchMenuItem);
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Before the act has loaded there are no tabs and no menu.
		if (pagerAdapter == null)
			return;
		
		Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
		if (!(fragment instanceof HTMLViewerFragment)) {
			inflater.inflate(R.menu.fragment_tab_act_close, menu);
			return;
		}

		inflater.inflate(R.menu.fragment_tab_act_search_close, menu);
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
					// Searching runs as the text changes, on whichever tab is current. Returning
					// false on submit leaves the submission to the SearchView's default handling.
					final Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
					if (fragment instanceof HTMLViewerFragment) {
						((HTMLViewerFragment) fragment).searchNext(newText);
						return true;
					}
					return false;
				}
			});
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					// A new overlay is built only when none is showing, so repeated expands do not
					// stack windows.
					if (diacriticsView == null) {
						final WindowManager.LayoutParams params;
						diacriticsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_diacritic_buttons_toolbar, null, false);
						diacriticsView.findViewById(R.id.buttonCh).setOnClickListener(onDiacriticsButtonClickListener);
						diacriticsView.findViewById(R.id.buttonCj).setOnClickListener(onDiacriticsButtonClickListener);
						diacriticsView.findViewById(R.id.buttonDj).setOnClickListener(onDiacriticsButtonClickListener);
						diacriticsView.findViewById(R.id.buttonSh).setOnClickListener(onDiacriticsButtonClickListener);
						diacriticsView.findViewById(R.id.buttonZh).setOnClickListener(onDiacriticsButtonClickListener);
						// Not focusable and not touch modal, so keyboard input stays in the search
						// field and touches outside the button row still reach the activity.
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
							PixelFormat.TRANSLUCENT);
						params.gravity = Gravity.TOP | Gravity.LEFT;
						// Placement waits for a posted run, when the search view has laid out its
						// bounds. The top of the visible frame is added to y because window
						// coordinates start at the top of the screen. The null check covers a
						// collapse that happens before the run.
						searchView.post(new Runnable() {
							@Override
							public void run() {
								if (diacriticsView != null) {
									Rect rect = new Rect();
									getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
									params.y = searchView.getBottom() + rect.top;
									params.x = searchView.getLeft();
									params.width = searchView.getWidth();
									getActivity().getWindowManager().addView(diacriticsView, params);
								}
							}
						});
					}
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					if (diacriticsView != null) {
						try {
							getActivity().getWindowManager().removeView(diacriticsView);
						} catch (Exception e) {}
						diacriticsView = null;
					}
					return true;
				}
			});

			// Buttons are two thirds of the toolbar height, so a 168 px toolbar gives 112 px
			// squares. They are appended to the SearchView's first child, cast to LinearLayout,
			// with previous before next.
			LinearLayout.LayoutParams buttonLayoutParameters = new LinearLayout.LayoutParams(toolbar.getHeight() * 2/3, toolbar.getHeight() * 2/3);
			Button buttonNext = new Button(getActivity());
			Button buttonPrevious = new Button(getActivity());
			buttonNext.setBackgroundResource(R.drawable.ic_arrow_down);
			buttonPrevious.setBackgroundResource(R.drawable.ic_arrow_up);
			buttonNext.setOnClickListener(onButtonSearchNextClickListener);
			buttonPrevious.setOnClickListener(onButtonSearchPreviousClickListener);
			((LinearLayout) searchView.getChildAt(0)).addView(buttonPrevious, buttonLayoutParameters);
			((LinearLayout) searchView.getChildAt(0)).addView(buttonNext, buttonLayoutParameters);
			((LinearLayout) searchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
		} else {
			// Reached when the search menu has no search item; with searchView null, diacritic
			// clicks do nothing.
			searchView = null;
		}
	}
	
	/**
	 * Runs the search forward on the current tab with the text already in the query.
	 */
	private final View.OnClickListener onButtonSearchNextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (fragment instanceof HTMLViewerFragment) {
				((HTMLViewerFragment) fragment).searchNext(searchView.getQuery().toString());
			}
		}
	};

	/**
	 * Like the next button, but searches backward from the current match.
	 */
	private final View.OnClickListener onButtonSearchPreviousClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (fragment instanceof HTMLViewerFragment) {
				((HTMLViewerFragment) fragment).searchPrevious(searchView.getQuery().toString());
			}
		}
	};

	private final View.OnClickListener onDiacriticsButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (searchView != null) {
				// Appends the button label in lower case without submitting, so a label "AB" adds
				// "ab". The text change triggers onQueryTextChange, which searches again with the
				// longer query.
				searchView.setQuery(searchView.getQuery() + ((Button) v).getText().toString().toLowerCase(), false);
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_close: {
				// Removes whichever tab is showing, whether it is the content tab, the about tab
				// or a link tab.
				pagerAdapter.remove(pagerAdapter.getItem(viewPager.getCurrentItem()));
				if (pagerAdapter.getCount() < 1) {
					// ukoliko je uklonjen zadnji tab, zapri activity
					getActivity().finish();
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public void onLinkClicked(String url) {

	}

	@Override
	public void onUrlClicked(String url) {
		if (pagerAdapter != null) {
			// At ten or more tabs a toast reports the limit. Otherwise the new tab is selected and
			// pending child transactions run so its fragment is attached right away.
			if (pagerAdapter.getCount() < 10) {
				HTMLViewerFragment fragment = HTMLViewerFragment.newInstance(url, false);
				fragment.setUrlClickListener(this);
				pagerAdapter.add(String.format("%s %d", getString(R.string.label_link), tabCount++), fragment);
				viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
				getChildFragmentManager().executePendingTransactions();
			} else {
				Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), 10), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

	}

	/**
	 * Reopening the same reference switches to the tab whose title equals the link name. Otherwise
	 * a new tab is appended, up to MAX_TABS_COUNT.
	 */
	private final BaseRecyclerAdapter.ClickListener onReferenceClickListener = new BaseRecyclerAdapter.ClickListener() {
		@Override
		public void onItemClick(int position, View v) {
			LinkDTO link = actView.getReferences().get(position);

			// pogledaj postoji li vec view za navedeni tab
			if (pagerAdapter != null) {
				int index = pagerAdapter.indexOf(link.getName());
				// indexOf returns -1 when no tab has this title.
				if (index > -1) {
					viewPager.setCurrentItem(index, true);
				} else {
					// provjeri koliko je maksimalno tabova dozvoljeno
					if (pagerAdapter.getCount() < MAX_TABS_COUNT) {
						HTMLViewerFragment fragment = HTMLViewerFragment.relativePath(link.getUrl(), false);
						pagerAdapter.add(link.getName(), fragment);
						viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
					} else {
						Toast.makeText(getContext(), String.format(getString(R.string.label_tab_limit), MAX_TABS_COUNT), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onItemLongClick(int position, View v) {
			
		}
	};
}
