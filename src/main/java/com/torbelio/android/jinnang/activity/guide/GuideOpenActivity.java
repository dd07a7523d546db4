/*
 * Opens a downloaded guide by id while showing no UI of its own. A caller uses startActivity to
 * put the guide id and an optional city id into the intent, and initData reads them back.
 * initContentView runs openDownloadedGuide at once if GuideManager has finished its async init, or
 * else from the init callback. openDownloadedGuide converts the stored download record to the
 * app-level type and hands it to GuideJnReaderActivity. The activity finishes itself on init
 * failure, when no record exists, when paused, and from either reader dialog callback.
 */
package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.ixletro.ui.view.dialog.QaBaseDialog;

public class GuideOpenActivity extends BaseUiActivity {

    private String mJnId;
    private String mCityId;

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout is the content, so nothing is drawn while the guide is looked up.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void initData() {
        // These keys must match the extras written by startActivity below; "data01" is absent when
        // no city id was given, which leaves mCityId null.
        mJnId = getIntent().getStringExtra("id");
        mCityId = getIntent().getStringExtra("data01");
    }

    @Override
    protected void initContentView() {
        // On a cold start the earlier downloads are not loaded yet: open the guide once they are in.
        GuideManager manager = GuideManager.getInstance(getApplicationContext());
        if (manager.isAsyncInitCompleted()) {
            openDownloadedGuide();
            return;
        }
        // Without a listener the activity would stay open on a blank screen; on failure it just
        // finishes.
        manager.asyncInit(new GuideManager.JnInitListener() {
            @Override
            public void onJnInitPre() {
            }

            @Override
            public void onJnInitSuccess(GuideManager manager) {
                openDownloadedGuide();
            }

            @Override
            public void onJnInitFailed() {
                finish();
            }
        });
    }

    private void openDownloadedGuide() {
        // mJnId must be a decimal integer string, or Integer.valueOf throws NumberFormatException;
        // a null result means no download record exists for that id.
        final JnDownloadInfo jnDownloadInfo = GuideManager.getInstance(getApplicationContext())
                .getJnDownloadInfoById(Integer.valueOf(mJnId));
        if (jnDownloadInfo != null) {
            final com.torbelio.android.jinnang.manager.guide.JnDownloadInfo downloadInfo = new com.torbelio.android.jinnang.manager.guide.JnDownloadInfo();
            downloadInfo.initByGuideModuleDownloadInfo(jnDownloadInfo);

            // Both dialog callbacks do the same thing: remove the record from both managers,
            // dismiss the dialog, and close this activity.
            GuideJnReaderActivity.startActivity(this, downloadInfo, mCityId, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog baseDialog, View view) {
                    GuideManager.getInstance(GuideOpenActivity.this).deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
                    // The record is deleted from the module's GuideManager and from the
                    // application's guide manager, so neither keeps a copy.
                    QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
                    baseDialog.dismiss();
                    finish();
                }
            }, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog baseDialog, View view) {
                    GuideManager.getInstance(GuideOpenActivity.this).deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
                    QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
                    baseDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Once the reader activity comes to the front this one is paused and finished, so Back
        // from the reader returns to the original caller.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static void startActivity(Activity activity, @NonNull String jnId, String cityId) {
        Intent intent = new Intent(activity, GuideOpenActivity.class);
        intent.putExtra("id", jnId);
        // The city extra is only written when non-null.
        if (cityId != null) {
            intent.putExtra("data01", cityId);
        }
        activity.startActivity(intent);
    }
}
