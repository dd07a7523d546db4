/*
 * Lists the user's subscriptions page by page, opens a current one as a deal search, and deletes
 * entries the user confirms. createFirstPageTask and createRequest build the list requests, and
 * showContent and showEmpty toggle an EmptyWidget added over the root layout. A tap on a current
 * item with a URL decodes that URL and opens DealListActivity. Any other tap, or a long press,
 * stores currentPosition and shows a confirm dialog whose OK button calls deleteNotify. When
 * AddNotifyActivity returns RESULT_OK, the current page is reloaded.
 */
package com.torbelio.android.lastminute.activity.user.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewLongClickListener;
import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.widget.ClickableWidget;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.user.NotifyAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.user.Subscribe;
import com.torbelio.android.lastminute.httptask.DestinationUrls;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 我的订阅
 */
public class NotifyListActivity extends QaHttpFrameXlvActivity<List<Subscribe>> {
	/** 操作Empty */
	EmptyWidget emptyView;
	ConfirmDialog deleteDialog;
	/** 操作Progress */
	LoadingDialog progressDialog;
	NotifyAdapter adapter;
	/** 当前删除对象 */
	private int currentPosition = 0;
	/** 提醒过期dialog */
	ConfirmDialog overtimeDialog;

	/**
	 * Sent with both "add" launches and checked in onActivityResult to pick out results from
	 * AddNotifyActivity.
	 */
	private final int requestCode = 1000;
	private final int initialPage = 1;

	public static void start(Activity activity) {
		EventTracker.onEvent(activity, "tabClickMyRemind");
		Intent intent = new Intent(activity, NotifyListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		loadCurrentPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for RESULT_OK from the add screen; cancelling leaves the list as it is.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			loadCurrentPage();
		}
	}

