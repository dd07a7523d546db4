/*
 * Asks the user to turn on system notifications, with message text chosen by an OpenPushType
 * passed in the intent. startActivity launches the prompt only when notifications are off and the
 * 7-day check in the common prefs allows it. startActivityForResult skips both checks. onCreate
 * records the next allowed prompt time and wires two buttons that close the prompt. For the CHAT
 * type, those buttons also log yes or no events.
 */
package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.ActivityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.Serializable;

public class GuideOpenPushActivity extends AppCompatActivity {

    @BindView(R.id.tv_open_push)
    TextView tvOpenPush;
    @BindView(R.id.tv_pass)
    TextView  tvPass;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Compared with == against OpenPushType constants; a serialized enum comes back as the same
     * constant instance, so identity comparison works here.
     */
    private Serializable type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_open_push);
        ButterKnife.bind(this);
        // A touch outside the window also goes through finish(), so it reports RESULT_OK too.
        setFinishOnTouchOutside(true);
        initContentView();

        // Seconds, not milliseconds: a now of 1,000,000 s gives a next time of 1,604,800 s, which
        // is 7 × 24 × 3600 seconds later.
        long timeStamp = System.currentTimeMillis() / 1000;
        timeStamp += 604800;
        QaApplication.getCommonPrefs().saveOpenPushNextTime(timeStamp);
        QaApplication.getCommonPrefs().closeOpenPushPop();
    }

    private void initContentView() {
        type = getIntent().getSerializableExtra("type");

        final Activity activity = this;
        tvOpenPush.setOnClickListener(view -> {
            ActivityUtil.startAPPNotifySetting(activity);
            finish();

            // Only the CHAT type is logged; the activity reference stays usable after finish() for
            // the event calls.
            if(type == OpenPushType.CHAT){
                UmengAgent.onEvent(activity, "mail_push_yes");
                QyerAgent.onQyEvent("mail_push_yes");
            }
        });
        tvPass.setOnClickListener(view -> {
            finish();
            if(type == OpenPushType.CHAT){
                UmengAgent.onEvent(activity, "mail_push_no");
                QyerAgent.onQyEvent("mail_push_no");
            }
        });

        // A null or unlisted type leaves whatever text the layout defines.
        if(type == OpenPushType.FIRST_SUPPORT){
            tvContent.setText("打开推送通知，\n更多旅行信息第一时间告诉你！");
        }else if(type == OpenPushType.FIRST_FOUCUS){
            tvContent.setText("打开推送通知，\n及时收到ta的动态！");
        }else if(type == OpenPushType.ENTER_MORE_THAN_10MINUTES){
            tvContent.setText("打开推送通知，\n发现更大的世界！");
        }else if(type == OpenPushType.CHAT){
            tvContent.setText("不想错过私信消息？\n打开通知吧");
        }
    }

    @Override
    public void finish() {
        // Every exit through finish(), whichever button or outside tap caused it, returns
        // RESULT_OK, so a result caller cannot tell accept from dismiss.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    public static void startActivity(Activity activity, OpenPushType openPushType) {
        NotificationManagerCompat nc = NotificationManagerCompat.from(activity);
        boolean isOpenNotification = nc.areNotificationsEnabled();
        if(isOpenNotification){
            return;
        }

        if(QaApplication.getCommonPrefs().isOpenPushPopInThePast7days()){
            return;
        }

        Intent intent = new Intent(activity, GuideOpenPushActivity.class);
        intent.putExtra("type", openPushType);
        activity.startActivity(intent);
    }


    /**
     * Launches unconditionally, even if notifications are already on or a prompt was shown
     * recently.
     */
    public static void startActivityForResult(Activity activity, int requestCode, OpenPushType openPushType){
        Intent intent = new Intent(activity, GuideOpenPushActivity.class);
        intent.putExtra("type", openPushType);
        activity.startActivityForResult(intent, requestCode);
    }
}
