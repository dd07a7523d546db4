/*
 * Shows the photos of one album in a four-column grid and returns the paths the user picks.
 * PhotoAlbumPickActivity starts it through startActivityForResult with the album, the single/multi
 * flag and a select limit, which initData reads back before the title and grid use them. After
 * storage permission is granted, the album's images are loaded by bucket id and replace the grid
 * data. In single mode one tap ends the screen, and in multi mode taps toggle selection up to the
 * limit until the title button ends it; both paths go through endPickPhotos.
 */
package com.torbelio.android.jinnang.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.view.recyclerview.ItemDecoration;
import com.ixletro.utils.DensityUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.common.PhotoItemAdapter;
import com.torbelio.android.jinnang.bean.common.PhotoItem;
import com.torbelio.android.jinnang.bean.common.PhotoSystemAlbum;
import com.torbelio.android.lib.activity.QyerActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PhotoItemPickActivity extends QyerActivity {

    private static final String EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM = "PhotoSystemAlbum";
    private static final String EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE = "is_single";
    private static final String EXTRA_INT_SELECT_COUNT = "select_count";

    private RecyclerView mGvPhoto;

    PhotoItemAdapter mPhotoAdapter;
    PhotoSystemAlbum mSystemAlbum;
    /**
     * Paths in tap order; endPickPhotos uses the first one as the result's data URI.
     */
    private ArrayList<String> mSelectedPhotoPaths;
    private boolean isSingleSelected;
    private int mSelectCount = 1;
    private TextView mTvTitleRight;
    AlbumLoader albumLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_photo_item_pick_rv);
    }

    @Override
    protected void initData() {
        albumLoader = new AlbumLoader(this);
        // The album extra must be present, since the title and the grid read mSystemAlbum
        // directly.
        mSystemAlbum = (PhotoSystemAlbum) getIntent().getExtras().get(EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM);
        isSingleSelected = getIntent().getBooleanExtra(EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE, true);
        mSelectCount = getIntent().getIntExtra(EXTRA_INT_SELECT_COUNT, 1);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(mSystemAlbum.getName());
        mTvTitleRight = addTitleRightTextView(R.string.confirm_ding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPickPhotos();
            }
        });
        // The confirm button starts hidden and is shown by onPhotoMultiItemClick once a photo is
        // selected.
        ViewUtil.hideView(mTvTitleRight);
    }

    @Override
    protected void initContentView() {
        mSelectedPhotoPaths = new ArrayList<String>();
        mPhotoAdapter = new PhotoItemAdapter();
        // The grid first shows whatever bit list the album already carries; initAlbum later
        // replaces it with the loaded media.
        mPhotoAdapter.setData(mSystemAlbum.getBitList());
        mPhotoAdapter.setOnItemClickListener(new OnItemClickListener<PhotoItem>() {
            @Override
            public void onItemClick(int position, View view, PhotoItem photoItem) {
                if (isSingleSelected) {
                    onSinglePhotoItemClick(position);
                    // Single mode records the tapped path and returns it at once, so one path is
                    // sent.
                    endPickPhotos();
                } else {
                    onPhotoMultiItemClick(position);
                }
            }
        });

        mGvPhoto = (RecyclerView) findViewById(R.id.gvPhoto);
        mGvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        mGvPhoto.setAdapter(mPhotoAdapter);

        // Grid spacing is 3 dp around the grid and 1.5 dp between cells, converted to pixels for
        // the current screen density.
        final int pading = DensityUtil.dip2px(this, 3);
        final int margin = DensityUtil.dip2px(this, 1.5f);
        mGvPhoto.addItemDecoration(ItemDecoration.builder(this)
                .paddingParent(pading)
                .margin(margin, margin)
                .build());

        initAlbum();
    }

    private void initAlbum() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            Bundle args = new Bundle();
                            String bucket = mSystemAlbum.getDirId();
                            args.putString(MediaStore.Images.Media.BUCKET_ID, bucket);
                            // Loads the album's images filtered by its BUCKET_ID; the callback
                            // stores them on the album and redraws the whole grid.
                            albumLoader.loadMedia(args, list -> {
                                mSystemAlbum.setBitList(list);
                                mPhotoAdapter.setData(mSystemAlbum.getBitList());
                                mPhotoAdapter.notifyDataSetChanged();
                            });
                        } else {
                            // Without permission the grid keeps its initial data and only a toast
                            // is shown.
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

    private void onSinglePhotoItemClick(int index) {
        PhotoItem photoItem = mPhotoAdapter.getItem(index);
        mSelectedPhotoPaths.add(photoItem.getDir());
    }

    private void onPhotoMultiItemClick(int index) {
        PhotoItem photoItem = mPhotoAdapter.getItem(index);
        if (photoItem == null) {
            return;
        }
        // Tapping a selected photo always deselects it, so the limit applies only when adding.
        if (photoItem.isSelect()) {
            photoItem.setSelect(false);
            mSelectedPhotoPaths.remove(photoItem.getDir());
        } else {
            // With a limit of 3 and three paths already selected, a fourth tap shows the max-count
            // toast and changes nothing.
            if (mSelectedPhotoPaths.size() == mSelectCount) {
                showToast(String.format(getString(R.string.fmt_max_pick_count), Integer.toString(mSelectCount)));
                return;
            }
            photoItem.setSelect(true);
            mSelectedPhotoPaths.add(photoItem.getDir());
        }
        // The confirm button is hidden again with INVISIBLE, which keeps its space, once the
        // selection becomes empty.
        mTvTitleRight.setVisibility(mSelectedPhotoPaths.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mPhotoAdapter.notifyItemChanged(index);
    }

    private void endPickPhotos() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("images", mSelectedPhotoPaths);
        // The data URI is set only when a path exists; an empty selection still returns RESULT_OK
        // with an empty "images" list.
        if (CollectionUtil.isNotEmpty(mSelectedPhotoPaths)) {
            intent.setData(Uri.parse("file://" + TextUtil.filterNull(mSelectedPhotoPaths.get(0))));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The caller's onActivityResult receives the "images" list under the given request code.
     */
    public static void startActivityForResult(Activity activity, PhotoSystemAlbum systemAlbumPath, boolean isSingleSelected, int selectCount,
                                              int requestCode) {
        Intent intent = new Intent(activity, PhotoItemPickActivity.class);
        intent.putExtra(EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM, systemAlbumPath);
        intent.putExtra(EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE, isSingleSelected);
        intent.putExtra(EXTRA_INT_SELECT_COUNT, selectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
