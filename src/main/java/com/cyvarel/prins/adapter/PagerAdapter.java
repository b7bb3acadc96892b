/*
 * Feeds a ViewPager from a mutable list of title and fragment pairs. The add and remove methods
 * change the list and call notifyDataSetChanged, after which the pager asks getItemPosition where
 * each fragment now sits. getItemId keys fragments by title hash, so FragmentPagerAdapter can
 * reuse a fragment it already holds.
 */
package com.cyvarel.prins.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter
	extends FragmentPagerAdapter {
	
	public static class PagerAdapterItem {
		private String title;
		private Fragment fragment;
		
		public PagerAdapterItem(String title, Fragment fragment) {
			this.title = title;
			this.fragment = fragment;
		}
		
		public PagerAdapterItem(String title, Class<? extends Fragment> fragmentClass) {
			this.title = title;
			try {
				// Reflection needs a public no-argument constructor; if it fails, the stack trace
				// is printed and the fragment stays null.
				this.fragment = fragmentClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public Fragment getFragment() {
			return fragment;
		}
		
		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}
	}
	
	private List<PagerAdapterItem> items;
	
	public List<PagerAdapterItem> getItems() {
		return items;
	}
	
	private FragmentManager fm;
	
	public PagerAdapter(FragmentManager fm, List<PagerAdapterItem> items) {
		super(fm);
		this.fm = fm;
		this.items = items;
	}
	
	public PagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
		this.items = new ArrayList<>();
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns the stored fragment itself rather than creating a new one.
		return items.get(position).getFragment();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	public void add(int index, String title, Fragment fragment) {
		items.add(index, new PagerAdapterItem(title, fragment));
		notifyDataSetChanged();
	}
	
	public void add(int index, String title, Class<? extends Fragment> fragmentClass) {
		items.add(index, new PagerAdapterItem(title, fragmentClass));
		notifyDataSetChanged();
	}
	
	public void add(String title, Fragment fragment) {
		items.add(new PagerAdapterItem(title, fragment));
		notifyDataSetChanged();
	}
	
	public void add(String title, Class<? extends Fragment> fragmentClass) {
		items.add(new PagerAdapterItem(title, fragmentClass));
		notifyDataSetChanged();
	}
	
	public boolean contains(String title) {
		for (PagerAdapterItem item : items) {
			if (item.getTitle().equals(title))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the index of the first item with an equal title; for example, with titles A and B it
	 * gives 1 for B and -1 for C.
	 */
	public int indexOf(String title) {
		int index = 0;
		
		for (PagerAdapterItem item : items) {
			if (item.getTitle().equals(title)) {
				return index;
			}
			
			index ++;
		}
		
		return -1;
	}
	
	/**
	 * Only the first item whose fragment equals the argument is removed, and nothing is notified
	 * when none matches.
	 */
	public void remove(Fragment fragment) {
		PagerAdapterItem item = null;
		
		for (PagerAdapterItem i : items) {
			if (i.getFragment().equals(fragment)) {
				item = i;
				break;
			}
		}
		
		if (item != null) {
			items.remove(item);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < items.size(); i ++) {
			if (items.get(i).getFragment().equals(object)) {
				return i;
			}
		}
		
		// POSITION_NONE tells the ViewPager the fragment is gone, so its page is dropped.
		return POSITION_NONE;
	}
	
	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter tags fragments with this id, so two items with the same title, or
		// with titles whose hash codes are equal, map to the same fragment.
		return items.get(position).getTitle().hashCode();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public void refresh() {
		// Runs queued fragment transactions at once instead of waiting for the main thread loop.
		fm.executePendingTransactions();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).getTitle();
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (NullPointerException e) {
			// A NullPointerException from the superclass is ignored.
		}
	}
}
