/*
 * Lists the newest register acts in a RecyclerView of LinkDTO entries, where each row is a single
 * text view showing the link's name. Holder finds that text view once when the row is created, so
 * binding a position only has to set its text.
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
import com.cyvarel.prins.api.dto.LinkDTO;

import java.util.List;

public class RegisterNewestActsAdapter extends BaseRecyclerAdapter<LinkDTO, RegisterNewestActsAdapter.Holder> {
    public RegisterNewestActsAdapter(Context context, List<LinkDTO> links) {
        super(context, links);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so that the RecyclerView, not the inflater,
        // attaches it to the parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reg_newest_act_list_item, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);

        LinkDTO link = getItem(position);

        holder.textView.setText(link.getName());
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
        }
    }
}
