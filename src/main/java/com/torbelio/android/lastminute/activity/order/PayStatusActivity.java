/*
 * Shows the outcome of a finished payment for one order. The order passed in the intent supplies
 * only its id. loadOrderDetail fetches the full order from the server, and setData fills the views
 * once the response arrives. A non-empty status text from the intent is shown in a dialog. The
 * done button, the close button and the back key all run startMainActivityToMyOrders, which opens
 * the main screen only when from_type is 0 and always finishes this screen. Tapping the product
 * opens its deal detail page.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.http.response.HttpTaskResponse;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.BaseActivity;
import com.torbelio.android.lastminute.activity.DealDetailActivity;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.dialog.AlertDialog;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.order.OrderInfoResponse;
import com.torbelio.android.lastminute.utils.StringUtils;
import com.torbelio.android.lastminute.utils.TimeTool;
import com.torbelio.android.lastminute.utils.sp.SpQyer;

public class PayStatusActivity extends BaseActivity {
	
	/**
	 * Request code that marks the order-detail request in the shared HTTP callbacks; onHttpTaskPre
	 * and onHttpTaskSuccess only act on this code.
	 */
	private final static int REQUEST_CODE_LOAD_ORDER_DETAIL = 27;
	
	private ImageButton ib_close;
	private TextView	tv_pay_info;				//支付信息
	private TextView 	tv_order_no;				//订单号
	private AsyncImageView	iv_order_product;		//订单产品图片
	private TextView 	tv_p_title;					//订单产品标题
	private TextView 	tv_p_money;					//订单产品金额
	private TextView	tv_order_type;				//订单类型
	private TextView 	tv_product_type;			//价格类型
	private TextView 	tv_product_departure_date;	//出发日期
	private TextView 	tv_product_price;			//价格
	private TextView 	tv_product_num;				//购买数量
	private TextView 	tv_single_room;				//单房差
	private LinearLayout layout_single_room;		//单房差区域
	private TextView 	tv_order_total;				//订单总额
	private TextView 	tv_shop_name;				//商家名称
	private TextView	tv_shop_renzhen;			//商家认证
	private TextView 	tv_shop_phone;				//商家电话
	private TextView 	tv_pay_time;				//支付日期
	private TextView 	tv_pay_type;				//支付方式
	private Button		bt_back;					//完成
	private RelativeLayout rl_product;				//产品
	
	OrderInfo orderinfo;
	private AlertDialog pay_dialog ;
	String order_status = "";
	/**
	 * Static, so the value lives on the class rather than on the instance, and each launch
	 * overwrites it in initData.
	 */
	private static int from_type = 0;   //来自其他 0 时返回【我的订单】页
	
	/**
	 * The order extra is added only when non-null, so initView skips the detail load when none is
	 * given. The toast text becomes order_status, and any non-empty value opens the dialog.
	 */
	public static Intent newInstance(Activity activity,OrderInfo o_info,String toast,int from_type) {
		Intent intent = new Intent(activity, PayStatusActivity.class);
		if(o_info!=null){
		    intent.putExtra("orderinfo", o_info);
		}
		intent.putExtra("order_status", toast);
		intent.putExtra("from_type", from_type);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_status);
	}

	@Override
	protected void initView() {
		super.initView();
		
		ib_close = (ImageButton) findViewById(R.id.ib_close);
		ib_close.setOnClickListener(this);
		
		tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		iv_order_product = (AsyncImageView) findViewById(R.id.iv_order_product);
		tv_p_title = (TextView) findViewById(R.id.tv_p_title);
		tv_p_money = (TextView) findViewById(R.id.tv_p_money);
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_product_type = (TextView) findViewById(R.id.tv_product_type);
		tv_product_departure_date = (TextView) findViewById(R.id.tv_product_departure_date);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_product_num = (TextView) findViewById(R.id.tv_product_num);
		tv_single_room = (TextView) findViewById(R.id.tv_single_room);
		layout_single_room = (LinearLayout) findViewById(R.id.layout_linear_pay_status_single_room);
		tv_order_total = (TextView) findViewById(R.id.tv_order_total);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_renzhen = (TextView) findViewById(R.id.tv_shop_renzhen);
		tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		
		rl_product = (RelativeLayout) findViewById(R.id.rl_product);
		rl_product.setOnClickListener(this);
		
		// Depends on initData having already read orderinfo and order_status from the intent.
		// Until the request succeeds, the views keep their layout defaults.
		if(orderinfo!=null){
		  loadOrderDetail();   
		}
		
		if(!TextUtils.isEmpty(order_status)){
		  // The dialog is built once and reused if initView runs again.
		  if(pay_dialog==null)pay_dialog = CreatePayInfoDialog(order_status);
		  pay_dialog.show();
		}
		
	}
	
	private void loadOrderDetail() {
		executeHttpTask(REQUEST_CODE_LOAD_ORDER_DETAIL, 
				HttpRequestFactory.getOrderByid(orderinfo.getOrderId()), new OrderInfoResponse());
	}
	
	private void setData(){
		tv_pay_info.setText(orderinfo.getProductType().getName()+"支付成功");
		tv_order_no.setText("订单号:"+orderinfo.getOrderId());
		// The image is loaded asynchronously, with pic_def_196 as the placeholder.
		iv_order_product.setAsyncCacheScaleImage(orderinfo.getLastminute_pic(), 4374, R.drawable.pic_def_196);
		tv_p_title.setText(orderinfo.getLastminute_title());
		tv_p_money.setText(StringUtils.replaceHtmlText(orderinfo.getLastminute_price(),-1));
		tv_order_type.setText(orderinfo.getProductType().getName()); 
		tv_product_type.setText(orderinfo.getProductTitle());
		tv_product_departure_date.setText(orderinfo.getProductsDepartureDate());
		tv_product_price.setText(orderinfo.getUnitPrice()+"元");
		tv_product_num.setText(orderinfo.getNum());
		// The single-room row is only ever made visible here, when the total string is not exactly
		// "0"; otherwise it stays as the layout declares it.
		if(!orderinfo.getRoomPriceTotal().equals("0")){
			tv_single_room.setText(orderinfo.getRoomPriceTotal());
			layout_single_room.setVisibility(View.VISIBLE);
		}
		tv_order_total.setText(orderinfo.getPrice()+"元");
		tv_shop_name.setText(orderinfo.getSupplierTitle());
		// A NONE supplier type hides the certification label, and any other type shows its name.
		if(orderinfo.getSupplierType() == OrderInfo.SupplierTypeTagEnum.NONE){
			tv_shop_renzhen.setVisibility(View.GONE);
		}else{
			tv_shop_renzhen.setText(orderinfo.getSupplierType().getName());
		}
		tv_shop_phone.setText(orderinfo.getSupplierPhone());
		String returntime = "";
		// An empty return time leaves the payment time blank. Otherwise the timestamp is formatted
		// as year, month, day, hour and minute.
		if(!"".equals(orderinfo.getReturn_time())){
			returntime = TimeTool.TimeStamp2Date(orderinfo.getReturn_time(), "yyyy年MM月dd日 HH时mm分");
		}
		tv_pay_time.setText(returntime);
		tv_pay_type.setText(orderinfo.getPayType().getName());
	}

	@Override
	protected void initData() {
		orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
		order_status = getIntent().getStringExtra("order_status");
		from_type = getIntent().getIntExtra("from_type", 0);
	}

	@Override
	protected void onViewClick(View view) {
		// The clicked view is matched by reference against the fields bound in initView.
		if(bt_back == view){
			//返回到【我的订单】页
			startMainActivityToMyOrders();
		}else if(rl_product == view){
			//点击产品进入产品详情
			startDealDetailActivity();
		}else if(ib_close == view){
			startMainActivityToMyOrders();
		}
	}
	
	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		switch (what) {
		case REQUEST_CODE_LOAD_ORDER_DETAIL:
			showLoadingDialog();
			break;
		}
	}
	
	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		// The loading dialog is hidden on every success callback, whatever the request code.
		hideLoadingDialog();
		
		switch (what) {
		case REQUEST_CODE_LOAD_ORDER_DETAIL:
			OrderInfoResponse oresponse = (OrderInfoResponse) resp;
			// Status 1 replaces the intent's order with the server copy and fills the views. Any
			// other status shows the server's info text. A null response does nothing.
			if (oresponse != null && oresponse.getStatus() == 1) {
				orderinfo = oresponse.getOrderinfo();
				setData();
			}else if (oresponse != null){
				showToast(oresponse.getInfo());
			}
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		// On failure the loading dialog is hidden and no message is shown, so the detail views
		// stay unfilled.
		hideLoadingDialog();
	}
	
	/**
	 * 点详情
	 */
	private void startDealDetailActivity() {
		// Nothing happens when no order was received from the intent.
		if(orderinfo == null) return;
		DealDetailActivity.startActivity(this, orderinfo.getLastminute_id(), DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
	}

	/**
	 * 支付成功返回页
	 */
	private void startMainActivityToMyOrders() {
		// With from_type 0, MainActivity opens with index 3 and 3 is saved under the key "type"
		// through SpQyer. For any other value the screen only finishes, returning to whatever
		// screen lies below it.
		if(from_type==0){
		  Intent intent = MainActivity.newInstance(this,3);
		  SpQyer.getInstance().save("type", 3);
		  startActivity(intent);
		}
		finish();
	}
	
	private AlertDialog CreatePayInfoDialog(String info){
		AlertDialog ad = new AlertDialog(this);
		ad.setTitleText("提示");
		ad.setContentText(info);
		ad.setConfirmButtonText(R.string.sure);
		ad.setConfirmButtonClickListener(new BaseDialog.OnClickListener() {
			
			@Override
			public void onClick(BaseDialog dialog) {
				// The confirm button only closes the dialog; it leaves the screen as it is.
				dialog.dismiss();
			}
		});
		return ad;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through startMainActivityToMyOrders and returns false. Other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMainActivityToMyOrders();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
