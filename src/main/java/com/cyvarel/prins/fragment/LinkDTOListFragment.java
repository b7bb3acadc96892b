/*
 * Shows a list of LinkDTO items in a vertical RecyclerView. The static factories put the items and
 * a row layout id into the arguments bundle, create the fragment by reflection from the given
 * subclass, and set the click listener straight on the new instance. onCreateView builds the
 * adapter once from those arguments and passes it the listener. The listener lives only in a field
 * and not in the bundle, so it must be set before the first onCreateView, and it lasts only as
 * long as this retained instance does.
 */
package com.cyvarel.prins.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.adapter.LinkDTORecyclerAdapter;
import com.cyvarel.prins.api.dto.LinkDTO;

import java.io.Serializable;
import java.util.List;

public class LinkDTOListFragment extends Fragment {

    private static final String BUNDLE_ITEMS = "com.cyvarel.prins.fragment.ITEMS";

    private static final String BUNDLE_LIST_ITEM_VIEW = "com.cyvarel.prins.fragment.LIST_ITEM_VIEW";

    private RecyclerView recyclerView;
    private LinkDTORecyclerAdapter adapter = null;
    private int listItemId = R.layout.reg_newest_act_list_item;

    private BaseRecyclerAdapter.ClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter field across rotations, which lets onCreateView
        // reuse the adapter instead of rebuilding it from the arguments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_link_dto_list, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter survives configuration changes because the instance is retained
        if(adapter == null) {
            // The row layout falls back to reg_newest_act_list_item when the bundle holds no
            // layout id.
            adapter = new LinkDTORecyclerAdapter(getContext(),
                    (List<LinkDTO>)getArguments().getSerializable(BUNDLE_ITEMS),
                    getArguments().getInt(BUNDLE_LIST_ITEM_VIEW, R.layout.reg_newest_act_list_item)
                    );
            // The listener is copied into the adapter only here, so a later setClickListener call
            // does not reach an adapter that already exists.
            adapter.setOnClickListener(clickListener);
        }

        recyclerView.setAdapter(adapter);

        System.err.println("onCreateView");

        return view;
    }


    public void setClickListener(BaseRecyclerAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Uses the default row layout; see the overload below to pick another one.
     */
    public static LinkDTOListFragment newInstance(Class<? extends LinkDTOListFragment> clazz, List<LinkDTO> items, BaseRecyclerAdapter.ClickListener clickListener)
            throws IllegalAccessException, java.lang.InstantiationException {

        Bundle b = new Bundle();
        // The cast throws ClassCastException if the list type is not Serializable; an ArrayList
        // passes.
        b.putSerializable(BUNDLE_ITEMS, (Serializable) items);
        b.putInt(BUNDLE_LIST_ITEM_VIEW, R.layout.reg_newest_act_list_item);

        // Class.newInstance needs an accessible no-arg constructor in the given subclass, or it
        // throws one of the declared exceptions.
        LinkDTOListFragment fragment = clazz.newInstance();
        fragment.setArguments(b);
        fragment.setClickListener(clickListener);

        return fragment;
    }

    /**
     * Same as the overload above, but stores the caller's row layout id for the adapter.
     */
    public static LinkDTOListFragment newInstance(Class<? extends LinkDTOListFragment> clazz, List<LinkDTO> items, BaseRecyclerAdapter.ClickListener clickListener, int listItemViewId)
            throws IllegalAccessException, java.lang.InstantiationException {

        Bundle b = new Bundle();
        b.putSerializable(BUNDLE_ITEMS, (Serializable) items);
        b.putInt(BUNDLE_LIST_ITEM_VIEW, listItemViewId);

        LinkDTOListFragment fragment = clazz.newInstance();
        fragment.setArguments(b);
        fragment.setClickListener(clickListener);

        return fragment;
    }

}
