/*
 * Shows a launch splash screen with two images and a start button. Tapping the button opens
 * MainActivity and finishes this activity, so Back does not return to the splash. onDestroy passes
 * both ImageViews to ViewUtil.goneImageView, and the static startActivity helper launches this
 * screen from any Context.
 */
package com.torbelio.android.jinnang.activity.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;

/**
 * <p>
 * 描述: 开机闪屏
 * </p>
 */
public class SplashImageActivity extends Activity {

    ImageView mImageViewBig;
    ImageView mImageViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launcher_splash_image);
        mImageViewBig = (ImageView) findViewById(R.id.ivBig);
        mImageViewTitle = (ImageView) findViewById(R.id.ivTitle);

        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startActivity(SplashImageActivity.this);
                // Finishing right after starting MainActivity removes the splash from the back
                // stack.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are assigned in onCreate, so they are set here whenever onCreate has run.
        ViewUtil.goneImageView(mImageViewBig);
        ViewUtil.goneImageView(mImageViewTitle);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashImageActivity.class);
        context.startActivity(intent);
    }
}
