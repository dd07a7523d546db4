/*
 * Shows an image captcha that is fetched again on every tap. Each constructor registers the view
 * as its own click listener. initCodeScene supplies the activity, scene and captcha URL.
 * doImageCode asks QyerUserManager for the captcha and sets the returned Bitmap as the image.
 */
package com.torbelio.android.auth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

/**
 * 功能：图形验证码View
 */
public class CodeImageView extends AppCompatImageView implements View.OnClickListener {
    private Activity mActivity;
    private String scence;
    /**
     * Starts as AuthApi.URL_POST_GET_CAPTCHA, so a fetch has a URL before initCodeScene runs;
     * initCodeScene then overwrites it with whatever it is given.
     */
    private String captUrl = AuthApi.URL_POST_GET_CAPTCHA;

    public CodeImageView(Context context) {
        super(context);
        init();
    }

    public CodeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void initCodeScene(Activity activity, String Scence, String captchaUrl) {
        mActivity = activity;
        scence = Scence;
        captUrl = captchaUrl;
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        doImageCode();
    }

    public void doImageCode() {
        // scence is passed as it is, and it stays null until initCodeScene has been called.
        QyerUserManager.getInstance(getContext().getApplicationContext()).getCaptcha(scence, captUrl, new AccountListener() {
            @Override
            public void onAccountTaskPre() {

            }

            @Override
            public void onAccountTaskSuccess(Object result) {
                // The bitmap is applied only while mActivity is set and not finishing. While
                // mActivity is null, as before initCodeScene, every result is dropped. A result
                // that is not a Bitmap is ignored too.
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (result instanceof Bitmap) {
                        setImageBitmap(((Bitmap) result));
                    }
                }
            }

            @Override
            public void onAccountTaskFailed(String errorMsg, int code, SNSBean bean) {

            }
        });
    }
}
