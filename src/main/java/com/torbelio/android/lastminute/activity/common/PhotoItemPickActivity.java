/*
 * Shows one album's photos, passed in as a PhotoSystemAlbum extra, in a grid and returns the
 * chosen file paths as an "images" list. In single mode the first tap selects a photo and returns
 * at once. In multi mode, taps toggle selection up to select_count, and the title's confirm button
 * returns the list. selectedPaths, created in initContentView, holds the paths in the order they
 * were picked.
 */
package com.torbelio.android.lastminute.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.common.PhotoItemAdapter;
import com.torbelio.android.lastminute.bean.common.PhotoItem;
import com.torbelio.android.lastminute.bean.common.PhotoSystemAlbum;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;

/**
 * ContentProvider API 获取各自相册的图片列表
 * 
 */
public class PhotoItemPickActivity extends QyerActivity {

	private PhotoSystemAlbum		album;
	private boolean					singleSelect;
	private TextView				confirmView;
	private GridView				gridView;
	private int						selectCount	= 1;
	private PhotoItemAdapter		photoAdapter;
	private ArrayList<String>		selectedPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_photo_item_pick);
	}

	@Override
	protected void initData() {
		// start() always writes the album extra together with the is_single and select_count keys
		// read here.
		album = (PhotoSystemAlbum) getIntent().getExtras().get("PhotoSystemAlbum");
		singleSelect = getIntent().getBooleanExtra("is_single", true);
		selectCount = getIntent().getIntExtra("select_count", 1);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(album.getName());
		confirmView = addTitleRightTextView(R.string.confirm_ding, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});
		// The confirm button starts hidden, and toggleItem shows it once at least one photo is
		// selected.
		ViewUtils.hideView(confirmView);
	}

	@Override
	protected void initContentView() {
		selectedPaths = new ArrayList<String>();
		photoAdapter = new PhotoItemAdapter();
		photoAdapter.setData(album.getBitList());
		gridView = (GridView) findViewById(R.id.gvPhoto);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (singleSelect) {
					selectItem(position);
					returnSelection();
				} else {
					toggleItem(position);
				}
			}
		});
	}
	
	private void selectItem(int position){
		PhotoItem photoItem = photoAdapter.getItem(position);
		selectedPaths.add(photoItem.getDir());
	}

	/**
	 * Deselecting removes the path by string equality. Selecting stops at the limit: with
	 * select_count 3 and three paths held, a fourth unselected tap only shows the limit toast and
	 * changes nothing. The adapter is then refreshed so the item views follow each item's select
	 * flag.
	 */
	private void toggleItem(int position) {
		PhotoItem photoItem = photoAdapter.getItem(position);
		if (photoItem.isSelect()) {
			photoItem.setSelect(false);
			selectedPaths.remove(photoItem.getDir());
		} else {
			if (selectedPaths.size() == selectCount) {
				showToast(String.format(getString(R.string.fmt_max_pick_count), selectCount));
				return;
			}
			photoItem.setSelect(true);
			selectedPaths.add(photoItem.getDir());
		}
		confirmView.setVisibility(selectedPaths.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		photoAdapter.notifyDataSetChanged();
	}

	private void returnSelection() {
		Intent result = new Intent();
		result.putStringArrayListExtra("images", selectedPaths);
		setResult(RESULT_OK, result);
		finish();
	}

	public static void start(Activity context, PhotoSystemAlbum photoItem, boolean single, int nNum, int requestCode) {
		Intent intent = new Intent(context, PhotoItemPickActivity.class);
		intent.putExtra("PhotoSystemAlbum", photoItem);
		intent.putExtra("is_single", single);
		intent.putExtra("select_count", nNum);
		context.startActivityForResult(intent, requestCode);
	}

}
