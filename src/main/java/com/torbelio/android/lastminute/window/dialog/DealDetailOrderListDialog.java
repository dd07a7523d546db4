/*
 * Shows a booking dialog that lists phone numbers or online links. setData stores the mode, an
 * optional code and the entries, and show() copies them into the views before displaying the
 * dialog. DealOrderAdapter binds each row through DealOrderItem. Tapping a row records an event
 * through UmengAgent, closes the dialog, then places a call or opens the entry as a URL.
 * initContentView builds the views and adapter that show() and the rows use, and setData must come
 * before show() for its values to appear.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealOrderDialogDisplayInfo;
import com.torbelio.android.lastminute.utils.QlTextUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class DealDetailOrderListDialog extends QaBaseDialog {

	private ImageView		titleImage;
	private ImageView		closeImage;
	private TextView		titleTxt;
	private LinearLayout	codeLayout;
	private TextView		codeTxt;
	private ListView		orderListView;

	/**
	 * True selects phone mode, with the call title and icon and rows that dial their entry; false
	 * selects online mode with URL rows.
	 */
	private boolean			isPhone;
	private String			code;
	/**
	 * Null when setData got no info entries, and the adapter is then given null.
	 */
	private List<DealOrderDialogDisplayInfo> listData;
	private DealOrderAdapter mAdapter;

	private DealOrderItem item;
	private Context mContext;

	public DealDetailOrderListDialog(Context context) {
		super(context);
		mContext=context;
		setContentView(R.layout.dialog_deal_order);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initContentView() {
		titleImage = (ImageView) findViewById(R.id.title_image);
		closeImage = (ImageView) findViewById(R.id.close_image);
		titleTxt = (TextView) findViewById(R.id.deal_order_title_txt);
		codeLayout = (LinearLayout) findViewById(R.id.deal_order_code);
		codeTxt = (TextView) findViewById(R.id.deal_order_code_txt);
		// Stays hidden until show() finds a non-empty code.
		codeLayout.setVisibility(View.GONE);
		orderListView = (ListView) findViewById(R.id.deal_order_list);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext != null) {
					dismiss();
				}
			}
		});
		// One holder instance is created here, and the adapter returns it for every position.
		item=new DealOrderItem();
		mAdapter = new DealOrderAdapter();
		orderListView.setAdapter(mAdapter);
	}

	/**
	 * Only stores the values; nothing is drawn until show(). The two lists pair by index, so
	 * txtList must have at least as many entries as infoList.
	 */
	public void setData(boolean isPhone, String code, List<String> infoList,
			List<String> txtList) {
		this.isPhone = isPhone;
		this.code = code;
		this.listData = getDisplayInfoList(infoList, txtList);
	}

	/**
	 * Builds one entry per infoList index, with the text from txtList and the info from infoList
	 * at that index: infoList [a, b] with txtList [X, Y] gives (X, a) and (Y, b). When
	 * CollectionUtil.isEmpty reports infoList empty, the result is null rather than an empty list.
	 * A shorter txtList makes get(i) throw IndexOutOfBoundsException.
	 */
	private List<DealOrderDialogDisplayInfo> getDisplayInfoList(
			List<String> infoList, List<String> txtList) {
		List<DealOrderDialogDisplayInfo> listData = new ArrayList<DealOrderDialogDisplayInfo>();
		if (CollectionUtil.isEmpty(infoList)) {
			listData = null;
		} else {
			for (int i = 0; i < infoList.size(); i++) {
				listData.add(new DealOrderDialogDisplayInfo(txtList.get(i),
						infoList.get(i)));
			}
		}
		return listData;
	}

	@Override
	public void show() {
		if (isPhone) {
			titleImage.setImageResource(R.drawable.ic_detail_call);
			titleTxt.setText("请拨打以下电话进行预订");
		} else {
			titleImage.setImageResource(R.drawable.ic_detail_online);
			titleTxt.setText(R.string.deal_detail_order_online);
		}
		if(!TextUtil.isEmpty(code)){
			codeLayout.setVisibility(View.VISIBLE);
			codeTxt.setText(code);
		} else {
			codeLayout.setVisibility(View.GONE);
		}
		mAdapter.setData(listData);
		mAdapter.notifyDataSetChanged();
		super.show();
	}

	class DealOrderAdapter extends ExAdapter<DealOrderDialogDisplayInfo> {

		@Override
		protected DealOrderItem getViewHolder(int position) {
			return item;
		}

	}

	class DealOrderItem implements ExViewHolder {

		private TextView txt;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_deal_detail_order_dialog;
		}

		@Override
		public void initConvertView(View convertView) {
			txt = (TextView) convertView
					.findViewById(R.id.item_deal_order_txt);
		}

		@Override
		public void invalidateConvertView(int position) {
			// Reads the entry back from the adapter by position; it is final so the click listener
			// can capture it.
			final DealOrderDialogDisplayInfo minfo= (DealOrderDialogDisplayInfo) mAdapter.getItem(position);
			if (minfo == null) {
				// A missing entry clears both the text and the listener, so a reused row view
				// keeps no action from an earlier entry.
				txt.setText("");
				txt.setOnClickListener(null);
			} else {
				txt.setText(minfo.getDisplayName());
				txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmengAgent.onEvent(mContext, "ContactPhoneGo");
						// The dialog is dismissed before the call or page is opened.
						dismiss();
						if (isPhone) {
							QlTextUtil.takeCall(mContext, minfo.getInfo());
						} else {
							// Only info starting with "http" is opened, which also admits https;
							// anything else only shows a toast.
							if (minfo.getInfo().startsWith("http")) {
								// This cast needs the dialog to have been built with an Activity
								// context, or it throws ClassCastException.
								WebViewUrlUtil.getUrlDistribute((Activity)mContext, minfo.getInfo(), true, "", null, false);
							} else {
								ToastUtil.showToast("url is wrong !");
							}
						}
					}
				});
			}
		}
	}
}
