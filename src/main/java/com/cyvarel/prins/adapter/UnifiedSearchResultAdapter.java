/*
 * A RecyclerView adapter for a UnifiedSearchResultDTO whose rows are plain TextViews created in
 * code rather than inflated from a layout.
 */
package com.cyvarel.prins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.api.dto.UnifiedSearchResultDTO;

public class UnifiedSearchResultAdapter
	extends BaseRecyclerAdapter<UnifiedSearchResultDTO, UnifiedSearchResultAdapter.Holder> {
	
	static class Holder extends RecyclerView.ViewHolder {
		
		private TextView tv;
		
		public Holder(View view) {
			super(view);
			// The row view itself is the TextView, so no lookup is needed.
			tv = (TextView) view;
		}
	}
	
	private final UnifiedSearchResultDTO result;
	
	public UnifiedSearchResultAdapter(Context context, UnifiedSearchResultDTO result) {
		// With a null item list, getItemCount reports zero rows.
		super(context, null);
		this.result = result;
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tv = new TextView(getContext());
		return new Holder(tv);
	}
}
