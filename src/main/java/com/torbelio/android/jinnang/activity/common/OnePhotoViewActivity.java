/*
 * Shows a single image full screen in a zoomable photo view. startActivity puts the address string
 * into the intent, and initContentView reads it back, parses it into a Uri and closes the screen
 * on any tap on the photo.
 */
package com.torbelio.android.jinnang.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixletro.ui.activity.BaseUiActivity;
import com.rentalor.view.photoview.PhotoView;
import com.torbelio.android.jinnang.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One photo (e.g. a user's avatar) full screen, to zoom; a tap closes it.
 */
public class OnePhotoViewActivity extends BaseUiActivity {

    /**
     * Intent key shared by startActivity and initContentView; both must use the same key for the
     * address to arrive.
     */
    private static final String EXTRA_URL = "url";

    @BindView(R.id.pvAvatar)
    PhotoView mPvAvatar;

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, OnePhotoViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_one_photo_view);
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without an address the view stays empty, but a tap on it still closes the screen.
        if (url != null) {
            mPvAvatar.setImageUri(Uri.parse(url));
        }
        mPvAvatar.setOnPhotoTapListener((view, x, y) -> finish());
    }
}
