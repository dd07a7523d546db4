/*
 * Builds the contacts section of the order form. onCreateView inflates the layout and finds every
 * field. The invalidate methods then fill in the buyer details, the price rows, the coupon row and
 * the app-discount row. setTravelData draws one row per traveller and rebuilds three shared lists:
 * allSelect, allAdd and userIdList. The delete dialogs shrink those lists together with the
 * matching static lists in OrderInfoActivity. All other methods use views found in onCreateView,
 * so onCreateView must run first. Clicks on the add-traveller and coupon views are not handled
 * here; they are passed on through callbackWidgetViewClickListener.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.bean.deal.DealProduct;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.utils.IndentityTypeUtil;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 填写订单-联系人信息
 */
public class OrderContactsWidget extends ExLayoutWidget implements View.OnClickListener {

	private ImageView iv_checkbox;
	private TextView tv_title;
	private TextView tv_title_instructions;
	
	private EditText mEtName;
	private EditText mEtWx;
	private EditText mEtPhone;
	private EditText mEtEmail;
	private EditText mEtComment;//备注
	private LinearLayout travel_layout;
	private LinearLayout travel_persion_layout;
	private LinearLayout add_travel;
	private TextView singlePrice;
	
	
	private RelativeLayout rlSingleRoomPrice;
	private TextView couponDetail;
	private TextView productPrice;
	private TextView couponPrice;
	private ImageView openCoupon;
	private ImageView deleteCoupon;
	private TextView tvExcl_discountPrice;
	

	/**
	 * Set by invalidate: true only when the product's show_traveler_info is exactly "yes".
	 */
	private boolean showTravelInfo;
	private RelativeLayout rl_app_excl_discount_price;
	private View contentView;
	/**
	 * Every traveller currently shown, from both lists given to setTravelData.
	 */
	private List<TravellerBean> allSelect = new ArrayList<>();
	/**
	 * Only the travellers that came from setTravelData's listAdd argument.
	 */
	private List<TravellerBean> allAdd = new ArrayList<>();//将要提交的AddList
	/**
	 * Ids of the travellers from setTravelData's first list only. Entries from listAdd are never
	 * added here.
	 */
	private ArrayList<String> userIdList = new ArrayList<String>();

	Activity mActivity;

	public OrderContactsWidget(Activity activity) {
		super(activity);
		this.mActivity=activity;
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		contentView = activity.getLayoutInflater().inflate(R.layout.view_deal_order_info_contacts, null);
		travel_layout=(LinearLayout) contentView.findViewById(R.id.travel_layout);
		travel_persion_layout=(LinearLayout) contentView.findViewById(R.id.travel_persion_layout);
		mEtName = (EditText) contentView.findViewById(R.id.et_order_name);
		mEtWx = (EditText) contentView.findViewById(R.id.et_order_wx);
		mEtPhone = (EditText) contentView.findViewById(R.id.et_order_phone);
		mEtEmail = (EditText) contentView.findViewById(R.id.et_order_email);
		mEtComment = (EditText) contentView.findViewById(R.id.et_order_comment);
		add_travel=(LinearLayout) contentView.findViewById(R.id.add_travel);
		add_travel.setOnClickListener(this);


		iv_checkbox = (ImageView) contentView.findViewById(R.id.iv_checkbox);
        iv_checkbox.setOnClickListener(this);
		// The checkbox starts selected, so getIsQyerChecked returns true until the user toggles
		// it.
		iv_checkbox.setSelected(true);

		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		tv_title_instructions = (TextView) contentView.findViewById(R.id.tv_title_instructions);
		tv_title_instructions.setOnClickListener(this);

		rlSingleRoomPrice = (RelativeLayout) contentView.findViewById(R.id.rl_single_price);
		couponDetail = (TextView) contentView.findViewById(R.id.tvCoupon);
		productPrice = (TextView) contentView.findViewById(R.id.tvProPrice);
		singlePrice = (TextView) contentView.findViewById(R.id.tvSinglePrice);
		couponPrice = (TextView) contentView.findViewById(R.id.tvCouponPrice);
		openCoupon = (ImageView)contentView.findViewById(R.id.ivCouponRight);
		openCoupon.setOnClickListener(this);
		deleteCoupon = (ImageView) contentView.findViewById(R.id.deleteCoupon);
		deleteCoupon.setOnClickListener(this);
		couponDetail.setOnClickListener(this);
		rl_app_excl_discount_price  = (RelativeLayout) contentView.findViewById(R.id.rl_app_excl_discount_price);
		tvExcl_discountPrice = (TextView) contentView.findViewById(R.id.tvExcl_discountPrice);
		return contentView;
	}

