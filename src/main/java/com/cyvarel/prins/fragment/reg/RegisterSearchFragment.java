/*
 * Builds a register search form with cascading area spinners, filled from API calls whose answers
 * arrive as sticky EventBus events on the main thread. onAttach requests the filter data. Its
 * event fills the subregister spinner and the doc type multi-spinner, and may start a search for a
 * query passed in the arguments. Picking a real key in the subregister, area or group spinner
 * requests the next level, whose event refills the next spinner with a leading 'all' entry of key
 * -1; picking 'all' clears the levels below. search() reads every control into one request, and
 * its result event opens the results activity or shows a toast. The instance is retained, so
 * adapters, filter data and the doc type selection outlive view recreation and onCreateView
 * reattaches them.
 */
package com.cyvarel.prins.fragment.reg;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.reg.RegSearchResultActivity;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.adapter.reg.LawsAndSubareasSpinnerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.RegSearchRequest;
import com.cyvarel.prins.api.dto.RegisterSearchFilterDTO;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.EventBusFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.view.MultiSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the multi-spinner's listener so the chosen doc types are kept. Every API response
 * reaches the sticky subscribers below, and each of them removes its event so it is handled once.
 */
public class RegisterSearchFragment extends EventBusFragment implements MultiSpinner.MultiSpinnerListener {

    /**
     * Argument key under which newInstance stores the query that setupSearchFilter later runs
     * automatically.
     */
    private static final String EXTRA_QUERY = "com.cyvarel.prins.fragment.reg.EXTRA_QUERY";

    private EditText editTextTitleKeywords;
    private EditText editTextBodyKeywords;
    private MultiSpinner multiSpinnerDocType;

    /**
     * Holds references to first 4 spinners
     */
    private Spinner[] spinners = new Spinner[4];
    /**
     * The four area spinners sit at indices 0 to 3 of spinners in this order, and each one's tag
     * equals its index, which the shared listener reads as its level.
     */
    private Spinner spinnerSubregister;
    private Spinner spinnerArea;
    private Spinner spinnerGroup;
    private Spinner spinnerSubareaActTitle;
    private Spinner spinnerSearchResultLimit;

    /**
     * Holds adapters for first 4 spinners
     */
    private ArrayAdapter[] spinnerAdapters = new ArrayAdapter[4];
    /**
     * spinnerAdapters[i] is assigned only when its adapter is first created, so after a view is
     * recreated it still points at the same retained adapter.
     */
    private SelectItemLongSpinnerAdapter adapterSubregister;
    private SelectItemLongSpinnerAdapter adapterArea;
    private SelectItemLongSpinnerAdapter adapterGroup;
    private LawsAndSubareasSpinnerAdapter adapterSubareaActTitle;
    private SelectItemLongSpinnerAdapter adapterDocType;
    private SelectItemLongSpinnerAdapter adapterSearchResultLimit;

    private LinearLayout llSubareaActTitle;

    /**
     * Maps each doc type label to its position in the filter's doc type list; a repeated label
     * keeps the last position. The map is handed to the results screen.
     */
    private HashMap<String, Integer> docTypeMap = new HashMap<>();

    /**
     * Last doc type selection reported by the multi-spinner, reapplied when the view is recreated;
     * null until the user selects.
     */
    private boolean[] multispinnerSelection = null;
    /**
     * Query from the arguments, cleared once the automatic search has started so that it runs only
     * once.
     */
    private String extraQuery = null;

    /**
     * Filter data from the API; a non-null value tells onAttach not to request it again.
     */
    private RegisterSearchFilterDTO searchFilter;

    /**
     * Spinner listener for the area spinners; attached via post after the view is created.
     * Loads the dependent level for a valid key, otherwise resets the dependent spinner.
     */
    private AdapterView.OnItemSelectedListener onSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The tag set in onCreateView is the spinner's level, 0 for subregister up to 2 for
            // group; only those three get this listener, so level + 1 is at most 3.
            int level = (int) parent.getTag();
            SelectItemDTO item = (SelectItemDTO) parent.getAdapter().getItem(position);

