/*
 * The header row's inner view grows while the finger pulls down at the top of the list, and on
 * release it collapses unless it passed its full layout height; in that case a refresh starts and
 * holds the header open. The refreshing flag stops further pulls and the loading flag stops
 * further loads, until the caller clears them with stopRefresh or stopLoadMore. The list asks for
 * data through onRefresh and onLoadMore. The footer loads more when it is tapped or when the last
 * row scrolls into view.
 */
package com.dravitro.playbadminton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.playbadminton.R;

/**
 * ListView with a pull-down refresh header (so the first data row is at position 1) and a
 * load-more footer. Pulling the header past its height and letting go refreshes; when load-more is
 * enabled, reaching or tapping the footer loads more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * While null, refresh and load-more still change the header and footer state, but no one is
	 * told.
	 */
	private IXListViewListener listener;
	// 内容的高度随下拉改变（ListView 不按 0 高度量头部，所以改内层）
	private View headerContent;
	private TextView headerHint;
	/**
	 * The layout height of the header content; it is both the release threshold for a refresh and
	 * the height held open while refreshing.
	 */
	private int headerHeight;
	private View footerContent;
	private TextView footerHint;
	/**
	 * -1 means no gesture is in progress. The touch handler then takes the current position, so
	 * the first move adds nothing.
	 */
	private float lastY = -1;
	private boolean refreshing;
	private boolean loadEnable;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = inflate(context, R.layout.xlistview_header, null);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		// Read before setHeaderHeight(0), which overwrites the same layout params.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		// The header is added as a non-selectable row at position 0.
		addHeaderView(header, null, false);
		View footer = inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer stays hidden until setPullLoadEnable(true).
		footerContent.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while loading is disabled or a load is still running.
				if (loadEnable && !loading) {
					startLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows or hides the load-more footer; either way a pending load-more is over.
	 */
	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// A load still in progress is treated as finished, so a new one can start after loading is
		// enabled again.
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void autoRefresh() {
		startRefresh();
	}

	public void stopRefresh() {
		// Calling this when no refresh is running changes nothing.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startRefresh() {
		refreshing = true;
		// Opens the header to its full height whether the refresh came from a pull or from
		// autoRefresh.
		setHeaderHeight(headerHeight);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights are clamped to 0. Example: a header at 10 px moved by dy -36 gives 10 -
		// 20 = -10, which becomes 0.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// Resizing happens only at the top of the list, outside a refresh, and while the
			// header is already open or the finger moves down. Pushing up on a closed header
			// therefore scrolls the list normally.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// 下拉阻尼：手指移动 1.8 像素，头部长高 1 像素
				setHeaderHeight(height + (int) (dy / 1.8f));
				// The hint switches to "ready" once the header is taller than headerHeight,
				// matching the release test below.
				headerHint.setText(headerContent.getLayoutParams().height > headerHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing) {
				// A release past the threshold starts a refresh, which sets the height back to
				// headerHeight; any other release closes the header.
				if (headerContent.getLayoutParams().height > headerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling and item clicks keep working
		// during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到底部露出 footer 时加载更多
		if (loadEnable && !loading && !refreshing && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount counts the header and footer rows, so this fires once the footer row
			// comes into view.
			startLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * onRefresh and onLoadMore are called here when a refresh or a load starts; the caller ends
	 * each with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onLeftSlip();

		void onRightSlip();
	}
}
