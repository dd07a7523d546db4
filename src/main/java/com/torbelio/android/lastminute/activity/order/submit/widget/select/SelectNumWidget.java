/*
 * Drives the order form's traveler and room steppers. It inflates the layout and seeds the counts
 * and the room surcharge from a Product or ProductCategoryIntentData in initNum, then reacts to
 * the four plus and minus buttons. The traveler count lives only in the mTvNum text and the room
 * count only in the mRoomNum text, so getBuyNum and getRoomNum parse them back. Each traveler
 * change resets rooms to the minimum of travelers divided by room_type, rounded up, and recomputes
 * the base surcharge. Each room change adds the cost of rooms above that minimum, and every click
 * then asks the onPriceChange listener to reprice.
 */
package com.torbelio.android.lastminute.activity.order.submit.widget.select;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.onPriceChange;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.utils.GetCalendarHeight;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

import java.math.BigDecimal;

/**
 * 选择人数
 */
public class SelectNumWidget extends ExLayoutWidget implements View.OnClickListener, QaDimenConstant {

	private ImageButton	ib_minus, ib_plus;
	private ImageButton	room_minus, room_plus;
	private TextView	mTvNum, mTvSurplusNum, room_tvSurplusNum;
	private TextView	mRoomNum;
	public TextView	selectNumText;

	public ImageView ivArrow;
	public LinearLayout llNumSelect, llNumOpenOrClose;
	private RelativeLayout addReNum;
	public ImageView ivTip;
	private onPriceChange listener;
	private Product product;
	ProductCategoryIntentData productCategory;
	/**
	 * Stock cap for the traveler count; with the default 0 the plus button can never raise the
	 * count.
	 */
	private int mStock = 0;
	/**
	 * Per-order cap; 0 means no cap, and only mStock bounds the count.
	 */
	private int mLimit = 0;
	/**
	 * Running count of units left: plusNum takes one, minusNum gives one back, and initNum sets it
	 * to category stock minus the one traveler selected by default.
	 */
	private int currentStock = 0;
	public LinearLayout room_layout;
	/**
	 * Calendar view height plus 60 dp converted with DP_1_PX; returned by getRoomHeight.
	 */
	public int contentHeight = GetCalendarHeight.getCalendarViewHeight() + DP_1_PX * 60;
	public boolean hasRoomPrice = false;   //是否有房间
	
	
	public boolean needSelectDate = false;  //是否需要选择日期
	/**
	 * Surcharge for the minimum number of rooms at the current traveler count, parsed from
	 * MoneyUtil.getSingleRoomPrice; it stays null until initNum runs with a non-null product.
	 */
	Double byNumSinglePrice;
	/**
	 * byNumSinglePrice plus the cost of any rooms above the minimum, exposed through
	 * getTotalRoomSinglePrice.
	 */
	Double TotalRoomSinglePrice;

	/** 设置 监听 */
	public void setListener(onPriceChange listener) {
		this.listener = listener;
	}

	/** 返回 监听 */
	public onPriceChange getListener() {
		return listener;
	}

	public SelectNumWidget(Activity context) {
		super(context);
	}
	
	/**
	 * Must be called before the plus button is used, since plusNum bounds the count by these
	 * values.
	 */
	public void setStockAndLimit(int stock, int limit, int currentStock) {
		this.mStock = stock;
		this.mLimit = limit;
		this.currentStock = currentStock;
	}

	public int getRoomHeight()
	{
		return contentHeight;
	}
	