	protected void invalidate(DealProduct data) {
		mEtName.setText(data.getBuyerinfo_name());
		mEtPhone.setText(data.getBuyerinfo_phone());
		mEtEmail.setText(data.getBuyerinfo_email());
		mEtWx.setText(data.getBuyerinfo_weixin_id());

		// Any value other than "yes", including null or empty, hides the traveller section. The
		// "yes" branch only sets the flag and does not change visibility.
		if (!TextUtil.isEmpty(data.getShow_traveler_info())&&data.getShow_traveler_info().equals("yes")) {
			showTravelInfo=true;
		}else {
			travel_layout.setVisibility(View.GONE);
			showTravelInfo=false;
		}
	}


	protected void invalidateCouponPrice(String discountStr, double totalPrice) {
		// A non-numeric discountStr makes parseDouble throw NumberFormatException. Example: "20"
		// takes this branch, couponPrice shows "- ￥ 20", the delete icon appears and the open
		// arrow hides. Empty, "0" or a negative value take the else branch.
		if(!TextUtil.isEmpty(discountStr) && Double.parseDouble(discountStr)>0){
			couponDetail.setText(Html.fromHtml(couponDetail.getResources().getString(R.string.use_coupon_num, "<font color=\"#fa4f3e\">"+discountStr+"</font>")));
			couponPrice.setText("- ￥ " +discountStr);
			deleteCoupon.setVisibility(View.VISIBLE);
			openCoupon.setVisibility(View.GONE);
		}else {
			couponDetail.setText(couponDetail.getResources().getString(R.string.use_coupon_label2));
			// In this branch couponPrice shows discountStr unchanged, for example "0" or an empty
			// string.
			couponPrice.setText(discountStr);
			deleteCoupon.setVisibility(View.GONE);
			openCoupon.setVisibility(View.VISIBLE);
		}
		// A total of zero or less leaves productPrice as it was. invalidatePrice writes the same
		// view, so whichever method runs last sets what is shown.
		if (totalPrice>0) {
			productPrice.setText(" ￥ " + MoneyUtil.formatPrice(totalPrice));
		}

	}
	/**
	 * Both price strings are shown as given, without formatting. When isShowSingle is false, the
	 * single-room row is hidden and its text is cleared.
	 */
	protected void invalidatePrice(String totalPrice,String singleprice,boolean isShowSingle) {
		if(isShowSingle){
			rlSingleRoomPrice.setVisibility(View.VISIBLE);
			singlePrice.setText("+ ￥ "+singleprice);
		}else {
			rlSingleRoomPrice.setVisibility(View.GONE);
			singlePrice.setText("");
		}
		productPrice.setText(" ￥ "+totalPrice);
	}

	protected void invalidateAppDiscount( double appDiscount) {
		// For example, 15.5 makes the row visible with "- ￥ " followed by MoneyUtil's formatting
		// of 15.5. Zero or less hides the row and sets its text to "0".
		if(appDiscount>0){
			rl_app_excl_discount_price.setVisibility(View.VISIBLE);
			tvExcl_discountPrice.setText("- ￥ "+MoneyUtil.formatPrice(appDiscount));
		}else{
			rl_app_excl_discount_price.setVisibility(View.GONE);
			tvExcl_discountPrice.setText(0+"");
		}
	}


	protected int getAddListNum(){
		return allAdd.size();
	}
	/**
	 * The getters return the live lists, not copies. Callers see later changes from setTravelData
	 * and the delete dialogs, and any change a caller makes affects this widget.
	 */
	public List<TravellerBean> getAllAdd() {
		return allAdd;
	}

	
	public ArrayList<String> getUserIdList() {
		return userIdList;
	}
	
	public List<TravellerBean> getAllSelect() {
		return allSelect;
	}
	/**
	 * 设置旧旅客数据
	 */
	public void setTravelData(List<TravellerBean> list,List<TravellerBean> listAdd) {
		// Everything is cleared first, so each call replaces the whole traveller display. A null
		// or empty list simply adds no rows.
		travel_persion_layout.removeAllViews();
		userIdList.clear();
		allSelect.clear();
		allAdd.clear();
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				final View linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.view_add_concact_item, null);

				final TravellerBean bean = list.get(i);
				userIdList.add(bean.getId());
				allSelect.add(bean);

				TextView travelName=(TextView) linearLayout.findViewById(R.id.travelName);
				// The label joins first name and last name with no space, then adds the identity
				// type from IndentityTypeUtil in full-width parentheses.
				travelName.setText(bean.getFirstname()+bean.getLastname()+"（"+IndentityTypeUtil.getIdentityType(bean.getIdentity_type())+"）");

