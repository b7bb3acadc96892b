/*
 * Shows register search results in a RecyclerView, one row per RegSearchResultItem. Each row is
 * inflated once and wrapped in a Holder that caches four text views. Binding fills those views
 * from the item at the bound position: the second and third area levels, the document type and the
 * title.
 */
package com.cyvarel.prins.adapter.reg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.api.dto.RegSearchResultItem;

import java.util.List;

public class RegSearchResultAdapter extends BaseRecyclerAdapter<RegSearchResultItem, RegSearchResultAdapter.Holder> {
    public RegSearchResultAdapter(Context context, List<RegSearchResultItem> elements) {
        super(context, elements);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reg_search_result_list_item, viewGroup, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        super.onBindViewHolder(holder, i);

        RegSearchResultItem item = getItem(i);

        // The second area level is shown as the area and the third as the group.
        holder.tvArea.setText(item.getAreaLevel2());
        holder.tvGroup.setText(item.getAreaLevel3());
        holder.tvDocType.setText(item.getDocType());
        holder.tvActName.setText(item.getTitle());
    }

    /**
     * Unlike the holders in the other adapters, this is a non-static inner class, so each instance
     * keeps an implicit reference to its enclosing adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        public TextView tvArea;
        public TextView tvGroup;
        public TextView tvDocType;
        public TextView tvActName;

        public Holder(View itemView) {
            super(itemView);

            tvArea = itemView.findViewById(R.id.textViewArea);
            tvGroup = itemView.findViewById(R.id.textViewGroup);
            tvDocType = itemView.findViewById(R.id.textViewDocumentType);
            tvActName = itemView.findViewById(R.id.textViewActName);
        }
    }
}
