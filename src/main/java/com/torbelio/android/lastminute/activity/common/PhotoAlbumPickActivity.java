/*
 * Lets the user pick images either by choosing an album, built from one MediaStore query grouped
 * by bucket, and handing it to PhotoItemPickActivity, or by taking a new photo with the camera.
 * Callers start it through startPick or startPickWithOptions, which pass the selection mode, the
 * camera file naming choice and the maximum count as extras. initData reads these extras and loads
 * the albums before initContentView binds the list. Both paths end in onActivityResult, which sets
 * an "images" path list as this activity's result and finishes.
 */
package com.torbelio.android.lastminute.activity.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.common.PhotoAlbumAdapter;
import com.torbelio.android.lastminute.bean.common.PhotoItem;
import com.torbelio.android.lastminute.bean.common.PhotoSystemAlbum;
import com.torbelio.android.lib.activity.QyerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ContentProvider API 相册
 * 
 */
public class PhotoAlbumPickActivity extends QyerActivity {

	private final int		requestItemPick	= 0x9001;
	private final int		requestCamera	= 0x9900;
	/**
	 * Target file for the camera shot. launchCamera sets it and returnCameraImage reads it back,
	 * so it is saved in onSaveInstanceState and restored in onCreate.
	 */
	private File			cameraFile;
	private boolean			singleSelect, cameraCache;
	private int				selectCount		= 1;
	private ImageView		noDataView;
	private ListView		listView;
	private PhotoAlbumAdapter	albumAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_photo_album_pick);
		// Restores the pending camera file if the activity was recreated while the camera was in
		// front, so the later camera result can still report its path.
		if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
			cameraFile = new File(savedInstanceState.getString("camera_file"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("camera_file", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void initData() {
		// The defaults apply only when an extra is missing. buildIntent always sends type_single
		// as false, so launches through startPick are multi-select.
		singleSelect = getIntent().getBooleanExtra("type_single", true);
		cameraCache = getIntent().getBooleanExtra("camera_cache", true);
		selectCount = getIntent().getIntExtra("select_count", 1);

		albumAdapter = new PhotoAlbumAdapter();
		albumAdapter.setData(loadAlbums());
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.photo_album_list);
		addTitleRightImageView(R.drawable.ic_camera_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});
	}

	@Override
	protected void initContentView() {
		noDataView = (ImageView) findViewById(R.id.ivNoData);
		noDataView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.lvAlbum);
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onAlbumClick(position);
			}
		});
		// When no images are found, or the query fails and yields an empty list, the list is
		// hidden and an empty-state image is shown instead.
		if (albumAdapter.isEmpty()) {
			listView.setVisibility(View.GONE);
			showImageView(noDataView, R.drawable.ic_tip_null);
		}
	}

	private void openCamera() {
		// Runtime permission checks exist only from API 23; older versions grant the camera
		// permission at install time, so the camera opens straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				launchCamera();
			} else {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 101);
			}
		} else {
			launchCamera();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first permission entry is checked, which matches the single CAMERA request that
		// openCamera makes with code 101.
		if (requestCode == 101 && permissions.length > 0 && grantResults.length > 0) {
			if (Manifest.permission.CAMERA.equals(permissions[0])) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					launchCamera();
				} else {
					showToast(R.string.toast_please_grant_camera_permission);
				}
			}
		}
	}

	private void launchCamera() {
		String name = "camera_cache.jpg";
		// Without caching, every shot reuses camera_cache.jpg and replaces the previous one. With
		// caching, the name follows the pattern yyyyMMdd_hhmmss.jpg, so each shot keeps its own
		// file.
		if (cameraCache) {
			CharSequence dateTime = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
			name = dateTime + ".jpg";
		}
		cameraFile = new File(DeviceUtil.getPhotoDir(), name);
		DownloadUtils.takePhoto(this, cameraFile, requestCamera);
	}

	public void onAlbumClick(int position) {
		PhotoSystemAlbum album = albumAdapter.getItem(position);
		if (null == album) return;
		PhotoItemPickActivity.start(this, album, singleSelect, selectCount, requestItemPick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored and the activity stays open. Any RESULT_OK result, even
		// one with an unmatched request code, ends in finish.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case requestItemPick:
				// Passes the item picker's result Intent, with its "images" list, straight through
				// to this activity's caller.
				setResult(RESULT_OK, data);
				break;
			case requestCamera:
				if (Logger.isDebug()) {
					Logger.debug("get photo from camera!");
				}
				returnCameraImage();
				break;
			case requestAlbum:
				if (Logger.isDebug()) {
					Logger.debug("get photo from album!");
				}
				setResult(RESULT_OK, data);
				break;
			}
			finish();
		}
	}
	
	private final int requestAlbum	= 0x9901;

	/**
	 * Wraps the camera file path in a one-element "images" list, so callers read camera shots the
	 * same way as album picks. If this fails, no result is set, and onActivityResult still
	 * finishes.
	 */
	private void returnCameraImage() {
		try {
			Intent result = new Intent();
			ArrayList<String> list = new ArrayList<String>();
			list.add(cameraFile.getAbsolutePath());
			result.putStringArrayListExtra("images", list);
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Groups all external images, newest taken first, by BUCKET_ID. Each album takes its first
	 * row, which is its newest photo, as the cover id and collects its photos in query order. For
	 * example, rows in buckets A, B, A give album A the count "2" with two items and album B the
	 * count "1". Albums are copied out only after the loop, so an exception returns an empty list.
	 */
	private List<PhotoSystemAlbum> loadAlbums() {
		List<PhotoSystemAlbum> indexList = new ArrayList<PhotoSystemAlbum>();
		Cursor mCursor = null;
		try {
			mCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getProjection(), "", "datetaken desc");
			Map<String, PhotoSystemAlbum> itemMap = new HashMap<String, PhotoSystemAlbum>();
			while (mCursor.moveToNext()) {
				// Column indexes follow the array in getProjection: 3 is _ID, 4 BUCKET_ID, 5
				// BUCKET_DISPLAY_NAME, 6 DATA (the file path) and 7 DATE_TAKEN. Reordering that
				// array means changing these indexes.
				String id = mCursor.getString(3);
				String bucketId = mCursor.getString(4);
				String bucket = mCursor.getString(5);
				String path = mCursor.getString(6);
				String dataToken = mCursor.getString(7);
				if (null == itemMap.get(bucketId)) {
					PhotoSystemAlbum index = new PhotoSystemAlbum();
					index.setName(bucket);
					index.setFirstBitmapId(Integer.parseInt(id));
					index.setCount("1");
					PhotoItem item = new PhotoItem(Integer.valueOf(id), path, dataToken, 0, 0);
					index.getBitList().add(item);
					itemMap.put(bucketId, index);
				} else {
					PhotoSystemAlbum index = itemMap.get(bucketId);
					// The count is kept as a String, so it is parsed, incremented and written
					// back; for example, "4" becomes "5".
					index.setCount(String.valueOf(Integer.parseInt(index.getCount()) + 1));
					PhotoItem item = new PhotoItem(Integer.valueOf(id), path, dataToken, 0, 0);
					index.getBitList().add(item);
				}
			}
			// Albums come out in HashMap iteration order, which does not follow the date order of
			// the query.
			for (Iterator<String> iterator = itemMap.keySet().iterator(); iterator.hasNext();) {
				String bucketId = iterator.next();
				indexList.add(itemMap.get(bucketId));
			}
		} catch (Exception e) {
			if (Logger.isDebug()) {
				Logger.error("getSystemPhotoAlbum error");
			}
		} finally {
			if (null != mCursor) {
				try {
					mCursor.close();
				} catch (Exception e) {
				}
			}
		}
		return indexList;
	}

	private String[] getProjection() {
		String[] projection = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, BaseColumns._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
		return projection;
	}

	public static void startPick(Activity context, int nMaxNum, int requestCode) {
		startPickWithOptions(context, true, nMaxNum, requestCode);
	}

	public static void startPickWithOptions(Activity context, boolean showCameraCache, int nMaxNum, int requestCode) {
		// The album query reads external image content, so without an SD card only a toast is
		// shown and nothing is started.
		if (DeviceUtil.isSdCardAvailable()) {
			Intent intent = buildIntent(context, showCameraCache, nMaxNum);
			context.startActivityForResult(intent, requestCode);
		} else {
			ToastUtil.show(R.string.toast_sd_card_no_found);
		}
	}

	private static Intent buildIntent(Activity context, boolean cameraCache, int nMaxNum) {
		Intent intent = new Intent(context, PhotoAlbumPickActivity.class);
		intent.putExtra("type_single", false);
		intent.putExtra("camera_cache", cameraCache);
		intent.putExtra("select_count", nMaxNum);
		return intent;
	}
}
