/*
 * Extends ListView with a pull-down header and a footer for loading more. Touch moves either grow
 * the header's layout height or add to an upward pull distance. On release, the header either
 * settles at mRefreshHeight and fires onRefresh, or collapses; a long enough upward pull fires
 * onLoadMore. The mPullRefreshing and mPullLoading flags block repeat callbacks until the owner
 * calls stopRefresh or stopLoadMore.
 */
package com.weltazo.joke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {

	/** 拉动距离与头部显示高度之比 */
	private static final float OFFSET_RATIO = 1.8f;

	/** 头部的内容，改变它的高度来露出或收起头部 */
	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterView;
	/** 头部露出这个高度后松开即刷新，刷新时头部停在这个高度；上拉超过它松开即加载更多 */
	private int mRefreshHeight;
	/**
	 * Without a listener neither action starts: the header collapses on release and footer taps do
	 * nothing.
	 */
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no last position is known, so the first MOVE after it counts as zero movement.
	 */
	private float mLastY = -1;
	/**
	 * Upward drag in raw pixels gathered while at the bottom; it is reset to 0 on every release.
	 */
	private float mPullUpDistance = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels. At density 2.0 this is 120 px, and because of OFFSET_RATIO the finger
		// must travel more than 216 px to open the header that far.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// A height of 0 keeps the header hidden until a pull grows it.
		mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// ListView不按0高度测量头部，所以把内容放在一个自适应高度的容器里
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView);
		addHeaderView(header);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// The vertical padding is a quarter of mRefreshHeight, 30 px on each side at density 2.0.
		mFooterView.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Hiding the footer also removes its tap target, and startLoadMore checks the flag again,
		// so a disabled list never loads more.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Acts only while a refresh is in progress. Until the owner calls it, the header stays at
	 * mRefreshHeight and further pulls are ignored.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * Clears the loading flag so the footer can trigger again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights from upward drags are clamped to 0, the hidden state.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// The flag set here is cleared only by stopLoadMore, so a listener that never calls it
		// blocks every later load.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y keeps the delta independent of list scrolling.
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling continues while the header is partly open even if the finger moves up, so
			// dragging back shrinks the header.
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：露出头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				// Each pixel of drag opens the header by 1/1.8 px, so a 90 px move adds 50 px. The
				// hint changes once the header is taller than mRefreshHeight.
				mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据"
						: "下拉刷新");
				// Returning true without calling super keeps the list from scrolling while the
				// header is being pulled.
				return true;
			}
			// The upward pull is counted only once the last position, which includes the footer,
			// is visible. The event still reaches super, so the list scrolls normally.
			if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (mPullUpDistance > 0 || deltaY < 0)) {
				// 在底部上拉
				mPullUpDistance = Math.max(mPullUpDistance - deltaY, 0);
				// Uses the same 1.8 ratio as the header, so at density 2.0 the finger must travel
				// more than 216 px upward.
				mFooterView.setText(mPullUpDistance / OFFSET_RATIO > mRefreshHeight ? "松开载入更多"
						: "查看更多");
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture here.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Released past the threshold, the header snaps to mRefreshHeight and stays there
				// until stopRefresh; below it, the header simply closes.
				if (getHeaderHeight() > mRefreshHeight && mListViewListener != null) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// Loading also needs mEnablePullLoad, no load in progress and a listener, all of which
			// startLoadMore checks.
			if (mPullUpDistance / OFFSET_RATIO > mRefreshHeight) {
				startLoadMore();
			} else if (!mPullLoading) {
				mFooterView.setText("查看更多");
			}
			mPullUpDistance = 0;
			break;
		}
		// Every event except moves consumed by the header reaches ListView, so scrolling and item
		// clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called from touch handling on the main thread after the header is released past the
		 * threshold; the implementer must finish with stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called after a long upward pull or a footer tap; the implementer must finish with
		 * stopLoadMore.
		 */
		public void onLoadMore();
	}
}
