/*
 * Shows a four-column grid of hot places passed in through fragment arguments, optionally preceded
 * by a title and the currently selected place, and forwards taps to an external listener.
 * setArguments reads the place list and the selected place, and initContentView turns them into
 * adapter rows through generateData, which also records where the hot-place rows begin. That start
 * index is shared by the adapter and by MyItemDecoration, so generateData must run before either
 * is built. Paging and pull-to-refresh are switched off, so the rows come only from the arguments.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.IHotPlaceAdapterType;
import com.torbelio.android.jinnang.adapter.post.TogetherHotDesAdapter;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlace;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlaceSelected;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlaceTitle;

import java.util.ArrayList;
import java.util.List;

public class TogetherHotDesFragment extends BaseHttpRvFragmentEx<TogetherHotPlace> implements
		BaseRvAdapter.OnItemClickListener<IHotPlaceAdapterType>,
		BaseRvAdapter.OnItemChildClickListener<IHotPlaceAdapterType> {

	private List<TogetherHotPlace> mHotPlaces;
	private TogetherHotPlace mSelectedPlace;
	/**
	 * Column count used by both the GridLayoutManager and the decoration, so changing it here
	 * changes both.
	 */
	private int mSpanCount = 4;
	/**
	 * Adapter position of the first hot-place row, set by generateData: 3 with a selected place
	 * and 1 without.
	 */
	private int mSpanStartIndex;
	
	public interface OnHotPlaceItemClickListener{
		void onHotPlaceItemClick(TogetherHotPlace iTogetherHotPlaceAdapterType);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void setArguments(@Nullable Bundle args) {
		super.setArguments(args);
		if (args!=null){
			// Fragment.instantiate passes its bundle through setArguments, so these fields are
			// filled before initContentView runs; the casts expect the keys and types written by
			// newInstance.
			mHotPlaces=(List<TogetherHotPlace>)args.getSerializable("hotPlaces");
			mSelectedPlace=(TogetherHotPlace) args.getSerializable("selectedPlace");
		}
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// Must come first, because generateData sets mSpanStartIndex, which the adapter
		// constructor and the decoration below read.
		List<IHotPlaceAdapterType> refData=generateData(mHotPlaces,mSelectedPlace);
		final TogetherHotDesAdapter adapter=new TogetherHotDesAdapter(mSpanStartIndex);
		adapter.setOnItemClickListener(this);
		adapter.setOnItemChildClickListener(this);
		setAdapter(adapter);
		setLoadMoreEnable(false);
		setSwipeRefreshEnable(false);
		adapter.setData(refData);
		mRecyclerView.addItemDecoration(new MyItemDecoration(mSpanCount,mSpanStartIndex));
		mRecyclerView.setHasFixedSize(true);
	}

	/**
	 * 生成由标题、已选地点和热门地点组成的数据源，并记录热门地点条目的起始位置
	 */
	private List<IHotPlaceAdapterType> generateData(List<TogetherHotPlace> hotDes,TogetherHotPlace selectedDes){
		// Reset so that a repeated call does not add to an old count. With a selected place the
		// rows are title, selected, title and then the hot places, giving 3; without one only the
		// hot-places title comes first, giving 1.
		mSpanStartIndex=0;
		List<IHotPlaceAdapterType> dataList=new ArrayList<>();
		if (selectedDes!=null){
			TogetherHotPlaceTitle recommend=new TogetherHotPlaceTitle();
			recommend.setTitle("已选地点");
			mSpanStartIndex+=1;
			dataList.add(recommend);
			TogetherHotPlaceSelected selected=new TogetherHotPlaceSelected();
			selected.setSelectedItem(selectedDes);
			mSpanStartIndex+=1;
			dataList.add(selected);
		}
		
		TogetherHotPlaceTitle normal=new TogetherHotPlaceTitle();
		normal.setTitle("热门地点");
		mSpanStartIndex+=1;
		dataList.add(normal);
			// A null or empty list still leaves the hot-places title row in place.
			if (CollectionUtil.isNotEmpty(hotDes)){
				dataList.addAll(hotDes);
			}
		return dataList;
	}

	@Override
	protected ObjectRequest<TogetherHotPlace> getRequest(int startPageIndex, int pageSize) {
		return null;
	}

	@Override
	public RecyclerView.LayoutManager provideLayoutManager() {
		return new GridLayoutManager(getActivity(), mSpanCount);
	}

	public static TogetherHotDesFragment newInstance(Activity activity,
													 ArrayList<TogetherHotPlace> hotPlaces, TogetherHotPlace selectedPlace) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("hotPlaces",hotPlaces);
		bundle.putSerializable("selectedPlace",selectedPlace);
		// These bundle keys must match the ones read back in setArguments.
		return (TogetherHotDesFragment) Fragment.instantiate(activity, TogetherHotDesFragment.class.getName(), bundle);
	}

	private OnHotPlaceItemClickListener mClickListener;
	public void setOnItemClickListener(OnHotPlaceItemClickListener listener){
		this.mClickListener=listener;
	}

	@Override
	public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IHotPlaceAdapterType data) {
		// Only rows reporting type 3 are forwarded, and those are cast to TogetherHotPlace; title
		// and selected rows are ignored.
		if (data!=null&&data.getType()==3&&mClickListener!=null){
			mClickListener.onHotPlaceItemClick((TogetherHotPlace) data);
		}
	}

	@Override
	public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IHotPlaceAdapterType data) {
		if (view.getId()==R.id.tvCancel&&mClickListener!=null){
			// The cancel button inside a row reports a freshly constructed TogetherHotPlace rather
			// than the selected place; position and data are not used.
			mClickListener.onHotPlaceItemClick(new TogetherHotPlace());
		}
	}

	/**
	 * Adds vertical spacing only to rows of view type 3: an extra top gap for the first grid row
	 * and a bottom gap for every such row.
	 */
	static class MyItemDecoration extends RecyclerView.ItemDecoration{

		private int mSpanCount=1;
		private int mSpanStartIndex=0;
		
		MyItemDecoration(int mSpanCount,int mSpanStartIndex){
			this.mSpanCount=mSpanCount;
			this.mSpanStartIndex=mSpanStartIndex;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			int itemPosition = parent.getChildLayoutPosition(view);//获取item 的 Position
			RecyclerView.Adapter adapter=parent.getAdapter();
			// Looking up the type for each position lets title and selected rows keep zero
			// offsets.
			int viewType=adapter.getItemViewType(itemPosition);
			if (viewType!=3){
				return;
			}

			GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams) view.getLayoutParams();

			// The first grid row covers positions mSpanStartIndex to mSpanStartIndex+mSpanCount-1;
			// with start 3 and 4 columns that is positions 3 to 6, which get 12dp on top.
			if (itemPosition>=mSpanStartIndex&&itemPosition<=mSpanStartIndex+mSpanCount-1){
//第一行条目
				outRect.top= DensityUtil.dip2px(12);
			}else{
				outRect.top= 0;
			}
			outRect.bottom= DensityUtil.dip2px(30);
		}
	}
}
