/*
 * Shows a phone dialing code in a text view and, on click, opens a drop-down list of country codes
 * to pick from. The constructor reads two layout attributes and then calls initView. initView sets
 * a default code and starts loading the list from assets on a background task. Clicks do nothing
 * until that list arrives. Picking a row updates both the shown text and the value returned by
 * getCountryCode, then closes the popup.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.AssetsUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.window.pop.ExListPopWindow;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lastminute.adapter.user.CountryCodeAdapter;
import com.torbelio.android.lastminute.bean.user.CountryCode;

import java.util.List;

/**
 * 包含区号Text和弹层的View
 */
public class AreaCodeView extends LinearLayout implements View.OnClickListener {
	private CountryCodeAdapter	mCountryCodeAdapter;
	private TextView			mTVCountry;
	private ExListPopWindow		mPopWindow;
	/**
	 * When false, initView shows only "+code" as the default text and rows show no name. When
	 * true, the inflated text is left unchanged until a row is picked.
	 */
	private boolean				isShowCountryName	= true;
	/**
	 * One-shot flag for sizing the popup, so setPopWidth has no effect after the first click has
	 * shown the popup.
	 */
	boolean						isSetPopWidth		= false;
	private int					mPopWidth;
	/**
	 * Full code from CountryCode.getCode(). The text view instead shows the getSimpleCountryCode
	 * form of it.
	 */
	private String				mSelectCode;

	public AreaCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AreaCodeView);
		isShowCountryName = array.getBoolean(R.styleable.AreaCodeView_acv_b_showCountryName, true);
		// A value of 0 (attribute absent) makes onClick fall back to twice the view width plus 6.
		mPopWidth = array.getDimensionPixelOffset(R.styleable.AreaCodeView_acv_a_popWidth, 0);
		array.recycle();

		initView();
	}

	private void initView() {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_area_code, this);
		mTVCountry = (TextView) itemView.findViewById(R.id.country);
		mCountryCodeAdapter = new CountryCodeAdapter();

		// 设置默认代码
		mSelectCode = getResources().getString(R.string.china_code);
		if (!isShowCountryName) {
			mTVCountry.setText("+" + mSelectCode);
		}
		// The tag keeps only this default; later row clicks change mSelectCode and the text but
		// not the tag.
		mTVCountry.setTag(mSelectCode);

		// Loading is asynchronous, so the adapter stays empty until onPostExecute runs; onClick
		// checks getCount() for that reason.
		new LoadAssetsCountryCode().execute();
		setOnClickListener(this);

		// The popup shares the adapter, so rows loaded later appear without rebuilding it.
		mPopWindow = new ExListPopWindow(getContext(), mCountryCodeAdapter);
	    mPopWindow.getListView().setBackgroundResource(R.drawable.bg_card_item_round);
		mPopWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryCode code = mCountryCodeAdapter.getItem(position);
				String countryName = "";
				if (isShowCountryName) {
					countryName = code.getName() + " ";
				}
				mTVCountry.setText(countryName + "+" + CountryCodeAdapter.getSimpleCountryCode(code.getCode()));
				mSelectCode = code.getCode();
				mPopWindow.dismiss();
			}
		});
	}

	public String getCountryCode() {
		return mSelectCode;
	}

	@Override
	public void onClick(View v) {
		if (mCountryCodeAdapter.getCount() > 0) {
			if (!isSetPopWidth) {
				// Sizes are read here rather than in initView because widths and heights are zero
				// before layout. For example, a 100 px wide view with no width attribute gives 206
				// px.
				int popWidth = mPopWidth > 0 ? mPopWidth : getWidth() * 2 + 6;
				mPopWindow.setLayoutParams(popWidth, DensityUtil.dip2px(288));
				mPopWindow.setDropDownAttr(mTVCountry, -3, mTVCountry.getHeight() * -1);
				isSetPopWidth = true;
			}
			mPopWindow.showAsDropDown();
		}
	}

	/** 加载assets中国家区号 */
	private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {

		@Override
		protected List<CountryCode> doInBackground(Integer... params) {
			// Runs off the main thread. It reads country.txt as UTF-8 and parses it with fastjson
			// as a JSON array of CountryCode.
			return JSON.parseArray(AssetsUtil.getTextByUtf8("country.txt"), CountryCode.class);
		}

		@Override
		protected void onPostExecute(List<CountryCode> result) {
			// Runs on the main thread, where adapter changes must happen.
			mCountryCodeAdapter.setData(result);
			mCountryCodeAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Only takes effect if called before the first click sizes the popup.
	 */
	public void setPopWidth(int popWidth) {
		mPopWidth = popWidth;
	}
}
