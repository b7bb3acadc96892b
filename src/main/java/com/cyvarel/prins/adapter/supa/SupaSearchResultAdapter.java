/*
 * Shows SUPA search results in a RecyclerView, one row per SupaSearchResultItem. Each row's Holder
 * caches six text views, found once when the row is created. Binding copies the item's court name,
 * subject id, date, issuer, issue/page and name into those views, and puts a slash in place of a
 * missing issue/page value.
 */
package com.cyvarel.prins.adapter.supa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.BaseRecyclerAdapter;
import com.cyvarel.prins.api.dto.SupaSearchResultItem;

import java.util.List;

public class SupaSearchResultAdapter extends BaseRecyclerAdapter<SupaSearchResultItem, SupaSearchResultAdapter.Holder> {
    public SupaSearchResultAdapter(Context context, List<SupaSearchResultItem> elements) {
        super(context, elements);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.supa_search_result_list_item, viewGroup, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        super.onBindViewHolder(holder, i);

        SupaSearchResultItem item = getItem(i);

        holder.tvCourtName.setText(item.getCourtName());
        // The subject id fills the act-number view, and on the line after, the issuer fills the
        // publishing-type view.
        holder.tvActNumber.setText(item.getSubjectId());
        holder.tvDecisionDate.setText(item.getDate());
        holder.tvPublishingType.setText(item.getIssuer());
        // TextUtils.isEmpty is true for both null and "", so an item whose issue page is null or
        // empty shows "/", while a value such as "12, p. 4" is shown unchanged.
        holder.tvIssueAndPage.setText(
                !TextUtils.isEmpty(item.getIssuePage()) ? item.getIssuePage() : "/"
        );
        holder.tvActName.setText(item.getName());
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvCourtName;
        TextView tvActNumber;
        TextView tvDecisionDate;
        TextView tvPublishingType;
        TextView tvIssueAndPage;
        TextView tvActName;

        public Holder(View itemView) {
            super(itemView);

            tvCourtName = itemView.findViewById(R.id.textViewCourtName);
            tvActNumber = itemView.findViewById(R.id.textViewActNumber);
            tvDecisionDate = itemView.findViewById(R.id.textViewDecisionDate);
            tvPublishingType = itemView.findViewById(R.id.textViewPublishingType);
            tvIssueAndPage = itemView.findViewById(R.id.textViewIssueAndPage);
            tvActName = itemView.findViewById(R.id.textViewActName);
        }
    }
}
