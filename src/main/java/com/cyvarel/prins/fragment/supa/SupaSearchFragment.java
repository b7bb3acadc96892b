/*
 * Drives a search form whose dropdowns are filled asynchronously. Each request goes out through
 * APIManager, and each answer comes back as a sticky EventBus event handled on the main thread by
 * a @Subscribe method; every handler removes its sticky event, refills an adapter and hides the
 * progress dialog. The dropdowns form a cascade: a court type loads its courts, a court loads its
 * departments, and a content type from 0 to 2 loads its subtypes. search() gathers the spinners
 * and text fields into a SupaSearchRequest, and the result event either opens the result activity
 * or shows a toast. Adapters live in fields, so a retained instance hands the same items back to
 * freshly inflated views.
 */
package com.cyvarel.prins.fragment.supa;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.supa.SupaSearchResultActivity;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.api.dto.SupaSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaSearchRequest;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.BaseSearchFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.view.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupaSearchFragment extends BaseSearchFragment implements MultiSpinner.MultiSpinnerListener {

    /**
     * Bundle key under which newInstance stores the optional initial query.
     */
    private static final String EXTRA_QUERY = "com.cyvarel.prins.fragment.supa.EXTRA_QUERY";

    /**
     * Fixed content-type choices with keys -1 to 3. Key -1 means all; keys 0 to 2 have server-side
     * subtypes; key 3 has none.
     */
    private List<SelectItemDTO<Long>> contentTypes;

    /**
     * Filter data from the server, null until onSearchFilterEvent runs; onCreate only requests it
     * while it is still null.
     */
    private SupaSearchFilterDTO searchFilter;

    /**
     * Adapters are created once in onCreateView and kept afterwards, so recreated spinners show
     * the items already loaded instead of empty lists.
     */
    private SelectItemLongSpinnerAdapter adapterCourtType;
    private SelectItemLongSpinnerAdapter adapterCourts;
    private SelectItemLongSpinnerAdapter adapterCourtDepartments;
    private SelectItemLongSpinnerAdapter adapterContentType;
    private SelectItemLongSpinnerAdapter adapterContentSubtype;
    private SelectItemLongSpinnerAdapter adapterSearchResultLimit;

    /**
     * Last selection reported by the MultiSpinner callback onItemsSelected.
     */
    private boolean[] selectionToFind;

    /**
     * Rows wrapping the dependent spinners; they are hidden whenever their adapter has no items.
     */
    private LinearLayout linearLayoutCourt;
    private LinearLayout linearLayoutCourtDepartment;
    private LinearLayout linearLayoutContentSubtype;

    private Spinner spinnerCourtType;
    private Spinner spinnerCourt;
    private Spinner spinnerCourtDepartment;
    private Spinner spinnerContentType;
    private Spinner spinnerContentSubtype;
    private Spinner spinnerSearchResultLimit;

    private EditText editTextLaw;
    private EditText editTextActNumber;
    private EditText editTextTitleKeywords;
    private EditText editTextBodyKeywords;

    /**
     * Query from the arguments. onSearchFilterEvent consumes it once and clears it, so the
     * automatic search runs only one time.
     */
    private String query;

    /**
     * Handles a court-type choice. A key above -1 requests that type's courts, answered by
     * onCourtsEvent. The -1 entry clears and hides both courts and departments, because those
     * lists depend on a concrete type.
     */
    private final AdapterView.OnItemSelectedListener onCourtTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item through the adapter and position rather than through parent, which
            // lets resetSearch call this method with a null parent.
            SelectItemDTO<Long> courtTypeItem = adapterCourtType.getItem(position);
            if (courtTypeItem.getKey() > -1) {
                ProgressDialogFragment.showProgressLoading(SupaSearchFragment.this);
                APIManager.getInstance(getContext()).supaGetCourts(courtTypeItem.getKey());
            } else {
                // Null checks guard against the adapters not having been created yet.
                if (adapterCourts != null) {
                    adapterCourts.clear();
                    adapterCourts.notifyDataSetChanged();
                }
                linearLayoutCourt.setVisibility(View.GONE);

                if (adapterCourtDepartments != null) {
                    adapterCourtDepartments.clear();
                    adapterCourtDepartments.notifyDataSetChanged();
                }
                linearLayoutCourtDepartment.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Handles a court choice. A key above -1 requests that court's departments, answered by
     * onCourtDepartments; the -1 entry clears and hides the department row. It reads from parent,
     * so it must not be called with a null parent.
     */
    private final AdapterView.OnItemSelectedListener onCourtSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SelectItemDTO<Long> courtItem = (SelectItemDTO<Long>) parent.getSelectedItem();
            if (courtItem.getKey() > -1) {
                ProgressDialogFragment.showProgressLoading(SupaSearchFragment.this);
                APIManager.getInstance(getContext()).supaGetCourtDepartments(courtItem.getKey());
            } else {
                if (adapterCourtDepartments != null) {
                    adapterCourtDepartments.clear();
                    adapterCourtDepartments.notifyDataSetChanged();
                }
                linearLayoutCourtDepartment.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Handles a content-type choice. Only keys 0 to 2 request subtypes; -1 and 3 empty and hide
     * the subtype row.
     */
    private final AdapterView.OnItemSelectedListener onContentTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SelectItemDTO<Long> contentItem = (SelectItemDTO<Long>) parent.getSelectedItem();
            if (contentItem.getKey() > -1 && contentItem.getKey() < 3) {
                ProgressDialogFragment.showProgressLoading(SupaSearchFragment.this);
                // Sets exactly one flag. For example, key 1 sets reasoning, so the call becomes
                // supaGetContentSubtype(true, false, false). The parameter order is reasoning,
                // sentence, legalView, which differs from the order of the locals.
                int type = contentItem.getKey().intValue();
                boolean sentence = false;
                boolean reasoning = false;
                boolean legalView = false;
                switch (type) {
                    case 0:
                        sentence = true;
                        break;
                    case 1:
                        reasoning = true;
                        break;
                    case 2:
                        legalView = true;
                        break;
                }
                APIManager.getInstance(getContext()).supaGetContentSubtype(reasoning, sentence, legalView);
            } else {
                adapterContentSubtype.clear();
                adapterContentSubtype.notifyDataSetChanged();
                linearLayoutContentSubtype.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Stores the query in the arguments, so getArguments() in onCreate can read it back.
     */
    public static SupaSearchFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(EXTRA_QUERY, query);

        SupaSearchFragment fragment = new SupaSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate because it needs getString; it must run before onCreateView, which
        // hands contentTypes to its adapter.
        initContentTypesAndSubtypes();

        // Retaining the instance keeps the fields, such as searchFilter, the adapters and query,
        // across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        query = getArguments().getString(EXTRA_QUERY);

        getActivity().setTitle(getString(R.string.SUPA));

        // Fetches the filter only once. The answer arrives in onSearchFilterEvent, which also
        // hides this progress dialog.
        if (searchFilter == null) {
            ProgressDialogFragment.showProgressLoading(this);
            APIManager.getInstance(getContext()).supaGetSearchFilter();
        }
    }

    private void initContentTypesAndSubtypes() {
        contentTypes = new ArrayList<>();
        contentTypes.add(new SelectItemDTO<Long>(-1L, getString(R.string.label_all)));
        contentTypes.add(new SelectItemDTO<Long>(0L, getString(R.string.label_supa_sent)));
        contentTypes.add(new SelectItemDTO<Long>(1L, getString(R.string.label_supa_desc)));
        contentTypes.add(new SelectItemDTO<Long>(2L, getString(R.string.label_supa_resp)));
        contentTypes.add(new SelectItemDTO<Long>(3L, getString(R.string.label_supa_other)));
    }

    /**
     * Views are looked up again on every call, while each adapter is created only when its field
     * is still null and otherwise reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supa_search, container, false);

        linearLayoutCourt = view.findViewById(R.id.linearLayoutCourt);
        linearLayoutCourtDepartment = view.findViewById(R.id.linearLayoutCourtDepartment);
        linearLayoutContentSubtype = view.findViewById(R.id.linearLayoutContentSubtype);

        spinnerCourtType = view.findViewById(R.id.spinnerCourtType);
        if (adapterCourtType == null) {
            adapterCourtType = new SelectItemLongSpinnerAdapter(getContext(), new ArrayList<SelectItemDTO<Long>>(), R.layout.supa_spinner_list_item_normal);
        }
        spinnerCourtType.setAdapter(adapterCourtType);

        spinnerCourt = view.findViewById(R.id.spinnerCourt);
        if (adapterCourts == null) {
            adapterCourts = new SelectItemLongSpinnerAdapter(getContext(), new ArrayList<SelectItemDTO<Long>>(), R.layout.supa_spinner_list_item_normal);
        }
        spinnerCourt.setAdapter(adapterCourts);

        spinnerCourtDepartment = view.findViewById(R.id.spinnerCourtDepartment);
        if (adapterCourtDepartments == null) {
            adapterCourtDepartments = new SelectItemLongSpinnerAdapter(getContext(), new ArrayList<SelectItemDTO<Long>>(), R.layout.supa_spinner_list_item_normal);
        }
        spinnerCourtDepartment.setAdapter(adapterCourtDepartments);

        // Hides the dependent rows when there is nothing to pick, for example on first creation
        // before any court type has loaded courts.
        if (adapterCourts.getCount() < 1) {
            linearLayoutCourt.setVisibility(View.GONE);
        }
        if (adapterCourtDepartments.getCount() < 1) {
            linearLayoutCourtDepartment.setVisibility(View.GONE);
        }

        editTextLaw = view.findViewById(R.id.editTextLaw);
        editTextLaw.setOnEditorActionListener(searchEditorAction);

        editTextActNumber = view.findViewById(R.id.editTextActNumber);
        editTextActNumber.setOnEditorActionListener(searchEditorAction);

        editTextTitleKeywords = view.findViewById(R.id.editTextTitleKeywords);
        editTextTitleKeywords.setOnEditorActionListener(searchEditorAction);

        editTextBodyKeywords = view.findViewById(R.id.editTextBodyKeywords);
        editTextBodyKeywords.setOnEditorActionListener(searchEditorAction);

        // These two listeners are attached inside posted Runnables, so they are installed in a
        // later main-thread message rather than at the moment the adapters are set. The
        // content-type listener below, by contrast, is attached directly.
        spinnerCourtType.post(new Runnable() {
            public void run() {
                spinnerCourtType.setOnItemSelectedListener(onCourtTypeSelectedListener);
            }
        });

        spinnerCourt.post(new Runnable() {
            public void run() {
                spinnerCourt.setOnItemSelectedListener(onCourtSelectedListener);
            }
        });

        spinnerSearchResultLimit = view.findViewById(R.id.spinnerSearchResultLimit);
        if (adapterSearchResultLimit == null) {
            // Result limits from 50 to 500. Position 0, the value 50, is the default, and
            // resetSearch selects it again.
            List<SelectItemDTO<Long>> limits = new ArrayList<>();
            limits.add(new SelectItemDTO<Long>(50L, "50"));
            limits.add(new SelectItemDTO<Long>(100L, "100"));
            limits.add(new SelectItemDTO<Long>(200L, "200"));
            limits.add(new SelectItemDTO<Long>(300L, "300"));
            limits.add(new SelectItemDTO<Long>(400L, "400"));
            limits.add(new SelectItemDTO<Long>(500L, "500"));
            adapterSearchResultLimit = new SelectItemLongSpinnerAdapter(getContext(), limits, R.layout.supa_spinner_list_item_normal);
        }
        spinnerSearchResultLimit.setAdapter(adapterSearchResultLimit);

        spinnerContentType = view.findViewById(R.id.spinnerContentType);
        spinnerContentSubtype = view.findViewById(R.id.spinnerContentSubtype);
        if (adapterContentType == null) {
            adapterContentType = new SelectItemLongSpinnerAdapter(getContext(), contentTypes, R.layout.supa_spinner_list_item_normal);
        }
        spinnerContentType.setAdapter(adapterContentType);
        spinnerContentType.setOnItemSelectedListener(onContentTypeSelectedListener);
        if (adapterContentSubtype == null) {
            adapterContentSubtype = new SelectItemLongSpinnerAdapter(getContext(), new ArrayList<SelectItemDTO<Long>>(), R.layout.supa_spinner_list_item_normal);
        }
        spinnerContentSubtype.setAdapter(adapterContentSubtype);

        // Restores the subtype row's visibility from the current content type: keys 0 to 2 show
        // it, while -1 and 3 hide it. On first creation position 0 (key -1) is selected, so the
        // row is hidden.
        if (spinnerContentType.getSelectedItem() != null) {
            SelectItemDTO<Long> contentTypeItem = (SelectItemDTO<Long>) spinnerContentType.getSelectedItem();
            if (contentTypeItem.getKey() >= 0 && contentTypeItem.getKey() <= 2) {
                linearLayoutContentSubtype.setVisibility(View.VISIBLE);
            } else {
                linearLayoutContentSubtype.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Sticky events are removed once handled, so the same response is not delivered again later.
     * An "all court types" entry with key -1 is inserted at index 0 of the received list before it
     * fills the adapter. If an initial query was supplied, it goes into the title keywords and a
     * search runs at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchFilterEvent(Events.SupaSearchFilterEvent event) {
        EventManager.removeSticky(event);
        this.searchFilter = event.getSearchFilter();
        this.searchFilter.getCourtTypes().add(0, new SelectItemDTO<>(-1L, getString(R.string.label_all_court_types)));
        this.adapterCourtType.clear();
        this.adapterCourtType.addAll(searchFilter.getCourtTypes());
        this.adapterCourtType.notifyDataSetChanged();
        ProgressDialogFragment.hide(this);
        // Argument handling
        if (query != null) {
            editTextTitleKeywords.setText(query);
            query = null;
            search();
        }
    }

    /**
     * An empty court list hides the court row. Otherwise a key -1 "all courts" entry is prepended
     * and selected; the court listener treats that key as "clear the departments".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCourtsEvent(Events.SupaCourtsEvent event) {
        EventManager.removeSticky(event);
        List<SelectItemDTO<Long>> courts = event.getCourts();
        if (courts.size() > 0) {
            courts.add(0, new SelectItemDTO<>(-1L, getString(R.string.label_all_courts)));
            adapterCourts.clear();
            adapterCourts.addAll(courts);
            adapterCourts.notifyDataSetChanged();
            spinnerCourt.setSelection(0);
            linearLayoutCourt.setVisibility(View.VISIBLE);
        } else {
            spinnerCourt.setSelected(false);
            adapterCourts.clear();
            adapterCourts.notifyDataSetChanged();
            linearLayoutCourt.setVisibility(View.GONE);
        }
        ProgressDialogFragment.hide(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCourtDepartments(Events.SupaCourtDepartmentsEvent event) {
        EventManager.removeSticky(event);
        List<SelectItemDTO<Long>> departments = event.getDepartments();
        // Any exception from resetting the selection is ignored, so the list below is still
        // refilled.
        try {
            spinnerCourtDepartment.setSelection(-1);
        } catch (Exception e) {
        }
        // Mirrors onCourtsEvent: a key -1 "all departments" entry is prepended and selected, or
        // the row is hidden when the list is empty.
        if (departments.size() > 0) {
            departments.add(0, new SelectItemDTO<>(-1L, getString(R.string.label_all_court_departments)));
            adapterCourtDepartments.clear();
            adapterCourtDepartments.addAll(departments);
            adapterCourtDepartments.notifyDataSetChanged();
            spinnerCourtDepartment.setSelection(0);
            linearLayoutCourtDepartment.setVisibility(View.VISIBLE);
        } else {
            spinnerCourtDepartment.setSelected(false);
            adapterCourtDepartments.clear();
            adapterCourtDepartments.notifyDataSetChanged();
            linearLayoutCourtDepartment.setVisibility(View.GONE);
        }
        ProgressDialogFragment.hide(this);
    }

    /**
     * Opens the result activity only when the result contains at least one hit; otherwise it shows
     * a short toast. The progress dialog is hidden in both cases.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(Events.SupaSearchResultEvent event) {
        EventManager.removeSticky(event);
        if (event.getResult().getResultSize() > 0) {
            SupaSearchResultActivity.start(getContext(), event.getResult());
        } else {
            Toast.makeText(getContext(), getString(R.string.label_search_result_empty), Toast.LENGTH_SHORT).show();
        }
        ProgressDialogFragment.hide(this);
    }

    /**
     * Unlike the other lists, the subtypes get no "all" entry: position 0 is a real subtype, and
     * the row is shown even when the list is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onContentSubtypeEvent(Events.SupaContentSubtypesEvent event) {
        EventManager.removeSticky(event);
        adapterContentSubtype.clear();
        adapterContentSubtype.addAll(event.getResult());
        adapterContentSubtype.notifyDataSetChanged();
        spinnerContentSubtype.setSelection(0);
        linearLayoutContentSubtype.setVisibility(View.VISIBLE);

        ProgressDialogFragment.hide(this);
    }

    /**
     * Shared by all four text fields. Only the keyboard's search action triggers search() and is
     * consumed; any other action returns false and falls through to default handling.
     */
    private final TextView.OnEditorActionListener searchEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * MultiSpinner callback; it only stores the selection array.
     */
    @Override
    public void onItemsSelected(boolean[] selection) {
        this.selectionToFind = selection;
    }

    /**
     * Builds the request from the current form state and sends it; the answer arrives in
     * onSearchResultEvent.
     */
    @Override
    public void search() {
        SupaSearchRequest request = new SupaSearchRequest();

        // Read the selected filters
        SelectItemDTO<Long> courtTypeItem = (SelectItemDTO<Long>) spinnerCourtType.getSelectedItem();
        SelectItemDTO<Long> courtItem = (SelectItemDTO<Long>) spinnerCourt.getSelectedItem();
        SelectItemDTO<Long> departmentItem = (SelectItemDTO<Long>) spinnerCourtDepartment.getSelectedItem();

        SelectItemDTO<Long> contentItem = (SelectItemDTO<Long>) spinnerContentType.getSelectedItem();
        // The subtype is treated as null when its adapter is empty, which turns into id -1 in the
        // switch below.
        SelectItemDTO<Long> contentSubtypeItem = adapterContentSubtype.isEmpty() ? null : (SelectItemDTO<Long>) spinnerContentSubtype.getSelectedItem();

        String law = editTextLaw.getText().toString().trim();
        String actNumber = editTextActNumber.getText().toString().trim();
        String titleKeywords = editTextTitleKeywords.getText().toString().trim();
        String bodyKeywords = editTextBodyKeywords.getText().toString().trim();

        // Keys of -1 mean "all", so those fields are simply left unset on the request.
        if (courtTypeItem != null && courtTypeItem.getKey() > -1) {
            request.setCourtType(courtTypeItem.getKey());
        }

        if (courtItem != null && courtItem.getKey() > -1) {
            request.setCourt(courtItem.getKey());
        }

        if (departmentItem != null && departmentItem.getKey() > -1) {
            request.setDepartment(departmentItem.getKey());
        }

        // contentItem is read without a null check; its adapter always holds the five fixed
        // content types.
        int type = contentItem.getKey().intValue();
        boolean desc = false;
        boolean sent = true;
        boolean resp = false;
        long sentence = -1;
        long reasoning = -1;
        long legalView = -1;
        // Maps the content type to flags and one subtype id, leaving the other ids at -1. Type 2
        // with subtype key 7 gives resp true, sent false and legalView 7. Type -1 or 3 hits the
        // default branch, so all three flags end up false.
        switch (type) {
            case 0:
                sent = true;
                sentence = contentSubtypeItem == null ? -1 : contentSubtypeItem.getKey();
                break;
            case 1:
                desc = true;
                sent = false;
                reasoning = contentSubtypeItem == null ? -1 : contentSubtypeItem.getKey();
                break;
            case 2:
                resp = true;
                sent = false;
                legalView = contentSubtypeItem == null ? -1 : contentSubtypeItem.getKey();
                break;
            default:
                sent = false;
                break;
        }

        // Set whatever we got
        request.setDesc(desc);
        request.setSent(sent);
        request.setResp(resp);
        request.setSentencaPodvrstaId(sentence);
        request.setObrazlozenjePodvrstaId(reasoning);
        request.setPravnoShvatanjePodvrstaId(legalView);
        request.setActId(actNumber);
        request.setRegulation(law);
        request.setTitleKeywords(titleKeywords);
        request.setBodyKeywords(bodyKeywords);
        // The limit comes from the selected item's key; for example, choosing "200" sends 200.
        request.setLimit(((SelectItemDTO<Long>) spinnerSearchResultLimit.getSelectedItem()).getKey().intValue());

        // Shows the search progress dialog, which onSearchResultEvent hides.
        ProgressDialogFragment.showProgressSearch(this);
        APIManager.getInstance(getContext()).supaSearch(request);
    }

    /**
     * Returns the form to its defaults. If the court type is already at position 0,
     * setSelection(0) would not change the selection, so the listener is called directly to clear
     * courts and departments. The null parent is acceptable because that listener reads through
     * its adapter.
     */
    @Override
    public void resetSearch() {
        editTextBodyKeywords.setText(null);
        editTextTitleKeywords.setText(null);
        editTextLaw.setText(null);
        editTextActNumber.setText(null);
        if (spinnerCourtType.getSelectedItemPosition() == 0) {
            onCourtTypeSelectedListener.onItemSelected(null, null, 0, 0);
        } else {
            spinnerCourtType.setSelection(0);
        }

        // Resets the limit to 50. Selecting content type 0 ("all") lets its listener clear and
        // hide the subtypes.
        spinnerSearchResultLimit.setSelection(0);

        spinnerContentType.setSelection(0);
    }
}
