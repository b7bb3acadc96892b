/*
 * Shows a list of supa search results from an Intent and lets the user reorder it by name, court,
 * date, subject id or issuer from a popup menu. onCreate takes the result from saved state when
 * present and from the Intent otherwise, then binds it to the adapter. A sort runs in a
 * SortAsyncTask on a copy of the list, and onPostExecute writes the sorted list back into result
 * and the adapter. The sort id and the result are saved for recreation, and tapping a row opens
 * SupaViewActActivity.
 */
package com.cyvarel.prins.activity.supa;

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
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.supa.SupaSearchResultAdapter;
import com.cyvarel.prins.api.dto.SupaSearchResult;
import com.cyvarel.prins.api.dto.SupaSearchResultItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SupaSearchResultActivity extends AppCompatActivity implements BaseRecyclerAdapter.ClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * These keys name both the Intent extra and the saved state entries.
     */
    private static final String BUNDLE_SORT_SELECTION = "com.cyvarel.prins.activity.supa.SORT_SELECTION",
            BUNDLE_SEARCH_RESULT = "com.cyvarel.prins.activity.supa.SEARCH_RESULT";

    private RecyclerView recyclerView;
    private SupaSearchResultAdapter adapter;
    private SupaSearchResult result;
    private PopupMenu popupMenu;
    /**
     * Starts at the name-ascending id, so the popup first shows that item checked even though
     * onCreate starts no sort.
     */
    private int sortSelection = R.id.action_sort_name_asc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supa_search_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getInt without a default gives 0 when the key is absent.
        if (savedInstanceState != null) {
            sortSelection = savedInstanceState.getInt(BUNDLE_SORT_SELECTION);
            result = (SupaSearchResult) savedInstanceState.getSerializable(BUNDLE_SEARCH_RESULT);
        } else if (getIntent() != null) {
            result = (SupaSearchResult) getIntent().getSerializableExtra(BUNDLE_SEARCH_RESULT);
        }

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        if (result != null) {
            int count = result.getResult().size();

            setTitle(String.format("%s %d %s %d", getString(R.string.title_search_result), count, getString(R.string.of), result.getResultSize()));

            adapter = new SupaSearchResultAdapter(this, result.getResult());
            adapter.setOnClickListener(this);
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_sort) {
            showSortPopupMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The popup is created once; the check mark from sortSelection is set only at creation, and
     * later changes come from onMenuItemClick.
     */
    private void showSortPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, findViewById(R.id.action_sort));
            popupMenu.inflate(R.menu.menu_supa_sort);

            popupMenu.setOnMenuItemClickListener(this);

            if (sortSelection > -1) {
                popupMenu.getMenu().findItem(sortSelection).setChecked(true);
            }
        }
        popupMenu.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a context that is not an Activity to start this screen.
     */
    public static void start(Context context, SupaSearchResult result) {
        Intent intent = new Intent(context, SupaSearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE_SEARCH_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, View view) {
        SupaViewActActivity.start(this, adapter.getItem(position));
    }

    @Override
    public void onItemLongClick(int position, View view) {}

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stored before sorting so that a state save during the task keeps the chosen order.
        sortSelection = item.getItemId();
        item.setChecked(true);
        sort(result.getResult(), item.getItemId());
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // result already holds the last sorted list, so the restored screen shows the same order.
        outState.putSerializable(BUNDLE_SEARCH_RESULT, result);
        outState.putInt(BUNDLE_SORT_SELECTION, sortSelection);

        super.onSaveInstanceState(outState);
    }

    /**
     * Arguments are read by index in doInBackground: 0 is the list and 1 the sort id.
     */
    public void sort(List<SupaSearchResultItem> results, int sortType) {
        new SortAsyncTask().execute(results, sortType);
    }

    public class SortAsyncTask extends AsyncTask<Object, Void, List<SupaSearchResultItem>> {

        /**
         * SimpleDateFormat is not thread-safe; because each sort creates a new task, this instance
         * is used by one background thread only.
         */
        private final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy");

        @Override
        protected List<SupaSearchResultItem> doInBackground(Object... params) {
            // A copy is sorted, so the list shown is not changed while the sort runs.
            List<SupaSearchResultItem> items = new ArrayList<>((List<SupaSearchResultItem>) params[0]);
            final int sortType = (int) params[1];

            // Each case compares one field; the desc cases swap the arguments, and an id outside
            // the list leaves the order unchanged.
            Collections.sort(items, new Comparator<SupaSearchResultItem>() {
                @Override
                public int compare(SupaSearchResultItem lhs, SupaSearchResultItem rhs) {
                    switch (sortType) {
                        case R.id.action_sort_name_asc:
                            return lhs.getName().compareTo(rhs.getName());
                        case R.id.action_sort_name_desc:
                            return rhs.getName().compareTo(lhs.getName());
                        case R.id.action_sort_court_name_asc:
                            return lhs.getCourtName().compareTo(rhs.getCourtName());
                        case R.id.action_sort_court_name_desc:
                            return rhs.getCourtName().compareTo(lhs.getCourtName());
                        case R.id.action_sort_date_asc:
                            return compareDates(lhs.getDate(), rhs.getDate());
                        case R.id.action_sort_date_desc:
                            return compareDates(rhs.getDate(), lhs.getDate());
                        case R.id.action_sort_supa_act_number_asc:
                            return lhs.getSubjectId().compareTo(rhs.getSubjectId());
                        case R.id.action_sort_supa_act_number_desc:
                            return rhs.getSubjectId().compareTo(lhs.getSubjectId());
                        case R.id.action_sort_publishing_type_asc:
                            return lhs.getIssuer().compareTo(rhs.getIssuer());
                        case R.id.action_sort_publishing_type_desc:
                            return rhs.getIssuer().compareTo(lhs.getIssuer());
                        default:
                            return 0;
                    }
                }
            });

            return items;
        }

        @Override
        protected void onPostExecute(List<SupaSearchResultItem> items) {
            result.setResult(items);
            if (adapter != null) {
                adapter.replace(items);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * A null date sorts before any non-null one, and two nulls are equal. Dates parse as
         * day.month.year, so "05.03.2020" comes before "12.01.2021". A parse failure prints the
         * trace and treats the pair as equal.
         */
        private int compareDates(String dateA, String dateB) {
            if (dateA == null && dateB != null) return -1;
            if (dateA == null && dateB == null) return 0;
            if (dateA != null && dateB == null) return 1;

            try {
                return SDF.parse(dateA).compareTo(SDF.parse(dateB));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
