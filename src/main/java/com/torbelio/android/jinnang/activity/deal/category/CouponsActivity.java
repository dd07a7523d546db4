/*
 * Shows one coupon passed in the intent and lets the user save its image into the device gallery.
 * startActivityByCoupons stores the Coupons under the "data" extra. initData reads it back, and
 * initContentView fills the image and texts and wires the save button. Saving first asks for
 * storage permissions, then fetches the decoded image through the Fresco pipeline. It writes the
 * image as a JPEG file, registers it with MediaStore and broadcasts a media scan. If the extra is
 * missing, the texts stay unset and save does nothing.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaFrameVActivity;
import com.torbelio.android.jinnang.bean.deal.category.Coupons;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;

public class CouponsActivity extends QaFrameVActivity {


    @BindView(R.id.fi_pic)
    FrescoImageView fipic;
    @BindView(R.id.tvTitle)
    TextView        tvTitle;
    @BindView(R.id.tvtitleContent)
    TextView        tvContent;
    @BindView(R.id.tvTime)
    TextView        tvTime;
    @BindView(R.id.tv_save)
    TextView        tvSave;
    @BindView(R.id.tvvalidity)
    TextView tvValidity;

    /**
     * 头部显示的优惠券
     */
    private Coupons          mCoupons;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupons);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        // Read under the same "data" key that startActivityByCoupons writes.
        mCoupons = (Coupons) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onTipViewClick() {

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("优惠券");
    }

    @Override
    protected void initContentView() {
        if (mCoupons != null) {
            // The image is requested at a 330dp square, converted to pixels for the device
            // density.
            fipic.resize(mCoupons.getImage(), DensityUtil.dip2px(330), DensityUtil.dip2px(330));
            tvTitle.setText(mCoupons.getTitle() + "使用说明");
            tvContent.setText(mCoupons.getIntroduction());
            tvTime.setText(mCoupons.getValidity());
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and write storage are requested together; RxPermissions emits a single
                // Boolean that is true only when all requested permissions are granted.
                new RxPermissions(CouponsActivity.this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // With no coupon or an empty image URL, nothing is fetched and
                                    // no save-click event is logged.
                                    if (mCoupons != null && TextUtil.isNotEmpty(mCoupons.getImage())) {
                                        getBitmap(mCoupons.getImage());
                                        onUmengEvent("lmcoupon_saveclick");
                                    }
                                } else {
                                    // On refusal the user only gets a toast; the request runs
                                    // again on the next tap.
                                    showToast("我们需要获取您的存储权限来保存图片");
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
        });
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into a Screen folder under the external storage root,
     * named by the current time in milliseconds. It then inserts the file into MediaStore and
     * broadcasts a scan so the gallery picks it up.
     */
    private void saveLocal(Bitmap bitmap) {

        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Qyer/";
        File file = new File(externalPath + "/Screen");
        // mkdirs creates both the app folder and its Screen subfolder when either is missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp gives each save its own file name, so repeated saves do not
        // overwrite earlier images.
        long l = System.currentTimeMillis();
        String fileName = l + ".jpg";
        File compressFile = new File(externalPath + "/Screen/", fileName);
        ImageUtil.compress(bitmap, compressFile, 90, Bitmap.CompressFormat.JPEG);
        ToastUtil.showToast("该图片已保存到相册中");
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), compressFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + compressFile.getAbsolutePath()));
        sendBroadcast(intent);
    }

    public static void startActivityByCoupons(Activity activity, Coupons coupons) {
        activity.startActivity(new Intent(activity, CouponsActivity.class).putExtra("data", coupons));
    }


    /**
     * Fetches the decoded image asynchronously. Callbacks run through
     * UiThreadImmediateExecutorService, so saveLocal's file write and toast happen on the main
     * thread. An empty URL returns at once.
     */
    public void getBitmap(String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are skipped; only the finished result is saved.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                // Only static bitmaps are saved; a result that is not a CloseableBitmap, such as
                // an animated image, is ignored.
                if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
                    saveLocal(bitmap);
                }
                // The reference is released only after saveLocal has compressed the bitmap;
                // closing it earlier could let the pipeline recycle the bitmap while it is still
                // being written. closeSafely also handles a null result.
                CloseableReference.closeSafely(imageReference);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
