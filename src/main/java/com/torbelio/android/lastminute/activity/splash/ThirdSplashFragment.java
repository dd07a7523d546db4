/*
 * Shows one page of the splash guide. It inflates view_splash_page1 and keeps ivSplash1, then
 * clears that image when the view is destroyed. The data, lazy-load and invisible hooks do
 * nothing.
 */
package com.torbelio.android.lastminute.activity.splash;

import android.os.Bundle;
import android.widget.ImageView;

import com.torbelio.android.lastminute.R;

public class ThirdSplashFragment extends BaseSplashGuideFragment {


    private ImageView iv1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.view_splash_page1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        iv1 = (ImageView) findViewById(R.id.ivSplash1);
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
        // Dropping the drawable removes the ImageView's reference to its image once the page's
        // view is gone.
        iv1.setImageDrawable(null);
    }
}
