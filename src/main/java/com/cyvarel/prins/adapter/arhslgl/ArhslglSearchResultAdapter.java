/*
 * Shows search result items as rows with document type, authority, gazette number, date and name,
 * plus an extra view for opening the gazette PDF. Row clicks go through BaseRecyclerAdapter's
 * listener. The PDF view forwards to a separate listener and carries the bound item as its tag, so
 * that listener can tell which result was tapped.
 */
package com.cyvarel.prins.adapter.arhslgl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.api.dto.ArhslglSearchResultItem;

import java.util.List;

public class ArhslglSearchResultAdapter
	extends BaseRecyclerAdapter<ArhslglSearchResultItem, ArhslglSearchResultAdapter.Holder> {
	
	private View.OnClickListener openGazettePdfClickListener;
	
	public ArhslglSearchResultAdapter(Context context, List<ArhslglSearchResultItem> items) {
		super(context, items);
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
            .from(getContext())
			.inflate(R.layout.arhslgl_search_result_item, parent, false);
		
		Holder holder = new Holder(view);
		// The handler is attached once per holder, but the field is read at click time, so a
		// listener set or replaced later still takes effect.
		holder.tvOpenGazettePdf.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (openGazettePdfClickListener != null) {
						openGazettePdfClickListener.onClick(v);
					}
				}
			});
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Super wires the whole-row click and long-click handlers before the fields are filled.
		super.onBindViewHolder(holder, position);
		ArhslglSearchResultItem item = getItem(position);
		holder.tvActName.setText(item.getName());
		holder.tvGazetteNumber.setText(item.getNumber());
		holder.tvAuthority.setText(item.getAuthority());
		holder.tvDocType.setText(item.getDocType());
		holder.tvDate.setText(item.getDate());
		// The tag is reset on every bind, so a recycled holder's PDF view always refers to its
		// current item.
		holder.tvOpenGazettePdf.setTag(item);
	}
	
	public void setOpenGazettePdfClickListener(View.OnClickListener openGazettePdfClickListener) {
		this.openGazettePdfClickListener = openGazettePdfClickListener;
	}

	static class Holder extends RecyclerView.ViewHolder {
		
		TextView tvDocType;
		TextView tvAuthority;
		TextView tvGazetteNumber;
		TextView tvDate;
		TextView tvActName;
		TextView tvOpenGazettePdf;
		
		public Holder(View view) {
            super(view);
			// Each id must exist in arhslgl_search_result_item; otherwise the field is null and
			// setText fails during binding.
			tvDocType = view.findViewById(R.id.textViewDocumentType);
            tvAuthority = view.findViewById(R.id.textViewAuthority);
            tvGazetteNumber = view.findViewById(R.id.textViewGazetteNumber);
            tvDate = view.findViewById(R.id.textViewDate);
            tvActName = view.findViewById(R.id.textViewActName);
            tvOpenGazettePdf = view.findViewById(R.id.textViewOpenGazettePdf);
        }
	}
}
