/*
 * Builds the search form for the MML section and turns it into search requests sent through
 * APIManager, with replies arriving as sticky EventBus events. onCreate asks for the search
 * filter, and onSearchFilterEvent fills the authority spinners from it. If the fragment was opened
 * with a query, that handler also puts the query into the title field and starts a search.
 * Choosing an authority group asks for the filter again, and the next filter event reloads only
 * the authority kinds. search() reads the form into an MmlSearchRequest, and onSearchResultEvent
 * opens the result activity. Adapters and selections are kept in fields so a recreated view reuses
 * them without a new request.
 */
package com.cyvarel.prins.fragment.mml;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.activity.mml.MmlSearchResultActivity;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.api.dto.MmlSearchFilterDTO;
import com.cyvarel.prins.api.dto.MmlSearchRequest;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.BaseSearchFragment;
import com.cyvarel.prins.fragment.ProgressDialogFragment;
import com.cyvarel.prins.view.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MmlSearchFragment extends BaseSearchFragment implements
        AdapterView.OnItemSelectedListener,
        MultiSpinner.MultiSpinnerListener {

    /**
     * Bundle key under which newInstance stores the starting query and onCreate reads it back.
     */
    private static final String EXTRA_QUERY = "com.cyvarel.prins.fragment.mml.EXTRA_QUERY";

    private static final String TAG = MmlSearchFragment.class.getSimpleName();

    /**
     * Starting title keywords, set to null once used so that only the first filter event runs a
     * search.
     */
    private String query;

    private Spinner spinnerAuthorityGroup;
    private Spinner spinnerAuthorityKind;
    private EditText editTextPrincipalAct;
    private EditText editTextTitleKeywords;
    private EditText editTextBodyKeywords;
    private Spinner spinnerSearchResultLimit;

    private MultiSpinner multiSpinnerToFind;
    /**
     * Last choice reported by the multi-spinner, applied again when onCreateView rebuilds the
     * view.
     */
    private boolean[] selectionToFind;
    private List<SelectItemDTO<Long>> toFind = null;

    /**
     * The group and kind adapters stay null until the first filter event, so a view built before
     * then gets its adapters from onSearchFilterEvent instead.
     */
    private SelectItemLongSpinnerAdapter adapterAuthorityGroup;
    private SelectItemLongSpinnerAdapter adapterAuthorityKind;
    private SelectItemLongSpinnerAdapter adapterToFind;
    private SelectItemLongSpinnerAdapter adapterSearchResultLimit;

    /**
     * Last filter received; while it is non-null, onCreate sends no new filter request.
     */
    private MmlSearchFilterDTO searchFilter = null;

    public MmlSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param query title keywords to search for once the search filter is loaded
     * @return A new instance of fragment MmlSearchFragment.
     */
    public static MmlSearchFragment newInstance(String query) {
        Bundle b = new Bundle();
        b.putString(EXTRA_QUERY, query);

        MmlSearchFragment f = new MmlSearchFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Needs arguments set as newInstance sets them, since getArguments() returns null when
        // none were given.
        query = arguments.getString(EXTRA_QUERY);

        // The fixed list of categories is built once per instance and feeds adapterToFind in
        // onCreateView.
        if (toFind == null) {
            toFind = new ArrayList<>();
            toFind.add(new SelectItemDTO<>(1L, getString(R.string.label_mml_opinion_other_acts)));
            toFind.add(new SelectItemDTO<>(2L, getString(R.string.label_mml_qa)));
            toFind.add(new SelectItemDTO<>(3L, getString(R.string.label_mml_model)));
            toFind.add(new SelectItemDTO<>(3L, getString(R.string.label_mml_literature)));
        }

        // Asks for the filter with key -1, the same key the "All" entry uses, so no group is
        // chosen. The progress dialog shown here is hidden in onSearchFilterEvent.
        if(searchFilter == null) {
            ProgressDialogFragment.showProgressLoading(this);
            APIManager.getInstance(getContext()).mmlGetSearchFilter(-1L);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        getActivity().setTitle(getString(R.string.MML));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mml_search,
                                     container, false);

        spinnerAuthorityGroup = view.findViewById(R.id.spinnerAuthorityGroup);
        if (adapterAuthorityGroup != null) {
            spinnerAuthorityGroup.setAdapter(adapterAuthorityGroup);
        }

        spinnerAuthorityKind = view.findViewById(R.id.spinnerAuthorityKind);
        if (adapterAuthorityKind != null) {
            spinnerAuthorityKind.setAdapter(adapterAuthorityKind);
        }

        multiSpinnerToFind = view.findViewById(R.id.multiSpinnerToFind);
        if(adapterToFind == null) {
            adapterToFind = new SelectItemLongSpinnerAdapter(getContext(),
                    toFind,
                    R.layout.mml_spinner_list_item_normal);
        }
        // Passing this fragment as the listener means changes reach onItemsSelected and are stored
        // in selectionToFind.
        multiSpinnerToFind.setAdapter(adapterToFind, true, this);
        if(selectionToFind != null) {
            multiSpinnerToFind.setSelected(selectionToFind);
        }

        editTextPrincipalAct = view.findViewById(R.id.editTextPrincipalAct);
        editTextPrincipalAct.setOnEditorActionListener(searchEditorAction);
        editTextTitleKeywords = view.findViewById(R.id.editTextTitleKeywords);
        editTextTitleKeywords.setOnEditorActionListener(searchEditorAction);
        editTextBodyKeywords = view.findViewById(R.id.editTextBodyKeywords);
        editTextBodyKeywords.setOnEditorActionListener(searchEditorAction);

        // Setting listener too early after spinner adapter is set causes
        // onItemSelected() to be called immediately resulting in second
        // filter request being sent.
        spinnerAuthorityGroup.post(new Runnable() {
            @Override
            public void run() {
                spinnerAuthorityGroup.setOnItemSelectedListener(MmlSearchFragment.this);
            }
        });

        spinnerSearchResultLimit = view.findViewById(R.id.spinnerSearchResultLimit);
        // The limits run from 50 to 500. Index 0 (50) is the default, and resetSearch returns to
        // it.
        if(adapterSearchResultLimit == null) {
            List<SelectItemDTO<Long>> limits = new ArrayList<>();
            limits.add(new SelectItemDTO<>(50L, "50"));
            limits.add(new SelectItemDTO<>(100L, "100"));
            limits.add(new SelectItemDTO<>(200L, "200"));
            limits.add(new SelectItemDTO<>(300L, "300"));
            limits.add(new SelectItemDTO<>(400L, "400"));
            limits.add(new SelectItemDTO<>(500L, "500"));

            adapterSearchResultLimit = new SelectItemLongSpinnerAdapter(getContext(),
                    limits,
                    R.layout.mml_spinner_list_item_normal);
        }
        spinnerSearchResultLimit.setAdapter(adapterSearchResultLimit);

        return view;
    }

    /**
     * Because the event is sticky, it is delivered even if it was posted before this fragment
     * subscribed. Removing it at once stops it from being handled again when the fragment
     * registers later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchFilterEvent(Events.MmlSearchFilterEvent event) {
        EventManager.removeSticky(event);
        searchFilter = event.getSearchFilter();

        // The group list is built only from the first filter. Later filters, sent when a group is
        // picked, leave the group spinner and its selection alone.
        if (adapterAuthorityGroup == null) {
            List<SelectItemDTO<Long>> authorityGroups = searchFilter.getAuthorityGroups();
            // Puts "All" with key -1 at position 0. search() sends only keys above -1, so choosing
            // "All" leaves the group out of the request.
            authorityGroups.add(0, new SelectItemDTO<>(-1L, getString(R.string.label_all)));

            adapterAuthorityGroup = new SelectItemLongSpinnerAdapter(getContext(),
                    authorityGroups,
                    R.layout.mml_spinner_list_item_normal);
            spinnerAuthorityGroup.setAdapter(adapterAuthorityGroup);
        }

        List<SelectItemDTO<Long>> authorityKinds = searchFilter.getAuthorityKinds();
        // The "All" entry goes into the list the filter DTO returns. That list is then used
        // directly as the adapter's data, or copied into it.
        authorityKinds.add(0, new SelectItemDTO<>(-1L, getString(R.string.label_all)));

        if (adapterAuthorityKind == null) {
            adapterAuthorityKind = new SelectItemLongSpinnerAdapter(getContext(),
                    authorityKinds,
                    R.layout.mml_spinner_list_item_normal);
            spinnerAuthorityKind.setAdapter(adapterAuthorityKind);
        } else {
            // Reloads the existing adapter rather than replacing it, so the spinner keeps the same
            // adapter object.
            adapterAuthorityKind.clear();
            adapterAuthorityKind.addAll(authorityKinds);
            adapterAuthorityKind.notifyDataSetChanged();
        }

        ProgressDialogFragment.hide(this);

        // Runs the starting search only after both spinners have data. Setting query to null first
        // means filter events that follow a group change do not search again.
        if (query != null) {
            editTextTitleKeywords.setText(query);
            query = null;
            search();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(Events.MmlSearchResultEvent event) {
        // Hands the result to the result activity and hides the progress dialog that search()
        // opened.
        EventManager.removeSticky(event);
        MmlSearchResultActivity.startWithResult(getContext(),
                event.getResult());
        ProgressDialogFragment.hide(this);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Position indexes the group adapter, where 0 is "All" with key -1. For example, picking
        // position 0 asks for the filter with -1, and the reply replaces the authority kind list.
        if(adapterAuthorityGroup != null) {
            APIManager.getInstance(getContext()).mmlGetSearchFilter(adapterAuthorityGroup.getItem(position).getKey());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemsSelected(boolean[] selected) {
        // Only stored here; search() reads the multi-spinner directly.
        selectionToFind = selected;
    }

    @Override
    public void search() {
        MmlSearchRequest request = new MmlSearchRequest();

        boolean[] selected = multiSpinnerToFind.getSelected();

        SelectItemDTO authorityGroup = (SelectItemDTO) spinnerAuthorityGroup.getSelectedItem();
        SelectItemDTO authorityKind = (SelectItemDTO) spinnerAuthorityKind.getSelectedItem();

        String principalAct = editTextPrincipalAct.getText().toString().trim();
        String titleKeywords = editTextTitleKeywords.getText().toString().trim();
        String bodyKeywords = editTextBodyKeywords.getText().toString().trim();

        // Fields are trimmed, and those left empty are not set. For example, "  " trims to "" and
        // is skipped.
        if (!principalAct.isEmpty()) {
            request.setPrincipalAct(principalAct);
        }
        if (!titleKeywords.isEmpty()) {
            request.setTitleKeywords(titleKeywords);
        }
        if (!bodyKeywords.isEmpty()) {
            request.setBodyKeywords(bodyKeywords);
        }

        request.setOpinionChecked(selected[1]);
        request.setQaChecked(selected[2]);
        request.setModelChecked(selected[3]);
        request.setLiteratureChecked(selected[4]);

        // "All" (-1) is left out. A group with key 5 sets authorityGroupId to 5.
        if (authorityGroup != null && (Long) authorityGroup.getKey() > -1) {
            request.setAuthorityGroupId((Long) authorityGroup.getKey());
        }

        if (authorityKind != null && (Long) authorityKind.getKey() > -1) {
            request.setAuthorityKindId((Long) authorityKind.getKey());
        }

        SelectItemDTO<Long> limit = (SelectItemDTO<Long>) spinnerSearchResultLimit
                .getSelectedItem();
        // The selected key becomes the int limit, so 200L sends 200.
        request.setLimit(limit.getKey().intValue());

        // The dialog stays open until onSearchResultEvent hides it.
        ProgressDialogFragment.showProgressSearch(this);
        APIManager.getInstance(getContext()).mmlSearch(request);
    }

    @Override
    public void resetSearch() {
        // If selection 0 differs from the current one, the spinner's listener runs onItemSelected
        // and a new filter request is sent.
        spinnerAuthorityGroup.setSelection(0);
        spinnerAuthorityKind.setSelection(0);
        // The multi-spinner is reset by attaching its adapter again, the same call onCreateView
        // makes.
        multiSpinnerToFind.setAdapter(adapterToFind, true, this);
        editTextBodyKeywords.setText(null);
        editTextTitleKeywords.setText(null);
        editTextPrincipalAct.setText(null);
        spinnerSearchResultLimit.setSelection(0);
    }

    /**
     * One listener serves all three text fields. The Search key on the keyboard runs search() and
     * returns true to consume the action; any other action returns false and keeps the default
     * handling.
     */
    private EditText.OnEditorActionListener searchEditorAction =
            new EditText.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        }
    };
}