	@Override
	protected View onCreateView(Activity context, Object... params) {
		// Every view field is bound here, so initNum and the click handlers depend on this having
		// run first.
		View viewNum = context.getLayoutInflater().inflate(R.layout.view_order_select_num, null);
		llNumSelect = (LinearLayout) viewNum.findViewById(R.id.llNumSelect);
		room_layout = (LinearLayout) viewNum.findViewById(R.id.room_layout);
		addReNum = (RelativeLayout)viewNum.findViewById(R.id.addReNum);
		selectNumText = (TextView)viewNum.findViewById(R.id.selectNumText);
		ivArrow = (ImageView)viewNum.findViewById(R.id.ivArrow);
		ivTip = (ImageView)viewNum.findViewById(R.id.ivTip);
		llNumOpenOrClose = (LinearLayout) viewNum.findViewById(R.id.llNumOpenOrClose);
		ib_minus = (ImageButton) viewNum.findViewById(R.id.ib_minus);
		ib_plus = (ImageButton) viewNum.findViewById(R.id.ib_plues);
		room_minus = (ImageButton)viewNum.findViewById(R.id.room_ib_minus);
		room_plus = (ImageButton)viewNum.findViewById(R.id.room_ib_plues);
		
		mTvNum = (TextView) viewNum.findViewById(R.id.tv_num);
		mRoomNum = (TextView)viewNum.findViewById(R.id.room_tv_num);
		
		mTvSurplusNum = (TextView) viewNum.findViewById(R.id.tvSurplusNum);
		room_tvSurplusNum = (TextView)viewNum.findViewById(R.id.room_tvSurplusNum);
		
		// The no-argument overload wires the four buttons to onClick; it is separate from
		// setListener(onPriceChange), which stores the price callback.
		setListener();
		return viewNum;
	}
	
	/**
	 * Resets the traveler count to 1 and derives the room state twice: first from product, then,
	 * for date-bound products, again from productCategory, which overrides the first result.
	 */
	public void initNum(Product product,ProductCategoryIntentData productCategory) {
		this.product = product;
		this.productCategory = productCategory;
		mTvNum.setText("1");
		
		ivTip.setVisibility(View.GONE);
		if (product != null) {
			//cid 为 "0" 时需要选择日期
			this.needSelectDate = TextUtil.isNotEmpty(product.getCid()) && product.getCid().equals("0");
			// The negated comparison also treats NaN as having no room price, and a non-numeric
			// room_price makes parseDouble throw. A date-bound product always lands here, so the
			// category block below starts from 0 rooms and a hidden label.
			if(needSelectDate || TextUtil.isEmpty(product.getRoom_price()) || !(Double.parseDouble(product.getRoom_price()) > 0))
			{
				hasRoomPrice = false;
				room_layout.setVisibility(View.GONE);
				mRoomNum.setText("0");
				selectNumText.setText("人数 x 1");
				TotalRoomSinglePrice = 0.0;
				byNumSinglePrice = 0.0;
				room_tvSurplusNum.setVisibility(View.GONE);
			}
			else
			{
				hasRoomPrice = true;
				room_layout.setVisibility(View.VISIBLE);
				mRoomNum.setText("1");
				selectNumText.setText("人数 x 1 房间 x 1");
				
				// Base surcharge for one traveler; the label shows the string as returned, while
				// the numeric copy feeds later arithmetic.
				String singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "1", product.getRoom_price());
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
				BigDecimal bigDecimal = new BigDecimal(Double.toString(byNumSinglePrice));
				TotalRoomSinglePrice = bigDecimal.doubleValue();
				room_tvSurplusNum.setVisibility(View.VISIBLE);
			}
		}		
		
