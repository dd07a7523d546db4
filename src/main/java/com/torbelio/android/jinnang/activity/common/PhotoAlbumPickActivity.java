/*
 * Lets the user pick photos from the device's image albums or take a new one with the camera, and
 * returns the chosen file paths to the activity or fragment that started it. Callers use the
 * static startSinglePhotoPick or startMultiPhotoPick helpers, which put the mode, the camera-cache
 * flag and the select count into the intent that initData reads back. Once storage access is
 * granted, media store image rows are grouped by bucket into PhotoSystemAlbum entries shown in a
 * list. Tapping an album opens PhotoItemPickActivity, whose result is passed through unchanged,
 * while a camera shot is wrapped in the same "images" result format.
 */
package com.torbelio.android.jinnang.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.common.PhotoAlbumAdapter;
import com.torbelio.android.jinnang.bean.common.PhotoSystemAlbum;
import com.torbelio.android.lib.activity.QyerActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : PhotoPick
 */
public class PhotoAlbumPickActivity extends QyerActivity {

    /**
     * Intent extra keys written by getSingleIntent and getMultiIntent and read in initData; a
     * missing extra falls back to single mode, camera cache on and a count of 1.
     */
    private static final String EXTRA_BOOLEAN_TYPE = "type_single";

    private static final String EXTRA_BOOLEAN_CAMERA_CACHE = "camera_cache";
    private static final String EXTRA_INT_SELECT_COUNT = "select_count";
    /**
     * Bundle key under which the pending camera file path is kept while the activity is recreated.
     */
    private static final String STATE_CAMERA_PHOTO_PATH = "camera_photo_path";

    /**
     * Request codes matched in onActivityResult; the camera and item-pick codes are the ones
     * passed when this activity launches those screens.
     */
    private final int REQUEST_CODE_PHOTO_ITEM_PICK = 0x9001;
    private final int REQUEST_CODE_CAMERA = 0x9900;
    private final int REQUEST_CODE_ALBUM = 0x9901;

