/*
 * Topic deal list screen. The caller passes a title, content text, a deal id string and a header
 * picture URL through the intent built by newInstance. initData copies these extras into fields,
 * and initView depends on that having happened first because it reads pic, content and ids.
 * initView sizes and loads the header picture, adds the header to the list and requests the deals.
 * A successful response fills a DealGrideAdapter whose item clicks open the deal detail screen,
 * and finish releases the image loader.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.http.response.HttpTaskResponse;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.DealGrideAdapter;
import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.DealResponse;
import com.torbelio.android.lastminute.utils.AsyncImageLoader;
import com.torbelio.android.lastminute.utils.CacheUtil;

import java.util.ArrayList;

/**
 * 专题折扣列表页面
 * 
 */
public class DealListActivity extends BaseActivity  {
	/**
	 * Values for the "from" extra. FROM_NOTIFICATION is also the default when the extra is
	 * missing.
	 */
	public static final int FROM_NOTIFICATION = 0;
	public static final int FROM_OPERATION = 1;
	
	private ListView mXListView;
	
	private DealGrideAdapter mDealGrideAdapter;
	
	private AsyncImageLoader mAsyncImageLoader;
	
	private int fromType;
	
	private String title;
	private String content;
	private String ids;
	private String pic;
	
	private int  width;
	
	public static Intent newInstance(Activity activity, int fromType, String title, String content, String ids, String pic){
		Intent intent = new Intent(activity, DealListActivity.class);
		intent.putExtra("from", fromType);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("ids", ids);
		intent.putExtra("pic", pic);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_list);
	}

	private void initImageLoader() {
		mAsyncImageLoader = new AsyncImageLoader();
		mAsyncImageLoader.setImageSaveDir(CacheUtil.getBmpCacheDir());

	}
	@Override
	protected void initData() {
		 fromType = getIntent().getIntExtra("from", DealListActivity.FROM_NOTIFICATION);
		 title = getIntent().getStringExtra("title");
		 content = getIntent().getStringExtra("content");
		 ids = getIntent().getStringExtra("ids");
		 pic = getIntent().getStringExtra("pic");
		 
	}

	@Override
	protected void initView() {
		super.initView();
		initImageLoader();
		
		
		setTitleBarWithBack(getResources().getString(R.string.zhuanti),null);
		 WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
		 // Header width in pixels is the display width minus the dp_space_normal dimension
		 // converted to pixels. For example, a 1080 px display with a 30 px margin gives 1050.
		 width = wm.getDefaultDisplay().getWidth()-Integer.valueOf(
				 (int) QyerApplication.getContext().getResources().getDimension(R.dimen.dp_space_normal));
	
		 
		mXListView =(ListView) findViewById(R.id.listViewEx1);
		View headView = getLayoutInflater().inflate(R.layout.header_deal_list, null);
		final ImageView iv = (ImageView) headView.findViewById(R.id.ivPic);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		params.width = width;
		// Keeps a 3:1 aspect ratio. Integer division truncates, so a width of 1050 gives a height
		// of 350 and a width of 1000 gives 333.
		params.height = width*1/3;
		iv.setLayoutParams(params);
		
		// A non-null return is shown at once. On null, the default picture stays until the
		// callback sets the loaded drawable.
		Drawable d = mAsyncImageLoader.asyncImageLoad(pic, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void onImageLoaded(String imagePath, Drawable drawable) {
				iv.setImageDrawable(drawable);
			}
		});
		if(d != null){
			iv.setImageDrawable(d);
		}else{
			iv.setImageResource(R.drawable.pic_def_196);
		}
		
		TextView tv = (TextView) headView.findViewById(R.id.tvContent);
		tv.setText(content);
		
		// The header is added while the list has no adapter yet, which older ListView versions
		// require. The adapter is set only after the request succeeds.
		mXListView.addHeaderView(headView);
		
		loadDealListById();
	}
	
	/**
	 * 按id加载折扣列表
	 */
	private void loadDealListById() {
		// 24 is the task id passed back to the onHttpTask callbacks. This is the screen's only
		// request, so the callbacks do not check the id.
		executeHttpTask(24,
				HttpRequestFactory.loadDealListById(ids), new DealResponse());
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		
		}
	}
	

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {
	}
	
	@Override
	public void onHttpTaskPre(int taskId) {
		super.onHttpTaskPre(taskId);
		
	}

	@Override
	public void onHttpTaskSuccess(int taskId, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(taskId, resp);
		DealResponse dresp = (DealResponse) resp;
		// The list is built only for status 1 with at least one deal. An empty list or any other
		// status shows the server's info text instead, and a null response shows nothing.
		if (dresp != null && dresp.getStatus() == 1 && dresp.getDealList().size()>0 ) {
			// Final so the click listener can look up the clicked deal by position in the same
			// list the adapter shows.
			final ArrayList<Deal> deals = dresp.getDealList();
			mDealGrideAdapter = new DealGrideAdapter(this);
			mDealGrideAdapter.setData(deals);
			mXListView.setAdapter(mDealGrideAdapter);
			
			mDealGrideAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
				
				@Override
				public void onItemViewClick(int position, View convertView) {
					startDealDetailActivity(deals.get(position).getId());
				}
			});
			
		} else if (dresp != null) {
			showToast(dresp.getInfo());
		}
		
	}

	@Override
	public void onHttpTaskFailed(int taskId, int failedCode) {
		super.onHttpTaskFailed(taskId, failedCode);
		
	}
	
	
	private void startDealDetailActivity(String id){
		DealDetailActivity.startActivity(this, id, DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
	}

	
	  /**
	   * Also runs when BaseActivity closes the screen on a swipe, since that path calls finish as
	   * well, so the loader is released either way.
	   */
	  @Override
	    public void finish() {
	        super.finish();
	        mAsyncImageLoader.release();
	    }
}
