/*
 * Lets a user order a product of one deal and submits the order. The deal named by the "dealId"
 * extra is fetched, and invalidateContent fills the header, the product-type widget and the
 * contacts widget from it. Product, quantity, room, date and coupon choices all feed one price
 * chain: getTotalByNum, updataRoomSinglePrice and updateSelected lead into setTotalMoney or
 * compute directly, and they store the discounted product amount and the single-room amount in
 * total and singlecurrent. The coupon paths read that state back through getTotal and
 * getSinglecurrent. Submitting validates the form, posts the order and, on success, hands it to
 * OrderToPayActivity and closes this screen.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAvaliableListActivity;
import com.torbelio.android.lastminute.activity.user.travel.TravelListActivity;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.bean.deal.DealProduct;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.bean.order.OrderContacts;
import com.torbelio.android.lastminute.bean.order.OrderInfoOrderform;
import com.torbelio.android.lastminute.bean.order.SubmitLastminute;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.view.QaTextView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单未生成(下单页面)
 * <ul>
 * <li>订单提交页面</li>
 * </ul>
 */
public class OrderInfoActivity extends QaHttpFrameVActivity<DealProduct>{
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker answered: calendar, traveller list or coupon list.
     */
    public static int REQ_DEPARTURE_DATE 	= 0;
    public static int REQ_TRAVEL_DATA 		= 1;
    public static int REQ_COUPON_DATA		= 2;
    /**
     * Static fields are shared by every instance and outlive the activity. Both are renewed in
     * initData, so a new order starts without the travellers of an earlier one.
     */
    public static TravelersList travelersList = new TravelersList();
    /**
     * Travellers added through the "add" path of the traveller picker, kept apart from
     * travelersList and merged on each return.
     */
    public static TravelersList travelersListAdd;
    /**
     * Task id for the order submission request in submitOrder.
     */
    private final int HTTPTASK_WHAT_SUBMIT_ORDER = 1;
    
    
    
    private String dealId;
    private DealProduct mDealProduct;//产品信息
    private OrderProductTypeWidget mProductWidge;//产品类型选择
    private Product mProductSelected;
    private OrderContactsWidget mContactsWidget;//个人信息
    
    private AsyncImageView mAivPic;//相关头像
    private TextView mTvTitle;//相关title
    private TextView mTvPrice;//相关价格
    private TextView room_minus_yuan;
    private ScrollView mSvProductViewDiv;//适配内容，底部功能块
    
    private TextView mTvTotalMoney;//总钱页面
    private Button   mBtnSubmit;//提交按钮
    private QaTextProgressDialog mQaTextProgressDialog;//提示载入式Dialog
    /**
     * Set only by the calendar result. While the date row is shown, its price and cid override
     * those of the selected product.
     */
    private ProductCategoryIntentData productCategory;//选中日历的那个对象
    private FrameLayout floatingLayer;//浮动层
    private ImageView ivSelectDate;
    private ImageView ivSelectTravel;
    private LinearLayout llDepartFloating;
    private LinearLayout llTraLayoutFloating;
    private CouponInfo couponInfo;
    /**
     * Amount of the applied coupon. It is zero whenever couponInfo is null, and any change of
     * product, quantity or room count resets both.
     */
    private Double couponPrice = 0.0;
    /**
     * Product's exclusive discount times the quantity, from getAppDiscount; it is subtracted from
     * every total shown.
     */
    private Double appDiscount = 0.0;
    private ImageView leftImage;
    private QaTextView title;
    