	/**
	 * 关闭任务
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			// Task id 1 is the delete request. It is aborted only when the activity is finishing,
			// not on every pause.
			abortHttpTask(1);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyListActivity.this.finish();
			}
		});
		addTitleMiddleTextView("我的订阅");
		addTitleRightTextView("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyListActivity.this.onUmengEvent("Mine_remindadd");
				startActivityForResult(AddNotifyActivity.createIntent(NotifyListActivity.this), requestCode);
			}
		});
	}

	@Override
	protected void initContentView() {
		adapter = new NotifyAdapter();
		getXListView().setAdapter(adapter);
		// Ten subscriptions per page.
		setPageSize(10);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				NotifyListActivity.this.onUmengEvent("Mine_remindclick");
				if (view.getId() == R.id.relativeLayout1) {
					Subscribe subscribe = adapter.getItem(position);
					// A tap opens the deal list only for an item that is not overtime and has a
					// non-empty URL.
					if (!subscribe.isOvertime() && StringUtil.isNotEmpty(subscribe.getUrl())) {
						String url = subscribe.getUrl();
						try {
							// If decoding fails, url keeps its raw value and is still used.
							url = URLDecoder.decode(url, "UTF-8");
						} catch (UnsupportedEncodingException | IllegalArgumentException e) {
							e.printStackTrace();
						}
						if (!StringUtil.isEmpty(url)) {
							Intent intent = new Intent();
							intent.setData(Uri.parse(url));
							DealListActivity.startFromIntent(NotifyListActivity.this, intent);
						}
					} else {
						// Reached for overtime items and also for current items without a URL;
						// both are offered deletion through the overtime dialog.
						currentPosition = position;
						if (currentPosition != -1) {
							cancelPendingTask();
						}
					}
				}
			}
		});
		adapter.setOnItemViewLongClickListener(new OnItemViewLongClickListener() {
			@Override
			public void onItemViewLongClick(int position, View view) {
				// A long press on a current item asks for plain deletion through loadNextPage. On
				// an overtime item it shows the overtime dialog instead.
				if (view.getId() == R.id.relativeLayout1) {
					currentPosition = position;
					Subscribe subscribe = adapter.getItem(position);
					if (!subscribe.isOvertime()) {
						if (currentPosition != -1) {
							loadNextPage();
						}
					} else {
						if (currentPosition != -1) {
							cancelPendingTask();
						}
					}
				}
			}
		});
		emptyView = new EmptyWidget(this);
		getRootLayout().addView(emptyView.getContentView());
		EmptyBean emptyBean = new EmptyBean();
		emptyBean.setEmptyIcon(R.drawable.ic_notify_empty);
		emptyBean.setDivide(1);
		emptyBean.setTextAction("添加订阅");
		emptyBean.setTextTip1("竟然没有订阅");
		emptyBean.setTextTip2("添加订阅后，符合条件的折扣上线后会\n第一时间通知你。");
		emptyView.invalidate(emptyBean);
		emptyView.setOnWidgetClickListener(new ClickableWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetViewClick(View arg0) {
				NotifyListActivity.this.onUmengEvent("Mine_remindadd");
				startActivityForResult(AddNotifyActivity.createIntent(NotifyListActivity.this), requestCode);
			}
		});
		// Hidden until showEmpty reveals it.
		hideView(emptyView.getContentView());
	}

	// 删除确认
	private void loadNextPage() {
		if (deleteDialog == null) {
			deleteDialog = createDeleteDialog();
		}
		deleteDialog.show();
	}

	private void cancelPendingTask() {
		if (overtimeDialog == null) {
			overtimeDialog = createOvertimeDialog();
		}
		overtimeDialog.show();
	}

	private ConfirmDialog createOvertimeDialog() {
		return DialogFactory.createConfirmDialog(this, "", "该订阅信息出发时间已经过期，" + "\n是否删除？",
				new CommonDialog.OnDialogClickListener() {
					@Override
					public void onViewClick(CommonDialog dialog, View view) {
						dialog.dismiss();
						// The item's id is turned into a string and sent to the server for the
						// item at currentPosition.
						deleteNotify("" + adapter.getItem(currentPosition).getId());
					}
				}, new CommonDialog.OnDialogClickListener() {
					@Override
					public void onViewClick(CommonDialog dialog, View view) {
						dialog.dismiss();
					}
				});

	}

	private ConfirmDialog createDeleteDialog() {
		return DialogFactory.createConfirmDialog(this, "提示", "确认删除此提醒吗？", new CommonDialog.OnDialogClickListener() {
			@Override
			public void onViewClick(CommonDialog dialog, View view) {
				dialog.dismiss();
				deleteNotify("" + adapter.getItem(currentPosition).getId());
			}
		}, new CommonDialog.OnDialogClickListener() {
			@Override
			public void onViewClick(CommonDialog dialog, View view) {
				dialog.dismiss();
			}
		});
	}

	// 删除请求
	private void deleteNotify(String notifyId) {
		// Task id 1 is the same id that onPause aborts.
		executeHttpTask(1, DestinationUrls.getDeleteNotifyUrl(notifyId), new HttpTaskCallback(String.class) {
			@Override
			public void onTaskResult(Object result) {
				onDeleteSuccess((String) result);
			}

			@Override
			public void onTaskPre() {
				super.onTaskPre();
				showProgress();
			}

			public void onDeleteSuccess(String result) {
				dismissProgress();
                ToastUtil.showToast("删除成功");
				if (currentPosition != -1) {
					try {
						// Removes the row locally instead of reloading; remove(int) drops the item
						// by index. A stale index falls into the catch block and is only logged.
						adapter.getData().remove(currentPosition);
						adapter.notifyDataSetChanged();
						if (adapter != null && adapter.isEmpty() && adapter.getData().size() == 0) {
							showEmpty();
						}
					} catch (Exception e) {
						Logger.debug("delete notify fail");
					}
				}
				// Reset on every success, so a second OK without a new selection has no valid
				// index.
				currentPosition = -1;
			}

			@Override
			public void onTaskFailed(int errorType, String failMsg) {
				dismissProgress();
                ToastUtil.showToast(failMsg);
			}
		});
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setLoadingText("正在删除....");
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (!isFinishing() && progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	protected HttpTask createFirstPageTask(Object... args) {
		// The first page always requests page 1 with last id "0".
		return new HttpTask(DestinationUrls.getSubscribeListUrl(initialPage, "0"), Subscribe.class);
	}

	// 获取更多
	@Override
	protected HttpTask createRequest(int page, int pageSize) {
		// Acts as a cursor: page 3 calls getLastSubscribeId(2), which sends the id of the last
		// item already loaded.
		return new HttpTask(DestinationUrls.getSubscribeListUrl(page, getLastSubscribeId(page - 1)), Subscribe.class);
	}

	@Override
	protected void showContent() {
		super.showContent();
		hideView(emptyView.getContentView());
	}

	@Override
	protected void showEmpty() {
		showView(emptyView.getContentView());
	}

	/**
	 * Returns "0" for page 0 or an empty adapter. Otherwise it returns the last item's id
	 * round-tripped through Integer.valueOf, so "57" gives "57" and a non-numeric id throws
	 * NumberFormatException.
	 */
	private String getLastSubscribeId(int curPage) {
		String sId = "0";
		if (curPage == 0) {// 第一次为0
			sId = String.valueOf(0);
		} else {
			if (!adapter.isEmpty()) {
				Subscribe subscribe = adapter.getData().get(adapter.getCount() - 1);
				int id = Integer.valueOf(subscribe.getId());
				sId = String.valueOf(id);
			} else {
				sId = String.valueOf(0);
			}
		}
		return sId;
	}
}
