/*
 * Shows one legal act in a tabbed ViewPager with an in-page search bar. newInstance stores a URI,
 * onCreate parses the act id from it, and onCreateView either asks APIManager for the act (behind
 * a progress dialog) or reuses an already loaded one. The result or failure comes back as sticky
 * EventBus events on the main thread; a successful result builds the pager and invalidates the
 * options menu. onCreateOptionsMenu then wires a SearchView with previous and next arrows, plus a
 * floating row of diacritic buttons added to the WindowManager while search is expanded. Because
 * the instance is retained, the loaded act, the adapter and the app bar state survive activity
 * recreation without a new request.
 */
package com.cyvarel.prins.fragment.slglrs;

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
import android.util.Log;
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
import com.cyvarel.prins.adapter.PagerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.SlglrsActViewDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.EventBusFragment;
import com.cyvarel.prins.fragment.HTMLViewerFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.fragment.reg.RegViewActFragment;
import com.cyvarel.prins.util.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to app bar offsets to remember whether it is expanded, and to page changes to collapse
 * search and rebuild the menu for the newly selected tab.
 */
public class SlglrsViewActFragment extends EventBusFragment implements AppBarLayout.OnOffsetChangedListener,
		ViewPager.OnPageChangeListener {

	private static final String BUNDLE_ACT_VIEW = "com.cyvarel.prins.activity.reg.ACT_VIEW";
	private static final String BUNDLE_APP_BAR_EXPANDED = "com.cyvarel.prins.activity.reg.APP_BAR_EXPANDED";
	private static final String BUNDLE_URI = "com.cyvarel.prins.adapter.reg.URI";
	private static final String BUNDLE_VIEW_PAGER_FRAGMENT_LIST = "com.cyvarel.prins.activity.reg.VIEW_PAGER_FRAGMENT_LIST";

	private static final String TAG = RegViewActFragment.class.getSimpleName();

	/**
	 * Set once in parseArguments; when it is null, onCreateView sends no request.
	 */
	private Long actId;

	/**
	 * Non-null once loaded, which tells onCreateView to rebuild the views from it instead of
	 * fetching the act again after recreation.
	 */
	private SlglrsActViewDTO actViewDTO;

	private AppBarLayout appBarLayout;
	/**
	 * Starts expanded; onOffsetChanged keeps it current and onCreateView restores it without
	 * animation.
	 */
	private boolean appBarExpanded = true;

	private Toolbar toolbar;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	private MenuItem searchMenuItem;
	private SearchView searchView;

	/**
	 * Attached straight to the activity's WindowManager rather than to this fragment's layout, so
	 * it must be removed explicitly; it is non-null from search expansion until collapse or
	 * detach.
	 */
	private View diacriticsView;

	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// With a retained instance onCreate runs once, so the arguments are parsed once and the
		// fields above persist across rotation.
		setRetainInstance(true);

		parseArguments();
	}

	@Override
	public void onDetach() {
		// A view added to the window would outlive the activity, so it is removed here; exceptions
		// from removeView are ignored so the field is still cleared.
		if (diacriticsView != null) {
			try {
				getActivity().getWindowManager().removeView(diacriticsView);
			} catch (Exception e) {
			}
			diacriticsView = null;
		}

		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slglrs_view_act, container, false);

		appBarLayout = view.findViewById(R.id.app_bar);
		appBarLayout.addOnOffsetChangedListener(this);

		toolbar = view.findViewById(R.id.toolbar);

		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		viewPager = view.findViewById(R.id.viewPager);
		// Keeps up to ten pages on each side alive, so loaded HTML pages are not destroyed when
		// the user switches tabs.
		viewPager.setOffscreenPageLimit(10);
		viewPager.addOnPageChangeListener(this);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		// The host must be an AppCompatActivity; once the toolbar is set as its support action
		// bar, getSupportActionBar returns it.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (actViewDTO == null) {
			if (actId != null) {
				ProgressDialogFragment.showProgressLoading(this);

				// Asynchronous: the answer arrives as one of the three sticky events handled
				// below.
				APIManager.getInstance(getContext()).slglrsGetActView(actId);
			}
		} else {
			appBarLayout.setExpanded(appBarExpanded, false);

			setupViews(actViewDTO);
		}

		return view;
	}

	private void parseArguments() {
		// The last path segment must be a number or parseLong throws; for example, a path ending
		// in "/1234" gives actId 1234.
		Uri uri = Uri.parse(getArguments().getString(BUNDLE_URI));
		actId = Long.parseLong(uri.getLastPathSegment());
		url = uri.toString();
	}

	/**
	 * A sticky subscription also receives an event posted before registration, such as during
	 * rotation; removing it stops a later subscriber from getting it again.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onActViewEvent(Events.SlglrsActViewEvent event) {
		EventManager.removeSticky(event);

		ProgressDialogFragment.hide(this);

		actViewDTO = event.getActView();

		setupViews(actViewDTO);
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

		// A missing message becomes the error label plus the status, e.g. the label then " 500";
		// statuses 404 and 503 replace even a server-supplied message.
		String message = event.getMessage() == null ? String.format("%s %d", getString(R.string.error), event.getStatus())
				: event.getMessage();

		if (event.getStatus() == 404) {
			message = getString(R.string.error_404);
		} else if (event.getStatus() == 503) {
			message = getString(R.string.error_503);
		}

		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

		// Removes this fragment from its manager before the activity is finished.
		getFragmentManager().beginTransaction().remove(this).commit();

		getActivity().finish();
	}

	private void setupViews(final SlglrsActViewDTO actViewDTO) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.getSupportActionBar().setTitle(actViewDTO.getAct().getName());

		// The adapter is built only once, so after recreation the retained tabs are reused and
		// only the first loaded act decides which tab is shown.
		if (pagerAdapter == null) {
			Log.d(TAG, "Create viewpager adapter");

			pagerAdapter = new PagerAdapter(getChildFragmentManager());

			// Acts without content get a PDF tab whose URL ends in the act's gazette number id,
			// e.g. id 57 gives a query ending "id=57"; other acts show their document URL.
			if (actViewDTO.getAct().isHasNoContent()) {
				HTMLViewerFragment fragmentPdf = HTMLViewerFragment.newInstance(
						String.format("%s%s%d", "http://www.legal-portal.example/", "CyvaRelPortal/api/slglrs/pdf?id=",
								actViewDTO.getAct().getOgNumberId()), true);

				pagerAdapter.add(getString(R.string.label_gazette_pdf), fragmentPdf);
			} else {
				HTMLViewerFragment fragment = HTMLViewerFragment.newInstanceViewDoc(actViewDTO.getAct().getUrl(),
						actViewDTO.getAct().getId(), "og");

				pagerAdapter.add(getString(R.string.label_act_content), fragment);
			}
		}

		// Runs on every call because a recreated view has a new ViewPager that must be given the
		// retained adapter.
		viewPager.setAdapter(pagerAdapter);

		// Rebuilds the menu; onCreateOptionsMenu adds search only once the adapter exists.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Zero means fully expanded; any other offset, partly or fully collapsed, counts as
		// collapsed.
		if (verticalOffset == 0) {
			appBarExpanded = true;
		} else {
			appBarExpanded = false;
		}
	}

	/**
	 * The URI's last path segment must parse as a long, which onCreate checks by throwing
	 * otherwise.
	 */
	public static SlglrsViewActFragment newInstance(Uri uri) {
		Bundle fragmentArgs = new Bundle();
		fragmentArgs.putString(BUNDLE_URI, uri.toString());

		SlglrsViewActFragment fragment = new SlglrsViewActFragment();
		fragment.setArguments(fragmentArgs);

		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Before the act loads there is no adapter and the menu stays empty.
		if (pagerAdapter != null) {
			Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

			if (fragment instanceof HTMLViewerFragment) {
				inflater.inflate(R.menu.fragment_reg_view_act, menu);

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
							// Searches as the user types, always against the tab shown at that
							// moment.
							Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

							if (fragment instanceof HTMLViewerFragment) {
								((HTMLViewerFragment) fragment).searchNext(newText);

								return true;
							}

							return false;
						}
					});
					MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

						@Override
						public boolean onMenuItemActionExpand(MenuItem menuItem) {
							// Display diacritic keys
							if (diacriticsView == null) {
								// Inflated with no parent because it goes straight into the
								// window, not into a layout.
								diacriticsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_diacritic_buttons_toolbar,
										null, false);

								diacriticsView.findViewById(R.id.buttonCh).setOnClickListener(onDiacriticsButtonClickListener);
								diacriticsView.findViewById(R.id.buttonCj).setOnClickListener(onDiacriticsButtonClickListener);
								diacriticsView.findViewById(R.id.buttonDj).setOnClickListener(onDiacriticsButtonClickListener);
								diacriticsView.findViewById(R.id.buttonSh).setOnClickListener(onDiacriticsButtonClickListener);
								diacriticsView.findViewById(R.id.buttonZh).setOnClickListener(onDiacriticsButtonClickListener);

								// A panel above the activity window; not focusable so the keyboard
								// stays on the search field, and not touch-modal so touches
								// outside the row reach the window below.
								final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
										WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
								params.gravity = Gravity.LEFT | Gravity.TOP;

								// Deferred until the search view is laid out so its bounds are
								// real; the null check covers a collapse that runs before this
								// does.
								searchView.post(new Runnable() {
									@Override
									public void run() {
										if (diacriticsView != null) {
											Rect visibleFrame = new Rect();
											getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
											int visibleTop = visibleFrame.top;

											// Places the row just under the search view, e.g. a
											// visible frame top of 63 and a search bottom of 112
											// give y = 175.
											params.y = searchView.getBottom() + visibleTop;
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
						public boolean onMenuItemActionCollapse(MenuItem menuItem) {
							// Remove diacritic keys
							if (diacriticsView != null) {
								try {
									getActivity().getWindowManager().removeView(diacriticsView);
								} catch (Exception e) {
								}

								diacriticsView = null;
							}

							// Returning true lets the action view collapse.
							return true;
						}
					});

					// Arrow buttons
					LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(toolbar.getHeight() * 2 / 3,
							toolbar.getHeight() * 2 / 3);

					// The arrow buttons are square at two thirds of the toolbar height, e.g. 168
					// px gives 112 px, and are appended to the search view's first child layout,
					// previous before next.
					Button buttonSearchNext = new Button(getActivity());
					Button buttonSearchPrevious = new Button(getActivity());

					buttonSearchNext.setBackgroundResource(R.drawable.ic_arrow_down);
					buttonSearchPrevious.setBackgroundResource(R.drawable.ic_arrow_up);

					buttonSearchNext.setOnClickListener(onButtonSearchNextClickListener);
					buttonSearchPrevious.setOnClickListener(onButtonSearchPreviousClickListener);

					((LinearLayout) searchView.getChildAt(0)).addView(buttonSearchPrevious, buttonParams);
					((LinearLayout) searchView.getChildAt(0)).addView(buttonSearchNext, buttonParams);
					((LinearLayout) searchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
				} else {
					// Clearing searchView makes the diacritic listener do nothing when there is no
					// search menu item.
					searchView = null;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			// Collapses the app bar with animation to make room; returning false leaves default
			// handling, such as expanding the action view, in place.
			appBarLayout.setExpanded(false, true);
		}

		return false;
	}

	/**
	 * Held in fields so the arrow buttons created on each menu rebuild share the same listeners.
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

	private final View.OnClickListener onButtonSearchPreviousClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

			if (fragment instanceof HTMLViewerFragment) {
				((HTMLViewerFragment) fragment).searchPrevious(searchView.getQuery().toString());
			}
		}
	};

	private final View.OnClickListener onDiacriticsButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (searchView != null) {
				String currentQueryText = searchView.getQuery().toString();
				// Appends the button's lowercased label; setting the query fires
				// onQueryTextChange, which runs the search with the new text.
				currentQueryText += ((Button) view).getText().toString().toLowerCase();

				searchView.setQuery(currentQueryText, false);
			}
		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Collapsing search also removes the diacritic row through the collapse listener; the menu
		// is then rebuilt for the page now selected.
		if (searchMenuItem != null) {
			MenuItemCompat.collapseActionView(searchMenuItem);
		}

		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
