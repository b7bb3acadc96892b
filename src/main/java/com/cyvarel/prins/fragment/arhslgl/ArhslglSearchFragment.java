/*
 * Shows a search form, loads its choice lists through APIManager and turns the user's input into
 * an ArhslglSearchRequest. onCreate asks for the filter data. onCreateView finds the views, and
 * setupViews fills the spinners once onSearchFilterEvent delivers the filter on the main thread.
 * search() collects the current choices and sends the request, and onSearchResultEvent either
 * opens ArhslglSearchResultActivity or shows a toast. Because setRetainInstance(true) is set, the
 * adapters, the filter and the multi-select arrays survive view recreation and are rebound to the
 * new views instead of being rebuilt.
 */
package com.cyvarel.prins.fragment.arhslgl;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.arhslgl.ArhslglSearchResultActivity;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.ArhslglSearchFilterDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchRequest;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.BaseSearchFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.util.MultiSpinnerUtil;
import com.cyvarel.prins.view.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArhslglSearchFragment extends BaseSearchFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate and onAttach.
     */
    private static final String BUNDLE_PACKAGE_EXT_CODE = "com.cyvarel.prins.fragment.arhslgl.PACKAGE_EXT_CODE";
    private static final String BUNDLE_TITLE = "com.cyvarel.prins.fragment.arhslgl.TITLE";
    private static final String EXTRA_QUERY = "com.cyvarel.prins.fragment.arhslgl.EXTRA_QUERY";

    /**
     * Stays null until onSearchFilterEvent runs; each listener and setupViews check it, so nothing
     * is filled before the data arrives.
     */
    private ArhslglSearchFilterDTO searchFilter;
    private String packageExtCode;
    /**
     * Adapters are built only when null, so a recreated view reuses the same lists and item order
     * as before.
     */
    private SelectItemLongSpinnerAdapter adapterDocType;
    private SelectItemLongSpinnerAdapter adapterAuthorityType;
    private SelectItemLongSpinnerAdapter adapterAuthority;
    private SelectItemLongSpinnerAdapter adapterYearFrom;
    private SelectItemLongSpinnerAdapter adapterYearTo;
    private SelectItemLongSpinnerAdapter adapterSearchResultLimit;
    /**
     * Last selection arrays reported by the multi spinners; null means there is no saved selection
     * to reapply, so the spinner keeps the state setAdapter gives it.
     */
    private boolean[] multiSpinnerDocTypeSelection;
    private boolean[] multiSpinnerAuthoritySelection;
    private RadioGroup radioGroup;
    private RadioButton radioButtonDocTypeLaws;
    private RadioButton radioButtonDocTypeAds;
    private Spinner spinnerAuthorityType;
    private Spinner spinnerYearFrom;
    private Spinner spinnerYearTo;
    private Spinner spinnerSearchResultLimit;
    private EditText editTextGazetteNumber;
    private EditText editTextTitleKeywords;
    private EditText editTextBodyKeywords;
    private LinearLayout llAuthority;
    /**
     * Optional keywords from the arguments; onSearchFilterEvent uses them once to run an automatic
     * search and then clears them.
     */
    private String query;
    private MultiSpinner multiSpinnerAuthority;
    private MultiSpinner multiSpinnerDocType;

    /**
     * Stores the array so onCreateView and setupViews can hand it back to a freshly inflated
     * spinner.
     */
    private final MultiSpinner.MultiSpinnerListener onMultiSpinnerDocTypeListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            multiSpinnerDocTypeSelection  = selected;
        }
    };

    private final MultiSpinner.MultiSpinnerListener onMultiSpinnerAuthorityListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            multiSpinnerAuthoritySelection  = selected;
        }
    };

    /**
     * Runs on any check change of the laws button, so both checking and unchecking it rebuild the
     * doc-type list. Laws use getDocTypesLaws and show the authority block; otherwise
     * getDocTypesAds is used and the block is hidden. The old selection is dropped because its
     * indices referred to the other list.
     */
    private final CompoundButton.OnCheckedChangeListener onDocTypeChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (searchFilter != null) {
                if (radioButtonDocTypeLaws.isChecked()) {
                    llAuthority.setVisibility(View.VISIBLE);
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesLaws(), R.layout.slgl_spinner_list_item_normal);
                } else {
                    llAuthority.setVisibility(View.GONE);
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesAds(), R.layout.slgl_spinner_list_item_normal);
                }
                multiSpinnerDocTypeSelection = null;
                multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            }
        }
    };

    private final AdapterView.OnItemSelectedListener onAuthorityTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (searchFilter != null) {
                // Positions follow the order of adapterAuthorityType built in setupViews: 0 is all
                // (active followed by inactive), 1 is active and 2 is inactive. The keys -1, 0 and
                // 1 are not used here. Any other position keeps the current adapterAuthority.
                switch (position) {
                    case 0:
                        List<SelectItemDTO<Long>> items = new ArrayList<>();
                        items.addAll(searchFilter.getActiveAuthorities());
                        items.addAll(searchFilter.getInactiveAuthorities());
                        adapterAuthority = new SelectItemLongSpinnerAdapter(getContext(), items, R.layout.slgl_spinner_list_item_normal);
                        break;
                    case 1:
                        adapterAuthority = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getActiveAuthorities(), R.layout.slgl_spinner_list_item_normal);
                        break;
                    case 2:
                        adapterAuthority = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getInactiveAuthorities(), R.layout.slgl_spinner_list_item_normal);
                        break;
                }
                // The new authority list starts with all selected; the earlier selection no
                // longer applies.
                multiSpinnerAuthoritySelection = null;
                multiSpinnerAuthority.setAdapter(adapterAuthority, true, onMultiSpinnerAuthorityListener);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The only place the three arguments are set; onCreate and onAttach call getArguments() and
     * expect this bundle.
     */
    public static ArhslglSearchFragment newInstance(String packageExtCode, String title, String query) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_PACKAGE_EXT_CODE, packageExtCode);
        args.putString(BUNDLE_TITLE, title);
        args.putString(EXTRA_QUERY, query);

        ArhslglSearchFragment fragment = new ArhslglSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps searchFilter, so the filter is requested again only while
        // it is still null.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        packageExtCode = getArguments().getString(BUNDLE_PACKAGE_EXT_CODE);

        query = getArguments().getString(EXTRA_QUERY);

        if (searchFilter == null) {
            // The loading dialog stays up until onSearchFilterEvent hides it.
            ProgressDialogFragment.showProgressLoading(this);
            APIManager.getInstance(getContext()).arhslglGetSearchFilter(packageExtCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity().setTitle(getArguments().getString(BUNDLE_TITLE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arhslgl_search, container, false);

        llAuthority = view.findViewById(R.id.llAuthority);

        radioGroup = view.findViewById(R.id.radioGroup);
        // For these two package codes the law/ads switch is hidden, so the doc type stays at
        // whatever the radio buttons start with.
        if (this.packageExtCode.equals("PGARHSTARO") ||
                this.packageExtCode.equals("MUARHSTARO")) {
            radioGroup.setVisibility(View.GONE);
        }
        radioButtonDocTypeLaws = view.findViewById(R.id.radioButtonDocTypeLaws);
        radioButtonDocTypeLaws.setOnCheckedChangeListener(onDocTypeChangedListener);
        radioButtonDocTypeAds = view.findViewById(R.id.radioButtonDocTypeAds);


        multiSpinnerDocType = view.findViewById(R.id.multiSpinnerDocType);
        // On recreation the retained doc-type adapter and its saved selection are restored
        // immediately; setupViews rebinds them again when the filter is present.
        if (adapterDocType != null) {
            multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            if (multiSpinnerDocTypeSelection != null) multiSpinnerDocType.setSelected(multiSpinnerDocTypeSelection);
        }

        spinnerAuthorityType = view.findViewById(R.id.spinnerAuthorityType);

        multiSpinnerAuthority = view.findViewById(R.id.multiSpinnerAuthority);

        spinnerYearFrom = view.findViewById(R.id.spinnerYearFrom);
        spinnerYearTo = view.findViewById(R.id.spinnerYearTo);

        editTextGazetteNumber = view.findViewById(R.id.editTextGazetteNumber);
        editTextGazetteNumber.setOnEditorActionListener(searchEditorAction);
        editTextTitleKeywords = view.findViewById(R.id.editTextTitleKeywords);
        editTextTitleKeywords.setOnEditorActionListener(searchEditorAction);
        editTextBodyKeywords = view.findViewById(R.id.editTextBodyKeywords);
        editTextBodyKeywords.setOnEditorActionListener(searchEditorAction);

        // Does nothing on the first creation because searchFilter is still null; on later
        // recreations it rebinds every retained adapter to the new views.
        setupViews();

        // Registration waits for a later pass of the message queue. Otherwise a selection callback
        // during setup could run the listener, replace adapterAuthority and erase the restored
        // authority selection.
        spinnerAuthorityType.post(new Runnable() {
            @Override
            public void run() {
                spinnerAuthorityType.setOnItemSelectedListener(onAuthorityTypeSelectedListener);
            }
        });

        spinnerSearchResultLimit = view.findViewById(R.id.spinnerSearchResultLimit);
        // Six fixed limits from 50 to 500; resetSearch picks index 0, which is 50.
        if (adapterSearchResultLimit == null) {
            List<SelectItemDTO<Long>> items = new ArrayList<>();
            items.add(new SelectItemDTO<Long>(50L, "50"));
            items.add(new SelectItemDTO<Long>(100L, "100"));
            items.add(new SelectItemDTO<Long>(200L, "200"));
            items.add(new SelectItemDTO<Long>(300L, "300"));
            items.add(new SelectItemDTO<Long>(400L, "400"));
            items.add(new SelectItemDTO<Long>(500L, "500"));
            adapterSearchResultLimit = new SelectItemLongSpinnerAdapter(getContext(), items, R.layout.slgl_spinner_list_item_normal);
        }
        spinnerSearchResultLimit.setAdapter(adapterSearchResultLimit);

        return view;
    }

    /**
     * Can be called several times. It builds missing adapters from searchFilter and always binds
     * them, plus any saved multi-select state, to the current views.
     */
    private void setupViews() {
        if (searchFilter != null) {

            if (adapterDocType == null) {
                if (radioButtonDocTypeLaws.isChecked()) {
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesLaws(), R.layout.slgl_spinner_list_item_normal);
                } else {
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesAds(), R.layout.slgl_spinner_list_item_normal);
                }
            }
            multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            if (multiSpinnerDocTypeSelection != null) multiSpinnerDocType.setSelected(multiSpinnerDocTypeSelection);

            // The authority-type choices and the combined authority list are created together,
            // matching position 0 ("all") that the type spinner starts at.
            if (adapterAuthorityType == null) {
                List<SelectItemDTO<Long>> items = new ArrayList<>();
                items.add(new SelectItemDTO<>(-1L, getString(R.string.label_all)));
                items.add(new SelectItemDTO<>(0L, getString(R.string.label_active_authority)));
                items.add(new SelectItemDTO<>(1L, getString(R.string.label_inactive_authority)));
                adapterAuthorityType = new SelectItemLongSpinnerAdapter(getContext(), items, R.layout.slgl_spinner_list_item_normal);

                items = new ArrayList<>();
                items.addAll(searchFilter.getActiveAuthorities());
                items.addAll(searchFilter.getInactiveAuthorities());
                adapterAuthority = new SelectItemLongSpinnerAdapter(getContext(), items, R.layout.slgl_spinner_list_item_normal);
            }
            spinnerAuthorityType.setAdapter(adapterAuthorityType);
            multiSpinnerAuthority.setAdapter(adapterAuthority, true, onMultiSpinnerAuthorityListener);
            if (multiSpinnerAuthoritySelection != null) multiSpinnerAuthority.setSelected(multiSpinnerAuthoritySelection);


            // True only on the first build of the year adapters, so the default range is applied
            // once and not on each rebind.
            boolean first = false;
            if (adapterYearFrom == null) {
                adapterYearFrom = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getYears(), R.layout.slgl_spinner_list_item_normal);
                first = true;
            }
            spinnerYearFrom.setAdapter(adapterYearFrom);
            if (adapterYearTo == null) {
                adapterYearTo = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getYears(), R.layout.slgl_spinner_list_item_normal);
            }
            spinnerYearTo.setAdapter(adapterYearTo);

            if (first) {
                // initial selection: last entry for "yearFrom", first entry for "yearTo"
                spinnerYearFrom.setSelection(adapterYearFrom.getCount() - 1);
                spinnerYearTo.setSelection(0);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchFilterEvent(Events.ArhslglSearchFilterEvent event) {
        // Removing the sticky event stops EventBus from delivering the same filter again when the
        // subscriber registers anew.
        EventManager.removeSticky(event);
        searchFilter = event.getSearchFilter();
        setupViews();
        ProgressDialogFragment.hide(this);
        // The query is cleared before search() so a redelivered or repeated event cannot trigger a
        // second automatic search.
        if (query != null) {
            editTextTitleKeywords.setText(query);
            query = null;
            search();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(Events.ArhslglSearchResultEvent event) {
        EventManager.removeSticky(event);
        // An empty result leaves the user on the form with a toast; the dialog is hidden on both
        // paths.
        if (event.getResult().getResultSize() > 0) {
            ArhslglSearchResultActivity.startWithResult(getContext(), packageExtCode, event.getResult());
        } else {
            Toast.makeText(getContext(), getString(R.string.label_search_result_empty), Toast.LENGTH_SHORT).show();
        }
        ProgressDialogFragment.hide(this);
    }

    @Override
    public void search() {
        ProgressDialogFragment.showProgressSearch(this);

        ArhslglSearchRequest request = new ArhslglSearchRequest();
        // Both flags are always set to true, whatever the user entered.
        request.setTitleMustOccur(true);
        request.setBodyMustOccur(true);

        request.setIsLaw(radioButtonDocTypeLaws.isChecked());
        // MultiSpinnerUtil maps the boolean array back to the keys of the matching adapter items,
        // so the array and adapter must describe the same list.
        request.setAuthorityIds(MultiSpinnerUtil.extractSelectedKeys(adapterAuthority, multiSpinnerAuthority.getSelected()));
        request.setDocTypeIds(MultiSpinnerUtil.extractSelectedKeys(adapterDocType, multiSpinnerDocType.getSelected(), -1L));

        // Each year spinner item is a SelectItemDTO whose key is a Long; the selected key is sent
        // as is.
        request.setYearFrom((Long) ((SelectItemDTO) spinnerYearFrom.getSelectedItem()).getKey());
        request.setYearTo((Long) ((SelectItemDTO) spinnerYearTo.getSelectedItem()).getKey());

        String gazetteNumber = editTextGazetteNumber.getText().toString().trim();
        String titleKeywords = editTextTitleKeywords.getText().toString().trim();
        String bodyKeywords = editTextBodyKeywords.getText().toString().trim();

        // Blank fields are left unset instead of being sent as empty strings; trimming makes a
        // field of only spaces count as blank.
        if (!gazetteNumber.isEmpty()) request.setNumber(gazetteNumber);
        if (!titleKeywords.isEmpty()) request.setTitleKeywords(titleKeywords);
        if (!bodyKeywords.isEmpty()) request.setBodyKeywords(bodyKeywords);
        // The Long key becomes the int limit, for example 200L becomes 200.
        request.setLimit(((Long) ((SelectItemDTO) spinnerSearchResultLimit.getSelectedItem()).getKey()).intValue());

        APIManager.getInstance(getContext()).arhslglSearch(packageExtCode, request);
    }

    @Override
    public void resetSearch() {
        // Listeners are detached so the two setChecked calls do not rebuild the doc-type list
        // twice. The listener is then called once by hand; it ignores its arguments, so null is
        // passed.
        radioButtonDocTypeAds.setOnCheckedChangeListener(null);
        radioButtonDocTypeLaws.setOnCheckedChangeListener(null);
        radioButtonDocTypeAds.setChecked(false);
        radioButtonDocTypeLaws.setChecked(true);
        onDocTypeChangedListener.onCheckedChanged(null, false);
        radioButtonDocTypeAds.setOnCheckedChangeListener(onDocTypeChangedListener);
        // Afterwards the listener sits on both buttons, unlike after onCreateView where only the
        // laws button has it.
        radioButtonDocTypeLaws.setOnCheckedChangeListener(onDocTypeChangedListener);

        // Selecting the position that is already selected does not notify the listener. In that
        // case it is invoked directly so the authority list and selection are still reset.
        if (spinnerAuthorityType.getSelectedItemPosition() == 0) {
            onAuthorityTypeSelectedListener.onItemSelected(null, null, 0, 0L);
        } else {
            spinnerAuthorityType.setSelection(0);
        }
        // Same default range as the first build in setupViews: the last year entry for From, the
        // first for To.
        spinnerYearFrom.setSelection(spinnerYearFrom.getCount() - 1);
        spinnerYearTo.setSelection(0);

        editTextTitleKeywords.setText(null);
        editTextBodyKeywords.setText(null);
        editTextGazetteNumber.setText(null);

        // Index 0 is the 50-result limit built in onCreateView.
        spinnerSearchResultLimit.setSelection(0);

        // Matches the laws button that was just checked, which shows the authority block.
        llAuthority.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the three text fields, so pressing the keyboard's search action in any of them
     * runs search().
     */
    private TextView.OnEditorActionListener searchEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; any other action returns false and gets the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        }
    };

}
