/*
 * Builds a search form whose doc-type and authority choices come from a filter fetched through
 * APIManager, and turns the entered criteria into an ArhslglSearchRequest. Replies arrive as
 * sticky EventBus events on the main thread. onCreate requests the filter, and onSearchFilterEvent
 * fills the multi-spinners from it. If a query argument was given, onSearchFilterEvent also runs
 * one search at once. search() sends the request, and onSearchResultEvent either opens the result
 * activity or shows an empty-result toast. Because the instance is retained, the adapters,
 * selections and filter survive view recreation and are re-bound in onCreateView.
 */
package com.cyvarel.prins.fragment.slglrs;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.cyvarel.prins.api.dto.ArhslglSearchRequest;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.api.dto.SlglrsSearchFilterDTO;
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

public class SlglrsSearchFragment extends BaseSearchFragment {

    private static final String BUNDLE_PACKAGE_EXT_CODE = "com.cyvarel.prins.fragment.slglrs.PACKAGE_EXT_CODE";
    private static final String BUNDLE_TITLE = "com.cyvarel.prins.fragment.slglrs.TITLE";
    private static final String EXTRA_QUERY = "com.cyvarel.prins.fragment.slglrs.EXTRA_QUERY";

    /**
     * Null until onSearchFilterEvent stores the fetched filter. While it is null, setupViews and
     * the doc-type listener do nothing.
     */
    private SlglrsSearchFilterDTO searchFilter;

    private RadioGroup radioGroup;
    private RadioButton radioButtonDocTypeLaws;
    private RadioButton radioButtonDocTypeAds;
    private LinearLayout llAuthority;

    private MultiSpinner multiSpinnerDocType;
    private MultiSpinner multiSpinnerAuthority;
    private Spinner spinnerSearchResultLimit;

    private EditText editTextTitleKeywords;
    private EditText editTextBodyKeywords;
    private EditText editTextGazetteNumber;

    private SelectItemLongSpinnerAdapter adapterDocType;
    private SelectItemLongSpinnerAdapter adapterSearchResultLimit;
    private SelectItemLongSpinnerAdapter adapterAuthority;
    private SelectItemLongSpinnerAdapter adapterAuthorityType;
    private SelectItemLongSpinnerAdapter adapterYearFrom;
    private SelectItemLongSpinnerAdapter adapterYearTo;

    /**
     * Last selection arrays reported by the multi-spinners, indexed like their adapters. They are
     * re-applied when the view is recreated and cleared whenever the adapter's list is replaced.
     */
    private boolean[] multiSpinnerDocTypeSelection;
    private boolean[] multiSpinnerAuthoritySelection;

    /**
     * Optional text from the arguments that triggers one automatic title search once the filter
     * arrives. It is set to null after use so that search runs a single time.
     */
    private String query;

