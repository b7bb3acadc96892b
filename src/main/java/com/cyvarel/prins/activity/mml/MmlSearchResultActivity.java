/*
 * Shows a received list of search results, lets the user reorder it from a sort popup and opens
 * the act for a tapped row. startWithResult passes the result in the intent. onCreate restores the
 * result and sort id from saved state, or reads the result from the intent, then titles the screen
 * and binds the list to an adapter. A sort choice runs SortAsyncTask on a copy, and onPostExecute
 * puts the sorted list into both result and the adapter, so the state saved in onSaveInstanceState
 * keeps that order. A fresh start shows the list in received order; a recreated screen restores
 * whatever order was last applied.
 */
package com.cyvarel.prins.activity.mml;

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
import com.cyvarel.prins.adapter.mml.MmlSearchResultAdapter;
import com.cyvarel.prins.api.dto.MmlSearchResult;
import com.cyvarel.prins.api.dto.MmlSearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MmlSearchResultActivity extends AppCompatActivity implements
        BaseRecyclerAdapter.ClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String BUNDLE_SEARCH_RESULT =
            "com.cyvarel.prins.activity.mml.SEARCH_RESULT";
    private static final String BUNDLE_SORT_SELECTION =
            "com.cyvarel.prins.activity.mml.SORT_SELECTION";

    private RecyclerView recyclerView;
    private MmlSearchResultAdapter adapter;

    /**
     * Holds the shown list; each finished sort replaces its list with the sorted copy.
     */
    private MmlSearchResult result;

    private PopupMenu popupMenu;

    /**
     * Id of the chosen sort option, checked in the popup when the popup is first built; on a fresh
     * start no sort runs, so this default only marks the popup.
     */
    private int sortSelection = R.id.action_sort_name_asc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mml_search_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The saved result carries the order from the last finished sort, so no sort is started
        // here.
        if (savedInstanceState != null) {
            result = (MmlSearchResult) savedInstanceState.getSerializable(BUNDLE_SEARCH_RESULT);
            sortSelection = savedInstanceState.getInt(BUNDLE_SORT_SELECTION);
        } else {
            if (getIntent() != null) {
                result = (MmlSearchResult) getIntent().getSerializableExtra(BUNDLE_SEARCH_RESULT);
            }
        }

        if (result != null) {
            int resultRowCount = result.getResult().size();

            // For 20 rows received out of a reported result size of 75, the title is the
            // search-result title, 20, the "of" string, then 75.
            setTitle(String.format("%s %d %s %d", getString(R.string.title_search_result),
                    resultRowCount, getString(R.string.of), result.getResultSize()));

            adapter = new MmlSearchResultAdapter(this, result.getResult());
            adapter.setOnClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stores the result under BUNDLE_SEARCH_RESULT for onCreate to read; the new-task flag permits
     * a context that is not an activity.
     */
    public static void startWithResult(Context context, MmlSearchResult result) {
        Intent intent = new Intent(context, MmlSearchResultActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE_SEARCH_RESULT, result);

        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, View v) {
        // MmlViewActActivity builds its page address from the tapped item's id.
        MmlViewActActivity.start(this, adapter.getItem(position));
    }

    @Override
    public void onItemLongClick(int position, View v) {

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

        // Only opens the popup; the sort itself starts when an option is picked in
        // onMenuItemClick.
        if (item.getItemId() == R.id.action_sort) {
            showSortPopupMenu();
        }

        return false;
    }

    private void showSortPopupMenu() {
        // Built once and reused, so the check set in onMenuItemClick stays visible on later
        // openings; the first check comes from sortSelection.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, findViewById(R.id.action_sort));
            popupMenu.inflate(R.menu.menu_mml_sort);
            popupMenu.setOnMenuItemClickListener(this);

            if (sortSelection > -1) {
                popupMenu.getMenu().findItem(sortSelection).setChecked(true);
            }
        }

        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Keeping the id lets onSaveInstanceState carry it to the recreated popup.
        sortSelection = item.getItemId();
        item.setChecked(true);

        // Sorts the currently held list, which after earlier picks is already a sorted copy.
        sort(result.getResult(), item.getItemId());

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // result at this point holds the list as the last finished sort left it.
        outState.putSerializable(BUNDLE_SEARCH_RESULT, result);
        outState.putSerializable(BUNDLE_SORT_SELECTION, sortSelection);

        super.onSaveInstanceState(outState);
    }

    /**
     * Sorts a copy of the shown list, so the list shown is not changed while the sort runs. params[0] is the list and params[1] is the sort menu item
     * id. The name options compare closer designation, and the publishing-type options compare
     * source name. An unknown id leaves the order unchanged.
     */
    public class SortAsyncTask extends AsyncTask<Object, Void, List<MmlSearchResultItem>> {

        @Override
        protected List<MmlSearchResultItem> doInBackground(Object... params) {
            // The copy keeps the adapter's list from being reordered off the main thread.
            final List<MmlSearchResultItem> data = new ArrayList<>((List<MmlSearchResultItem>) params[0]);
            final int sortType = (int) params[1];

            Collections.sort(data, new Comparator<MmlSearchResultItem>() {
                @Override
                public int compare(MmlSearchResultItem lhs, MmlSearchResultItem rhs) {
                    switch (sortType) {
                        case R.id.action_sort_name_asc:
                            return lhs.getCloserDesignation().compareTo(rhs.getCloserDesignation());

                        case R.id.action_sort_name_desc:
                            return rhs.getCloserDesignation().compareTo(lhs.getCloserDesignation());

                        case R.id.action_sort_authority_asc:
                            return lhs.getAuthority().compareTo(rhs.getAuthority());

                        case R.id.action_sort_authority_desc:
                            return rhs.getAuthority().compareTo(lhs.getAuthority());

                        case R.id.action_sort_principal_act_asc:
                            return lhs.getPrincipalAct().compareTo(rhs.getPrincipalAct());

                        case R.id.action_sort_principal_act_desc:
                            return rhs.getPrincipalAct().compareTo(lhs.getPrincipalAct());

                        case R.id.action_sort_mml_type_asc:
                            return lhs.getType().compareTo(rhs.getType());

                        case R.id.action_sort_mml_type_desc:
                            return rhs.getType().compareTo(lhs.getType());

                        case R.id.action_sort_publishing_type_asc:
                            return lhs.getSourceName().compareTo(rhs.getSourceName());

                        case R.id.action_sort_publishing_type_desc:
                            return rhs.getSourceName().compareTo(lhs.getSourceName());

                        // Any id other than the ten listed options lands here.
                        default:
                            return 0;
                    }
                }
            });

            return data;
        }

        @Override
        protected void onPostExecute(List<MmlSearchResultItem> data) {
            // Runs on the main thread; storing the copy in result makes the next sort and the
            // saved state use this order, and the adapter exists only if onCreate had a result.
            result.setResult(data);

            if (adapter != null) {
                adapter.replace(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void sort(List<MmlSearchResultItem> data, int sortType) {
        // The list and the boxed id go in the order doInBackground reads them.
        new SortAsyncTask().execute(data, sortType);
    }
}
