/*
 * Binds one mall category entry to its view: the icon, the label, the icon size, the container
 * background and the click action. In big mode it fetches the decoded bitmap through the Fresco
 * image pipeline, takes a light vibrant colour from it with Palette, and tints the rounded
 * container with that colour. In small mode the container gets a fixed rounded background right
 * away. invalidateView and the palette callback share a bind counter, so a late colour from an
 * earlier bind is dropped. onCreateView must run before invalidateView because it fills the view
 * fields.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.hotel.utils.GradientDrawableUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import javax.annotation.Nonnull;

/**
 * Description:主页商城列表item
 */
public class MainDealIconListItemWidget extends ExLayoutWidget {

    /**
     * Shared by all instances and set by the first constructor: the screen width less 42 dp, split
     * into three columns. For example, if dip2px(42f) gives 126 on a 1080-pixel-wide screen, the
     * value is (1080 - 126) / 3 = 318.
     */
    public static int widthBig;

    /**
     * Screen width less 54 dp, split into five columns, computed at the same time as widthBig.
     */
    public static int widthSmall;

    FrescoImageView fivImg;
    TextView        tvText;
    LinearLayout llContainer;

    /**
     * Background for small mode, and the fallback when Palette finds no light vibrant colour.
     */
    static int ICON_BACKGROUND_DEFAULT_COLOR   = Color.parseColor("#F6F7FB");

    public MainDealIconListItemWidget(Activity activity) {
        super(activity);
        // Both widths are computed only while widthBig is still 0, so they are worked out once for
        // the whole process and a later change in screen width is not picked up.
        if (widthBig == 0) {
            widthBig = (DeviceUtil.getScreenWidth(activity) - DensityUtil.dip2px(42f)) / 3;
            widthSmall = (DeviceUtil.getScreenWidth(activity) - DensityUtil.dip2px(54f)) / 5;
        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.inflate(activity, R.layout.view_main_deal_icon_list_item);

        llContainer = view.findViewById(R.id.llContainer);
        fivImg = (FrescoImageView) view.findViewById(R.id.fivPic);
        tvText = (TextView) view.findViewById(R.id.tvText);
        return view;
    }

    /**
     * position and text go to the analytics events. pic is loaded into the image view and, in big
     * mode, fetched a second time to get the background colour. Nothing happens on click when url
     * is empty.
     */
    public void invalidateView(final int position, final String pic, final String text, final String url, boolean isBig) {
        fivImg.setImageURI(pic);
        tvText.setText(text);
        // The counter must be raised before generateIconBackColor captures it. Binds in small mode
        // raise it too, so a colour still pending from an earlier big bind cannot overwrite the
        // fixed background.
        mBindSeq++;

        // Both casts require the image and the text to sit directly in a LinearLayout in the
        // inflated layout.
        LinearLayout.LayoutParams params      = ((LinearLayout.LayoutParams) fivImg.getLayoutParams());
        LinearLayout.LayoutParams paramsText = ((LinearLayout.LayoutParams) tvText.getLayoutParams());
        if (isBig) {
            params.topMargin = DensityUtil.dip2px(12f);
            params.width = DensityUtil.dip2px(32f);
            params.height = DensityUtil.dip2px(32f);

            paramsText.bottomMargin = DensityUtil.dip2px(12f);
            // The background is not set here. It arrives later from the palette callback, and if
            // the fetch fails or yields no bitmap, the container keeps the background it had
            // before.
            generateIconBackColor(pic);
        } else {
            params.topMargin = DensityUtil.dip2px(11f);
            params.width = DensityUtil.dip2px(22f);
            params.height = DensityUtil.dip2px(22f);

            paramsText.bottomMargin = DensityUtil.dip2px(10f);
            final GradientDrawable bgDrawable = GradientDrawableUtil.create()
                                                                    .setRadius(DensityUtil.dip2px(4f))
                                                                    .setSolidColor(ICON_BACKGROUND_DEFAULT_COLOR, 1f)
                                                                    .build();
            llContainer.setBackground(bgDrawable);
        }

        // The listener is replaced on each bind, so it always uses this bind's position, text and
        // url.
        llContainer.setOnClickListener(view -> {
            if (TextUtil.isNotEmpty(url)) {
                QyerAgent.onQyEvent("mall_category",
                                    new QyerAgent.QyEvent("pos", position),
                                    new QyerAgent.QyEvent("name", text),
                                    new QyerAgent.QyEvent("url", url));
                UmengAgent.onEvent(getActivity(), "lmhomepage_firstcategory", text);
                ActivityUrlUtil.startActivityByHttpUrl(getActivity(), url, true, false, null, true);
            }
        });
    }

    /** Counts binds so that a palette callback from an earlier bind is ignored. */
    private int mBindSeq;

    /**
     * Runs only for big mode. It fetches the decoded image, reads a colour from it off the main
     * path, and applies it only if no newer bind has happened in the meantime.
     */
    private void generateIconBackColor(String pic) {
        // Captures the bind number at the time of the request, so the callback can compare it with
        // the current one.
        final int seq = mBindSeq;
        Uri uri = Uri.parse(pic);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, getActivity( ));
        // CallerThreadExecutor runs the subscriber callbacks on whatever thread delivers the
        // result, with no hop to another executor.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(@Nonnull DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Progressive rendering can deliver intermediate results. Only the final result is
                // used, so the colour is computed once.
                if (!dataSource.isFinished()) {
                    return;
                }
                // getResult hands the subscriber its own reference, which must be closed on every
                // path below. Otherwise the bitmap memory stays held.
                final CloseableReference<CloseableImage> ref = dataSource.getResult();
                if (ref != null && ref.get( ) instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) ref.get( )).getUnderlyingBitmap( );
                    // Palette generates asynchronously. The reference is kept open until the
                    // callback so the bitmap stays valid while Palette reads it.
                    Palette.from(bitmap).generate(palette -> {
                        // A null palette, or a counter that moved on because the view was bound
                        // again, means the colour is not applied. The reference is still released.
                        if (palette == null || seq != mBindSeq) {
                            CloseableReference.closeSafely(ref);
                            return;
                        }
                        final GradientDrawable bgColorDrawable = GradientDrawableUtil.create()
                                .setRadius(DensityUtil.dip2px(4f))
                                .setSolidColor(palette.getLightVibrantColor(ICON_BACKGROUND_DEFAULT_COLOR),0.15f)
                                .build();
                        llContainer.setBackground(bgColorDrawable);

                        CloseableReference.closeSafely(ref);
                    });
                } else {
                    // Covers a null result or an image that is not a bitmap: nothing can be read
                    // from it, so the reference is released at once.
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch holds no image, so there is nothing to close.
            }
        }, CallerThreadExecutor.getInstance());
    }
}
