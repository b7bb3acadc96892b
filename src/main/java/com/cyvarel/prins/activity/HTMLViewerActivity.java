/*
 * Hosts an HTMLViewerFragment that shows the URL passed in the launching intent, and adds in-page
 * search to the action bar. The activity registers itself as the fragment's page-finished listener
 * so that it can fall back to the page's own title when the caller gave none. Each change to the
 * SearchView text searches forward, and arrow buttons inserted into the SearchView step to the
 * next or previous match. While the search item is expanded, a floating panel of letter buttons
 * sits in its own window under the SearchView and appends lower-cased letters to the query. The
 * title is kept across recreation through the saved state, and the panel window is removed on
 * collapse or destroy.
 */
package com.cyvarel.prins.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvarel.prins.R;
import com.cyvarel.prins.fragment.HTMLViewerFragment;

/**
 * This is activity used to display html page from Prins
 *
 */
public class HTMLViewerActivity extends AppCompatActivity implements HTMLViewerFragment.PageFinishedListener {
    /**
     * The same title key is used both for the intent extra and for the saved instance state, so
     * one constant covers both paths.
     */
    private static final String BUNDLE_URL = "com.cyvarel.prins.activity.URL";
    private static final String BUNDLE_TITLE = "com.cyvarel.prins.activity.TITLE";

    /**
     * Set either by creating a new fragment or by finding the restored one by tag; it can stay
     * null if that lookup fails, which is why every listener checks it first.
     */
    private HTMLViewerFragment htmlViewerFragment;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private String title;
    /**
     * Non-null from the first expand until collapse or destroy, including the moment before the
     * posted runnable has added it to the window manager. Removing a view that was never added can
     * throw, so removal failures are swallowed.
     */
    private View diacriticsView;