		if (needSelectDate && productCategory != null) {		
			if (productCategory.getStock() > 0) {
				// One unit is already taken by the default count of 1; for example, stock 5 leaves
				// currentStock at 4.
				this.currentStock = productCategory.getStock() - 1;
				mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_adult_price, productCategory.getPrice()));
				// The adult price text is filled in but kept hidden.
				mTvSurplusNum.setVisibility(View.GONE);
			} else {
				this.currentStock = 0;
			}
			// For date-bound products the category's room price decides whether room pricing is
			// shown.
			if(TextUtil.isEmpty(productCategory.getRoom_price()) || !(Double.parseDouble(productCategory.getRoom_price()) > 0))
			{
				hasRoomPrice = false;		
				selectNumText.setText("人数 x 1");
				room_layout.setVisibility(View.GONE);
			}
			else
			{
				hasRoomPrice = true;
				mRoomNum.setText("1");		
				selectNumText.setText("人数 x 1 房间 x 1");
				
				String singleRoomPrice = MoneyUtil.getSingleRoomPrice(productCategory.getRoom_type(), "1", productCategory.getRoom_price());
				byNumSinglePrice = Double.parseDouble(singleRoomPrice);
				TotalRoomSinglePrice = byNumSinglePrice;
				// Unlike the product branch, this label shows the number run through
				// MoneyUtil.formatPrice.
				room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(byNumSinglePrice)));
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				
				room_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 减号 */
	private void minusNum(int num) {
		// The count never drops below 1; at 1 only a toast appears and the same number is written
		// back.
		if (num > 1) {
			num--;
			currentStock++;
		} else {
			ToastUtil.showToast(R.string.toast_buy_num_no_zero);
		}
		mTvNum.setText("" + num);
		
		// Changing travelers resets rooms to the minimum, so extra rooms chosen earlier are
		// dropped and the total equals the base surcharge.
		if(hasRoomPrice)
		{
			String singleRoomPrice = "0";
			// The category is used only for date-bound products; otherwise the product's room_type
			// applies.
			if(needSelectDate && productCategory != null && productCategory.getRoom_type() > 0)
			{
				// Rooms are rounded up: with room_type 2, 5 travelers give 5/2+1 = 3 rooms, and 4
				// travelers give 2.
				if(num % productCategory.getRoom_type() != 0)
				{
					mRoomNum.setText("" + ((num/productCategory.getRoom_type()) + 1));
					selectNumText.setText("人数 x "+num+" 房间 x "+ ((num/productCategory.getRoom_type()) + 1));						
				}
				else
				{
					mRoomNum.setText("" + num/productCategory.getRoom_type());
					selectNumText.setText("人数 x "+num+" 房间 x "+ (num/productCategory.getRoom_type()));						
				}
				
				singleRoomPrice = MoneyUtil.getSingleRoomPrice(productCategory.getRoom_type(), "" + num, productCategory.getRoom_price());
				
			}
			else if(product != null && product.getRoom_type() > 0)
			{
				if(num % product.getRoom_type() != 0 || product == null)
				{
					mRoomNum.setText("" + ((num/product.getRoom_type()) + 1));
					selectNumText.setText("人数 x "+num+" 房间 x "+ ((num/product.getRoom_type()) + 1));						
				}
				else 
				{					
					mRoomNum.setText("" + num/product.getRoom_type());					
					selectNumText.setText("人数 x "+num+" 房间 x "+ (num/product.getRoom_type()));						
				}
				if(product != null)
				{
					singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + num, product.getRoom_price());
				}
			}			
			// If neither branch applied, singleRoomPrice stays "0", so the surcharge becomes 0 and
			// the label is hidden.
			byNumSinglePrice = Double.parseDouble(singleRoomPrice);
			TotalRoomSinglePrice = byNumSinglePrice;
			if(byNumSinglePrice > 0)
			{
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
			}
			else
			{
				room_tvSurplusNum.setVisibility(View.GONE);
			}
		}else
		{
			selectNumText.setText("人数 x "+ num );				
		}
	}

	/** 加号 */
	private void plusNum(int num) {
		// A zero mLimit skips the per-order cap. For example, with mStock 5, mLimit 3 and count 3
		// the limit toast appears; with mStock 2 and count 2 the stock toast appears first.
		if (mLimit == 0) {
			if (num < mStock) {
				num++;
				currentStock--;
			} else {
				ToastUtil.showToast(getActivity().getResources().getString(R.string.fmt_surplus_can_buy, mStock));
			}
		} else {
			if (num < mStock) {
				if (num < mLimit) {
					num++;
					currentStock--;
				} else {
					ToastUtil.showToast(getActivity().getResources().getString(R.string.fmt_more_than_limit, mLimit));
				}
			} else {
				ToastUtil.showToast(getActivity().getResources().getString(R.string.fmt_surplus_can_buy, mStock));
			}
		}
		mTvNum.setText("" + num);
		
		// Same room recomputation as in minusNum, using the count whether or not it changed.
		if(hasRoomPrice)
		{
			String singleRoomPrice = "0";
			if(needSelectDate && productCategory != null && productCategory.getRoom_type() > 0)
			{
				
				if(num % productCategory.getRoom_type() != 0)
				{
					mRoomNum.setText("" + ((num/productCategory.getRoom_type()) + 1));
					selectNumText.setText("人数 x "+num+" 房间 x "+ ((num/productCategory.getRoom_type()) + 1));						
				}
				else
				{
					mRoomNum.setText("" + num/productCategory.getRoom_type());
					selectNumText.setText("人数 x "+num+" 房间 x "+ (num/productCategory.getRoom_type()));						
				}
				
				singleRoomPrice = MoneyUtil.getSingleRoomPrice(productCategory.getRoom_type(), "" + num, productCategory.getRoom_price());
				
			}
			else if(product != null && product.getRoom_type() > 0)
			{
				if(num % product.getRoom_type() != 0 || product == null)
				{
					mRoomNum.setText("" + ((num/product.getRoom_type()) + 1));
					selectNumText.setText("人数 x "+num+" 房间 x "+ ((num/product.getRoom_type()) + 1));						
				}
				else 
				{					
					mRoomNum.setText("" + num/product.getRoom_type());					
					selectNumText.setText("人数 x "+num+" 房间 x "+ (num/product.getRoom_type()));						
				}
				if(product != null)
				{
					singleRoomPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + num, product.getRoom_price());
				}
			}			
			byNumSinglePrice = Double.parseDouble(singleRoomPrice);
			TotalRoomSinglePrice = byNumSinglePrice;
			if(byNumSinglePrice > 0)
			{
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, singleRoomPrice));
			}
			else
			{
				room_tvSurplusNum.setVisibility(View.GONE);
			}
		}else
		{
			selectNumText.setText("人数 x "+ num );				
		}		
	}
	
