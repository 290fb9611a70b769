/*
 * Wraps the caller's adapter so that every row comes back as a SwipeMenuLayout around the caller's
 * row view. Counts, ids, view types and observers go straight to the wrapped adapter. Only getView
 * adds work: it reuses the layout, rebuilds the menu when the list's creator changes, and closes
 * the menu before returning.
 */
package com.bm.ltss.customview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装调用者的适配器: 每一行包进 SwipeMenuLayout, 其余都交给调用者的适配器,
 * 包括数据观察者, 所以调用者对自己的适配器 notifyDataSetChanged 照样生效.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
	private final SwipeMenuListView mListView;
	private final ListAdapter mAdapter;

	SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
		mListView = listView;
		mAdapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A recycled row keeps its layout. The caller's adapter gets the old inner view as its
		// convertView, and the layout swaps views only if a different one comes back.
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			View oldContent = layout.getContentView();
			View content = mAdapter.getView(position, oldContent, parent);
			if (content != oldContent) {
				layout.setContentView(content);
			}
		} else {
			layout = new SwipeMenuLayout(mListView, mAdapter.getView(position, null, parent));
		}
		// This is the wrapped adapter's index, and it is what the menu-click and swipe callbacks
		// report.
		layout.setPosition(position);
		// creator 在这里才读取: 有的调用者先 setAdapter 后 setMenuCreator
		SwipeMenuCreator creator = mListView.getMenuCreator();
		// The menu is rebuilt when the row has none or was built with a different creator object.
		// A null creator still produces an empty menu, so that row cannot be swiped.
		if (!layout.hasMenu(creator)) {
			SwipeMenu menu = new SwipeMenu();
			if (creator != null) {
				creator.create(menu);
			}
			layout.setMenu(menu, creator);
		}
		// Closing here stops a recycled row from showing the open offset of the row it held
		// before.
		layout.closeMenu();
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}
}
