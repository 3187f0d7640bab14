/*
 * Base adapter for sectioned lists; subclasses supply the row views and the mapping between
 * positions and sections. getView wraps getItemView, shows a header only on the first row of a
 * section, and calls loadMore for the next page when the last row is drawn while hasMore is set.
 * onScroll forwards the first visible row to an AmazingListView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zalratra.ui.AmazingListView;

public abstract class SectionedListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer {

	abstract public void bindSectionView(View view, int position, int alpha);

	protected abstract void setHeaderVisible(View view, int position,
			boolean isVisible);

	abstract public View getItemView(int position, View convertView,
			ViewGroup parent);

	abstract protected void loadMore(int page);

	SectionChangeListener listener;

	public void setListener(SectionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * page starts at 1 and is not changed in this class; loadMore receives page + 1.
	 */
	int page = 1;

	int pageSize = 1;

	boolean hasMore = false;

	public abstract int getPositionForSection(int sectionIndex);

	public abstract int getSectionForPosition(int position);

	// 0 for an invalid position, 2 for the last row of a section, 1 otherwise
	public int getRowType(int position) {
		if (position < 0 || getCount() == 0) {
			return 0;
		}

		int section = getSectionForPosition(position);
		int nextSection = section + 1;
		// For example, with sections starting at 0 and 3, position 2 gives a nextStart of 3, which
		// less one is 2, so the row is type 2; when the next section's start is -1, the row is
		// type 1.
		int nextStart = getPositionForSection(nextSection);

		if (nextStart == -1) {
			return 1;
		}

		nextStart--;
		if (position == nextStart) {
			return 2;
		}

		return 1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int count, int totalCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView)view).onFirstVisibleItem(firstVisible);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView, parent);

		if (position == getCount() - 1) {
			if (hasMore) {
				loadMore(page + 1);
			}
		}

		boolean visible = getPositionForSection(getSectionForPosition(position)) == position;
		setHeaderVisible(view, position, visible);
		return view;
	}
}
