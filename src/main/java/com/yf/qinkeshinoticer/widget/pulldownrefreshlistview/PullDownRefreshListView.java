/*
 * A ListView that follows raw vertical finger travel to fire refresh or load-more callbacks, with
 * a text header shown while pulling or refreshing. A press stores its start, a move updates the
 * header, and release or cancel decides the action. The owner ends each operation with stopRefresh
 * or stopLoadMore, which clear the flags that block repeats.
 */
package com.yf.qinkeshinoticer.widget.pulldownrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表: 在列表顶部下拉超过一定距离后松开即刷新；可选的上拉加载更多
 */
public class PullDownRefreshListView extends ListView {

	public interface PullRefreshListViewListener {
		void onRefresh(PullDownRefreshListView plv);

		void onLoadMore();
	}

	/**
	 * Finger travel in raw pixels: pulling down farther than this refreshes, pushing up farther
	 * loads more.
	 */
	private static final float REFRESH_DISTANCE = 120f;

	private final TextView _header;
	private PullRefreshListViewListener _listener;
	private boolean _pullLoadEnable = true;
	private boolean _refreshing = false;
	private boolean _loadingMore = false;
	/**
	 * -1 means no press is tracked, so moves without a recorded down are ignored.
	 */
	private float _downY = -1;
	private String _refreshTime = "";

	public PullDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_header = new TextView(context);
		_header.setGravity(Gravity.CENTER);
		_header.setTextSize(20);
		_header.setVisibility(GONE);
		// Added as a non-selectable header, so it takes list position 0 and shifts adapter rows by
		// one.
		addHeaderView(_header, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		_pullLoadEnable = enable;
	}

	public void setRefreshListViewListener(PullRefreshListViewListener listener) {
		_listener = listener;
	}

	// 上次刷新时间
	public void setRefreshTime(String time) {
		_refreshTime = time;
	}

	public void stopRefresh() {
		_refreshing = false;
		_header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		_loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header shows only for downward travel with the top row visible and no refresh
			// running; e.g. a 150px pull reads "松开刷新", a 50px pull the hint with the last refresh
			// time.
			if (_downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - _downY > 0 && !_refreshing) {
				_header.setVisibility(VISIBLE);
				_header.setText(ev.getRawY() - _downY > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新 " + _refreshTime);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel ends the gesture like a release; clearing _downY after reading it stops later
			// moves from reusing the old start.
			float distance = _downY < 0 ? 0 : ev.getRawY() - _downY;
			_downY = -1;
			// Refresh is checked before load-more, so a long downward pull at the top never loads
			// more.
			if (getFirstVisiblePosition() == 0 && distance > REFRESH_DISTANCE && !_refreshing) {
				startRefresh();
			} else if (_pullLoadEnable && !_loadingMore && distance < -REFRESH_DISTANCE
					&& getLastVisiblePosition() == getCount() - 1) {
				// Set before the callback, so further pushes are ignored until stopLoadMore.
				_loadingMore = true;
				if (_listener != null) {
					_listener.onLoadMore();
				}
			} else if (!_refreshing) {
				// A short or sideways gesture hides the header unless a refresh is still showing
				// it.
				_header.setVisibility(GONE);
			}
			break;
		}
		// The event still reaches ListView so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// Set before the callback, so a listener that finishes at once and calls stopRefresh
		// leaves the view idle.
		_refreshing = true;
		_header.setVisibility(VISIBLE);
		_header.setText("正在刷新...");
		if (_listener != null) {
			_listener.onRefresh(this);
		}
	}
}
