/*
 * Shows two stacked lists of products, ordinary and second-kill, inside a height-capped inner
 * scroll view, and tracks a single selected row across both. invalidate builds an adapter for each
 * non-empty list, sizes the scroll area and its shadow, then picks the first in-stock row of the
 * list named by currentType and reports it to the OnProductTypeClick listener with true as the
 * last argument. Row clicks clear the markers and colours of both lists, mark the clicked row,
 * record it through updateSelected and report it with false. The selection indices and the
 * needSelectDate and isSingleWifi flags are shared by these paths and exposed to callers as public
 * fields.
 */
package com.torbelio.android.lastminute.activity.order.submit.widget.select;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.view.LinearListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.OnProductTypeClick;
import com.torbelio.android.lastminute.adapter.order.ProductAdapter;
import com.torbelio.android.lastminute.adapter.order.SecondKillAdapter2;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.utils.GetCalendarHeight;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.InnerScrollView;

import java.util.List;

/**
 * Implements QaDimenConstant so DP_1_PX can be used unqualified in the height calculation.
 */
public class SelectProductTypeWidget extends ExLayoutWidget implements QaDimenConstant {
	public ImageView		mIvArrow, ivProShadow;
	public LinearLayout		llTypeSelect;
	public LinearListView	mLlvProduct, mLlvSecondKillProduct;
	/**是否需要去选择日期*/
	private final String  needChooseDepartureDate = "0";
	public ProductAdapter	mAdapter;
	public SecondKillAdapter2 mKillAdapter;
	public boolean hasRoomPrice=false;

	private int 			currentType = -1;// 0 代表普通产品、1代表秒杀产品
	/**
	 * Row index in the ordinary list, or -1. Every update sets the second-kill position to -1
	 * whenever this one is set, and the reverse, so at most one of the two is non-negative.
	 */
	private int 			currentProductPosition = -1;
	private int 			currentKillProductPosition = -1;
	private OnProductTypeClick onDealTitleClick;
	private TextView        selectProductTitle;
	public boolean		needSelectDate=false;
	public InnerScrollView product_scroll;
	/**
	 * contentHeight is fixed in the constructor, and invalidate resets scrollViewHeight to it in
	 * both branches, so the two are equal throughout this class.
	 */
	public int contentHeight,scrollViewHeight;;

	/**
	 * Public copies of the two positions: every update writes mProductSelectIndex with
	 * currentProductPosition and mKillProductIndex with currentKillProductPosition, using the same
	 * values.
	 */
	public int mProductSelectIndex=-1;
	public int mKillProductIndex=-1;
	/**
	 * True when the selected product's is_wifi_single_day text equals "1". It is recomputed on
	 * every selection and passed to the listener along with the product.
	 */
	public boolean isSingleWifi=false;

	public SelectProductTypeWidget(Activity context) {
		super(context);
		// The cap is the calendar view height plus 60 times DP_1_PX, computed once here. For
		// example, a calendar height of 800 and a DP_1_PX of 3 give 980 pixels, which invalidate
		// compares against the estimated list heights.
		contentHeight = GetCalendarHeight.getCalendarViewHeight()+DP_1_PX*60;
		scrollViewHeight = contentHeight;
	}

	/**
	 * Works only after onCreateView has run, because selectProductTitle is looked up there and is
	 * null before that.
	 */
	public void setSelectProductTitle(String selectTitle){
		selectProductTitle.setText(selectTitle);
	}

	public int getScrollViewHeight(){
		return scrollViewHeight;
	}

	/**
	 * The listener is handed to each adapter in invalidate and is called without a null check on
	 * every click and default selection, so it has to be set before invalidate runs.
	 */
	public void setOnProductClick(OnProductTypeClick onDealTitleClick){
		this.onDealTitleClick = onDealTitleClick;
	}
	public OnProductTypeClick getOnProductClick(){
		return this.onDealTitleClick;
	}

	public boolean isNeedSelectDate(){return needSelectDate;};

