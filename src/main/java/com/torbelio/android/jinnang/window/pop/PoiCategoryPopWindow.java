/*
 * Builds the same two-list drop-down for POI categories and their child categories, reporting IDs
 * instead of names. A category click stores its index, clears the child choice, shows that
 * category's children and, when there are none, reports the category ID with a null child ID. A
 * child click reports the category and child IDs together. setSelection restores both highlights
 * from IDs, and updateData reloads the categories while keeping the category index inside the new
 * list. The adapters read mFirstPosition and mSecondPosition while binding, so those two fields
 * are the only selection state.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCategory;
import com.torbelio.android.jinnang.bean.dest.PoiCategory.ChildrenEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边目的地：一级分类+二级子分类
 */
public class PoiCategoryPopWindow extends PopupWindow {
	private LayoutInflater	inflater;
	private View			contentView;
	private ListView mLvFirst;
	private ListView mLvSecond;

	/**
	 * Index of the selected category; it starts at 0, may become -1 through setSelection, and is
	 * clamped before updateData or a child click use it.
	 */
	private int mFirstPosition;
	/**
	 * Index of the selected child; -1 means none, and the getters then return their empty default.
	 */
	private int mSecondPosition;

	private CategoryAdapter	mFirstAdapter;

	private ChildAdapter mSecondAdapter;

	private OnDataAttachListener mListener;

