/*
 * Shows a received search result list, sorts it off the main thread and opens items from it. A
 * caller uses startWithResult to put the result and a package code into the intent. onCreate takes
 * the result from saved state or from the intent, titles the screen with row counts and binds the
 * list to an adapter. Picking an option in the sort popup records the menu id and runs
 * SortAsyncTask on a copy; onPostExecute then writes the sorted list back into result and into the
 * adapter. Because result holds the sorted order, onSaveInstanceState saves it with the selection,
 * and a recreated screen shows the same order without sorting again.
 */
package com.cyvarel.prins.activity.arhslgl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.HTMLViewerActivity;
import com.cyvarel.prins.activity.slglrs.SlglrsViewActActivity;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.arhslgl.ArhslglSearchResultAdapter;
import com.cyvarel.prins.api.dto.ArhslglSearchResult;
import com.cyvarel.prins.api.dto.ArhslglSearchResultItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ArhslglSearchResultActivity extends AppCompatActivity implements
        BaseRecyclerAdapter.ClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String TAG = ArhslglSearchResultActivity.class.getSimpleName();

    private static final String BUNDLE_SEARCH_RESULT =
            "com.cyvarel.prins.activity.arhslgl.SEARCH_RESULT";
    private static final String BUNDLE_PACKAGE_EXT_CODE =
            "com.cyvarel.prins.activity.arhslgl.PACKAGE_EXT_CODE";
    private static final String BUNDLE_SORT_SELECTION =
            "com.cyvarel.prins.activity.arhslgl.SORT_SELECTION";

    private RecyclerView recyclerView;
    private ArhslglSearchResultAdapter adapter;

    private String packageExtCode;

    /**
     * Holds the list the adapter shows; each finished SortAsyncTask replaces its list with the
     * sorted copy, so after a sort it carries the current order for saving and for the next sort.
     */
    private ArhslglSearchResult result;

    /**
     * Created on first use in showSortPopupMenu and then reused, so its checked item persists
     * between openings.
     */
    private PopupMenu popupMenu;

    /**
     * Menu item id of the current sort; the default orders by document type ascending and is
     * applied when the screen is freshly launched.
     */
    private int sortSelection = R.id.action_sort_doc_type_asc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arhslgl_search_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        packageExtCode = getIntent().getStringExtra(BUNDLE_PACKAGE_EXT_CODE);

        // On recreation the saved result already holds the sorted list, so only the fresh-start
        // branch starts a sort.
        if (savedInstanceState != null) {
            sortSelection = savedInstanceState.getInt(BUNDLE_SORT_SELECTION);
            result = (ArhslglSearchResult) savedInstanceState.get(BUNDLE_SEARCH_RESULT);
        } else {
            if (getIntent() != null) {
                result = (ArhslglSearchResult) getIntent().getSerializableExtra(BUNDLE_SEARCH_RESULT);
            }

            // The adapter below first shows the list in received order; when the task finishes it
            // swaps in the sorted copy.
            sort(result.getResult(), sortSelection);
        }

        if (result != null) {
            int resultRowCount = result.getResult().size();

            // For 50 rows received out of a reported result size of 230, the title is the
            // search-result title, 50, the "of" string, then 230.
            setTitle(String.format("%s %d %s %d", getString(R.string.title_search_result),
                    resultRowCount, getString(R.string.of), result.getResultSize()));

            adapter = new ArhslglSearchResultAdapter(this, result.getResult());
            adapter.setOnClickListener(this);
            // The listener reads the row item from the clicked view's tag, so the adapter must set
            // that tag on the gazette PDF control.
            adapter.setOpenGazettePdfClickListener(onOpenGazettePdfClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        if (item.getItemId() == R.id.action_sort) {
            showSortPopupMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the result and package code under this class's keys so onCreate can read them back; the
     * new-task flag permits starting from a context that is not an activity.
     */
    public static void startWithResult(Context context, String packageExtCode,
                                       ArhslglSearchResult result) {
        Intent intent = new Intent(context, ArhslglSearchResultActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(BUNDLE_SEARCH_RESULT, result);
        intent.putExtra(BUNDLE_PACKAGE_EXT_CODE, packageExtCode);

        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, View v) {
        // The adapter's item at the clicked position is handed to the act viewer.
        SlglrsViewActActivity.start(this, adapter.getItem(position));
    }

    @Override
    public void onItemLongClick(int position, View v) {

    }

    private void showSortPopupMenu() {
        if (popupMenu == null) {
            // Anchored to the toolbar's sort action view that onCreateOptionsMenu inflated from
            // menu_sort.
            popupMenu = new PopupMenu(this, findViewById(R.id.action_sort));

            popupMenu.inflate(R.menu.menu_slgl_sort);

            popupMenu.setOnMenuItemClickListener(this);

            // The check from sortSelection is set only here, when the menu is built; later picks
            // keep it current through setChecked in onMenuItemClick on this same menu.
            if (sortSelection > -1) {
                popupMenu.getMenu().findItem(sortSelection).setChecked(true);
            }
        }

        popupMenu.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_SORT_SELECTION, sortSelection);
        // Saves result as the last finished sort left it, so the restored screen keeps that order.
        outState.putSerializable(BUNDLE_SEARCH_RESULT, result);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Recording the id lets a recreated screen's popup check the same option.
        sortSelection = item.getItemId();
        item.setChecked(true);

        // Sorts the list currently held, which may already be an earlier sorted copy; each pick
        // starts a new task.
        sort(result.getResult(), item.getItemId());

        return true;
    }

    /**
     * Sorts a copy of the shown list, so the list shown is not changed while the sort runs. params[0] is the list and params[1] is the sort menu item id
     * as an Integer. An unknown id compares everything as equal, and the stable Collections.sort
     * then leaves the order unchanged.
     */
    public class SortAsyncTask extends AsyncTask<Object, Void, List<ArhslglSearchResultItem>> {

        /**
         * One formatter per task instance, reading dates written as day.month.year; only this
         * task's comparator uses it.
         */
        private final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy");

        @Override
        protected List<ArhslglSearchResultItem> doInBackground(Object... params) {
            // Copying keeps the list the adapter holds from being reordered off the main thread;
            // the cast relies on sort having passed a list of result items.
            final List<ArhslglSearchResultItem> data = new ArrayList<>((List<ArhslglSearchResultItem>) params[0]);
            // Unboxes the Integer that the varargs call in sort packed.
            final int sortType = (int) params[1];

            Collections.sort(data, new Comparator<ArhslglSearchResultItem>() {
                @Override
                public int compare(ArhslglSearchResultItem lhs, ArhslglSearchResultItem rhs) {
                    switch (sortType) {
                        case R.id.action_sort_authority_asc:
                            return lhs.getAuthority().compareTo(rhs.getAuthority());

                        case R.id.action_sort_authority_desc:
                            return rhs.getAuthority().compareTo(lhs.getAuthority());

                        // Ascending order puts missing dates first; the descending case swaps the
                        // arguments, which puts them last.
                        case R.id.action_sort_date_asc:
                            return compareDates(lhs.getDate(), rhs.getDate());

                        case R.id.action_sort_date_desc:
                            return compareDates(rhs.getDate(), lhs.getDate());

                        case R.id.action_sort_doc_type_asc:
                            return lhs.getDocType().compareTo(rhs.getDocType());

                        case R.id.action_sort_doc_type_desc:
                            return rhs.getDocType().compareTo(lhs.getDocType());

                        case R.id.action_sort_gazette_number_asc:
                            return lhs.getNumber().compareTo(rhs.getNumber());

                        case R.id.action_sort_gazette_number_desc:
                            return rhs.getNumber().compareTo(lhs.getNumber());

                        case R.id.action_sort_name_asc:
                            return lhs.getName().compareTo(rhs.getName());

                        case R.id.action_sort_name_desc:
                            return rhs.getName().compareTo(lhs.getName());

                        default:
                            return 0;
                    }
                }
            });

            return data;
        }

        /**
         * Null dates rank before any date and two nulls tie. If either string fails to parse as
         * dd.MM.yyyy, the stack trace is printed and the pair counts as equal, so under the stable
         * sort such items keep their relative order.
         */
        private int compareDates(String date1, String date2) {
            if (date1 == null && date2 != null) return -1;
            else if (date1 == null && date2 == null) return 0;
            else if (date1 != null && date2 == null) return 1;

            try {
                Date d1 = SDF.parse(date1);
                Date d2 = SDF.parse(date2);

                return d1.compareTo(d2);
            } catch (Exception ex) {
                ex.printStackTrace();

                return 0;
            }
        }

        @Override
        protected void onPostExecute(List<ArhslglSearchResultItem> data) {
            // Runs on the main thread, so the shared result and adapter change where the UI reads
            // them; storing the copy in result makes the next sort and the saved state start from
            // this order.
            result.setResult(data);

            // The adapter exists only when onCreate had a non-null result.
            if (adapter != null) {
                adapter.replace(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void sort(List<ArhslglSearchResultItem> data, int sortType) {
        // params[0] is the list and params[1] the boxed id, in the order doInBackground reads
        // them.
        new SortAsyncTask().execute(data, sortType);
    }

    /**
     * Opens the gazette PDF for the item tagged on the clicked view in the HTML viewer, passing
     * the item's number along; a view with no tag does nothing.
     */
    private final View.OnClickListener onOpenGazettePdfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ArhslglSearchResultItem item = (ArhslglSearchResultItem) v.getTag();
            if (item != null) {
                // The address is the fixed portal base and PDF endpoint, followed by the getOgId
                // value written as a decimal number.
                HTMLViewerActivity.start(ArhslglSearchResultActivity.this,
                        String.format("%s%s%d", "http://www.pravno-informacioni-sistem.rs/", "CyvaRelPortal/api/slglrs/pdf?id=", item.getOgId()),
                        item.getNumber());
            }
        }
    };
}
