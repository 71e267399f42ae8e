// Stand-in for StaggeredGridView (com.origamilabs.library.views) of the origamilabs StaggeredGridView
// library: it lays its adapter's views out in columns, each item under the shortest column, and
// reports item clicks. It does not scroll by itself; its height is that of its tallest column.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class StaggeredGridView extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private static final int COLUMNS = 2;

	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private int itemMargin;
	private int columnWidth;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		populate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setItemMargin(int margin) {
		itemMargin = margin;
		requestLayout();
	}

	private void populate() {
		removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Every item's view is built anew with no view to reuse, and all items stay children
			// at once. The library's grid builds only the views in sight and recycles them as it
			// scrolls.
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(StaggeredGridView.this, v,
								position, adapter.getItemId(position));
				}
			});
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()
				- itemMargin * (COLUMNS - 1)) / COLUMNS);
		int height = arrange(false) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(true);
	}

	/**
	 * Measures the children (or places them, once measured) column by column and returns the
	 * height of the tallest column
	 */
	private int arrange(boolean place) {
		int[] heights = new int[COLUMNS];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = 0;
			for (int c = 1; c < COLUMNS; c++)
				if (heights[c] < heights[column])
					column = c;
			if (place) {
				int left = getPaddingLeft() + column * (columnWidth + itemMargin);
				int top = getPaddingTop() + heights[column];
				child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
			} else {
				int h = child.getLayoutParams().height;
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
								: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			heights[column] += child.getMeasuredHeight() + itemMargin;
		}
		int tallest = 0;
		for (int h : heights)
			tallest = Math.max(tallest, h);
		return tallest;
	}
}