				ImageView delete_travel=(ImageView) linearLayout.findViewById(R.id.delete_travel);
				delete_travel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						QaConfirmDialog dialog = QaDialogUtils.getHistoryClearDialog(getActivity(), "提示","确认删除此旅客吗？",
								new QaBaseDialog.OnViewClickListener() {
							@Override
							public void onViewClick(final QaBaseDialog dialog, View v) {
								UmengAgent.onEvent(getActivity(), "SubmitCancelPassenger");
								// Confirming a delete records an analytics event. It then removes
								// the traveller from userIdList by id, from allSelect, and from
								// OrderInfoActivity.travelersList. Finally it removes the row
								// view. Each List.remove(Object) drops only the first equal
								// element.
								userIdList.remove(bean.getId());
								allSelect.remove(bean);
								OrderInfoActivity.travelersList.getTravelers().remove(bean);
								travel_persion_layout.removeView(linearLayout);
                                dialog.dismiss();
							}
						}, new QaBaseDialog.OnViewClickListener() {
							@Override
							public void onViewClick(final QaBaseDialog dialog, View v) {
                                dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
				// bean and linearLayout are final locals, so each row's delete listener removes
				// its own traveller and its own view.
				travel_persion_layout.addView(linearLayout);
			}
		}
		if(listAdd!=null&&listAdd.size()>0){
			for (int i = 0; i < listAdd.size(); i++) {
				final View linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.view_add_concact_item, null);
				final TravellerBean bean = listAdd.get(i);
				// Travellers from listAdd go into allSelect and allAdd but not into userIdList.
				allSelect.add(bean);
				allAdd.add(bean);
				TextView travelName=(TextView) linearLayout.findViewById(R.id.travelName);
				travelName.setText(bean.getFirstname()+bean.getLastname()+"（"+IndentityTypeUtil.getIdentityType(bean.getIdentity_type())+"）");

				ImageView delete_travel=(ImageView) linearLayout.findViewById(R.id.delete_travel);
				delete_travel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						QaConfirmDialog dialog = QaDialogUtils.getHistoryClearDialog(getActivity(), "提示","确认删除此旅客吗？",
								new QaBaseDialog.OnViewClickListener() {
							@Override
							public void onViewClick(final QaBaseDialog dialog, View v) {
								UmengAgent.onEvent(getActivity(), "SubmitCancelPassenger");
								// Rows from listAdd remove from allAdd and
								// OrderInfoActivity.travelersListAdd, where first-list rows remove
								// from userIdList and travelersList.
								allAdd.remove(bean);
								allSelect.remove(bean);
								OrderInfoActivity.travelersListAdd.getTravelers().remove(bean);
								travel_persion_layout.removeView(linearLayout);
                                dialog.dismiss();
							}
						}, new QaBaseDialog.OnViewClickListener() {
							@Override
							public void onViewClick(final QaBaseDialog dialog, View v) {
                                dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
				travel_persion_layout.addView(linearLayout);
			}
		}
	}
	
	/**
	 * All text getters return the trimmed field text, so input made only of spaces reads as an
	 * empty string.
	 */
	protected String getWeixinText() {
		return mEtWx.getText().toString().trim();
	}

	protected String getNameTxt() {
		return mEtName.getText().toString().trim();
	}

	protected String getPhoneTxt() {
		return mEtPhone.getText().toString().trim();
	}

	protected String getEmailTxt() {
		return mEtEmail.getText().toString().trim();
	}

	public String getComment() {
		return mEtComment.getText().toString().trim();
	}

	/**
	 * Returns the checkbox's selected state, which the click handler toggles.
	 */
	protected boolean getIsQyerChecked() {
		return iv_checkbox.isSelected();
	}

    protected boolean getIdShowTravelInfo() {
        return showTravelInfo;
    }

    @Override
	public void onClick(View v) {
		// Views are matched by identity. Tapping the title toggles the checkbox just like tapping
		// the checkbox itself.
		if (v == tv_title_instructions) {
			startPayDescription();
		} else if (v == iv_checkbox || v == tv_title) {
			if (iv_checkbox.isSelected()) {
				iv_checkbox.setSelected(false);
			} else {
				iv_checkbox.setSelected(true);
			}
		}else if(v==add_travel){
			// The add-traveller, open-coupon, delete-coupon and coupon-label clicks are not
			// handled here. Each goes to callbackWidgetViewClickListener with the clicked view, so
			// the receiver can tell them apart.
			callbackWidgetViewClickListener(v);
		}else if (v == openCoupon) {
			callbackWidgetViewClickListener(v);
		} else if (v == deleteCoupon) {
			callbackWidgetViewClickListener(v);
		} else if (v == couponDetail) {
			callbackWidgetViewClickListener(v);
		}
	}

	private void startPayDescription() {
		// 打开付款说明
		UmengAgent.onEvent(getActivity(), "SubmitConditions");
		String url = "http://static.travelapp.example/m/lm_clause.html";
		// Opens a fixed payment-terms page in WebBrowserCenterActivity with the description
		// from-type, an empty string argument and false as the last argument.
		Intent intent = WebBrowserCenterActivity.createIntent(mActivity,url, WebBrowserCenterActivity.FromType.FROM_TYPE_DESCRIPTION, "", false);
		mActivity.startActivity(intent);
	}


}