    /**
     * All three strings go into the arguments Bundle, so they are restored with the fragment.
     * onCreate, onAttach and onCreateView read them back.
     */
    public static SlglrsSearchFragment newInstance(String packageExtCode, String title, String extraQuery) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_PACKAGE_EXT_CODE, packageExtCode);
        args.putString(BUNDLE_TITLE, title);
        args.putString(EXTRA_QUERY, extraQuery);
        SlglrsSearchFragment fragment = new SlglrsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String packageExtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps searchFilter set across configuration changes, so the null
        // check below skips a second fetch.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        packageExtCode = getArguments().getString(BUNDLE_PACKAGE_EXT_CODE);
        query = getArguments().getString(EXTRA_QUERY);

        // The loading dialog shown here is hidden in onSearchFilterEvent once the filter event is
        // handled.
        if (searchFilter == null) {
            ProgressDialogFragment.showProgressLoading(this);
            APIManager.getInstance(getContext()).slglrsGetSearchFilter(packageExtCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The title comes from the arguments rather than saved state, so it is set again on every
        // attach.
        getActivity().setTitle(getArguments().getString(BUNDLE_TITLE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slglrs_search, container, false);

        radioGroup = rootView.findViewById(R.id.radioGroup);
        // For these two package codes the doc-type radio group is hidden. The user then cannot
        // switch between laws and ads.
        if (packageExtCode.equals("PG2010") || packageExtCode.equals("MUTG"))
            radioGroup.setVisibility(View.GONE);
        llAuthority = rootView.findViewById(R.id.llAuthority);

        radioButtonDocTypeLaws = rootView.findViewById(R.id.radioButtonDocTypeLaws);
        // Only the laws button gets the listener. In a RadioGroup, checking the ads button
        // unchecks the laws button, so the listener fires for both switches.
        radioButtonDocTypeLaws.setOnCheckedChangeListener(onDocTypeChangedListener);
        radioButtonDocTypeAds = rootView.findViewById(R.id.radioButtonDocTypeAds);

        multiSpinnerDocType = rootView.findViewById(R.id.multiSpinnerDocType);
        // On a recreated view the retained adapter and the stored selection are bound again.
        // setupViews repeats this binding once the filter is present.
        if (adapterDocType != null) {
            multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            if (multiSpinnerDocTypeSelection != null)
                multiSpinnerDocType.setSelected(multiSpinnerDocTypeSelection);
        }

        multiSpinnerAuthority = rootView.findViewById(R.id.multiSpinnerAuthority);

        editTextGazetteNumber = rootView.findViewById(R.id.editTextGazetteNumber);
        editTextGazetteNumber.setOnEditorActionListener(searchEditorAction);

        editTextTitleKeywords = rootView.findViewById(R.id.editTextTitleKeywords);
        editTextTitleKeywords.setOnEditorActionListener(searchEditorAction);

        editTextBodyKeywords = rootView.findViewById(R.id.editTextBodyKeywords);
        editTextBodyKeywords.setOnEditorActionListener(searchEditorAction);

        spinnerSearchResultLimit = rootView.findViewById(R.id.spinnerSearchResultLimit);
        // Built once and kept by the retained instance. Position 0 (50) is the default that
        // resetSearch restores.
        if (adapterSearchResultLimit == null) {
            List<SelectItemDTO<Long>> items = new ArrayList<>();
            items.add(new SelectItemDTO<>(50L, "50"));
            items.add(new SelectItemDTO<>(100L, "100"));
            items.add(new SelectItemDTO<>(200L, "200"));
            items.add(new SelectItemDTO<>(300L, "300"));
            items.add(new SelectItemDTO<>(400L, "400"));
            items.add(new SelectItemDTO<>(500L, "500"));
            adapterSearchResultLimit = new SelectItemLongSpinnerAdapter(getContext(), items, R.layout.slgl_spinner_list_item_normal);
        }
        spinnerSearchResultLimit.setAdapter(adapterSearchResultLimit);

        // Does nothing until the filter has arrived. After that, it rebuilds the spinners from the
        // filter for a recreated view.
        setupViews();

        return rootView;
    }

    private void setupViews() {
        if (searchFilter != null) {
            // The doc-type list depends on the radio state. The laws button picks getDocTypesLaws,
            // otherwise getDocTypesAds is used.
            if (adapterDocType == null) {
                if (radioButtonDocTypeLaws.isChecked())
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesLaws());
                else
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesAds());
            }
            multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            if (multiSpinnerDocTypeSelection != null)
                multiSpinnerDocType.setSelected(multiSpinnerDocTypeSelection);

            if (adapterAuthority == null)
                adapterAuthority = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getAuthorities());
            multiSpinnerAuthority.setAdapter(adapterAuthority, true, onMultiSpinnerAuthorityListener);
            if (multiSpinnerAuthoritySelection != null)
                multiSpinnerAuthority.setSelected(multiSpinnerAuthoritySelection);
        }
    }

    private final MultiSpinner.MultiSpinnerListener onMultiSpinnerDocTypeListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            multiSpinnerDocTypeSelection = selected;
        }
    };

    private final MultiSpinner.MultiSpinnerListener onMultiSpinnerAuthorityListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            multiSpinnerAuthoritySelection = selected;
        }
    };

    /**
     * Swaps the doc-type list to match the radio state. The authority row is shown only for laws.
     */
    private final CompoundButton.OnCheckedChangeListener onDocTypeChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (searchFilter != null) {
                if (radioButtonDocTypeLaws.isChecked()) {
                    llAuthority.setVisibility(View.VISIBLE);
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesLaws());
                } else {
                    llAuthority.setVisibility(View.GONE);
                    adapterDocType = new SelectItemLongSpinnerAdapter(getContext(), searchFilter.getDocTypesAds());
                }
                // The old selection indexes the previous list, so it is dropped before the new
                // adapter is bound.
                multiSpinnerDocTypeSelection = null;
                multiSpinnerDocType.setAdapter(adapterDocType, true, onMultiSpinnerDocTypeListener);
            }
        }
    };

    /**
     * Lets the Search action of the keyboard in any of the three text fields start a search. Any
     * other action returns false, so it is left to default handling.
     */
    private TextView.OnEditorActionListener searchEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchFilterEvent(Events.SlglrsSearchFilterEvent event) {
        // Removing the sticky event stops it from being delivered again on a later subscription.
        EventManager.removeSticky(event);

        searchFilter = event.getSearchFilter();

        setupViews();

        ProgressDialogFragment.hide(this);

        // The query is cleared before search() runs, so a later filter event cannot repeat the
        // automatic search.
        if (query != null) {
            editTextTitleKeywords.setText(query);
            query = null;
            search();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(Events.SlglrsSearchResultEvent event) {
        EventManager.removeSticky(event);

        ProgressDialogFragment.hide(this);

        // A result of size zero shows a toast and does not open the result activity.
        if (event.getResult().getResultSize() > 0) {
            ArhslglSearchResultActivity.startWithResult(getContext(), packageExtCode, event.getResult());
        } else {
            Toast.makeText(getContext(), getString(R.string.label_search_result_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void search() {
        ProgressDialogFragment.showProgressSearch(this);

        ArhslglSearchRequest request = new ArhslglSearchRequest();
        // Both must-occur flags are always sent as true. Only the keyword fields that hold text
        // are set on the request.
        request.setTitleMustOccur(true);
        request.setBodyMustOccur(true);
        request.setIsLaw(radioButtonDocTypeLaws.isChecked());
        // Selection flags are mapped to the adapter's keys. These keys, not the list positions,
        // become the ids in the request.
        request.setAuthorityIds(MultiSpinnerUtil.extractSelectedKeys(adapterAuthority, multiSpinnerAuthority.getSelected()));
        request.setDocTypeIds(MultiSpinnerUtil.extractSelectedKeys(adapterDocType, multiSpinnerDocType.getSelected()));

        String number = editTextGazetteNumber.getText().toString().trim();
        String titleKeywords = editTextTitleKeywords.getText().toString().trim();
        String bodyKeywords = editTextBodyKeywords.getText().toString().trim();

        // Empty or whitespace-only fields are left unset on the request, rather than sent as empty
        // strings.
        if (!number.isEmpty()) {
            request.setNumber(number);
        }

        if (!titleKeywords.isEmpty()) {
            request.setTitleKeywords(titleKeywords);
        }

        if (!bodyKeywords.isEmpty()) {
            request.setBodyKeywords(bodyKeywords);
        }

        // The selected item's key is a Long. For example, picking "200" yields 200L, which is sent
        // as the int 200.
        SelectItemDTO selectedItem = (SelectItemDTO) spinnerSearchResultLimit.getSelectedItem();
        request.setLimit(((Long) selectedItem.getKey()).intValue());


        APIManager.getInstance(getContext()).slglrsSearch(packageExtCode, request);
    }

    @Override
    public void resetSearch() {
        // Detaching both listeners keeps the two setChecked calls below from each swapping the
        // doc-type adapter.
        radioButtonDocTypeAds.setOnCheckedChangeListener(null);
        radioButtonDocTypeLaws.setOnCheckedChangeListener(null);

        radioButtonDocTypeAds.setChecked(false);
        radioButtonDocTypeLaws.setChecked(true);
        // call this manually -- listeners are removed
        onDocTypeChangedListener.onCheckedChanged(null, false);

        radioButtonDocTypeAds.setOnCheckedChangeListener(onDocTypeChangedListener);
        radioButtonDocTypeLaws.setOnCheckedChangeListener(onDocTypeChangedListener);

        // Rebinding the same authority adapter with the stored selection cleared resets the
        // authority choices, as the doc-type reset does above.
        multiSpinnerAuthoritySelection = null;
        multiSpinnerAuthority.setAdapter(adapterAuthority, true, onMultiSpinnerAuthorityListener);

        editTextTitleKeywords.setText(null);

        editTextBodyKeywords.setText(null);

        editTextGazetteNumber.setText(null);

        // Position 0 restores the default limit of 50.
        spinnerSearchResultLimit.setSelection(0);

        // Matches the laws state just restored, in which the authority row is visible.
        llAuthority.setVisibility(View.VISIBLE);
    }

}
