/*
 * A generic RecyclerView adapter base that holds a context and an item list. Subclasses bind the
 * items to their own view holders. Its onBindViewHolder forwards row clicks and long clicks to one
 * shared ClickListener, so subclasses should call it.
 */
package com.cyvarel.prins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseRecyclerAdapter<E, T extends RecyclerView.ViewHolder>
	extends RecyclerView.Adapter<T> {
	
	private final Context context;
	private List<E> items;
	private ClickListener clickListener;
	
	public BaseRecyclerAdapter(Context context, List<E> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setOnClickListener(ClickListener listener) {
		clickListener = listener;
	}
	
	public E getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return items == null ? 0 : items.size();
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public void onBindViewHolder(final T holder, int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// The position is read at click time, so it follows any moves made since
						// binding.
						clickListener.onItemClick(holder.getAdapterPosition(), v);
					}
				}
			});
		
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (clickListener != null) {
						clickListener.onItemLongClick(holder.getAdapterPosition(), v);
						// Returning true consumes the long press only when a listener handles it.
						return true;
					}
					else return false;
				}
			});
	}
	
	public List<E> getItems() {
		return items;
	}
	
	/**
	 * No notify call happens here, so the view shows the new list only after one.
	 */
	public void replace(List<E> items) {
		this.items = items;
	}
	
	public static interface ClickListener {
		void onItemClick(int position, View v);
		void onItemLongClick(int position, View v);
	}
}
