/*
 * Shows LinkDTO items as rows whose single text view holds each item's name, and inherits row
 * click handling from BaseRecyclerAdapter.
 */
package com.cyvarel.prins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.api.dto.LinkDTO;

import java.util.List;

public class LinkDTORecyclerAdapter
	extends BaseRecyclerAdapter<LinkDTO, LinkDTORecyclerAdapter.Holder> {

	static class Holder extends RecyclerView.ViewHolder {
		TextView textView;

		public Holder(View view) {
			super(view);
			textView = view.findViewById(R.id.textView);
		}
	}
	
	private final int listItemId;
	
	public LinkDTORecyclerAdapter(Context context, List<LinkDTO> items) {
		super(context, items);
		// This is the default row layout; a layout passed to the other constructor must also
		// contain a view with id textView.
		this.listItemId = R.layout.reg_newest_act_list_item;
	}
	
	public LinkDTORecyclerAdapter(Context context, List<LinkDTO> items, int listItemId) {
		super(context, items);
		this.listItemId = listItemId;
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with attachToRoot false lets the RecyclerView add the row itself.
		View view = LayoutInflater.from(getContext()).inflate(listItemId, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Calling super first attaches the shared row click and long-click handlers.
		super.onBindViewHolder(holder, position);
		
		LinkDTO dto = getItem(position);
		
		holder.textView.setText(dto.getName());
	}
}
