package com.zalratra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SectionChangeListener;
import unnamed.SectionedListAdapter;

/**
 * A ListView that keeps the header of the first visible row's section pinned at its top; the
 * next section's first row pushes it up.
 */
public class AmazingListView extends ListView implements SectionChangeListener {
    private View headerView;
    private boolean headerVisible;
    private SectionedListAdapter adapter;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null)
            setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (SectionedListAdapter) adapter;
        this.adapter.setListener(this);
        setOnScrollListener(this.adapter);
        super.setAdapter(adapter);
    }

    /**
     * Binds and places the pinned header for the first visible row.
     */
    public void onFirstVisibleItem(int position) {
        if (headerView == null || adapter == null)
            return;
        switch (adapter.getRowType(position)) {
        case 0:
            headerVisible = false;
            break;
        case 1:
            adapter.bindSectionView(headerView, position, 255);
            layoutHeader(0);
            headerVisible = true;
            break;
        case 2:
            // The section's last row: the header slides up with it.
            View first = getChildAt(0);
            int height = headerView.getHeight();
            int top = 0;
            int alpha = 255;
            if (first != null && first.getBottom() < height) {
                top = first.getBottom() - height;
                alpha = 255 * (height + top) / height;
            }
            adapter.bindSectionView(headerView, position, alpha);
            layoutHeader(top);
            headerVisible = true;
            break;
        }
    }

    private void layoutHeader(int top) {
        if (headerView.getTop() != top || headerView.getWidth() == 0)
            headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null)
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            onFirstVisibleItem(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible)
            drawChild(canvas, headerView, getDrawingTime());
    }
}