	public PoiCategoryPopWindow(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.view_deal_pop_selection_mult_listview, null);
		mLvFirst = (ListView) contentView.findViewById(R.id.lv_frist_selection);
		mFirstAdapter = new CategoryAdapter();
		mLvFirst.setAdapter(mFirstAdapter);
		mLvSecond = (ListView) contentView.findViewById(R.id.lv_second_selection);
		mSecondAdapter = new ChildAdapter();
		mLvSecond.setAdapter(mSecondAdapter);
		contentView.findViewById(R.id.lv_third_selection).setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			this.setHeight(LayoutParams.MATCH_PARENT);
		}
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new BitmapDrawable());
		mLvFirst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFirstPosition = position;
				mFirstAdapter.notifyDataSetChanged();

				// No child is highlighted in the freshly loaded child list until the user taps
				// one.
				mSecondPosition = -1;

				List<ChildrenEntity> secondList = mFirstAdapter.getItem(position).getChildren();
				mSecondAdapter.setData(secondList);
				mSecondAdapter.notifyDataSetChanged();
				mLvSecond.setVisibility(secondList.size() > 0 ? View.VISIBLE : View.GONE);

				// 无二级分类时，返回当前一级分类参数
				if (secondList.size() == 0) {
					// A null childId tells the listener the category has no children and was
					// chosen on its own.
					callbackDataAttached(mFirstAdapter.getItem(position).getId(), null);
				}
			}
		});

		mLvSecond.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSecondPosition = position;
				mSecondAdapter.notifyDataSetChanged();

				// Clamps mFirstPosition before the lookup: with 3 categories, 5 becomes 2, and -1
				// left by setSelection becomes 0, so the first category's ID is reported.
				if (mFirstPosition > mFirstAdapter.getCount() - 1) {
					mFirstPosition = mFirstAdapter.getCount() - 1;
				}
				if (mFirstPosition < 0) {
					mFirstPosition = 0;
				}
				// The category ID comes from the clamped index and the child ID from the clicked
				// row.
				callbackDataAttached(mFirstAdapter.getItem(mFirstPosition).getId(), mSecondAdapter.getItem(position).getId());
			}
		});
	}

	/**
	 * 获取二级ID
	 */
	public String getChildID() {
		String result = "";
		try {
			// If the lookup at mSecondPosition throws, for example at -1, the exception is
			// swallowed and the empty default is returned; getChildName works the same way.
			result = mSecondAdapter.getItem(mSecondPosition).getId();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取二级 name
	 */
	public String getChildName() {
		String result = "";
		try {
			result = mSecondAdapter.getItem(mSecondPosition).getName();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 刷新 数据
	 */
	public void updateData(ArrayList<PoiCategory> dataList) {
		// A null or empty list leaves both adapters and both indexes as they were.
		if (CollectionUtil.isNotEmpty(dataList)) {
			mFirstAdapter.setData(dataList);
			mFirstAdapter.notifyDataSetChanged();

			// mFirstPosition is clamped into [0, size-1] of the new list here. It starts at 0, but
			// setSelection can set it to -1, and a shorter list can leave it past the end.
			if (mFirstPosition > dataList.size() - 1) {
				mFirstPosition = dataList.size() - 1;
			}
			if (mFirstPosition < 0) {
				mFirstPosition = 0;
			}
			// The child list is filled from the clamped category, so both columns describe the
			// same category.
			mSecondAdapter.setData(dataList.get(mFirstPosition).getChildren());
			mSecondAdapter.notifyDataSetChanged();
		}
	}

	/** 设置事件回调*/
	public void setOnDataAttachListener(OnDataAttachListener listener) {
		this.mListener = listener;
	}

	private void callbackDataAttached(String cateId, String childId) {
		if (mListener != null) {
			mListener.onDataAttach(cateId, childId);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		this.setContentView(contentView);
		super.showAsDropDown(anchor);
	}

	/**
	 * 设置当前选中
	 * 
	 * @param Id 一级分类ID
	 * @param eId 二级分类ID
	 */
	public void setSelection(String Id, String eId) {
		// Searches the loaded categories for the first ID equal to Id; an empty Id or no match
		// leaves position at -1.
		int position = -1;
		if (mFirstAdapter != null && TextUtil.isNotEmpty(Id)) {
			int adaptercount = mFirstAdapter.getCount();
			for (int i = 0; i < adaptercount; i++) {
				if (Id.equals(mFirstAdapter.getItem(i).getId())) {
					position = i;
					break;
				}
			}
		}
		// 刷新二级
		if (mFirstAdapter != null && position != -1) {
			// Only a found category refreshes the child list; when none is found, the child
			// adapter keeps whatever it already held.
			List<ChildrenEntity> list = mFirstAdapter.getItem(position).getChildren();
			if (list.size() > 0) {
				if (mSecondAdapter != null) {
					mSecondAdapter.setData(list);
					mSecondAdapter.notifyDataSetChanged();
				}
				ViewUtil.showView(mLvSecond);
			} else {
				ViewUtil.goneView(mLvSecond);
			}
		}

		// The child ID is searched in the child adapter's current contents, which are the found
		// category's children when that category has any.
		int secondPosition = -1;
		if (mSecondAdapter != null && TextUtil.isNotEmpty(eId)) {
			int adaptercount = mSecondAdapter.getCount();
			for (int i = 0; i < adaptercount; i++) {
				if (eId.equals(mSecondAdapter.getItem(i).getId())) {
					secondPosition = i;
					break;
				}
			}
		}

		// Both indexes are stored even when -1, so an unknown ID removes the matching highlight;
		// no notifyDataSetChanged is called here.
		mFirstPosition = position;
		mSecondPosition = secondPosition;

		// ListView.setSelection scrolls the found row into view; it runs only for a match.
		if (mLvFirst != null && position != -1) {
			mLvFirst.setSelection(position);
		}
		if (mLvSecond != null && secondPosition != -1) {
			mLvSecond.setSelection(secondPosition);
		}
	}

	// 数据回调
	public interface OnDataAttachListener {
		void onDataAttach(String categoryId, String childId);
	}

	// 二级分类适配器
	class ChildAdapter extends ExAdapter<ChildrenEntity> {
		@Override
		protected ExViewHolder getViewHolder(int type) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private TextView textView;

			@Override
			public void initConvertView(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				// Highlight depends on the index alone, unlike the destination window, which also
				// compares names.
				if (mPosition == mSecondPosition) {
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
				textView.setText(getItem(mPosition).getName());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_image_text_dest;
			}
		}
	}

	// 一级分类适配器
	class CategoryAdapter extends ExAdapter<PoiCategory> {
		@Override
		protected ExViewHolder getViewHolder(int type) {
			return new DataHolder();
		}

		private class DataHolder extends ExViewHolderBase {
			private RelativeLayout mRlRootDiv;
			private TextView	   textView;

			@Override
			public void initConvertView(View convertView) {
				mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
				textView = (TextView) convertView.findViewById(R.id.textview1);
			}

			@Override
			public void invalidateConvertView() {
				// The category label is shown, and the selected row is styled white and green like
				// a tab.
				textView.setText(getItem(mPosition).getCategory());

				if (mPosition == mFirstPosition) {
					mRlRootDiv.setBackgroundResource(android.R.color.white);
					textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
				} else {
					mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
					textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
				}
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_deal_pop_selected_simple_text;
			}
		}
	}

}