    private ListView mLvAlbums;
    private PhotoAlbumAdapter mAlbumAdapter;
    private boolean mIsSingleSelected;
    /**
     * File the camera is told to write to; set in onPickCameraClick before the camera starts and
     * read in saveImageFromCamera when it returns.
     */
    private File mCurrentCameraPhotoFile;
    private boolean mIsNeedCameraCache;
    private ImageView mIvTipNoData;
    /**
     * Upper bound on photos picked in multi mode, passed on to PhotoItemPickActivity; it is 1 in
     * single mode.
     */
    private int mSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_photo_album_pick);
        // Restores the camera target path saved in onSaveInstanceState, so a shot taken while this
        // activity was recreated can still be reported.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_PHOTO_PATH) != null) {
            mCurrentCameraPhotoFile = new File(savedInstanceState.getString(STATE_CAMERA_PHOTO_PATH));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored until the camera has been launched, which is why onCreate checks the
        // saved string for null.
        if (mCurrentCameraPhotoFile != null) {
            outState.putString(STATE_CAMERA_PHOTO_PATH, mCurrentCameraPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void initData() {
        mIsSingleSelected = getIntent().getBooleanExtra(EXTRA_BOOLEAN_TYPE, true);
        mIsNeedCameraCache = getIntent().getBooleanExtra(EXTRA_BOOLEAN_CAMERA_CACHE, true);
        mSelectCount = getIntent().getIntExtra(EXTRA_INT_SELECT_COUNT, 1);

        // The adapter must exist before initContentView attaches it to the list, so initData has
        // to run first.
        mAlbumAdapter = new PhotoAlbumAdapter();
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.photo_album_list);
        addTitleRightImageView(R.drawable.ic_camera_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only after the storage and camera permissions are granted.
                checkCameraPermission();
            }
        });
    }

    @Override
    protected void initContentView() {
        mIvTipNoData = (ImageView) findViewById(R.id.ivNoData);
        // Stays hidden until the permission result chooses between the album list and the empty
        // tip.
        mIvTipNoData.setVisibility(View.GONE);

        mLvAlbums = (ListView) findViewById(R.id.lvAlbum);
        mLvAlbums.setAdapter(mAlbumAdapter);
        mLvAlbums.setOnItemClickListener((parent, view, position, id) -> onAlbumItemClick(position));

        initAlbumData();
    }

    public void initAlbumData() {
        RxPermissions rxPermission = new RxPermissions(this);
        // For a multi-permission request, the emitted Boolean is true only when every listed
        // permission is granted.
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Reads the media store in this callback and replaces the adapter
                            // data; an empty result, including a failed query, shows the no-data
                            // image instead of the list.
                            mAlbumAdapter.setData(getSystemPhotoAlbum());
                            mAlbumAdapter.notifyDataSetChanged();
                            if (mAlbumAdapter.isEmpty()) {
                                goneView(mLvAlbums);
                                showImageView(mIvTipNoData, R.drawable.ic_tip_null);
                            } else {
                                showView(mLvAlbums);
                                goneImageView(mIvTipNoData);
                            }
                        } else {
                            // On denial the screen shows the same state as having no albums, plus
                            // a toast asking for permissions.
                            goneView(mLvAlbums);
                            showImageView(mIvTipNoData, R.drawable.ic_tip_null);
                            ToastUtil.show(R.string.toast_please_grant_permissons);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void checkCameraPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            onPickCameraClick();
                        } else {
                            ToastUtil.show(R.string.toast_please_grant_camera_permission);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onPickCameraClick() {
        // Creates the output image URI according to the camera-cache extra and records its file
        // path before the camera launches, so saveImageFromCamera can report it afterwards.
        Uri outputUri = ActivityUtil.createImageUri(this, getIntent().getBooleanExtra(EXTRA_BOOLEAN_CAMERA_CACHE, true));
        mCurrentCameraPhotoFile = new File(ActivityUtil.getFilePath(this, outputUri));
        ActivityUtil.startCameraActivityForResult(this, outputUri, REQUEST_CODE_CAMERA);
    }

    public void onAlbumItemClick(int position) {
        PhotoSystemAlbum photoAlbum = mAlbumAdapter.getItem(position);
        if (photoAlbum == null) {
            return;
        }
        // The chosen album and the mode settings go to the item grid; its result comes back under
        // REQUEST_CODE_PHOTO_ITEM_PICK.
        PhotoItemPickActivity.startActivityForResult(this, photoAlbum, mIsSingleSelected, mSelectCount, REQUEST_CODE_PHOTO_ITEM_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave this screen open so the user can choose again; only
        // RESULT_OK reaches finish().
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (LogMgr.isDebug()) {
                    LogMgr.i("get photo from camera!");
                }
                saveImageFromCamera();
                break;
            case REQUEST_CODE_ALBUM:
                if (LogMgr.isDebug()) {
                    LogMgr.i("get photo from album!");
                }
                // Album and item-pick results are forwarded as received, so the caller gets the
                // "images" list built by the picking screen.
                setResult(RESULT_OK, data);
                break;
            case REQUEST_CODE_PHOTO_ITEM_PICK:
                setResult(RESULT_OK, data);
                break;
        }
        // Every OK result finishes the activity, also for a request code not listed above, in
        // which case no result data is set here.
        finish();
    }

    private void saveImageFromCamera() {
        try {
            Intent intent = new Intent();
            ArrayList<String> picList = new ArrayList<>();
            picList.add(mCurrentCameraPhotoFile.getAbsolutePath());
            intent.putStringArrayListExtra("images", picList);
            intent.setData(Uri.parse("file://" + TextUtil.filterNull(mCurrentCameraPhotoFile.getAbsolutePath())));
            setResult(RESULT_OK, intent);
        } catch (Exception e) {

        }
    }

    /**
     * Groups every external image row by BUCKET_ID into one PhotoSystemAlbum per bucket. Rows are
     * sorted by DATE_TAKEN descending, so the first row seen for a bucket is its newest image, and
     * that row's id becomes the album's first bitmap id. The returned list follows HashMap
     * iteration order, not date order.
     */
    private List<PhotoSystemAlbum> getSystemPhotoAlbum() {
        List<PhotoSystemAlbum> albumPictureList = new ArrayList<>();
        String[] projectionPhotos = getImageFields();
        Cursor cur = null;
        try {
            cur = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionPhotos, "", MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
            Map<String, PhotoSystemAlbum> hashMap = new HashMap<>();
            while (cur.moveToNext()) {
                // Indices follow the order in getImageFields: index 1 is _ID, so this value is the
                // image id that is later parsed as an int, and indices 2 and 3 are the bucket id
                // and bucket name.
                String photoPath = cur.getString(1);
                String bucket_id = cur.getString(2);
                String bucket_display_name = cur.getString(3);
                cur.getString(4);
                cur.getString(5);
                if (!hashMap.containsKey(bucket_id)) {
                    PhotoSystemAlbum album = new PhotoSystemAlbum();
                    album.setName(bucket_display_name);
                    album.setFirstBitmapId(Integer.parseInt(photoPath));
                    album.setCount("1");
                    album.setDirId(bucket_id);
                    hashMap.put(bucket_id, album);
                } else {
                    // Counts are kept as strings, so each further image is parsed, incremented and
                    // stored back; a bucket with three images goes "1", "2", "3".
                    hashMap.get(bucket_id).setCount(
                            (Integer.parseInt(hashMap.get(bucket_id).getCount()) + 1) + "");
                }
            }
            // The map is copied only after the whole cursor has been read, so an exception
            // part-way through the loop leaves the returned list empty rather than partial.
            Iterator<String> iter = hashMap.keySet().iterator();
            while (iter.hasNext()) {
                albumPictureList.add(hashMap.get(iter.next()));
            }
        } catch (Exception e) {
            // A null cursor from the query or a non-numeric id ends up here; the error is logged
            // only in debug builds, and the method returns the empty list.
            if (LogMgr.isDebug()) {
                LogMgr.e("getSystemPhotoAlbum error");
            }
        } finally {
            // The cursor is closed on every path, and errors from close are ignored so they cannot
            // replace the method's result.
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return albumPictureList;
    }

    /**
     * Column order matters: getSystemPhotoAlbum reads these values by index, so reordering this
     * array changes which column each getString returns.
     */
    private String[] getImageFields() {
        return new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
    }

    public static void startSinglePhotoPick(Activity activity, int requestCode) {
        startSinglePhotoPick(activity, true, requestCode);
    }

    /**
     * Starts the picker only if external storage is available; otherwise it shows a toast and
     * starts nothing.
     */
    public static void startSinglePhotoPick(Activity activity, boolean isNeedCache, int requestCode) {
        if (DeviceUtil.sdcardIsEnable()) {
            activity.startActivityForResult(getSingleIntent(activity, isNeedCache), requestCode);
        } else {
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * The Fragment variants start through the fragment, so the fragment's onActivityResult
     * receives the picked photos.
     */
    public static void startSinglePhotoPick(Fragment fragment, int requestCode) {
        startSinglePhotoPick(fragment, true, requestCode);
    }

    public static void startSinglePhotoPick(Fragment fragment, boolean isNeedCache, int requestCode) {
        if (DeviceUtil.sdcardIsEnable()) {
            fragment.startActivityForResult(getSingleIntent(fragment.getActivity(), isNeedCache), requestCode);
        } else {
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * Overloads without isNeedCache pass true for it.
     */
    public static void startMultiPhotoPick(Activity activity, int selectCount, int requestCode) {
        startMultiPhotoPick(activity, true, selectCount, requestCode);
    }

    public static void startMultiPhotoPick(Activity activity, boolean isNeedCache, int selectCount, int requestCode) {
        if (DeviceUtil.sdcardIsEnable()) {
            activity.startActivityForResult(getMultiIntent(activity, isNeedCache, selectCount), requestCode);
        } else {
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    public static void startMultiPhotoPick(Fragment fragment, int selectCount, int requestCode) {
        startMultiPhotoPick(fragment, true, selectCount, requestCode);
    }

    public static void startMultiPhotoPick(Fragment fragment, boolean isNeedCache, int selectCount, int requestCode) {
        if (DeviceUtil.sdcardIsEnable()) {
            fragment.startActivityForResult(getMultiIntent(fragment.getActivity(), isNeedCache, selectCount), requestCode);
        } else {
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * Multi mode sets the type flag to false and passes the caller's limit, while getSingleIntent
     * sets the flag to true and fixes the count at 1.
     */
    private static Intent getMultiIntent(Activity activity, boolean isNeedCache, int selectCount) {
        Intent intent = new Intent(activity, PhotoAlbumPickActivity.class);
        intent.putExtra(EXTRA_BOOLEAN_TYPE, false);
        intent.putExtra(EXTRA_BOOLEAN_CAMERA_CACHE, isNeedCache);
        intent.putExtra(EXTRA_INT_SELECT_COUNT, selectCount);
        return intent;
    }


    private static Intent getSingleIntent(Activity activity, boolean isNeedCache) {
        Intent intent = new Intent(activity, PhotoAlbumPickActivity.class);
        intent.putExtra(EXTRA_BOOLEAN_TYPE, true);
        intent.putExtra(EXTRA_BOOLEAN_CAMERA_CACHE, isNeedCache);
        intent.putExtra(EXTRA_INT_SELECT_COUNT, 1);
        return intent;
    }
}