    /**
     * Stays -1 until a product is tapped. The price lookups treat -1 like no list match and fall
     * back to the deal's own price.
     */
    private int type = -1;//0.普通产品，1秒杀产品
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        QyerApplication.checkMemoryAndClearCache();
        setContentView(R.layout.act_deal_order_info);
        // Starts the base-class request built from getHttpParamsOnFrameExecute; the fetched deal
        // then reaches invalidateContent.
        executeFrameRefresh();
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave every field as it was.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQ_DEPARTURE_DATE){
                productCategory = (ProductCategoryIntentData) data.getSerializableExtra("INTENT_EXTRA_DATE");
                // A new date can change the unit price, so quantity and total are rebuilt from
                // that date's price.
                resetBuyValues();
            } else if (requestCode == REQ_TRAVEL_DATA) {
            	boolean isAdd = data.getBooleanExtra("add", false);
            	List<TravellerBean> list = new ArrayList<TravellerBean>();
            	// Add mode puts the newly returned travellers first, then the ones added earlier,
            	// and stores the merged list back into travelersListAdd.
            	if (isAdd) {
            		TravelersList newList = (TravelersList)data.getSerializableExtra("TravelerListAdd");
            		if (newList != null && newList.getTravelers() != null && newList.getTravelers().size() > 0) {
            			list.addAll(newList.getTravelers());
            		}
            		if (travelersListAdd != null && travelersListAdd.getTravelers() != null && travelersListAdd.getTravelers().size() > 0) {
            			list.addAll(travelersListAdd.getTravelers());
            		}
            		travelersListAdd.setTravelers(list);
            	} else {
            		// Any other mode replaces the selected traveller list with the returned one.
            		travelersList = (TravelersList)data.getSerializableExtra("TravelerList");
            	}
            	// Each list goes to the widget only when it has entries; an empty or missing list
            	// is passed as null.
            	mContactsWidget.setTravelData(travelersList != null && travelersList.getTravelers() != null && travelersList.getTravelers().size() > 0 ? travelersList.getTravelers() : null, travelersListAdd != null && travelersListAdd.getTravelers() != null && travelersListAdd.getTravelers().size() > 0 ? travelersListAdd.getTravelers() : null);
			} else if (requestCode == REQ_COUPON_DATA) {
				couponInfo = (CouponInfo) data.getSerializableExtra("ex_key_selected_coupon");
				if (couponInfo != null && !TextUtil.isEmpty(couponInfo.getAmount())) {
					// Example: total 1900 after app discount and a coupon of 2000 make 1900 - 2000
					// < 0, so the coupon is dropped and 1900 plus the single-room amount is shown;
					// a coupon of 200 shows 1900 - 200 + 300 = 2000 when the single-room amount is
					// 300.
					couponPrice = Double.parseDouble(couponInfo.getAmount());
					if (getTotal() - couponPrice < 0) {
						couponPrice = 0.0;
						ToastUtil.showToast(couponInfo.getRule_name() + "，请查看该优惠券的详细使用规则");
						couponInfo = null;
						updateCoupon(getTotal() + getSinglecurrent());
					} else {
						updateCoupon(getTotal() - couponPrice + getSinglecurrent());
					}
				} else {
					// A result without a coupon or without an amount means no coupon, and the
					// total returns to its undiscounted-by-coupon value.
					couponInfo = null;
					couponPrice = 0.0;
					updateCoupon(getTotal() + getSinglecurrent());
				}
			}
        }
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flash-sale countdowns would otherwise outlive the screen and go on touching its rows.
		if (mProductWidge != null && mProductWidge.getmKillAdapter() != null) {
			mProductWidge.getmKillAdapter().cancelAllTimers();
		}
	}

	@Override
	protected void initData() {
		// Read by getHttpParamsOnFrameExecute to fetch the deal.
		dealId = getIntent().getStringExtra("dealId");
		// Renews both shared traveller lists so an earlier order's travellers do not carry into
		// this one.
		travelersList = new TravelersList();
		travelersListAdd = new TravelersList();
	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("SelectBack");
				finish();
			}
		});
		addTitleMiddleTextView(R.string.select_product);
	}
    
    @Override
    protected void initContentView(){
		mAivPic = (AsyncImageView) findViewById(R.id.iv_order_product);
		mTvTitle = (TextView) findViewById(R.id.tv_p_title);
		mTvPrice = (TextView) findViewById(R.id.tv_p_money);
		room_minus_yuan = (TextView)findViewById(R.id.room_minus_yuan);
		mSvProductViewDiv = (ScrollView) findViewById(R.id.svProductViewDiv);
		LinearLayout ll = (LinearLayout) findViewById(R.id.productView);
    	
    	// The product widget reports taps back through the callbacks below. Normal products set
    	// type 0 and flash-sale products set type 1; quantity taps recompute the price and room
    	// taps recompute the single-room amount.
    	mProductWidge = new OrderProductTypeWidget(this);
    	mProductWidge.setOnProductClick(new OrderProductTypeWidget.OnProductClick() {
			@Override
			public void onClickProduct(final Product data) {
				updateSelected(data, 0);
			}

			@Override
			public void onClickKillProduct(Product data) {
				updateSelected(data, 1);
			}

			@Override
			public void onClickDate() {
				// The calendar opens only after a product is chosen, because it is fetched for
				// that product's id.
				if(mProductSelected != null){
				    startDepartureDateSelectActivity(mProductSelected.getId());
				}
			}

			@Override
			public void onClickMinus(int buyNum, Product data, boolean isNeedSelectDate) {
				getTotalByNum(buyNum, data, isNeedSelectDate);
			}

			@Override
			public void onClickPlus(int buyNum, Product data, boolean isNeedSelectDate) {
				getTotalByNum(buyNum, data, isNeedSelectDate);
			}

			@Override
			public void onClickRoomMinus(int buyNum, Product data, boolean isNeedSelectDate) {
				updataRoomSinglePrice(buyNum, data, isNeedSelectDate);
			}

			@Override
			public void onClickRoomPlus(int buyNum, Product data, boolean isNeedSelectDate) {
				updataRoomSinglePrice(buyNum, data, isNeedSelectDate);
			}
		});
    	mContactsWidget = new OrderContactsWidget(this);
    	// Product choice is added above the contacts form in the same container.
    	ll.addView(mProductWidge.getContentView());
    	ll.addView(mContactsWidget.getContentView());
    	
    	// Clicks inside the contacts form, such as adding travellers, choosing a coupon or
    	// removing it, are routed by view id in callbackOnOrderBuyBtnClick.
    	mContactsWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
			@Override
			public void onWidgetViewClick(View v) {
				callbackOnOrderBuyBtnClick(v);
			}
		});
    	mTvTotalMoney = (TextView) findViewById(R.id.tv_money);
    	mBtnSubmit = (Button) findViewById(R.id.bt_order_submit);
    	mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission runs the whole validation chain before any request is sent.
				submitOrderToOrderPayInfoActivity();
			}
		});
    }
    
    private void initTitle(){
    	leftImage = (ImageView)findViewById(R.id.ic_left_image);
		leftImage.setImageResource(R.drawable.ic_back);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("SelectBack");
				finish();
			}
		});
		title    =  (QaTextView)findViewById(R.id.title);
		title.setText(getString(R.string.select_product));
    }
    
    /**
     * Builds the first-visit guide over the page. Tapping the date hint swaps it for the traveller
     * hint, and tapping that hides the layer, shows the title again and saves a flag. With the
     * flag saved, later visits keep the layer hidden.
     */
    private void setFloatingLayer(){
    	View floating = View.inflate(this, R.layout.view_select_floating, null);
    	floatingLayer = (FrameLayout)floating.findViewById(R.id.floatingLayer);
    	getRootLayout().addView(floatingLayer);
    	llDepartFloating = (LinearLayout)floating.findViewById(R.id.llSelectDepartFloating);
    	llTraLayoutFloating = (LinearLayout)floating.findViewById(R.id.llTraLayoutFloating);
    	ivSelectDate = (ImageView)floating.findViewById(R.id.ivSelectDate);
    	ivSelectTravel = (ImageView)floating.findViewById(R.id.ivSelectTravel);
    	llDepartFloating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				ViewUtil.goneImageView(ivSelectDate);
				ivSelectTravel.setImageResource(R.drawable.floatinglayer_select_travel);
				llTraLayoutFloating.setVisibility(View.VISIBLE);
			}
		});
		llTraLayoutFloating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				ViewUtil.goneImageView(ivSelectTravel);
				floatingLayer.setVisibility(View.GONE);
				getTitleView().setVisibility(View.VISIBLE);
				SharePreferenceUtil.SaveFirstCate(OrderInfoActivity.this, true, "first_open_select_product");
			}
		});
		if(SharePreferenceUtil.getFirstOpenCate(this, "first_open_select_product")){
			floatingLayer.setVisibility(View.GONE);
		}else{
			getTitleView().setVisibility(View.GONE);
			ivSelectDate.setImageResource(R.drawable.floatinglayer_select_depature);	
			floatingLayer.setVisibility(View.VISIBLE);
		}
    }
    
    private void callbackOnOrderBuyBtnClick(View view){
 		// The traveller picker gets the ids already chosen, how many were added, and the buy
 		// quantity so it can match the party size.
 		if (view.getId() == R.id.add_travel) {
 			onUmengEvent("SubmitAddPassenger");
 			TravelListActivity.startTravelListActivityForResult(this, REQ_TRAVEL_DATA, mContactsWidget.getUserIdList(), mContactsWidget.getAddListNum(), mProductWidge.getBuyNum());
		} else if (view.getId() == R.id.ivCouponRight || view.getId() == R.id.tvCoupon) {
			// A coupon is only offered once a product is chosen and, for dated products, a date is
			// set.
			if ((mProductWidge.getProductAdapter() != null && mProductWidge.getProductAdapter().isEmpty()) || mProductSelected == null) {
				showToast(R.string.toast_choose_product_type);
			} else {
				// 日期是否选择
				String date = mProductWidge.getDepartureDateTxt();
				if (mProductWidge.getDateDivIsShown() && TextUtils.isEmpty(date)) {
					showToast(R.string.select_departure_date);
				} else {
					String cid = "";
					if (mProductSelected != null) {
						cid = mProductSelected.getCid();
					}
					// Coupons are looked up for the calendar entry's cid when a date applies, else
					// for the product's cid.
					if (mProductWidge.getDateDivIsShown() && productCategory != null) {
						cid = productCategory.getCid();
					}
					onUmengEvent("SubmitDiscountCoupon");
					// The coupon list receives the current coupon id (or "" when none), the amount
					// before coupon, getTotal() + getSinglecurrent(), and whether a coupon is
					// applied now.
					CouponAvaliableListActivity.startActivity(this, cid, couponInfo != null ? couponInfo.getId() : "", MoneyUtil.formatPrice(getTotal() + getSinglecurrent()), couponInfo != null, REQ_COUPON_DATA);
				}
			}
		} else if (view.getId() == R.id.deleteCoupon) {
			// Removing the coupon asks first; only the confirm button clears it and restores the
			// total without it.
			QaConfirmDialog dialog = QaDialogUtils.getHistoryClearDialog(this, "提示", "确认不使用优惠券吗？", new QaBaseDialog.OnViewClickListener() {
				@Override
				public void onViewClick(QaBaseDialog dialog, View v) {
					couponInfo = null;
					couponPrice = 0.0;
					updateCoupon(getTotal() + getSinglecurrent() - couponPrice);
					dialog.dismiss();
				}
			}, new QaBaseDialog.OnViewClickListener() {
				@Override
				public void onViewClick(QaBaseDialog dialog, View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
 	}
    
    /** 提交订单后底部的提交按钮事件**/
	private void submitOrderToOrderPayInfoActivity() {
		// Checks stop at the first failure and show one toast. The order is: product list, date,
		// travellers, agreement box, name, phone, email.
		if (mProductWidge.getProductAdapter() != null && mProductWidge.getProductAdapter().isEmpty()) {
			showToast(R.string.toast_choose_product_type);
		} else {
			String date = mProductWidge.getDepartureDateTxt();
			boolean isChecked = mContactsWidget.getIsQyerChecked();
			String name = mContactsWidget.getNameTxt();
			String phone = mContactsWidget.getPhoneTxt();
			boolean isphone = TextUtil.isMobile(phone);
			String email = mContactsWidget.getEmailTxt();
			boolean iserrormail = TextUtil.checkMailFormat(email);
			String comment = mContactsWidget.getComment();
			// 产品时间没有选择
			if (mProductWidge.getDateDivIsShown() && TextUtils.isEmpty(date)) {
				showToast(R.string.select_departure_date);
			} else {
				// 判断旅行人是不是填完
				if (mContactsWidget.getIdShowTravelInfo()) {
					// When traveller entry is required, at least as many travellers as the buy
					// quantity must be selected; fewer ends submission here.
					if (CollectionUtil.isEmpty(mContactsWidget.getAllSelect())) {
						showToast(R.string.toast_select_travel);
						return;
					} else if (mContactsWidget.getAllSelect().size() < mProductWidge.getBuyNum()) {
						showToast(R.string.toast_travel_error);
						return;
					}
				}
				// 开始判断输入方面
				/**** 是否勾选同意取消条款 *****/
				if (!isChecked) {
					showToast(R.string.toast_pay_check_ok);
					/*****输入旅行人姓名部分****/
				} else if (TextUtils.isEmpty(name)) {
					showToast(R.string.toast_input_name);
					/*****输入手机号码部分*****/
				} else if (TextUtils.isEmpty(phone)) {
					showToast(R.string.toast_input_phone);
				} else if (!isphone) {
					showToast(R.string.toast_phone_error);
					/*****输入邮箱部分*******/
				} else if (TextUtils.isEmpty(email)) {
					showToast(R.string.toast_input_email);
				} else if (!iserrormail) {
					showToast(R.string.toast_email_error);
				} else {
					/*****提交订单部分*****/
					OrderContacts userinfo = new OrderContacts();
					userinfo.setEmail(email);
					userinfo.setWeixin_id(mContactsWidget.getWeixinText());
					userinfo.setPhone(phone);
					userinfo.setName(name);
					userinfo.setComment(comment);
					submitOrder(getSubmitOrderInfo(userinfo));
				}
			}
		}
	}
    
    /**
     * Created once and reused for later submissions. It cannot be cancelled, so the user waits for
     * the request to end.
     */
    private void initProgressDialog(){
        if(mQaTextProgressDialog == null){
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.order_logining);
            mQaTextProgressDialog.setCancelable(false);
        }
    }
    
    private void cancelDialog(){
        // Skips the dialog once the activity is finishing.
        if(!isFinishing()){
            if(mQaTextProgressDialog != null && mQaTextProgressDialog.isShowing()){
                mQaTextProgressDialog.cancel();
            }
        }
    }
    
    /***整理提交订单时的内容***/
    private SubmitOrderInfo getSubmitOrderInfo(OrderContacts userinfo){
        SubmitOrderInfo orderProducts = new SubmitOrderInfo();
		// Without a selected product no order is built, and null is returned so submitOrder
		// refuses to send.
		if (mProductSelected != null) {
			orderProducts.setCid(mProductSelected.getCid());
			// Same cid rule as the coupon lookup: the calendar entry wins while the date row is
			// shown.
			if(mProductWidge.getDateDivIsShown() && productCategory != null){
			    orderProducts.setCid(productCategory.getCid());
			}
			if (couponInfo != null && couponInfo.getId() != null) {
				orderProducts.setCoupon_id(couponInfo.getId());
			} else {
				onUmengEvent("SubmitDiscountCoupon");
			}
			orderProducts.setNum(mProductWidge.getBuyNum());
			orderProducts.setRoomNum(mProductWidge.getRoomNum());
			// The price sent is the formatted text in the total field, so it matches what the user
			// sees after discounts and coupon.
			orderProducts.setPrice(mTvTotalMoney.getText().toString());
			orderProducts.setUserInfo(userinfo);
			if (mContactsWidget.getIdShowTravelInfo()&&mContactsWidget !=null) {
				orderProducts.setAllSelect(mContactsWidget.getAllSelect());
			}
		} else {
			showToast("请选择可购买的产品套餐");
			orderProducts = null;
		}
		return orderProducts;
	}

	/***提交订单生成信息***/
    private void submitOrder(SubmitOrderInfo mSubmitOrderInfo){
        // The network check comes before the null check, so an offline user sees the network toast
        // even with no product chosen.
        if(DeviceUtil.isNetworkDisable()){
            showToast(R.string.toast_common_no_network);
        }else if (mSubmitOrderInfo == null) {
        	showToast("请选择可购买的产品套餐");
		}else{
			onUmengEvent("SubmitSubmit");
		    // The success path toasts, then moves to payment and finishes this activity. The
		    // failure path shows the server message, or a default text when the message is blank.
		    executeHttpTask(HTTPTASK_WHAT_SUBMIT_ORDER, DealHtpUtil.getSubmitOrder(mSubmitOrderInfo, "", "", null), new QyerJsonListener<OrderInfoOrderform>(OrderInfoOrderform.class) {
                @Override
                public void onTaskPre() {
                    if(!isFinishing()){
                        initProgressDialog();
                        // Shown before the request so the user cannot tap submit again while it
                        // runs.
                        mQaTextProgressDialog.show();
                    }
                }
                
                @Override
                public void onTaskResult(OrderInfoOrderform result) {
                	
                	onUmengEvent("orderconfirmed",result.getPrice());
					cancelDialog();
                    ToastUtil.showToast("提交成功");
                    startOrderPayTypeActivity(mSubmitOrderInfo, result.getId(), mDealProduct.getPic());
                }
                
                @Override
                public void onTaskFailed(int failedCode, String msg) {
                    cancelDialog();
                    if(TextUtil.isEmptyTrim(msg)){
                    	onUmengEvent("orderconfirmfailed",getString(R.string.toast_submit_order_failed));
                        ToastUtil.showToast(R.string.toast_submit_order_failed);
                    }else{
                    	onUmengEvent("orderconfirmfailed",msg);
                        ToastUtil.showToast(msg);
                    }
                }
            });
		}
    }
	
	/**
	 * A product tap starts the price over: date and coupon are cleared and the total is computed
	 * for one unit at the product's price. An out-of-stock product is still selected but triggers
	 * a toast.
	 */
	private void updateSelected(final Product data, int type) {
		// 当有点击事件触发的时候，把日期费用与数量都设置为空
		this.type=type;
		mProductSelected = data;
		productCategory = null;
		couponInfo = null;
		couponPrice = 0.0;
		// 出发提示
		if (data.getStock() == 0) {
			showToast(R.string.toast_choose_other_product_type);
		}
		// 计算总钱数
		setTotalMoney(1, data.getProduct_price(), false);
	}
	
	
    
    /**
     * 更新点击单房差加减号获取的开销价
     * @param buyNum		购买数量
     * @param data			Product对象
     * @param isNeedSelectDate  是否需要选择日期
     */
    private void updataRoomSinglePrice(int buyNum,Product data,boolean isNeedSelectDate){
    	// Changing rooms drops any coupon, since the amount it was checked against changes.
    	couponInfo = null;
		couponPrice = 0.0;
		appDiscount = 0.0;
    	
		String prices;
		// Price source: the tapped product's price when its list (normal for type 0, flash sale
		// for type 1) has entries, else the deal's price; a chosen calendar date then overrides
		// it.
		if (mProductWidge != null && mProductWidge.getProductAdapter() != null && !mProductWidge.getProductAdapter().isEmpty()&&type==0) {
			prices = data.getProduct_price();
		} else if (mProductWidge != null && mProductWidge.getmKillAdapter() != null && !mProductWidge.getmKillAdapter().isEmpty()&&type==1) {
			prices = data.getProduct_price();
		} else {
			prices = mDealProduct.getPrice();
		}
    	if(isNeedSelectDate){
			// A dated product without a date shows a toast and leaves the totals unchanged.
			if (TextUtils.isEmpty(mProductWidge.getDepartureDateTxt())) {
				showToast(R.string.select_departure_date);
				return;
			} else if (productCategory != null) {
				prices = productCategory.getPrice();
			}
    	}
		// The quantity comes from the widget, not the buyNum argument. Example: 2 units at "800"
		// give 1600; with a single-room total of 150 and a discount of 2 × 20 = 40, the field
		// shows 1600 + 150 - 0 - 40 = 1710.
		Double total = mProductWidge.getBuyNum() * Double.parseDouble(prices);
    	
		if (mProductWidge != null && data != null) {
			appDiscount = getAppDiscount(data, mProductWidge.getBuyNum());
		}
		
		Double roomSingleTotal = 0d;

		roomSingleTotal = mProductWidge.getTotalRoomSinglePrice();
		
		// Stores the discounted product amount and the room amount that the coupon paths read
		// back.
		setTotal(total - appDiscount);
		setSinglecurrent(roomSingleTotal);
		double currentTotal = total + roomSingleTotal - couponPrice - appDiscount;
		mContactsWidget.invalidatePrice("" + MoneyUtil.formatPrice(total), "" + MoneyUtil.formatPrice(roomSingleTotal), true);
		mContactsWidget.invalidateCouponPrice("" + MoneyUtil.formatPrice(couponPrice), 0.0);
		mContactsWidget.invalidateAppDiscount(appDiscount);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(currentTotal));
		if (TextUtil.isEmpty("" + mProductWidge.getTotalRoomSinglePrice())) {
			room_minus_yuan.setVisibility(View.GONE);
		} else {
			if (Double.valueOf(mProductWidge.getTotalRoomSinglePrice()) > 0) {
				room_minus_yuan.setText("含单房差￥" + MoneyUtil.formatPrice(mProductWidge.getTotalRoomSinglePrice()));
				room_minus_yuan.setVisibility(View.GONE);
			} else {
				room_minus_yuan.setVisibility(View.GONE);
			}
		}
    }
	
	/**
	 * 获取购买数量时候的设置
	 * @param buyNum     产品的人数
	 * @param data       Product对象
	 * @param isNeedSelectDate  是否需要选择日期
	 */
	private void getTotalByNum(int buyNum, Product data, boolean isNeedSelectDate) {
		String prices;
		// Same price-source choice as updataRoomSinglePrice; the result goes to setTotalMoney with
		// the tapped quantity.
		if (mProductWidge.getProductAdapter() != null && !mProductWidge.getProductAdapter().isEmpty()&&type==0) {
			prices = data.getProduct_price();
		} else if (mProductWidge.getmKillAdapter() != null && !mProductWidge.getmKillAdapter().isEmpty()&&type==1) {
			prices = data.getProduct_price();
		} else {
			prices = mDealProduct.getPrice();
		}
		// Without a date text the quantity change is not priced and a toast asks for a date.
		if (isNeedSelectDate) {
			if (TextUtils.isEmpty(mProductWidge.getDepartureDateTxt())) {
				showToast(R.string.select_departure_date);
				return;
			} else if (productCategory != null) {
				prices = productCategory.getPrice();
			}
		}
		setTotalMoney(buyNum, prices, false);
	}
	
    /**
     * Stores the product amount after the app discount; the coupon check and the coupon list both
     * read it through getTotal.
     */
    public void setTotal(double total){
    	this.total = total;
    }
    
    public double getTotal(){
    	return total;
    }
    
    /**
     * Stores the single-room amount, added back on top of the coupon-adjusted total.
     */
    public void setSinglecurrent(double singlecurrent){
    	this.singlecurrent = singlecurrent;
    }
    
    public double getSinglecurrent(){
    	return singlecurrent;
    }
    
    /**
     * Product amount as set by setTotal, quantity times unit price minus app discount; it starts
     * at 0 before any product is priced.
     */
    double total 		  = 0;//产品单价
    /**
     * Single-room amount as set by setSinglecurrent; 0 until a product with a room price is
     * priced.
     */
    double singlecurrent  = 0;//单房差
    
    /**
     * 一个开房日期选择好后，设置总価格
     */
    private void setTotalMoney(int buyNum, String prices, boolean init) {
    	// Every recomputation clears the coupon, so a coupon must be chosen again after any change
    	// to product, date or quantity.
    	couponInfo = null;
    	couponPrice = 0.0;
    	appDiscount = 0.0;
    	total 			= 0d;
    	String singleRoomPrice = "0";
    	boolean isSingle = false;
    	
    	// With init true, the date is cleared and the room amount and discount stay zero.
    	if (init) {
			appDiscount = 0.0;
			total 			= 0d;
			productCategory = null;
		} else if (mProductWidge.mProductSelectIndex != -1 || mProductWidge.mKillProductIndex != -1) {
			if (mProductWidge.isNeedSelectDate()) {
				if (productCategory != null) {
					singleRoomPrice = MoneyUtil.getSingleRoomPrice(productCategory.getRoom_type(), "" + buyNum, productCategory.getRoom_price());
					if (mProductSelected != null) {
						appDiscount = getAppDiscount(mProductSelected, buyNum);
					}
				}
			} else {
				if (type == 0 && mProductWidge.mProductSelectIndex != -1) {
					Product product = mDealProduct.getProducts().get(mProductWidge.mProductSelectIndex);
					if (product != null) {
						singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + buyNum, product.getRoom_price());
						appDiscount = getAppDiscount(product, buyNum);
					}
				} else if (type == 1 && mProductWidge.mKillProductIndex != -1) {
					Product product = mDealProduct.getPanic_buying_products().get(mProductWidge.mKillProductIndex);
					if (product != null) {
						singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + buyNum, product.getRoom_price());
						appDiscount = getAppDiscount(product, buyNum);
					}
				}
			}
		}
    	
    	//计算总价格
    	if ( TextUtils.isEmpty(prices) || buyNum == 0 || TextUtil.isEmpty(singleRoomPrice) ) {
    		prices = "0";
    		room_minus_yuan.setVisibility(View.GONE);
		} else {
			//开销基数
			total = buyNum * Double.valueOf(prices) + Double.valueOf(singleRoomPrice);
			// couponPrice was zeroed above, so this clears the coupon again only when the total is
			// zero or negative.
			if (total - couponPrice <= 0) {
				couponInfo = null;
				couponPrice = 0.0;
			}
			if (Double.valueOf(singleRoomPrice) > 0) {
				room_minus_yuan.setText("含单房差￥" + singleRoomPrice);
				room_minus_yuan.setVisibility(View.GONE);
				isSingle = true;
			} else {
				room_minus_yuan.setVisibility(View.GONE);
				isSingle = false;
			}
		}
    	
    	Double price 		  = buyNum * Double.valueOf(prices);//产品单价
    	Double singlePrice    = Double.valueOf(singleRoomPrice);//单房差
    	
    	setTotal(price - appDiscount);
    	setSinglecurrent(singlePrice);
    	// The shown total is recomputed in full from the strings rather than from the stored total
    	// and singlecurrent.
    	double currentTotal = buyNum * Double.valueOf(prices) + Double.valueOf(singleRoomPrice) - couponPrice - appDiscount;
    	
    	mContactsWidget.invalidatePrice("" + MoneyUtil.formatPrice(price), "" + MoneyUtil.formatPrice(singlePrice), isSingle);
    	mContactsWidget.invalidateAppDiscount(appDiscount);
		mContactsWidget.invalidateCouponPrice("" + MoneyUtil.formatPrice(couponPrice), 0.0);
		LogMgr.d("currentTotal==" + currentTotal);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(currentTotal));
	}
    
    /**
     * Returns the per-unit exclusive discount times the quantity, for example "15.5" × 3 = 46.5.
     * An empty value gives 0, and a value that fails to parse is caught and also gives 0.
     */
    private Double getAppDiscount(Product product, int buyNum) {
    	Double appDiscount = 0.0;
    	try {
			LogMgr.d("getExcl_discount:" + product.getExcl_discount());
			if (TextUtil.isNotEmpty(product.getExcl_discount())) {
				appDiscount = buyNum * Double.parseDouble(product.getExcl_discount());
			}
		} catch (Exception e) {
			appDiscount = 0.0;
			LogMgr.d("eeee");
		}
		return appDiscount;
		
	}

	/**
     * 当优惠券更新时候的金额更新
     * @param total
     */
    private void updateCoupon(double total) {
    	// The coupon amount is passed unformatted here, while the total is formatted.
    	mContactsWidget.invalidateCouponPrice("" + couponPrice, 0.0);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(total));
    }
    
    /**初始化界面头部的信息**/
    private void invalidateDealProductValue(){
        mAivPic.setAsyncCacheScaleImageByLp(mDealProduct.getPic(), R.drawable.layer_bg_cover_def_60);
        mTvTitle.setText(mDealProduct.getTitle());
        mTvPrice.setText(PriceReplaceHtml.getPriceSpaned(mDealProduct.getPrice()));
    }
    
	/**提交订单跳转后的操作，该操作应该在网络请求提交成功后执行**/
	private void startOrderPayTypeActivity(SubmitOrderInfo submitOrderInfo, String orderId, String picUrl){
        // the to-pay page heads its bill with the deal, the product and the day
        SubmitLastminute lastminute = new SubmitLastminute();
        lastminute.setId(mDealProduct.getId());
        lastminute.setTitle(mDealProduct.getTitle());
        lastminute.setProductType(mProductSelected.getTitle());
        lastminute.setDepartTime(mProductWidge.getDepartureDateTxt());
        lastminute.setCid(submitOrderInfo.getCid());
        submitOrderInfo.setLastminute(lastminute);
        OrderToPayActivity.startActivity(this, submitOrderInfo, orderId);
        // Finishing here means Back on the pay page does not return to this form with the order
        // already placed.
        finish();
	}
    
    /**产品旅行时间选择界面**/
    private void startDepartureDateSelectActivity(String dealId){
        Intent intent = ProductCalendarActivity.newInstance(this, dealId);
        startActivityForResult(intent, REQ_DEPARTURE_DATE);
    }
    
    /**更新产品套餐的时间值与费用**/
    private void resetBuyValues(){
        // Lets the product widget reset its buy values for the chosen date before the price is
        // rebuilt for one unit at that date's price.
        mProductWidge.invalidateInitBuyValues(productCategory); 
        // 重新设置时间总额
        setTotalMoney(1, productCategory.getPrice(),false);
    }
    
    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params){
        // Builds the deal request from the id read in initData and asks for a DealProduct in
        // reply.
        return new HttpFrameParams(DealHtpUtil.getDealProdcut(dealId), DealProduct.class);
    }
    
    @Override
    protected boolean invalidateContent(final DealProduct result){
        mDealProduct = result;
        invalidateDealProductValue();
        mProductWidge.invalidate(result.getProducts(), result.getPanic_buying_products(), result.getBook_notice());
        mContactsWidget.invalidate(result);
        // The scroll to the top is posted so it runs after the new rows have been laid out.
        mSvProductViewDiv.post(new Runnable() {
            @Override
            public void run() {
                mSvProductViewDiv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        
        setFloatingLayer();        
        
        // Tells the base class whether content was loaded.
        return result != null;
    }
	
	public static void startActivity(Activity from, String dealId){
		// Records the analytics event before opening the screen with the deal id that initData
		// reads.
		UmengAgent.onEvent(from, "SelectPayment");
		Intent intent = new Intent(from, OrderInfoActivity.class);
		intent.putExtra("dealId", dealId);
		from.startActivity(intent);
	}
}
