/*
 * Drives a suggestion list shown for a search field. showKeyWordContent decides whether to ask the
 * LoadListener to fetch suggestions for a keyword or just reshow those already held. jsonListener
 * applies the HotelAutoComplete result: it fills the adapter and shows the view, or clears and
 * hides it when the result is empty or the request fails. A tapped suggestion is handed back
 * through LoadListener.onclick.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.AutoCompleteAdapter;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.ArrayList;

public class AutoCompleteWidget extends ExViewWidget {

	private View mContentView;

	private ListView listView;

	private AutoCompleteAdapter autoAdapter;

	private LoadListener mlistener;
	
	/**
	 * The last keyword sent for loading; showKeyWordContent compares against it to avoid reloading
	 * the same text.
	 */
	private String KeyWord="";

	public AutoCompleteWidget(Activity activity, View contentView, Object... args) {
		super(activity, contentView, args);
	}


	@Override
	protected void onInitView(View contentView, Object... args) {
		this.mContentView = contentView;
		autoAdapter = new AutoCompleteAdapter();
		autoAdapter.setData(new ArrayList<String>());

		autoAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				// The clamp below works like this: with 3 suggestions, a reported position of 4
				// becomes 2 and -1 becomes 0, so getItem always gets an index inside the data.
				if (!autoAdapter.isEmpty()) {
					// 处理listview点击时候的position bug
					if (position >= autoAdapter.getData().size()) {
						position = autoAdapter.getData().size() - 1;
					}
					if (position < 0) {
						position = 0;
					}
					String selectItem = (String) autoAdapter.getItem(position);
					if(mlistener!=null){
						mlistener.onclick(selectItem);
					}
				}
			}
		});
		
		listView=(ListView) contentView.findViewById(R.id.lv_autocomplete);
		listView.setAdapter(autoAdapter);
	}


	public void setMlistener(LoadListener mlistener) {
		this.mlistener = mlistener;
	}


	public void showKeyWordContent(String keyword) {
		// Empty keywords are ignored. A new keyword replaces KeyWord, drops the old suggestions
		// and requests a load. Typing "par" again after 5 results came back only reshows them,
		// while a repeated keyword with no suggestions loads again.
		if(!TextUtil.isEmpty(keyword)){
			if (KeyWord.equals(keyword)==false) {
				KeyWord=keyword;
				clearData();
				if(mlistener!=null){
					mlistener.onload(keyword);
				}else{
					noListenerErro();
				}
				
			}else if (autoAdapter!=null && autoAdapter.getCount()>0) {
				showView();
			}else{
				if(mlistener!=null){
					mlistener.onload(keyword);
				}else{
					noListenerErro();
				}
				
			}
		}
		
		
	}

	public QyerJsonListener getJsonListener() {
		return jsonListener;
	}

	private QyerJsonListener jsonListener =new QyerJsonListener<HotelAutoComplete>(HotelAutoComplete.class) {

		@Override
		public void onTaskResult(HotelAutoComplete result) {
			// Non-empty entries replace the list. An empty entry list clears and hides the view
			// here, because setData itself returns early on empty data and would leave the old
			// suggestions showing.
			if (result.getEntry().size() > 0) {
				setData((ArrayList<String>)result.getEntryStr());
			} else {
				clearData();
				hideView();
			}
		}

		@Override
		public void onTaskPre() {
		}

		@Override
		public void onTaskFailed(int failedCode,String msg) {
			clearData();
			hideView();
		}

	};

	public void showView() {
		if (mContentView != null && mContentView.getVisibility() != View.VISIBLE) {
			mContentView.setVisibility(View.VISIBLE);
		}
	}

	public void hideView() {
		if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
			mContentView.setVisibility(View.GONE);
		}
	}

	public void clearData() {
		// Hiding happens only when there was data to clear, so clearing an empty adapter leaves
		// visibility unchanged.
		if (autoAdapter != null && autoAdapter.getCount() > 0) {
			autoAdapter.clear();
			autoAdapter.notifyDataSetChanged();

			hideView();
		}
	}

	public void setData(ArrayList<String> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		// An existing list is emptied and refilled in place rather than replaced.
		if (autoAdapter.getData() == null) {
			autoAdapter.setData(new ArrayList<String>());
		} else if (autoAdapter.getCount() > 0) {
			autoAdapter.getData().clear();
		}
		autoAdapter.getData().addAll(data);
		autoAdapter.notifyDataSetChanged();

		showView();
	}

	private void noListenerErro() {
		
	}

	
	/**
	 * onload receives the keyword to fetch; onclick receives the chosen suggestion text.
	 */
	interface  LoadListener{
	 public void onload(String keyword); 
	 public void onclick(String item); 
	 
	 
	}


	
}
