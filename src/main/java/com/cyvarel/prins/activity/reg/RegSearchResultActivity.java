/*
 * Shows a list of regulation search results received through an Intent and lets the user reorder
 * it from a popup menu. startWithResult packs the result and a map from doc type to rank into the
 * Intent, and onCreate reads them, starts the default weighted sort and binds the list to the
 * adapter. Each sort runs in a SortAsyncTask on a copy of the list, and onPostExecute writes the
 * sorted copy back into result and into the adapter. The chosen sort id and the result survive
 * recreation through the saved state Bundle, and tapping a row opens RegViewActActivity for that
 * item.
 */
package com.cyvarel.prins.activity.reg;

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
import com.cyvarel.prins.adapter.reg.RegSearchResultAdapter;
import com.cyvarel.prins.api.dto.RegSearchResult;
import com.cyvarel.prins.api.dto.RegSearchResultItem;
import com.cyvarel.prins.util.RomanToDecimal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RegSearchResultActivity extends AppCompatActivity implements BaseRecyclerAdapter.ClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * These keys serve both as Intent extra names and as saved state keys, so a value put by
     * startWithResult is read back under the same name in onCreate.
     */
    private static final String BUNDLE_SORT_SELECTION = "com.cyvarel.prins.activity.reg.SORT_SELECTION",
            BUNDLE_SEARCH_RESULT = "com.cyvarel.prins.activity.reg.SEARCH_RESULT",
            BUNDLE_DOCTYPE_MAP = "com.cyvarel.prins.activity.reg.DOCTYPE_MAP";

    private RecyclerView recyclerView;
    private RegSearchResultAdapter adapter;
    private RegSearchResult result;
    private PopupMenu popupMenu;
    /**
     * -1 selects the default weighted order; any other value is a menu item id from menu_reg_sort,
     * used both as the comparator's switch value and to re-check that item in the popup.
     */
    private int sortSelection = -1;
    /**
     * Maps a doc type string to a rank that only the default sort uses; it is read from the Intent
     * and is not written to the saved state.
     */
    private HashMap<String, Integer> docTypeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read first, so when it holds a result the Intent result below is not
        // read.
        if (savedInstanceState != null) {
            sortSelection = savedInstanceState.getInt(BUNDLE_SORT_SELECTION, -1);
            if (savedInstanceState.containsKey(BUNDLE_SEARCH_RESULT)) {
                result = (RegSearchResult) savedInstanceState.getSerializable(BUNDLE_SEARCH_RESULT);
            }
        }

        setContentView(R.layout.activity_reg_search_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // On a fresh start the result and the doc type map both come from the extras put by
        // startWithResult.
        if (result == null && getIntent() != null) {
            result = (RegSearchResult) getIntent().getSerializableExtra(BUNDLE_SEARCH_RESULT);
            docTypeMap = (HashMap<String, Integer>) getIntent().getSerializableExtra(BUNDLE_DOCTYPE_MAP);
        }

        // Only the first creation sorts; after recreation the saved result is already in sorted
        // order, because onPostExecute wrote the sorted list back into it.
        if (savedInstanceState == null) {
            sort(result.getResult(), -1);
        }

        if (result != null) {
            int count = result.getResult().size();

            // The title shows the number of items held next to result.getResultSize(), for example
            // 50 of 230.
            setTitle(String.format("%s %d %s %d", getString(R.string.title_search_result), count, getString(R.string.of), result.getResultSize()));

            adapter = new RegSearchResultAdapter(this, result.getResult());
            adapter.setOnClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen; the result
     * and the map travel as Serializable extras.
     */
    public static void startWithResult(Context context, RegSearchResult result, HashMap<String, Integer> docTypeMap) {
        Intent intent = new Intent(context, RegSearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE_SEARCH_RESULT, result);
        intent.putExtra(BUNDLE_DOCTYPE_MAP, docTypeMap);

        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The adapter position maps straight to an item, which RegViewActActivity.start turns into
        // a URL.
        RegViewActActivity.start(this, adapter.getItem(position));
    }

    @Override
    public void onItemLongClick(int position, View view) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        return true;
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
        return false;
    }

    /**
     * The popup is built once, anchored to the action_sort view, and the saved selection is
     * checked only at that point; later selections are checked in onMenuItemClick.
     */
    private void showSortPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, findViewById(R.id.action_sort));
            popupMenu.inflate(R.menu.menu_reg_sort);

            popupMenu.setOnMenuItemClickListener(this);

            if (sortSelection > -1) {
                popupMenu.getMenu().findItem(sortSelection).setChecked(true);
            }
        }
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The id is stored before the sort starts, so a state save made while the task runs still
        // keeps the choice.
        sortSelection = item.getItemId();
        item.setChecked(true);
        sort(result.getResult(), item.getItemId());
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putInt(BUNDLE_SORT_SELECTION, sortSelection);
        // result holds the last sorted order, so restoring it also restores the order shown.
        outState.putSerializable(BUNDLE_SEARCH_RESULT, result);

        super.onSaveInstanceState(outState);
    }

    public void sort(List<RegSearchResultItem> results, int sortType) {
        // The order of these arguments must match the params indices read in doInBackground: 0
        // list, 1 sort type, 2 doc type map. A copy is sorted, so the list shown is not changed
        // while the sort runs.
        new SortAsyncTask().execute(results, sortType, docTypeMap);
    }

    public class SortAsyncTask extends AsyncTask<Object, Void, List<RegSearchResultItem>> {

        @Override
        protected List<RegSearchResultItem> doInBackground(Object... params) {
            // The casts rely on the argument order used in sort.
            List<RegSearchResultItem> items = new ArrayList<>((List<RegSearchResultItem>) params[0]);

            final HashMap<String, Integer> docTypes = (HashMap<String, Integer>) params[2];
            final int sortType = (int) params[1];

            // Each case compares one field, and the desc cases swap the arguments instead of
            // negating the result.
            Collections.sort(items, new Comparator<RegSearchResultItem>() {
                @Override
                public int compare(RegSearchResultItem lhs, RegSearchResultItem rhs) {
                    switch (sortType) {
                        case R.id.action_sort_name_asc:
                            return lhs.getTitle().compareTo(rhs.getTitle());
                        case R.id.action_sort_name_desc:
                            return rhs.getTitle().compareTo(lhs.getTitle());
                        case R.id.action_sort_area_asc:
                            return lhs.getAreaLevel2().compareTo(rhs.getAreaLevel2());
                        case R.id.action_sort_area_desc:
                            return rhs.getAreaLevel2().compareTo(lhs.getAreaLevel2());
                        case R.id.action_sort_group_asc:
                            return lhs.getAreaLevel3().compareTo(rhs.getAreaLevel3());
                        case R.id.action_sort_group_desc:
                            return rhs.getAreaLevel3().compareTo(lhs.getAreaLevel3());
                        case R.id.action_sort_doc_type_asc:
                            return lhs.getDocType().compareTo(rhs.getDocType());
                        case R.id.action_sort_doc_type_desc:
                            return rhs.getDocType().compareTo(lhs.getDocType());
                        // The default order adds three weighted comparisons, doc type rank times
                        // 30, area number as plus or minus 10 and group number as plus or minus 1,
                        // so doc type decides first, then area, then group. If any step throws,
                        // the catch prints the trace and control falls through into default, which
                        // returns 0 for that pair.
                        case -1: //default
                        {
                            try {
                                // weighted: doc type, then area number, then group number
                                int type = 0;
                                // The rank term counts only when both doc types are in the map;
                                // otherwise it stays 0 and area and group decide.
                                if (docTypes.containsKey(lhs.getDocType()) && docTypes.containsKey(rhs.getDocType())) {
                                    type = docTypes.get(lhs.getDocType()).compareTo(docTypes.get(rhs.getDocType())) * 30;
                                }

                                // The area number is the token before the first space, passed to
                                // RomanToDecimal.romanToDecimal; an area text with no space counts
                                // as 0.
                                int areaLhs = lhs.getAreaLevel2().indexOf(" ");
                                int areaRhs = rhs.getAreaLevel2().indexOf(" ");
                                int areaCmp = 0;
                                int a = areaLhs > -1 ? RomanToDecimal.romanToDecimal(lhs.getAreaLevel2().substring(0, areaLhs).trim()) : 0;
                                int b = areaRhs > -1 ? RomanToDecimal.romanToDecimal(rhs.getAreaLevel2().substring(0, areaRhs).trim()) : 0;
                                if (a != b) {
                                    if (a > b) {
                                        areaCmp = 10;
                                    } else {
                                        areaCmp = -10;
                                    }
                                }
                                int groupA = lhs.getAreaLevel3().indexOf(" ");
                                int groupB = rhs.getAreaLevel3().indexOf(" ");

                                // Dots are stripped from the group token before parsing, e.g.
                                // "12." becomes 12. A non-numeric token throws and is caught
                                // below.
                                // Groups without a leading token count as 0, as areas do.
                                a = groupA > 0 ? Integer.parseInt(lhs.getAreaLevel3().substring(0, groupA).trim().replace(".", "")) : 0;
                                b = groupB > 0 ? Integer.parseInt(rhs.getAreaLevel3().substring(0, groupB).trim().replace(".", "")) : 0;

                                int cmp = 0;

                                if (a != b) {
                                    if (a > b) {
                                        cmp = 1;
                                    } else {
                                        cmp = -1;
                                    }
                                }
                                // Example: a lower doc type rank gives -30, a higher area gives
                                // +10 and a higher group gives +1, so the sum is -19 and only its
                                // sign, -1, is returned.
                                int ret = (type + areaCmp + cmp);
                                if (ret < 0) return -1;
                                if (ret > 0) return 1;
                                return 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        default:
                            return 0;
                    }
                }
            });

            return items;
        }

        @Override
        protected void onPostExecute(List<RegSearchResultItem> items) {
            // Writing the list back keeps result, the saved state and later sorts on the new
            // order; the adapter gets the same list and redraws.
            result.setResult(items);
            if (adapter != null) {
                adapter.replace(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
