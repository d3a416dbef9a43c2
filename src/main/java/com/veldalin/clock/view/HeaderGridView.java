/*
 * Puts full-width header rows above a GridView's items by wrapping the caller's adapter.
 * setAdapter substitutes a HeaderAdapter whenever headers exist. That adapter reserves
 * headers.size() × columns positions at the start, gives the first cell of each row to a header
 * inside a FullWidthLayout and fills the rest of the row with invisible spacers. Every later
 * position goes to the wrapped adapter, shifted by the reserved count. Headers must be added
 * before setAdapter, because only that call decides whether to wrap.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views spanning the full width above the items. Each header takes a whole
 * row: its first cell holds the header, stretched over the grid's width, the other cells are empty
 * spacers of the same height.
 */
public class HeaderGridView extends GridView {
	private final List<View> headers = new ArrayList<View>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a header; it shows once the adapter is set (again).
	 */
	public void addHeaderView(View v) {
		headers.add(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	private int columns() {
		// Clamped to 1 so the division and modulo in getView never see a zero or negative column
		// count.
		return Math.max(1, getNumColumns());
	}

	/**
	 * Header cell that measures itself at the grid's full inner width.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's inner width rather than the cell width the grid offers, so a header
			// placed in the first cell spreads across all columns.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderAdapter extends android.widget.BaseAdapter {
		private final ListAdapter inner;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		private int headerCells() {
			// Example: 2 headers in a 3-column grid occupy positions 0 to 5, and inner item 0 is
			// position 6.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (inner == null ? 0 : inner.getCount());
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : inner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
		}

		/**
		 * Header cells, spacers included, are never enabled, so they can't be clicked; this is
		 * also why areAllItemsEnabled returns false.
		 */
		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && inner.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return inner == null ? 1 : inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells get the framework's negative header/footer type, which the grid does
			// not recycle into item rows.
			return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: inner.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return inner.getView(position - headerCells(), convertView, parent);
			}
			// The row picks the header: with 3 columns, position 4 is header 1, and 4 % 3 = 1
			// makes it a spacer.
			final View header = headers.get(position / columns());
			if (position % columns() == 0) {
				// A view can have only one parent, and a fresh holder is built on every call, so
				// the header is detached from its previous holder first.
				if (header.getParent() != null) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				FrameLayout holder = new FullWidthLayout(getContext());
				holder.addView(header);
				return holder;
			}
			View spacer = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Spacers take the header's measured height so that every cell in the row is
					// as tall as the header.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			spacer.setVisibility(View.INVISIBLE);
			return spacer;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its data changes reach the grid;
			// adding a header notifies nothing.
			if (inner != null) {
				inner.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (inner != null) {
				inner.unregisterDataSetObserver(observer);
			}
		}
	}
}
