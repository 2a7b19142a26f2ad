package cn.veldavio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/*
 * 下拉刷新、点击加载更多的列表
 */
public class XListView extends ListView {
	private TextView header, footer;
	private IXListViewListener listener;
	private boolean refreshing, pullLoad;
	private float lastY = -1;
	private int headerHeight;
	private String refreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, dp(12), 0, dp(12));
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoad && listener != null) {
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(height, 0);
		// 只改高度：保留列表给头部设置的布局参数（其中记着头部不参与复用）
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight);
		}
		lp.height = headerHeight;
		header.setLayoutParams(lp);
	}

	public void addHeader() {
		addHeaderView(header, null, false);
		setHeaderHeight(0);
	}

	public void hindFoot() {
		footer.setVisibility(View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		} else if (!enable) {
			removeFooterView(footer);
		}
	}

	public void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...\n" + refreshTime);
		setHeaderHeight(dp(60));
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = "最近更新：" + time;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getHeaderViewsCount() > 0 && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				if (headerHeight == 0) {
					// 下拉开始：让列表取消这次按下，松手时不再当作点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderHeight((int) (headerHeight + deltaY / 1.8f));
				header.setText((headerHeight > dp(60) ? "松开刷新数据" : "下拉刷新") + "\n" + refreshTime);
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 另一手指按下或抬起：下拉继续，不当作松手
			break;
		default:
			lastY = -1;
			if (!refreshing && headerHeight > dp(60)) {
				startRefresh();
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
