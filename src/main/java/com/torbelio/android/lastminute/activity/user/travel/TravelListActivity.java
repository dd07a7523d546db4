/*
 * Shows the user's saved travellers in a list loaded over HTTP and lets them pick who travels on
 * an order, then returns the pick to the calling screen. The caller passes user ids already in
 * use, the order's head count and how many travellers are already added. The confirm button in the
 * title bar checks the selection against those numbers before packing the chosen TravellerBean
 * objects into a TravelersList result. A footer button opens the add screen with request code 1,
 * as does an automatic jump the first time the list comes back empty; a traveller added there is
 * returned at once under a separate key.
 */
package com.torbelio.android.lastminute.activity.user.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.adapter.user.TravelAdapter;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.httptask.UserHttpUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 旅客选择界面
 */
public class TravelListActivity extends QaHttpFrameLvActivity<TravelersList> {

	/**
	 * Holds both the rows and the selection state that the confirm handler and selectTravelInfO
	 * read.
	 */
	TravelAdapter		adapter;
	private ListView	listView;
	/**
	 * Stays 0 until showContentDisable first runs; once it is 1 the add screen is no longer opened
	 * automatically.
	 */
	private int			first;
	private ImageView	right;
	private ArrayList<String>	userIdList;
	private int				currentPeople,addNum;		//订单总人数,已选择旅客人数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by both paths that open the add screen. The new traveller is
		// handed straight back to the caller with "add" set to true rather than merged into this
		// list, and this screen closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				TravellerBean addBean = (TravellerBean) data.getSerializableExtra("travel");
				TravelersList list = new TravelersList();
				List<TravellerBean> beanList = new ArrayList<TravellerBean>();
				beanList.add(addBean);
				list.setTravelers(beanList);
				Bundle bundle = new Bundle();
				bundle.putBoolean("add", true);
				bundle.putSerializable("TravelerListAdd", list);
				// putExtras adds to the launching intent, so its original extras go back together
				// with the new ones.
				setResult(RESULT_OK, getIntent().putExtras(bundle));
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initData() {
		getRootLayout().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		// When the screen is started through startActivity the intent has no extras, so userIdList
		// is null and the counts fall back to 1 and 0.
		userIdList=getIntent().getStringArrayListExtra("userIdList");
		currentPeople=getIntent().getIntExtra("currentPeople", 1);
		addNum=getIntent().getIntExtra("addNum", 0);
	}


	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		//右上角的确定的按钮
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(48), ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);

		right = new ImageView(this);
		LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(DensityUtil.dip2px(48), ViewGroup.LayoutParams.MATCH_PARENT);
		right.setLayoutParams(rightparams);

		right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		right.setImageResource(R.drawable.selector_ic_contact_confirm);
		right.setBackgroundResource(R.drawable.selector_bg_click_cover);
		linearLayout.addView(right);
		addTitleRightView(linearLayout);
		addTitleMiddleTextView("常用旅客信息");
		//给确定按钮添加点击事件
		right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Selected rows plus already-added travellers must fit the order. With
				// currentPeople 3 and addNum 1, picking 3 gives 4 and is refused, while picking 2
				// passes. A total of 0 asks the user to pick someone; if addNum is above 0, an
				// empty pick still goes through.
				if (adapter.getIsCount().size()+addNum>currentPeople) {
					ToastUtil.showToast("您选择的人数大于订单总人数，请删除多余人数");
				}else if((adapter.getIsCount().size()+addNum==0)){
					ToastUtil.showToast("请选择出行旅客");
				}else{
				selectTravelInfO();
				}
			}

		});

		// Hidden until invalidateContent gets a non-null response, so confirm cannot be pressed
		// before the rows exist.
		getTitleRightView().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initContentView() {
		adapter = new TravelAdapter();
		getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		getListView().setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(15), DensityUtil.dip2px(10), DensityUtil.dip2px(15));
		addFooter(inflateAddLayout());
		getListView().setAdapter(adapter);
		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			public void onItemViewClick(int position, View view) {
				switch (view.getId()) {
				//修改旅客信息按钮事件
				case R.id.modefy_icon:
					onUmengEvent("SubmitChoicePassenger");
					// Editing returns no result; the refetch in onResume is what shows the change.
					TravellerAddAndModefy.startWithBean(TravelListActivity.this, adapter.getData().get(position));
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after coming back from the add or edit screen.
		executeFrameRefresh();
	}

	//选择的旅客信息
	private void selectTravelInfO() {
		TravelersList list = new TravelersList();
		List<TravellerBean> beanList = new ArrayList<TravellerBean>();
		// The map is iterated raw: keys are cast to adapter positions, and only entries whose
		// value equals Boolean true are collected, in the map's iteration order.
		Iterator iter = adapter.isSelected.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			if (entry.getValue().equals(true)) {
				beanList.add(adapter.getItem((Integer) entry.getKey()));
			}
		}
		list.setTravelers(beanList);
		Bundle bundle = new Bundle();
		// This key differs from the add path's "TravelerListAdd" and no "add" flag is set, so the
		// two kinds of result sit under different keys.
		bundle.putSerializable("TravelerList", list);
		setResult(RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	//添加新旅客底部
	public LinearLayout inflateAddLayout() {
		LinearLayout addConcact = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_add_concact_bottom, null);
		addConcact.findViewById(R.id.add_travel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onUmengEvent("SubmitChoicePassengerAdd");
				// Uses the same request code 1 as the automatic jump in showContentDisable, and
				// the result is handled in onActivityResult.
				TravellerAddAndModefy.startForResult(TravelListActivity.this, 1, 1);
			}
		});
		return addConcact;
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(UserHttpUtil.getTravellerListParams(), TravelersList.class);
	}

	@Override
	protected boolean invalidateContent(TravelersList result) {
		if (result != null) {
			getTitleRightView().setVisibility(View.VISIBLE);
			// initDate receives the row count before the user ids and rows are set. The method
			// returns true only when the list has rows; a null result returns false and leaves the
			// confirm button hidden.
			adapter.initDate(result.getTravelers().size());
			adapter.setUserIdList(userIdList);
			adapter.setData(result.getTravelers());
			adapter.notifyDataSetChanged();
			return !CollectionUtil.isEmpty(result.getTravelers());
		}
		return false;
	}

	@Override
	protected void showContentDisable() {
		getTitleRightView().setVisibility(View.INVISIBLE);
		showContent();
		// first moves from 0 to 1 here, so the add screen opens automatically only the first time
		// this runs in this activity instance, not on later refetches.
		if (first == 0) {
			first++;
			TravellerAddAndModefy.startForResult(TravelListActivity.this, 1, 1);
		}

	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, TravelListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * addNum comes before currentPeople in the parameter list; each is stored under the extra key
	 * that initData reads back.
	 */
	public static void startTravelListActivityForResult(Activity activity, int requestCode, ArrayList<String> userIdList, int addNum, int currentPeople) {
		Intent intent = new Intent(activity, TravelListActivity.class);
		intent.putStringArrayListExtra("userIdList", userIdList);
		intent.putExtra("currentPeople", currentPeople);
		intent.putExtra("addNum", addNum);
		activity.startActivityForResult(intent, requestCode);
	}
}
