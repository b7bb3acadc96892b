/*
 * A spinner adapter that shows each SelectItemDTO<Long> by its label. It uses one layout for the
 * closed spinner and another for its dropdown list, and one shared helper fills both.
 */
package com.cyvarel.prins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.SelectItemDTO;

import java.util.List;

public class SelectItemLongSpinnerAdapter
	extends ArrayAdapter<SelectItemDTO<Long>> {

	private final int spinnerListItem;
	
	public SelectItemLongSpinnerAdapter(Context context, List<SelectItemDTO<Long>> items) {
		// Resource 0 is passed because this class inflates its own views instead of relying on
		// ArrayAdapter's default.
		super(context, 0, items);
		this.spinnerListItem = R.layout.spinner_list_item;
	}
	
	public SelectItemLongSpinnerAdapter(Context context, List<SelectItemDTO<Long>> items, int spinnerListItem) {
		super(context, 0, items);
		this.spinnerListItem = spinnerListItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewFromResource(getContext(), spinnerListItem, getItem(position), convertView, parent);
	}
	
	private static View getViewFromResource(Context context,
		int layoutResource, SelectItemDTO<Long> dto, View convertView,
		ViewGroup parent) {
		
		View view;
		
		TextView text;
		
		// A recycled view is reused as it is; a new one is inflated only when none is given.
		if (convertView == null) {
		    view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
		} else {
		    view = convertView;
		}
		
		// The layout's root view must itself be a TextView, or this cast fails.
		text = (TextView) view;
		text.setText(dto.getLabel());
		
		return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Dropdown rows always use this fixed layout, whatever layout was passed to the
		// constructor.
		return getViewFromResource(getContext(), R.layout.spinner_dialog_list_item, getItem(position), convertView, parent);
	}
}