	/**
	 * Inflates the layout, looks up the views that every other method uses, and attaches the row
	 * click listeners. The lists stay empty until invalidate gives them adapters.
	 */
	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.view_order_select_product_type, null);
		llTypeSelect = (LinearLayout) contentView.findViewById(R.id.llTypeSelect);
		selectProductTitle = (TextView) contentView.findViewById(R.id.selectTypeText);
		mIvArrow = (ImageView) contentView.findViewById(R.id.ivArrow);
		ivProShadow = (ImageView)contentView.findViewById(R.id.ivProShadow);
		product_scroll = (InnerScrollView)contentView.findViewById(R.id.product_scroll);
		mLlvProduct = (LinearListView) contentView.findViewById(R.id.llvProduct);
		mLlvSecondKillProduct = (LinearListView) contentView.findViewById(R.id.llvSecondProduct);

		setListener();
		return contentView;
	}
	/**
	 * Links the inner scroll view to the page's outer scroll view. invalidate drops this link when
	 * the rows fit within the cap, so the result depends on whether this is called before or after
	 * invalidate.
	 */
	public void setParentScrollView(ScrollView parentScrollView){
		this.product_scroll.parentScrollView=parentScrollView;
	}

	/**
	 * Records a row as the single selection. Type 0 reads the ordinary adapter and any other type
	 * reads the second-kill adapter, and the other list's indices are reset to -1. It then derives
	 * needSelectDate and isSingleWifi from the chosen Product. The click handlers call it before
	 * notifying the listener so the isSingleWifi value they pass is current.
	 */
	private void updateSelected(int position, int type) {
		currentType = type;
		Product data;
		if (currentType == 0) {
			currentProductPosition = position;
			currentKillProductPosition = -1;
			data=mAdapter.getItem(position);
			mProductSelectIndex=position;
			mKillProductIndex=-1;
		} else {
			currentProductPosition = -1;
			currentKillProductPosition = position;
			data=mKillAdapter.getItem(position);
			mKillProductIndex=position;
			mProductSelectIndex=-1;
		}
		// A cid of "0", the needChooseDepartureDate value, sets the flag; an empty cid leaves it
		// false.
		if(!TextUtil.isEmpty(data.getCid()) && data.getCid().equals(needChooseDepartureDate)){
			needSelectDate=true;
		}else{
			needSelectDate=false;
		}

		// The value is turned into text with toString, so only text that is exactly "1" sets the
		// flag; anything else, including empty, clears it.
		if(TextUtil.isNotEmpty(data.getIs_wifi_single_day())
				&& data.getIs_wifi_single_day().toString().equals("1")){
			isSingleWifi=true;
		}else{
			isSingleWifi=false;
		}
	}

	/**
	 * Both handlers follow the same order. They ignore out-of-stock rows, clear the selected state
	 * and marker of every row in both lists, restyle the rows, mark the clicked row, update state,
	 * and then notify the listener with false as the last argument.
	 */
	private void setListener() {
		mLlvProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Only a stock of exactly zero blocks the click and keeps the current selection.
				// The default pick in setDefaultProduct instead requires stock above zero.
				if (mAdapter.getItem(position).getStock() != 0) {
					if (mAdapter != null && mAdapter.getCount() > 0) {
						// Child views are read by the same index as adapter items, which relies on
						// row view i showing adapter item i.
						for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
							mLlvProduct.getChildAt(i).setSelected(false);
							mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
							if (mAdapter.getItem(i).getStock() == 0) {//无库存时候字体置灰
								TextView title = (TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvTitle);
								TextView stockText = (TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvProductType);
								title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								mLlvProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
							}
						}
					}
					// Second-kill rows are first reset to ql_gray_trans_80 text, and out-of-stock
					// rows are greyed to ql_gray_trans_40 afterwards. Reversing these steps would
					// let the reset overwrite the greying.
					if (mKillAdapter != null && mKillAdapter.getCount() > 0) {
						for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
							mLlvSecondKillProduct.getChildAt(i).setSelected(false);
							//重置颜色
							if(mKillAdapter.getItem(i).isClick()){
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
							}
							else{
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
								((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources()
										.getColor(R.color.ql_gray_trans_80));
							}
							if (mKillAdapter.getItem(i).getStock() == 0) {//无库存时候字体置灰
								TextView title = (TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle);
								TextView stockText = (TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime);
								title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
							}
							mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
						}
					}
					// Unlike a second-kill row, the clicked ordinary row only gets its selected
					// state and marker, with no colour change.
					mLlvProduct.getChildAt(position).setSelected(true);
					mLlvProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);

					// updateSelected runs before the callback so the isSingleWifi passed along
					// belongs to this row.
					updateSelected(position, 0);
					onDealTitleClick.onClickProduct(mAdapter.getItem(position),isSingleWifi, false);
				}

			}
		});
		mLlvSecondKillProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Uses the same zero-stock guard as the ordinary list, checked here on the
				// second-kill adapter.
				if (mKillAdapter.getItem(position).getStock() != 0) {
					if (mAdapter != null && mAdapter.getCount() > 0) {
						for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
							mLlvProduct.getChildAt(i).setSelected(false);
							mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
							if (mAdapter.getItem(i).getStock() == 0) {//无库存时候字体置灰
								TextView title = (TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvTitle);
								TextView stockText = (TextView) mLlvProduct.getChildAt(i).findViewById(R.id.tvProductType);
								title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
								mLlvProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
							}
						}
					}
					// mKillAdapter was already used by the stock check above, so this loop runs
					// without the null and count check that the ordinary handler has.
					for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
						mLlvSecondKillProduct.getChildAt(i).setSelected(false);
						//重置颜色
						if(mKillAdapter.getItem(i).isClick()){
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
						}
						else{
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
							((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources()
									.getColor(R.color.ql_gray_trans_80));
						}
						if (mKillAdapter.getItem(i).getStock() == 0) {//无库存时候字体置灰
							TextView title = (TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle);
							TextView stockText = (TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTime);
							title.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							stockText.setTextColor(title.getResources().getColor(R.color.ql_gray_trans_40));
							mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.llRootDiv).setBackgroundResource(R.drawable.bg_kill_product);
						}
						mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
					}
					// The chosen row's title, price and time turn ql_deal_price_red. The loop
					// above returned every other second-kill row to grey, so only this row stays
					// red.
					mLlvSecondKillProduct.getChildAt(position).setSelected(true);
					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources()
							.getColor(R.color.ql_deal_price_red));
					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources()
							.getColor(R.color.ql_deal_price_red));
					((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTime)).setTextColor(getActivity().getResources()
							.getColor(R.color.ql_deal_price_red));
					mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
					updateSelected(position, 1);
					onDealTitleClick.onClickKillProduct(mKillAdapter.getItem(position),isSingleWifi, false);
				}

			}
		});
	}
	/**
	 * Rebuilds the lists from new data and selects a default row. A non-empty ordinary list sets
	 * currentType to 0, and a non-empty second-kill list then overrides it with 1, so the default
	 * comes from the second-kill list when both have data. An empty list keeps its old adapter,
	 * and when both are empty currentType keeps its previous value.
	 */
	public void invalidate(List<Product> listData,List<Product> secondKilllistData) {
		if (!CollectionUtil.isEmpty(listData)) {
			mAdapter = new ProductAdapter(listData,onDealTitleClick);
			mLlvProduct.setAdapter(mAdapter);
			currentType = 0;
		}
		if(!CollectionUtil.isEmpty(secondKilllistData)){
			mKillAdapter = new SecondKillAdapter2(secondKilllistData,onDealTitleClick);
			mLlvSecondKillProduct.setAdapter(mKillAdapter);
			currentType = 1;
		}
		// Rows are estimated at 64 dp each. For example, 3 ordinary and 4 second-kill rows give
		// 448 dp; if dip2px of that exceeds contentHeight, the shadow is shown. A single list that
		// exceeds the cap also makes the sum exceed it.
		if((!CollectionUtil.isEmpty(listData) && DensityUtil.dip2px(listData.size()*64)>contentHeight)
				|| (!CollectionUtil.isEmpty(secondKilllistData) && DensityUtil.dip2px(secondKilllistData.size()*64)>contentHeight)
				|| (!CollectionUtil.isEmpty(listData) && !CollectionUtil.isEmpty(secondKilllistData)
				&& DensityUtil.dip2px((listData.size()+secondKilllistData.size())*64)>contentHeight)){
			scrollViewHeight = contentHeight;
			int i = mLlvProduct.getMeasuredHeight()+mLlvSecondKillProduct.getMeasuredHeight();
			ivProShadow.setVisibility(View.VISIBLE);
			product_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,scrollViewHeight));
		}else{
			ivProShadow.setVisibility(View.GONE);
			scrollViewHeight = contentHeight;
			product_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,scrollViewHeight));
			// When the rows fit, the link to the outer scroll view is cleared, and only
			// setParentScrollView restores it.
			product_scroll.parentScrollView = null;
		}
		// The default pick runs last because it reads both the new adapters and the row views
		// built from them.
		setDefaultProduct();
	}
	/**
	 * Compares the combined measured height of both lists with scrollViewHeight. Measured heights
	 * stay zero until a layout pass, so calling this earlier hides the shadow whenever
	 * scrollViewHeight is positive.
	 */
	public  void setShaowIsVisible(){
		int i = mLlvProduct.getMeasuredHeight()+mLlvSecondKillProduct.getMeasuredHeight();
		if(i>scrollViewHeight){
			ivProShadow.setVisibility(View.VISIBLE);
		}else{
			ivProShadow.setVisibility(View.GONE);
		}
	}
	/**
	 * Picks the first row with stock above zero in the list named by currentType and reports it to
	 * the listener with true as the last argument, where clicks pass false. For example, ordinary
	 * stocks of 0, 0 and 5 select index 2.
	 */
	private void setDefaultProduct(){
		ExAdapter adapter = null;
		if (currentType == 0) {
			adapter = mAdapter;
		} else if (currentType == 1) {
			adapter = mKillAdapter;
		}
		// If the current type has no adapter, or an empty one, nothing is selected and every flag
		// keeps its earlier value.
		if (adapter == null || adapter.isEmpty()) {
			return;
		}
		int i = -1;
		for (int j = 0; j < adapter.getData().size(); j++) {
			if (((Product) adapter.getItem(j)).getStock() > 0) {
				i = j;
				break;
			}
		}
		// If every row is out of stock, i stays -1 and neither the flags nor the listener are
		// touched.
		if (i >=0) {
			// Calling equals on the constant gives false for a null cid instead of throwing.
			if(needChooseDepartureDate.equals(((Product) adapter.getItem(i)).getCid())){
				needSelectDate=true;
			}else{
				needSelectDate=false;
			}
			if (currentType == 0) {
				clearMarkers(mLlvSecondKillProduct);
				// A previous second-kill selection may still be red from a click, so its text goes
				// back to ql_gray_trans_80 before the index is cleared. The bounds check skips
				// this when the index is -1 or past the current rows.
				if (mKillProductIndex >= 0 && mKillProductIndex < mLlvSecondKillProduct.getChildCount()) {
					View killRow = mLlvSecondKillProduct.getChildAt(mKillProductIndex);
					((TextView) killRow.findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
					((TextView) killRow.findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
					((TextView) killRow.findViewById(R.id.tvTime)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
				}
				mKillProductIndex=-1;
				currentKillProductPosition=-1;
				currentProductPosition=i;
				mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
				mLlvProduct.getChildAt(i).setSelected(true);
				mProductSelectIndex=i;
				// Follows the same "1" rule as updateSelected, so the flag matches the row passed
				// to the listener.
				if(TextUtil.isNotEmpty(mAdapter.getItem(mProductSelectIndex).getIs_wifi_single_day())
						&& mAdapter.getItem(mProductSelectIndex).getIs_wifi_single_day().toString().equals("1")){
					isSingleWifi=true;
				}else{
					isSingleWifi=false;
				}
				onDealTitleClick.onClickProduct(mAdapter.getItem(i),isSingleWifi, true);
			}else if (currentType == 1) {
				// Nothing in this class turns ordinary rows red, so only their markers are cleared
				// here.
				clearMarkers(mLlvProduct);
				mProductSelectIndex=-1;
				currentProductPosition=-1;
				currentKillProductPosition=i;
				mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
				mLlvSecondKillProduct.getChildAt(i).setSelected(true);
				mKillProductIndex=i;
				if(TextUtil.isNotEmpty(mKillAdapter.getItem(mKillProductIndex).getIs_wifi_single_day())
						&& mKillAdapter.getItem(mKillProductIndex).getIs_wifi_single_day().toString().equals("1")){
					isSingleWifi=true;
				}else{
					isSingleWifi=false;
				}
				onDealTitleClick.onClickKillProduct(mKillAdapter.getItem(i),isSingleWifi, true);
			}
		}
	}

	/**
	 * Removes the selected state and the product_select marker from every row of the given list,
	 * leaving the colours untouched.
	 */
	private void clearMarkers(LinearListView list) {
		for (int k = 0; k < list.getChildCount(); k++) {
			list.getChildAt(k).setSelected(false);
			list.getChildAt(k).findViewById(R.id.product_select).setVisibility(View.GONE);
		}
	}
}
