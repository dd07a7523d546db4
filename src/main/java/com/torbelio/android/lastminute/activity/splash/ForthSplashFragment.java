/*
 * Final page of the splash guide, inflating view_splash_page4 with an image and a start button.
 * Pressing the button records that the app has run, opens MainActivity with SplashActivity's start
 * image, and finishes the host activity. The image's drawable is cleared when the view is
 * destroyed.
 */
package com.torbelio.android.lastminute.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainActivity;

public class ForthSplashFragment extends BaseSplashGuideFragment {


    private ImageView iv1;

    private TextView mBtnStart;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.view_splash_page4);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        iv1 = (ImageView) findViewById(R.id.ivSplash4);
        mBtnStart = (TextView) findViewById(R.id.mBtnStart);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The has-run flag is saved before leaving. Finishing the host activity afterwards
                // removes the guide from the back stack, so pressing Back in MainActivity does not
                // return here.
                QyerApplication.getCommonPrefs().saveAppHasRunned();
                MainActivity.startActivity(getActivity(), SplashActivity.startImage);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        iv1.setImageDrawable(null);
    }
}
