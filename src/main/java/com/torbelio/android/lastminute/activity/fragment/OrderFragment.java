/*
 * Shows the user's orders in a pull-to-refresh list that loads pages of count orders and switches
 * between the list, an empty view and an error view. Each request goes through executeHttpTask
 * with a numeric id (30 list, 31 delete, 32 balance order, 33 server time), and its result comes
 * back to onHttpTaskSuccess or onHttpTaskFailed under that id. loadingType, page and list_orders
 * are shared by the list listeners and these callbacks, so loadingType must be set before
 * loadOrderList is called. Adapter buttons open payment or deal detail, create a balance order or
 * schedule reminders, and a long press asks to delete an order. The server-time request stores a
 * clock offset in Consts.st_time, which the reminder delays subtract.
 */
package com.torbelio.android.lastminute.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.CustomizeAdapter;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.DealDetailActivity;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.activity.order.PayTypeActivity;
import com.torbelio.android.lastminute.adapter.OrdersAdapter;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.dialog.AlertDialog;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.ServerTimeResponse;
import com.torbelio.android.lastminute.response.order.OrderInfoDelResponse;
import com.torbelio.android.lastminute.response.order.OrdersListResponse;
import com.torbelio.android.lastminute.service.NotificationHelper;
import com.torbelio.android.lastminute.utils.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends ExFragment implements View.OnClickListener {
	private Activity mActivity;
	private OrdersAdapter adapter;
	private List<OrderInfo> list_orders;
	/**
	 * Page size sent with every list request. It is also the threshold that decides whether a
	 * returned page was full, so that another page may exist.
	 */
	private int count = 6;
	private XListView mListView;
	/**
	 * One-based page number. A refresh resets it to 1, onAutoLoadMore advances it, and a failed
	 * load-more steps it back.
	 */
	private int page = 1;
	private LinearLayout footerContentView;
	private AlertDialog pay_dialog;
	private View mViewEmpty;
	private RelativeLayout mRlErrorInfo;
	private RelativeLayout mBtnRetry;
	private View mBtnMenu;
	/**
	 * Total order count from the last list response. It is compared with list_orders.size() to
	 * decide whether more pages remain.
	 */
	private int counts = 0;//分页中统计的数目
	private static final int LOAD_REFRESH = 0;
	private static final int LOAD_MORE = 1;
	/**
	 * Tells the success handler whether to clear list_orders before adding the new page (refresh)
	 * or to append to it (more).
	 */
	private int loadingType = LOAD_REFRESH;
	
	private ConfirmDialog mDelOrderDialog;
	/**
	 * Index into list_orders of the long-pressed row. The delete success handler reads it again to
	 * remove that row.
	 */
	private int dealDealPosition;
	
	/**
	 * Parsed as seconds and multiplied by 1000 when the offset in Consts.st_time is computed.
	 */
	private String server_time="";//服务器时间

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_orders, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here because it calls getView(), which only returns the layout after
		// onCreateView has inflated it.
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mBtnMenu = ((ImageButton) getView()
						.findViewById(R.id.titleBtnLeft));
		mBtnMenu.setOnClickListener(this);


		mViewEmpty = (View) getView().findViewById(R.id.mRlEmpty);
		mViewEmpty.setOnClickListener(this);
		mRlErrorInfo = (RelativeLayout) getView().findViewById(R.id.mRlErrorInfo);
		mBtnRetry = (RelativeLayout) getView().findViewById(R.id.mRlRetry);
		mBtnRetry.setOnClickListener(this);
		adapter = new OrdersAdapter(mActivity);
		// Both title views open deal detail. Any other clicked view is cast to Button and handled
		// by its id and visible label, so these strings must match the labels OrdersAdapter sets.
		adapter.setOnAdapterClickListener(new CustomizeAdapter.OnAdapterClickListener() {
			@Override
			public void onAdapterClick(int position, View v) {
				if(v.getId() == R.id.tv_order_title) {
					startDealDetailActivity(list_orders.get(position));
				}else if (v.getId() == R.id.tv_order_title2) {
					startDealDetailActivity(list_orders.get(position));
				} else {
					Button bt = (Button)v;
					String bt_text = bt.getText().toString();
					switch (v.getId()) {
						case R.id.bt_order:
							if (bt_text.equals("支付余款")) {
								getSecond_order(list_orders.get(position).getOrderId());
							}else if (bt_text.equals("立即支付")) {
								statrtActivityToPay(list_orders.get(position));
							}else if (bt_text.equals("通知我")){
								long time_now = System.currentTimeMillis();
								// The start time is a string of seconds. A non-numeric value makes
								// Long.parseLong throw NumberFormatException.
								long time_secondpay_start_time = Long.parseLong(list_orders.get(position).getSecondpay_start_time())*1000;
								// Delay is the second-payment start (seconds times 1000) minus
								// now, minus five minutes, minus Consts.st_time. For example, a
								// start of 1,000,000 s, now 999,000,000 ms and st_time 60,000 give
								// 1,000,000,000 − 999,000,000 − 300,000 − 60,000 = 640,000 ms.
								long delayMillis = time_secondpay_start_time - time_now - 300000L - Consts.st_time;
								long notifitime = time_secondpay_start_time - 300000L;
								LogMgr.i("delayMillis=="+TimeTool.getDifference(delayMillis, 1)+ ";="+delayMillis);
								LogMgr.i("time_now=="+time_now+ ";time_secondpay_start_time="+time_secondpay_start_time +"   :notifitime="+notifitime);

								// A reminder is scheduled only while its moment is still in the
								// future. Otherwise the deal_notifi_toast1 message is shown.
								if (delayMillis > 0 ) {
									NotificationHelper.start_Notifi_Me(mActivity, delayMillis, true, list_orders.get(position));
									showToast("提醒设置成功");
								}else {
									showToast(getString(R.string.deal_notifi_toast1));
								}
							}else if (bt_text.equals("重新购买")) {
								startDealDetailActivity(list_orders.get(position));
							}
							break;
						case R.id.bt_order2:
							if (bt_text.equals("立即支付")) {
								// The second button acts on the balance order attached to this
								// order, not on the order itself.
								statrtActivityToPay(list_orders.get(position).getBalance_order());
							}else if (bt_text.equals("通知我")){
								// The balance order's reminder fires at the second-payment start,
								// adjusted by Consts.st_time like the calculation above.
								NotificationHelper.start_Notifi_Me(mActivity,
										Long.parseLong(list_orders.get(position).getSecondpay_start_time())*1000
										- System.currentTimeMillis() - Consts.st_time,
										true, list_orders.get(position).getBalance_order());
							}
							break;

						default:
							break;
					}
				}
				
			
			}
		});

		mListView = (XListView) getView().findViewById(R.id.listView1);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a response delivers a full page while the total has not yet
		// been reached.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// XListView positions count its header row, so position 1 maps to index 0. The
				// header, the footer or any out-of-range row is ignored.
				dealDealPosition = position - 1;
				if (list_orders == null || dealDealPosition < 0 || dealDealPosition >= list_orders.size()) {
					return false;
				}
				itemLongClickdeleteOrder();
				return false;
			}
		});
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(boolean isAutoRefresh) {
				LogMgr.i("==============onRefresh  ==page="+page);
				// When offline, the spinner is stopped at once so the header does not stay in its
				// refreshing state.
				if (DeviceUtil.isNetworkEnable()) {
					loadingType = LOAD_REFRESH;
					loadOrderList();
				} else {
					showToast(R.string.toast_network_failed);
					mListView.stopRefresh();
				}
			}

			@Override
			public boolean onManualLoadMore() {
				LogMgr.i("==============onManualLoadMore  ==page="+page);
				boolean isAutoLoadMore = false;
				if (DeviceUtil.isNetworkEnable()) {
					isAutoLoadMore = true;
				} else {
					ToastUtil.showToast(R.string.toast_network_failed);
					isAutoLoadMore = false;
				}
				return isAutoLoadMore;
			}

			@Override
			public boolean onAutoLoadMore() {
				boolean isAutoLoadMore = false;
				// The page++ inside the log argument advances page before loadOrderList builds the
				// request with it.
				LogMgr.i("==============onAutoLoadMore  ==page="+page++);
				if (DeviceUtil.isNetworkEnable()) {
					isAutoLoadMore = true;
					loadingType = LOAD_MORE;
					loadOrderList();
				} else {
					isAutoLoadMore = false;
				}
				return isAutoLoadMore;
			}
		});
		mListView.setAdapter(adapter);

		// The footer is inflated without a parent and added under the list. It is collapsed to
		// zero height until the last page has arrived.
		View viewFooterEnd = mActivity.getLayoutInflater().inflate(R.layout.footer_orders, null);
		footerContentView = (LinearLayout)viewFooterEnd.findViewById(R.id.mRlFooterContentView);
		mListView.addFooterView(viewFooterEnd);

		hideFooterView();

	}

	/** 确认弹出 删除订单 的dialog **/
	protected void itemLongClickdeleteOrder() {
		// The dialog opens only for orders that have no balance order and whose payment is not
		// PAY_OK. A long press on any other order does nothing.
		OrderInfo o_info = list_orders.get(dealDealPosition);
		if (o_info == null) {
			return;
		}
		/** 如果这条订单还有未支付的余款 那么不可删除 **/
		if (o_info.getBalance_order() == null ) {
			if (o_info.getPayment() != OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {
				String info ;
				// A positive TimeTool.getTimes value for getLastalipaydatetime() selects the
				// del_order_dialog_item2 text. Otherwise del_order_dialog_item is used.
				if (TimeTool.getTimes(o_info.getLastalipaydatetime()) > 0) {
					info = getString(R.string.del_order_dialog_item2);
				}else {
					info = getString(R.string.del_order_dialog_item);
				}
				handleOrderListViewLongClick(dealDealPosition,info);
			}
		}
	} 
	 /**获取余款订单**/
	 public void getSecond_order(String o_id){
		 if (DeviceUtil.isNetworkEnable()) {
			 Addbalance_order(o_id);
		 }
		 else  {
			 showToast(R.string.toast_network_failed);
		 }
	 }
	 /**获取余款订单  实际发送http请求**/
	 public void Addbalance_order(String o_id){
		 // Id 32 reuses OrderInfoDelResponse. On status 1 the success handler reloads the first
		 // page so the new balance order appears.
		 executeHttpTask(32, HttpRequestFactory.get_second_order(o_id),
				 new OrderInfoDelResponse());
	 }
	 /**跳转到支付页面 立即支付**/
	 public void statrtActivityToPay(OrderInfo orderinfo){
		 // Uses request code 0 and mode 1. The payment result comes back through onActivityResult.
		 Intent intent = PayTypeActivity.newInstance(mActivity, orderinfo, 1);
		 startActivityForResult(intent, 0);
	 }
	 /**去往活动详情**/
	 private void startDealDetailActivity(OrderInfo orderinfo) {
			DealDetailActivity.startActivity(mActivity,  orderinfo.getLastminute_id(),
					DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_ORDER);
		}
	/** 加载订单列表 **/
	public void loadOrderList() {
		// A refresh always asks for page "1" and resets page. Load-more sends the current page, so
		// with count 6 the request carries "6" and, for example, "3".
		if (loadingType == LOAD_REFRESH) {
			page = 1;
			executeHttpTask(30, HttpRequestFactory.getOrdersList("" + count,
					"1"), new com.torbelio.android.lastminute.response.order.OrdersListResponse());
		} else {
			executeHttpTask(30, HttpRequestFactory.getOrdersList("" + count,
					"" + page), new com.torbelio.android.lastminute.response.order.OrdersListResponse());
		}

	}
	/**获取时间差  服务器时间与当前时间的差值 并保存在Consts.st_time
	 *	用于计算倒计时提醒的时间**/
	private void loadServerTime() {
		executeHttpTask(33, HttpRequestFactory.get_ServerTime(),
				new com.torbelio.android.lastminute.response.ServerTimeResponse());
	}
		
	/** 根据订单号,删除订单 **/
	public void deleteOrderByid(String o_id) {
		// On success, id 31 removes the row at dealDealPosition, so that index must still point at
		// the same order when the response arrives.
		executeHttpTask(31, HttpRequestFactory.delete_OrderById(o_id),
				new OrderInfoDelResponse());
	}

	@Override
	public void onClick(View view) {
		// The host must be a MainActivity. Any other activity makes this cast throw
		// ClassCastException.
		if (view == mBtnMenu) {
			((MainActivity) mActivity).showMenuContent();
		}else if (view ==mBtnRetry) {
			loadingType = LOAD_REFRESH;
			loadOrderList();
		}else if (view == mViewEmpty) {
			loadingType = LOAD_REFRESH;
			loadOrderList();
		}
	}


	@Override
	public void onHttpTaskPre(int what) {
		// Every request shows the loading dialog, including the server-time request. The success
		// and failure callbacks hide it again.
		super.onHttpTaskPre(what);
		((MainActivity)mActivity).showLoadingDialog();
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		((MainActivity)mActivity).hideLoadingDialog();
		// The list is made visible and both the empty and error views are hidden before the id
		// switch, so this also happens for ids 31 to 33.
		mListView.stopRefresh();
		mViewEmpty.setVisibility(RelativeLayout.GONE);
		mRlErrorInfo.setVisibility(RelativeLayout.GONE);
		mListView.setVisibility(View.VISIBLE);
		switch (what) {
		case 30:
			switch (loadingType) {
			case LOAD_REFRESH:
				mListView.stopRefresh();
				// A refresh clears the existing list in place, or creates it on the first load.
				// That same list object is then handed to the adapter.
				if (list_orders != null) {
					list_orders.clear();
				}else {
					list_orders = new ArrayList<OrderInfo>();
				}
				break;

			case LOAD_MORE:
				mListView.stopLoadMore();
				// 加载获取下一页数据
				break;

			default:
				break;
			}
			if (resp != null) {
				OrdersListResponse listResphonse = (OrdersListResponse) resp;
				if (listResphonse != null && listResphonse.getStatus() == 1) {
					List<OrderInfo> list_orders_page = listResphonse
							.getList_orders();
					 counts = listResphonse.getCounts();
					// An empty or missing page shows the empty view, except during LOAD_MORE when
					// orders are already loaded.
					if (list_orders_page != null && list_orders_page.size() > 0) {
						for (int i = 0; i < list_orders_page.size(); i++) {
							// Null entries in the page are skipped.
							if (list_orders_page.get(i) != null) {
								list_orders.add(list_orders_page.get(i));			
							}
						}
						
						adapter.setData(list_orders);
						adapter.notifyDataSetChanged();

						// Load-more is enabled only when this page was full and the loaded total
						// is still below counts. With count 6 and counts 14, pages of 6 (total 6)
						// and 6 (total 12) enable it, and a page of 2 (total 14) shows the footer
						// instead.
						if (list_orders_page != null && list_orders_page.size() >= count
								&& list_orders.size() < counts) {
							LogMgr.i("======true   "+list_orders_page.size()+"  total="+list_orders.size()+";loadingType="+loadingType+";page="+page );
							switch (loadingType) {
							case LOAD_REFRESH:
								
								break;

							case LOAD_MORE:
								// page was already advanced in onAutoLoadMore. A refresh keeps
								// the page value of 1 that loadOrderList set.
								break;

							default:
								break;
							}
							
							mListView.setPullLoadEnable(true);
						} else {
							// Last page reached: the footer is expanded and load-more is turned
							// off.
							showFooterView();
							mListView.setPullLoadEnable(false);
							mListView.stopLoadMore();
							LogMgr.i("======false   "+list_orders_page.size()+"  total="+list_orders.size()+";loadingType="+loadingType+";page="+page );
						}
					} else if (loadingType == LOAD_MORE && list_orders != null && list_orders.size() > 0) {
						showFooterView();
						mListView.setPullLoadEnable(false);
					} else {
						// 没有订单
						mListView.stopRefresh();
						mListView.setVisibility(View.GONE);
						mRlErrorInfo.setVisibility(RelativeLayout.GONE);
						mViewEmpty.setVisibility(RelativeLayout.VISIBLE);

					}

				}else {
					// Any status other than 1 shows the server's info text when it is not blank,
					// then shows the empty view.
					if (listResphonse.getInfo() != null && !listResphonse.getInfo().trim().equals("")) {
						showToast(listResphonse.getInfo());
					}
					mListView.stopRefresh();
					mListView.setVisibility(View.GONE);
					mRlErrorInfo.setVisibility(RelativeLayout.GONE);
					mViewEmpty.setVisibility(RelativeLayout.VISIBLE);
				}

			} else {
				mListView.stopRefresh();
				mListView.setVisibility(View.GONE);
				mRlErrorInfo.setVisibility(RelativeLayout.GONE);
				mViewEmpty.setVisibility(RelativeLayout.VISIBLE);
			}
			break;
		case 31: // 根据订单号,删除订单
			if (resp != null) {
				OrderInfoDelResponse oid_response = (OrderInfoDelResponse) resp;
				if (oid_response.getStatus() == 1) {
					if (list_orders != null) {
						// Removes the stored index and redraws. Removing the last order shows the
						// empty view.
						list_orders.remove(dealDealPosition);
						adapter.notifyDataSetChanged();
						if (list_orders.size() == 0) {
							mListView.stopRefresh();
							mListView.setVisibility(View.GONE);
							mRlErrorInfo.setVisibility(RelativeLayout.GONE);
							mViewEmpty.setVisibility(RelativeLayout.VISIBLE);
						}
					}
				} else {
					showToast(oid_response.getInfo());
				}
			}
			break;
		case 32: // 根据订单号,获取余款订单详情
			if (resp != null) {
				OrderInfoDelResponse oid_response = (OrderInfoDelResponse) resp;
				if (oid_response.getStatus() == 1) {
					// A balance order created with status 1 triggers a first-page reload.
					loadingType = LOAD_REFRESH;
					loadOrderList();
				} else {
					showToast(oid_response.getInfo());
				}
			}
			break;
		case 33: // 获取服务器时间
			ServerTimeResponse st_response = (ServerTimeResponse) resp;
			if (st_response != null && st_response.getStatus() == 1){
				server_time = st_response.getS_time();
				// The offset is server milliseconds minus device milliseconds. For example,
				// 1,000,000 s on the server and 999,940,000 ms on the device give 60,000. The
				// static field is read by the reminder delay calculations in the adapter click
				// handler.
				Consts.st_time = Long.parseLong(server_time)*1000
						- System.currentTimeMillis();
				LogMgr.i("OrderFragment:   Consts.st_time===="+Consts.st_time);
			}else {
				if (st_response != null && st_response.getInfo() != null && !st_response.getInfo().trim().equals("")) {
					showToast(st_response.getInfo());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		((MainActivity)mActivity).hideLoadingDialog();
		switch (what) {
		case 30:
			mListView.stopRefresh();
			if (loadingType == LOAD_MORE && list_orders != null && list_orders.size() > 0) {
				// onAutoLoadMore advanced page for this request; the next scroll asks for it again.
				page--;
				mListView.stopLoadMore();
				break;
			}
			mListView.setVisibility(View.GONE);
			// Otherwise a failed code of 0 shows the empty view. Any other code shows the error view, whose
			// retry button reloads.
			if (failedCode == 0) {
				mRlErrorInfo.setVisibility(RelativeLayout.GONE);
				mViewEmpty.setVisibility(RelativeLayout.VISIBLE);
			}else {
				mViewEmpty.setVisibility(RelativeLayout.GONE);
				mRlErrorInfo.setVisibility(RelativeLayout.VISIBLE);
			}
			break;
		case 31: // 根据订单号,删除订单
			// A failed delete shows the numeric failure code as toast text.
			showToast(failedCode + "");
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the adapter's timers once the list view is destroyed.
		adapter.cancelAllTimers();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from payment refreshes the clock offset and reloads the first page.
		// RESULT_CANCELED with a non-empty payinfo extra shows that message instead.
		if (resultCode == Activity.RESULT_OK ) {
			loadServerTime();/**获取时间差**/
			loadingType = LOAD_REFRESH;
			loadOrderList();
		}else if (resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				// When data is non-null, its extras are read without a null check.
				String payinfo =data.getExtras().getString("payinfo");
				if (!TextUtils.isEmpty(payinfo)) {
					// The dialog is built once, and its text is set to the current payinfo
					// each time.
					if (pay_dialog == null) {
						pay_dialog = CreatePayInfoDialog(payinfo);
					}
					pay_dialog.setContentText(payinfo);
					pay_dialog.show();
				}
			}
		}
	}

	private void showFooterView() {
		if (footerContentView != null) {
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) footerContentView.getLayoutParams();
			// Showing and hiding only switch the footer height between WRAP_CONTENT and 0. The
			// footer stays attached to the list, at the display width.
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			footerContentView.setLayoutParams(lp);
		}
		
	}
	private void hideFooterView() {
		if (footerContentView != null) {
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) footerContentView.getLayoutParams();
			lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = 0;
			footerContentView.setLayoutParams(lp);
		}
	}
	
	
/**
 * The position is an index into list_orders. The stored order id, not the position, is what the
 * confirm button deletes.
 */
private boolean handleOrderListViewLongClick(final int position,String info) {
		
		// The dialog is built once and reused while non-null, with its text set to the current
		// message each time. Both buttons reset it to null. The tag
		// carries the order id to delete.
		if (null == mDelOrderDialog) {
			mDelOrderDialog = getOrdersDeleteDialog(info);
		}
		mDelOrderDialog.setContentText(info);
		mDelOrderDialog.setTag(list_orders.get(position).getOrderId());
		mDelOrderDialog.show();
		return true;
	}


	private ConfirmDialog getOrdersDeleteDialog(String info){
		ConfirmDialog ad = new ConfirmDialog(mActivity);
		ad.setTitleText(R.string.del_order_dialog_title);
		ad.setContentText(info);
		ad.setLeftButtonText(R.string.del_order_no);
		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// Cancel clears the field, so the next long press builds a new dialog.
				mDelOrderDialog = null;
				dialog.dismiss();
			}
		});
		ad.setRightButtonText(R.string.del_order_yes);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// The tag is turned into the id string with String.valueOf, then the dialog is
				// reset, cleared and dismissed.
				deleteOrderByid(String.valueOf(dialog.getTag()));
				mDelOrderDialog = null;
				dialog.setTag(null);
				dialog.dismiss();
			}
		});

		return ad;
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the server offset and the first page, but only when QyerApplication
		// reports an access token response.
		if (QyerApplication.hasAccessTokenResponse()) {
			loadServerTime();
			loadingType = LOAD_REFRESH;
			loadOrderList();
		}
	}
	/**
	 * A notice dialog with a single confirm button that only dismisses it.
	 */
	private AlertDialog CreatePayInfoDialog(String info){
		AlertDialog ad = new AlertDialog(mActivity);
		ad.setTitleText("提示");
		ad.setContentText(info);
		ad.setConfirmButtonText(R.string.sure);
		ad.setConfirmButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		return ad;
	
	}
}
