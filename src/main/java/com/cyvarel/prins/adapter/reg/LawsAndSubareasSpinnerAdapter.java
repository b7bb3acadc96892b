/*
 * Supplies LinkDTO entries to a spinner, showing each entry's name in a TextView. The closed view
 * and the drop-down rows both go through one static helper that either inflates a new row or
 * reuses the recycled one, then sets its text. The caller can choose only the closed view's
 * layout; drop-down rows always use a fixed dialog layout.
 */
package com.cyvarel.prins.adapter.reg;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.LinkDTO;

import java.util.List;

public class LawsAndSubareasSpinnerAdapter extends ArrayAdapter<LinkDTO> {
    @LayoutRes
    private final int spinnerListItem;

    public LawsAndSubareasSpinnerAdapter(@NonNull Context context, @NonNull List<LinkDTO> objects) {
        // Resource id 0 is passed to ArrayAdapter because getView and getDropDownView are both
        // overridden and inflate their own layouts.
        super(context, 0, objects);

        spinnerListItem = R.layout.spinner_list_item;
    }

    public LawsAndSubareasSpinnerAdapter(@NonNull Context context, @NonNull List<LinkDTO> objects, @LayoutRes int spinnerListItem) {
        super(context, 0, objects);

        this.spinnerListItem = spinnerListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewFromResource(getContext(), spinnerListItem, getItem(position), convertView, parent);
    }

    private static View getViewFromResource(@NonNull Context context, @LayoutRes int resource,
                                     @Nullable LinkDTO linkDTO, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The root of the given layout must be a TextView, because both the inflated view and the
        // recycled view are cast to it.
        final TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(context).inflate(resource, parent, false);
        } else {
            view = (TextView) convertView;
        }

        view.setText(linkDTO.getName());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The constructor's layout argument does not apply here, so a custom closed-view layout
        // still opens the same drop-down rows.
        return getViewFromResource(getContext(), R.layout.spinner_dialog_list_item, getItem(position), convertView, parent);
    }
}
