/*
 * Shows the detail screen for one guide: a header widget, a list of related guides loaded by a
 * single network request, and a bottom "online read" button. onCreate turns off refresh and
 * load-more, registers a receiver for download broadcasts, then triggers one load. The base class
 * builds the request through getRequest, and the result comes back through invalidateContent,
 * which fills the header, while getListInvalidateContent supplies the list rows. Scrolling fades
 * in the title background as the list moves, and every public start method ends in
 * startActivityByPush, which passes the guide id as the "id" extra.
 */
package com.torbelio.android.guide.detail.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.permissions.Permissions;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.MathUtil;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.detail.JnDetail;
import com.torbelio.android.guide.detail.api.GuideDetailHttpService;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.guide.util.ViewUtil;
import com.rentalor.view.QaTextView;

import java.util.List;

import rx.functions.Action1;

@Deprecated
public class GuideDetailActivity extends BaseHttpRvActivityEx<JnDetail> implements
		GuideManager.JnInitListener {
	private GuideDetailRvAdapter mAdapter;
	private GuideDetailHeaderWidget mHeaderWidget;
	private JnDetail mJnDetail;
	private QaTextView mTvOnlineRead;

	private String mJnId;

	private GuideDetailHttpService mHttpService;
	
	/**
	 * Any start, cancel or completion broadcast for a guide download redraws every row, so each
	 * row's download state follows the broadcasts.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeRefreshEnable(false);// 不提供刷新功能
		setLoadMoreEnable(false);// 不提供加载更多功能
		// 注册广播
		registerJnDownloadReceiver();
		// 调用一次打开，然后从网络加载数据
		launchRefreshOnly();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; without it the receiver would keep a reference
		// to this destroyed activity.
		unregisterReceiver(mReceiver);
	}

	/**------------------------------ 需要复写的方法  start ---------------------------------**/
	@Override
	protected void initData() {
		super.initData();

		// The id is a string extra and may be null. It is used for the request, for online
		// reading, and is parsed as an int (-1 on failure) in onJnInitSuccess.
		mJnId = getIntent().getStringExtra("id");

		mHttpService = new GuideDetailHttpService();
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		initAdapter();
		initHeader();
		initFloatFooter();
		
		// 下拉距离做一些渐变
		final int scrollMaxValue = DensityUtil.dip2px(getApplicationContext(), 100);
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 滑动距离
				int distanceValue = getDistance(recyclerView);
				// 计算渐变率
				double alphaRate = Math.abs(distanceValue)/(double)scrollMaxValue;
				// 矫正渐变率
				alphaRate = alphaRate<0? 0: alphaRate; 
				// 矫正渐变率, 因为如果往上滑， “距离”可能大于规定最大值
				alphaRate = alphaRate>1? 1: alphaRate;
				// 计算alpha值
				int tmpValue = (int) (255 * alphaRate);
				// The fade amount goes into the alpha byte and the green RGB stays the same. For
				// example, 50dp of 100dp gives a rate of 0.5, so tmpValue is 127 and the color is
				// 0x7F11bf79.
				int color = 0x11bf79 | (tmpValue<<24);
				setTitleBgDrawable(new ColorDrawable(color));
			}
		});
	}

	/**
	 * Starts at 0 and is refreshed only while position 0 is laid out. Once the header scrolls off,
	 * findViewByPosition(0) would return null, so the cached height is used instead.
	 */
	int headerHeight;
	/**
	 * Estimates the scroll offset from the first visible row. It assumes every row is as tall as
	 * that row, then adds the cached header height. Example: at position 2 with a row height of
	 * 200, top -50 and header 600, the result is 2*200+50+600 = 1050.
	 */
	private int getDistance(RecyclerView view) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		if(firstVisiblePosition == 0){//第一个item在界面中
			headerHeight = layoutManager.findViewByPosition(0).getHeight();
		}
		View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
		int itemHeight = firstView.getHeight();
		if (firstVisiblePosition == 0) {
			return firstVisiblePosition * itemHeight - firstView.getTop();
		} else {
			return firstVisiblePosition * itemHeight - firstView.getTop() + headerHeight;
		}
	}

	@Override
	protected ObjectRequest<JnDetail> getRequest(int pageIndex, int pageSize) {
		// The page arguments are ignored because the whole screen comes from one request. The
		// push_url extra is null unless the screen was started through startActivityByPush with a
		// URL.
		return mHttpService.createRequest(mJnId, getIntent().getStringExtra("push_url"));
	}

	@Override
	protected List<JnInfoJson> getListInvalidateContent(JnDetail obj) {
		return obj.getRelated_guides();
	}

	@Override
	protected boolean invalidateContent(JnDetail obj) {
		// The detail is kept so onJnInitSuccess can redraw the header later. The online button was
		// hidden when it was created and only appears once data has arrived.
		mJnDetail = obj;
		setTitle(obj.getNameCn());
		setSubtitle(obj.getNameEn());
		mHeaderWidget.invalidate(obj);
		// 显示在线阅读按钮
		ViewUtil.showView(mTvOnlineRead);
		return super.invalidateContent(obj);
	}
	/**------------------------------ 需要复写的方法  end ---------------------------------**/

	/**
	 * 注册广播
	 */
	private void registerJnDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("guide.jn.intent.action.download.start");
		filter.addAction("guide.jn.intent.action.download.cancelled");
		filter.addAction("guide.jn.intent.action.download.completed");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * The button floats over the bottom of the content parent at 48dp high. The 48dp spacer footer
	 * lets the last list row scroll clear of it.
	 */
	private void initFloatFooter() {
		// 添加“在线阅读”按钮
		mTvOnlineRead = new QaTextView(this);
		mTvOnlineRead.setText(R.string.qy_guide_online_read);
		mTvOnlineRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mTvOnlineRead.setTextColor(getResources().getColor(R.color.white));
		mTvOnlineRead.setBackgroundColor(getResources().getColor(R.color.qyer_green));
		mTvOnlineRead.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 48));
		lp.gravity = Gravity.BOTTOM;
		mTvOnlineRead.setLayoutParams(lp);
		getContentParent().addView(mTvOnlineRead, lp);
		ViewUtil.hideView(mTvOnlineRead);
		// 切记在list中底下加一个高度为48的divider
		addFooterView(ViewUtil.inflateSpaceViewBydp(this, 48));
		final Activity activity = this;
		mTvOnlineRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideOnlineActivity.startActivity(activity, String.valueOf(mJnId));
			}
		});
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		mHeaderWidget = new GuideDetailHeaderWidget(this);
		addHeaderView(mHeaderWidget.getContentView());
		// Returns true when storage writing is already allowed, either because the permission is
		// granted or the device is pre-M. Otherwise it requests the permission and returns false,
		// so the action view has to be triggered again after the user grants it.
		mHeaderWidget.getGuideJnActionView().setOnPermissionsCheckListener(() -> {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				// 权限不存在时， 获取权限
				requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Permissions>() {
					@Override public void call(Permissions permissions) {
						//获取成功
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						//获取失败
					}
				});
			} else {
				//Always granted for pre-M devices
				return true;
			}
			return false;
		});
	}

	private void initAdapter() {
		mAdapter = new GuideDetailRvAdapter();
		setAdapter(mAdapter);
		// A tap on a row opens another detail screen for that related guide. A tap on a child view
		// of the row opens online reading for it instead.
		mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<JnInfoJson>() {
			@Override
			public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable JnInfoJson obj) {
				if (obj != null) {
					GuideDetailActivity.startActivity(GuideDetailActivity.this, obj.getJnId());
				}
			}
		});

		mAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<JnInfoJson>() {
			@Override public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable JnInfoJson obj) {
				if (obj != null) {
					GuideOnlineActivity.startActivity(GuideDetailActivity.this, String.valueOf(obj.getJnId()));
				}
			}
		});
	}

	/**
	 * The int overload only converts the id to text, so both overloads put the same kind of "id"
	 * extra.
	 */
	public static void startActivity(Activity activity, int jnId) {
		startActivityByPush(activity, String.valueOf(jnId), null);
	}

	public static void startActivity(Activity activity, String jnId) {
		startActivityByPush(activity, jnId, null);
	}

	public static void startActivityByPush(Activity activity, String jnId, String pushUrl) {
		Intent intent = new Intent(activity, GuideDetailActivity.class);
		intent.putExtra("id", jnId);
		intent.putExtra("push_url", pushUrl);
		activity.startActivity(intent);
	}

	@Override
	public void onJnInitPre() {

	}

	@Override
	public void onJnInitSuccess(GuideManager guideManager) {
		// mJnDetail may still be null if guide data has not loaded yet, in which case the header
		// is reset to blank. If no download record exists for this id (-1 when the id is not
		// numeric), a click on the action view is simulated.
		mHeaderWidget.invalidate(mJnDetail);

		if (guideManager.getJnDownloadInfoById(MathUtil.parseInt(mJnId, -1)) == null) {
			mHeaderWidget.getGuideJnActionView().performClick();
		}

	}

	@Override
	public void onJnInitFailed() {

	}
}