/****************************************房间数************************************************************/	
	
	/** 房间数减号 */
	private void roomMinusNum(int roomNum) { 
		// Stays 0 when the current room count is already 0, so the price step then counts every
		// room as extra.
		int minRoomNum = 0;
		if(roomNum >= 1)
		{
			minRoomNum = getRoomMinNum();
			// Clamps to the minimum: with 5 travelers and room_type 2, pressing minus at 3 rooms
			// keeps 3 and shows a toast.
			if((roomNum -1) < minRoomNum)
			{
				roomNum = minRoomNum;			
				ToastUtil.showToast("最小房间数应为"+minRoomNum);
			}else
			{
				roomNum--;					
			}
		}else
		{
			ToastUtil.showToast("已到最小值");
		}
		
		mRoomNum.setText("" +roomNum);			
		selectNumText.setText("人数 x "+getBuyNum() +" 房间 x "+roomNum);			
				
		setTotalRoomSinglePriceData(roomNum, minRoomNum);
		
		if(TotalRoomSinglePrice > 0)
		{
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
		}
		else
		{
			room_tvSurplusNum.setVisibility(View.GONE);
		}
	}

	public Double getTotalRoomSinglePrice()
	{
		return TotalRoomSinglePrice;
	}
	/** 房间数加号 */
	private void roomPlusNum(int roomNum) {
		int minRoomNum = getRoomMinNum();
		// Rooms are capped at one per traveler.
		if(roomNum < getBuyNum())
		{
			roomNum++;
		}else
		{
			ToastUtil.showToast("房间数不能超过出行人数");	
		}
		mRoomNum.setText("" + roomNum);
		selectNumText.setText("人数 x "+getBuyNum() +" 房间 x "+roomNum);
		setTotalRoomSinglePriceData(roomNum, minRoomNum);
		
		if(TotalRoomSinglePrice > 0)
		{
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_tvSurplusNum.setText(getActivity().getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
		}
		else
		{
			room_tvSurplusNum.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same rounding-up rule as the steppers; returns 0 when no positive room_type is available.
	 */
	private int getRoomMinNum(){
		int minRoomNum = 0;
		if(needSelectDate && productCategory != null && productCategory.getRoom_type() > 0)
		{						
			if(getBuyNum() % productCategory.getRoom_type() != 0)
			{
				minRoomNum = (getBuyNum()/productCategory.getRoom_type()) + 1;
			}
			else
			{
				minRoomNum = getBuyNum()/productCategory.getRoom_type();
			}			
		}
		else if(product != null && product.getRoom_type() > 0)
		{
			if(getBuyNum() % product.getRoom_type() != 0)
			{
				minRoomNum = (getBuyNum()/product.getRoom_type()) + 1;
			}
			else
			{
				minRoomNum = getBuyNum()/product.getRoom_type();
			}	
		}
		return minRoomNum;
	}
	
	/**
	 * Adds room_price × room_type for each room above the minimum. Example: base 100, 3 rooms
	 * against a minimum of 2, room_price 50 and room_type 2 give 100 + 1 × 50 × 2 = 200.
	 * byNumSinglePrice must already be set and room_price must parse; if neither branch applies,
	 * the previous total is kept.
	 */
	private void setTotalRoomSinglePriceData(int roomNum,int minRoomNum) {
		if(needSelectDate && productCategory != null)
		{			
			TotalRoomSinglePrice = byNumSinglePrice
					+ (roomNum - minRoomNum)
					* Double.parseDouble(productCategory.getRoom_price())
					* productCategory.getRoom_type();
		}
		else if(product != null){
			TotalRoomSinglePrice = byNumSinglePrice
					+ (roomNum - minRoomNum)
					* Double.parseDouble(product.getRoom_price())
					* product.getRoom_type();
		}
		
		BigDecimal b = new BigDecimal(Double.toString(TotalRoomSinglePrice));
		TotalRoomSinglePrice = b.doubleValue();
	}
	
	/** 设置 监听 */
	private void setListener() {
		ib_minus.setOnClickListener(this);
		ib_plus.setOnClickListener(this);
		room_minus.setOnClickListener(this);
		room_plus.setOnClickListener(this);
	}
	/** 买卖张数 */
	public int getBuyNum() {
		// Parses the displayed count; the code only ever writes digits into mTvNum, and anything
		// else would make Integer.valueOf throw.
		return Integer.valueOf(mTvNum.getText().toString().trim());
	}
	
	/** 房间数 */
	public int getRoomNum() {
		return Integer.valueOf(mRoomNum.getText().toString().trim());
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {

		// Each branch logs an analytics event, updates the counts, then calls the listener, which
		// must already be set through setListener(onPriceChange) because it is used without a null
		// check.
		if (v == ib_minus) {
			UmengAgent.onEvent(getActivity(), "SubmitPerson");
			minusNum(getBuyNum());
			listener.updatePrice(product, getBuyNum());
		} else if (v == ib_plus) {
			UmengAgent.onEvent(getActivity(), "SubmitPerson");
			plusNum(getBuyNum());
			listener.updatePrice(product, getBuyNum());
		}
		else if (v == room_minus) {
			UmengAgent.onEvent(getActivity(), "SubmitRoom");
			roomMinusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
			// Room changes use the room callback, while traveler changes above use updatePrice;
			// both pass the current traveler count.
			listener.updataRoomSinglePrice(product, getBuyNum());
		}  
		else if (v == room_plus) {
			UmengAgent.onEvent(getActivity(), "SubmitRoom");
			roomPlusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
			listener.updataRoomSinglePrice(product, getBuyNum());
		} 
	
	}

	

}