    /**
     * Both navigation listeners read the live query text; they are attached only to buttons built
     * in onCreateOptionsMenu after searchView is assigned.
     */
    private final View.OnClickListener onButtonSearchNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (htmlViewerFragment != null) {
                htmlViewerFragment.searchNext(searchView.getQuery()
                        .toString());
            }
        }
    };
    private final View.OnClickListener onButtonSearchPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (htmlViewerFragment != null) {
                htmlViewerFragment.searchPrevious(searchView.getQuery()
                        .toString());
            }
        }
    };

    /**
     * Appends the tapped button's label, lower-cased, to the current query without submitting it;
     * the text change still reaches onQueryTextChange, so the fragment searches the new text.
     */
    private final View.OnClickListener onDiacriticsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchView != null) {
                searchView.setQuery(searchView.getQuery() + ((Button) v).getText()
                        .toString()
                        .toLowerCase(), false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_htmlviewer);

        // On a fresh start the URL and title come from the intent and a new fragment is placed
        // under the tag "htmlFragment". On recreation the fragment manager restores the fragment
        // itself, and only the listener link has to be set again.
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra(BUNDLE_TITLE);

            htmlViewerFragment = HTMLViewerFragment.newInstance(getIntent().getStringExtra(BUNDLE_URL), false);
            htmlViewerFragment.setPageFinishedListener(this);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, htmlViewerFragment, "htmlFragment")
                    .commit();
        } else {
            // Uses the same tag as the fresh-start branch; the listener must be re-set because the
            // previous activity instance that held it is gone.
            htmlViewerFragment = (HTMLViewerFragment) getSupportFragmentManager().findFragmentByTag("htmlFragment");
            if (htmlViewerFragment != null) {
                htmlViewerFragment.setPageFinishedListener(this);
            }
            title = savedInstanceState.getString(BUNDLE_TITLE);
        }
        // A null title means the caller passed none; onPageFinished then fills it in from the
        // loaded page.
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // The panel is added directly to the WindowManager rather than to the layout, so it has to
        // be removed explicitly before the activity is destroyed.
        if (diacriticsView != null) {
            try {
                getWindowManager().removeView(diacriticsView);
            } catch (Exception ignored) {

            }
            diacriticsView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title may come from the intent or from the loaded page, and saving it keeps either
        // value after recreation.
        outState.putSerializable(BUNDLE_TITLE, title);
        super.onSaveInstanceState(outState);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-activity context.
     */
    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, HTMLViewerActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(BUNDLE_URL, url);
        starter.putExtra(BUNDLE_TITLE, title);
        context.startActivity(starter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fragment_reg_view_act, menu);
        // If the menu has no search item, searchView is cleared and no search UI is built.
        searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                // Every keystroke runs searchNext with the full text. Submit returns false, so the
                // SearchView's default handling applies there.
                @Override
                public boolean onQueryTextChange(String newText) {
                    if (htmlViewerFragment != null) {
                        htmlViewerFragment.searchNext(newText);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Resolves the theme's action bar height in pixels for sizing the arrow buttons. For
            // example, a 56dp bar at density 3 gives 168 px, so each button is 112 px square. If
            // the attribute does not resolve, the height stays 0 and the buttons are 0 by 0.
            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // The panel is built only when none exists, so a repeated expand
                            // without a collapse does not add a second window.
                            if (diacriticsView == null) {
                                diacriticsView = LayoutInflater.from(HTMLViewerActivity.this)
                                        .inflate(R.layout.layout_diacritic_buttons_toolbar, null, false);
                                diacriticsView.findViewById(R.id.buttonCh)
                                        .setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonCj)
                                        .setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonDj)
                                        .setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonSh)
                                        .setOnClickListener(onDiacriticsButtonClickListener);
                                diacriticsView.findViewById(R.id.buttonZh)
                                        .setOnClickListener(onDiacriticsButtonClickListener);

                                // The panel window takes no focus and lets touches outside it pass
                                // through to the activity, so the SearchView keeps keyboard input.
                                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                        PixelFormat.TRANSLUCENT
                                );

                                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                                // Positioning is posted so that it runs after the SearchView has
                                // been laid out and its bounds are known. The null check skips
                                // adding the panel if a collapse ran first.
                                searchView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (diacriticsView != null) {
                                            Rect rectangle = new Rect();
                                            getWindow().getDecorView()
                                                    .getWindowVisibleDisplayFrame(rectangle);
                                            // The top of the visible frame is added as the status
                                            // bar offset because the panel's y is measured from
                                            // the top of the screen. For example, a frame top of
                                            // 72 and a SearchView bottom of 168 give y = 240.
                                            int statusBarHeight = rectangle.top;

                                            layoutParams.y = searchView.getBottom() + statusBarHeight;
                                            layoutParams.x = searchView.getLeft();
                                            layoutParams.width = searchView.getWidth();

                                            getWindowManager().addView(diacriticsView, layoutParams);
                                        }
                                    }
                                });
                            }
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Mirrors onDestroy. Resetting the field to null lets the next expand
                            // build a fresh panel.
                            if (diacriticsView != null) {
                                try {
                                    getWindowManager().removeView(diacriticsView);
                                } catch (Exception ignored) {

                                }
                                diacriticsView = null;
                            }
                            return true;
                        }
                    });
            // The arrow buttons are two thirds of the action bar height and are appended to the
            // SearchView's first child, cast to a LinearLayout: up first, then down, centred
            // vertically.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(actionBarHeight * 2 / 3, actionBarHeight * 2 / 3);
            // search navigation buttons are added to the SearchView in code
            Button buttonDown = new Button(this);
            Button buttonUp = new Button(this);
            buttonDown.setBackgroundResource(R.drawable.ic_arrow_down);
            buttonUp.setBackgroundResource(R.drawable.ic_arrow_up);

            buttonDown.setOnClickListener(onButtonSearchNextClickListener);
            buttonUp.setOnClickListener(onButtonSearchPreviousClickListener);

            ((LinearLayout) searchView.getChildAt(0)).addView(buttonUp, buttonLayoutParams);
            ((LinearLayout) searchView.getChildAt(0)).addView(buttonDown, buttonLayoutParams);
            ((LinearLayout) searchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
        } else {
            searchView = null;
        }

        return true;
    }

    /**
     * The page title is used only when no title was supplied or saved, so a title from the caller
     * always wins.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (title == null) {
            title = view.getTitle();
            getSupportActionBar().setTitle(title);
        }
    }
}