            //make sure only search data API for valid adapters
            if ((long) item.getKey() > -1) {

                // Levels 0 and 1 load the next area level, and level 2 loads the laws and subareas
                // for the fourth spinner; the answers arrive in onRegAreaEvent and
                // onLawsAndSubareasEvent.
                if (level < 2) {
                    APIManager.getInstance(getContext()).registerGetRegAreas((long) item.getKey(), level);
                } else {
                    APIManager.getInstance(getContext()).registerGetLawsAndSubareas((long) item.getKey());
                }
            } else {
                //for spinners with invalid key clear dependent ones.
                ArrayAdapter dependentAdapter = spinnerAdapters[level + 1];

                //reset dependent adapter if it exists
                if (dependentAdapter != null) {

                    dependentAdapter.clear();

                    // Area and group spinners fall back to a lone 'all' entry, while the subarea
                    // adapter stays empty and its row is hidden instead.
                    if (dependentAdapter instanceof SelectItemLongSpinnerAdapter) {
                        dependentAdapter.addAll(new ArrayList(Arrays.asList(new SelectItemDTO<Long>(-1L, getString(R.string.label_all)))));
                    } else {
                        llSubareaActTitle.setVisibility(View.GONE);
                    }

                    dependentAdapter.notifyDataSetChanged();
                    // Selecting position 0 passes the reset on to the level below once that
                    // spinner's listener receives the change, e.g. an 'all' subregister empties
                    // area, then group, then the subarea row.
                    spinners[level + 1].setSelection(0, true);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private TextView.OnEditorActionListener searchEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the keyboard's search action starts a search and consumes the event; other
            // actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        }
    };

    /**
     * A non-null query makes the fragment fill the title field and search as soon as the filter
     * data arrives.
     */
    public static RegisterSearchFragment newInstance(String query) {

        Bundle args = new Bundle();
        args.putString(EXTRA_QUERY, query);

        RegisterSearchFragment fragment = new RegisterSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the adapters, filter and selection fields alive across
        // configuration changes, and onCreateView relies on that to restore the form.
        setRetainInstance(true);
        // Enables the search and reset menu inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            extraQuery = getArguments().getString(EXTRA_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_search, container, false);

        // The subarea row is shown only when a retained adapter already holds items.
        llSubareaActTitle = view.findViewById(R.id.llSubareaActTitle);

        //set visibility
        if (adapterSubareaActTitle == null || adapterSubareaActTitle.isEmpty()) {
            llSubareaActTitle.setVisibility(View.GONE);
        } else {
            llSubareaActTitle.setVisibility(View.VISIBLE);
        }

        spinnerSubregister = view.findViewById(R.id.spinnerSubregister);
        spinners[0] = spinnerSubregister;
        spinnerSubregister.setTag(0);
        // The subregister adapter exists only after the filter has arrived, so on the first view
        // this spinner has none; index 0 of spinnerAdapters is never read as a dependent.
        if (adapterSubregister != null) {
            spinnerSubregister.setAdapter(adapterSubregister);
            spinnerAdapters[0] = adapterSubregister;
        }

        spinnerArea = view.findViewById(R.id.spinnerArea);
        spinners[1] = spinnerArea;
        spinnerArea.setTag(1);
        // On first creation the area spinner holds a single 'all' entry of key -1, so it queries
        // nothing until a real subregister is picked.
        if (adapterArea == null) {
            adapterArea = new SelectItemLongSpinnerAdapter(getContext(),
                    new ArrayList(Arrays.asList(new SelectItemDTO<Long>(-1L, getString(R.string.label_all)))),
                    R.layout.reg_spinner_list_item_normal);
            spinnerAdapters[1] = adapterArea;
        }
        spinnerArea.setAdapter(adapterArea);

        spinnerGroup = view.findViewById(R.id.spinnerGroup);
        spinners[2] = spinnerGroup;
        spinnerGroup.setTag(2);
        if (adapterGroup == null) {
            adapterGroup = new SelectItemLongSpinnerAdapter(getContext(),
                    new ArrayList(Arrays.asList(new SelectItemDTO<Long>(-1L, getString(R.string.label_all)))),
                    R.layout.reg_spinner_list_item_normal);
            spinnerAdapters[2] = adapterGroup;
        }
        spinnerGroup.setAdapter(adapterGroup);

        spinnerSubareaActTitle = view.findViewById(R.id.spinnerSubareaActTitle);
        spinners[3] = spinnerSubareaActTitle;
        spinnerSubareaActTitle.setTag(3);
        // The subarea adapter starts empty, matching its hidden row.
        if (adapterSubareaActTitle == null) {
            adapterSubareaActTitle = new LawsAndSubareasSpinnerAdapter(getContext(), new ArrayList(),
                    R.layout.reg_spinner_list_item_normal);
            spinnerAdapters[3] = adapterSubareaActTitle;
        }
        spinnerSubareaActTitle.setAdapter(adapterSubareaActTitle);

        multiSpinnerDocType = view.findViewById(R.id.multiSpinnerDocType);
        multiSpinnerDocType.setDefaultText(getString(R.string.label_select_document_type));
        // The doc type adapter and stored selection are reapplied only on a recreated view; on the
        // first view both wait for the filter.
        if (adapterDocType != null) {

            multiSpinnerDocType.setAdapter(adapterDocType, true, this);

            if (this.multispinnerSelection != null) {
                multiSpinnerDocType.setSelected(this.multispinnerSelection);
            }
        }

        // Each area listener is attached in a posted runnable, so it is not in place for selection
        // callbacks delivered before that runnable runs. The subarea spinner gets no listener
        // because nothing depends on it.
        spinnerSubregister.post(new Runnable() {
            @Override
            public void run() {
                spinnerSubregister.setOnItemSelectedListener(onSpinnerItemSelectedListener);
            }
        });

        spinnerArea.post(new Runnable() {
            @Override
            public void run() {
                spinnerArea.setOnItemSelectedListener(onSpinnerItemSelectedListener);
            }
        });

        spinnerGroup.post(new Runnable() {
            @Override
            public void run() {
                spinnerGroup.setOnItemSelectedListener(onSpinnerItemSelectedListener);
            }
        });

        editTextTitleKeywords = view.findViewById(R.id.editTextTitleKeywords);
        editTextTitleKeywords.setOnEditorActionListener(searchEditorAction);

        editTextBodyKeywords = view.findViewById(R.id.editTextBodyKeywords);
        editTextBodyKeywords.setOnEditorActionListener(searchEditorAction);

        // Limits are keyed by their own value; position 0 (50) is the reset default and position 5
        // (500) is used for an argument query.
        spinnerSearchResultLimit = view.findViewById(R.id.spinnerSearchResultLimit);
        if (adapterSearchResultLimit == null) {
            List<SelectItemDTO<Long>> limits = new ArrayList<>();
            limits.add(new SelectItemDTO<>(50L, "50"));
            limits.add(new SelectItemDTO<>(100L, "100"));
            limits.add(new SelectItemDTO<>(200L, "200"));
            limits.add(new SelectItemDTO<>(300L, "300"));
            limits.add(new SelectItemDTO<>(400L, "400"));
            limits.add(new SelectItemDTO<>(500L, "500"));

            adapterSearchResultLimit = new SelectItemLongSpinnerAdapter(getContext(), limits, R.layout.reg_spinner_list_item_normal);
        }
        spinnerSearchResultLimit.setAdapter(adapterSearchResultLimit);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Sets the title on every attach, but requests the filter only when the retained instance
        // holds none yet.
        getActivity().setTitle(R.string.REG);

        if (searchFilter == null) {
            APIManager.getInstance(getContext()).registerGetSearchFilter();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchFilterEvent(Events.RegisterSearchFilterEvent e) {

        // Removing the sticky event keeps EventBus from delivering it again when a subscriber
        // registers later.
        EventManager.removeSticky(e);
        searchFilter = e.getSearchFilter();

        // Example: doc types [A, B, C] give A→0, B→1, C→2, the same positions that
        // getSelectedDocTypeIds reads.
        int docTypeIndex = 0;
        for (SelectItemDTO<Long> item : searchFilter.getDocTypes()) {

            docTypeMap.put(item.getLabel(), docTypeIndex);
            docTypeIndex++;
        }

        // Touches the spinners and text fields, so it relies on the view from onCreateView
        // existing when the event arrives.
        setupSearchFilter(searchFilter);
    }

    /**
     * Inits / populates controls after search filter data is retrieved.
     */
    private void setupSearchFilter(RegisterSearchFilterDTO searchFilter) {

        // The 'all' entry inserted at position 0 shifts the first real subregister to position 1,
        // which is why 1 is the default and the position resetSearch returns to.
        adapterSubregister = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getAreas(), R.layout.reg_spinner_list_item_subregister);
        adapterSubregister.insert(new SelectItemDTO<Long>(-1L, getString(R.string.label_all)), 0);
        spinnerSubregister.setAdapter(adapterSubregister);

        //set default subregister selection
        spinnerSubregister.setSelection(1);

        // The multi-spinner's selection indices follow this adapter's order, the same order used
        // to build docTypeMap.
        adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypes(), R.layout.reg_spinner_list_item_normal);
        multiSpinnerDocType.setAdapter(adapterDocType, true, this);

        //if extraQuery argument is sent, do search ...
        if (extraQuery != null) {

            //set subregister to "all"
            spinnerSubregister.setSelection(0);
            // An argument query searches all subregisters with the largest limit, 500.
            spinnerSearchResultLimit.setSelection(5);

            editTextTitleKeywords.setText(extraQuery);

            // Clearing the query first keeps a later filter event from repeating the search.
            extraQuery = null;
            search();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRegAreaEvent(Events.RegisterRegAreasEvent e) {

        EventManager.removeSticky(e);

        // e.getLevel() is the level whose selection made the request, so the answer fills the
        // spinner one below it; only levels 0 and 1 send this request, so that is area or group.
        ArrayAdapter adapter = spinnerAdapters[e.getLevel() + 1];

        if (adapter != null) {

            adapter.clear();
            // 'all' goes first so that position 0 again means no filter for this level, as
            // getAreaLevels expects.
            adapter.add(new SelectItemDTO<>(-1L, getString(R.string.label_all)));
            adapter.addAll(e.getRegAreas());

            adapter.notifyDataSetChanged();
            // Selecting 'all' lets this spinner's listener, once it receives the change, reset the
            // levels below it.
            spinners[e.getLevel() + 1].setSelection(0, true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLawsAndSubareasEvent(Events.RegisterLawsAndSubareasEvent e) {

        EventManager.removeSticky(e);

        // No items, null or empty, hides the subarea row and leaves the adapter empty, so search
        // sets no parent act.
        if (e.getItems() == null || e.getItems().isEmpty()) {
            adapterSubareaActTitle.clear();
            adapterSubareaActTitle.notifyDataSetChanged();

            llSubareaActTitle.setVisibility(View.GONE);
        } else {

            adapterSubareaActTitle.clear();
            // A leading 'all' link with key -1 becomes the default selection.
            adapterSubareaActTitle.add(new LinkDTO(getString(R.string.label_all), null, -1L));
            adapterSubareaActTitle.addAll(e.getItems());

            adapterSubareaActTitle.notifyDataSetChanged();
            spinnerSubareaActTitle.setSelection(0);

            llSubareaActTitle.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchResult(Events.RegisterSearchResultEvent e) {

        EventManager.removeSticky(e);

        // Hides the progress shown by search before either outcome.
        ProgressDialogFragment.hide(this);

        // A non-empty result opens the results activity together with docTypeMap; an empty one
        // only shows a short toast.
        if (e.getResult().getResultSize() > 0) {
            RegSearchResultActivity.startWithResult(getActivity(), e.getResult(), docTypeMap);
        } else {
            Toast.makeText(getContext(), getString(R.string.label_search_result_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemsSelected(boolean[] doctypeArray) {

        // Stored so that a recreated view can restore the choice in onCreateView.
        this.multispinnerSelection = doctypeArray;
    }

    private void search() {

        ProgressDialogFragment.showProgressSearch(this);

        RegSearchRequest request = new RegSearchRequest();

        // Both keyword fields are sent with must-occur set, and a field that is blank after
        // trimming is left out of the request rather than sent empty.
        request.setTitleMustOccur(true);
        request.setBodyMustOccur(true);
        request.setDocTypeIds(getSelectedDocTypeIds());

        String value = editTextTitleKeywords.getText().toString().trim();
        if (!value.isEmpty()) {

            request.setTitleKeywords(value);
        }

        value = editTextBodyKeywords.getText().toString().trim();
        if (!value.isEmpty()) {

            request.setBodyKeywords(value);
        }

        request.setAreaLevels(getAreaLevels());

        // With an empty subarea adapter the selected item is null, and then no parent act is set.
        if (spinnerSubareaActTitle != null && spinnerSubareaActTitle.getAdapter() != null) {

            LinkDTO linkDTO = (LinkDTO) spinnerSubareaActTitle.getSelectedItem();

            if (linkDTO != null) {
                request.setParentActUuid(linkDTO.getUrl());
            }
        }

        // The limit is the selected entry's key, e.g. position 3 gives 300.
        request.setLimit(((Long) ((SelectItemDTO) spinnerSearchResultLimit.getSelectedItem()).getKey()).intValue());

        // The answer comes back through onSearchResult.
        APIManager.getInstance(getContext()).registerSearch(request);
    }

    /**
     * @return selected doctype key's.
     */
    private List<Long> getSelectedDocTypeIds() {

        List<Long> result = new ArrayList<>();

        boolean[] selected = multiSpinnerDocType.getSelected();

        // Position i in the selection is read as position i in adapterDocType, so both must follow
        // the same doc type order. Before the filter has arrived there is no selection.
        for (int i = 0; selected != null && i < selected.length; i++) {

            if (selected[i]) {

                // Example: selection [true, false, true] over doc types with keys 4, 9 and 11
                // gives [4, 11].
                result.add((Long) ((SelectItemDTO) adapterDocType.getItem(i)).getKey());
            }
        }
        return result;
    }

    /**
     * Returns elements array holding keys of spinners. If spinner key == -1 the value stays -1.
     */
    private Long[] getAreaLevels() {

        // Five slots are sent, but only the first three are filled, from subregister, area and
        // group, so slots 3 and 4 always stay -1. Example: subregister 3, area 7, group 'all'
        // gives [3, 7, -1, -1, -1].
        Long[] areaLevels = new Long[5];

        areaLevels[0] = -1L;
        areaLevels[1] = -1L;
        areaLevels[2] = -1L;
        areaLevels[3] = -1L;
        areaLevels[4] = -1L;

        //only first 3 spinners contain region
        for (int i = 0; i < 3; i++) {

            if (spinners[i] != null) {

                SelectItemDTO<Long> item = (SelectItemDTO<Long>) spinners[i].getSelectedItem();

                // An "all" choice leaves -1 in its slot, as does a spinner with no items yet.
                if (item != null && item.getKey() > -1) {
                    areaLevels[i] = item.getKey();
                }
            }
        }
        return areaLevels;
    }

    /**
     * Resets search.
     */
    private void resetSearch() {

        //reset subregistar to default position only if position is not 1
        if (spinnerSubregister.getSelectedItemPosition() != 1) {
            spinnerSubregister.setSelection(1);
        } else {

            //but if selection position is at 1, trigger manualy onItemSelected callback to reset lower area/group spinners
            onSpinnerItemSelectedListener.onItemSelected(spinnerSubregister, spinnerSubregister, 1, 1);
        }

        // The keywords are cleared, the doc type adapter is set on the multi-spinner again, and
        // the limit returns to position 0, which is 50.
        editTextTitleKeywords.setText(null);
        editTextBodyKeywords.setText(null);
        multiSpinnerDocType.setAdapter(adapterDocType, true, this);
        spinnerSearchResultLimit.setSelection(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu search runs the same path as the keyboard search action, reset restores the
        // defaults, and any other item goes to the superclass.
        if (item.getItemId() == R.id.action_search) {

            search();
            return true;

        } else if (item.getItemId() == R.id.action_reset_search) {

            resetSearch();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
    }
}
