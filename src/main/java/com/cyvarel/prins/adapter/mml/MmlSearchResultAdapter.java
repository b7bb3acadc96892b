/*
 * Shows MML search results in a RecyclerView, one row per MmlSearchResultItem from the list passed
 * to the constructor. onCreateViewHolder inflates the row layout and wraps it in a Holder, which
 * looks up the five text views once. onBindViewHolder then copies one item's fields into those
 * cached views each time a row is shown or reused.
 */
package com.cyvarel.prins.adapter.mml;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.api.dto.MmlSearchResultItem;

import java.util.List;

public class MmlSearchResultAdapter extends BaseRecyclerAdapter<MmlSearchResultItem, MmlSearchResultAdapter.Holder> {
    public MmlSearchResultAdapter(Context context, List<MmlSearchResultItem> elements) {
        super(context, elements);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mml_search_result_list_item, viewGroup, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        super.onBindViewHolder(holder, i);

        MmlSearchResultItem item = getItem(i);

        holder.tvType.setText(item.getType());
        holder.tvAuthorityKind.setText(item.getAuthority());
        holder.tvPrincipalAct.setText(item.getPrincipalAct());
        // The view names do not match the getters here: the source name goes into the
        // publishing-type view and the closer designation goes into the act-name view.
        holder.tvPublishingType.setText(item.getSourceName());
        holder.tvActName.setText(item.getCloserDesignation());
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvAuthorityKind;
        TextView tvPrincipalAct;
        TextView tvPublishingType;
        TextView tvActName;

        public Holder(View itemView) {
            super(itemView);

            tvType = itemView.findViewById(R.id.textViewType);
            tvAuthorityKind = itemView.findViewById(R.id.textViewAuthorityKind);
            tvPrincipalAct = itemView.findViewById(R.id.textViewPrincipalAct);
            tvPublishingType = itemView.findViewById(R.id.textViewPublishingType);
            tvActName = itemView.findViewById(R.id.textViewActName);
        }
    }
}
