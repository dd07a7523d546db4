/*
 * Shows and stores the auto-play choice in the "video_setting" preferences. It reads the stored
 * flag to check one of two radio buttons. Each later change is written back at once: true when
 * rb01 is checked, false for any other button.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.plugin.ExViewWidget;
import com.torbelio.android.jinnang.R;

/**
 * When videos in the lists start by themselves: rb01 on Wi-Fi only (the default), rb02 never.
 * The choice is kept at once.
 */
public class VideoSettingWidget extends ExViewWidget {

    /**
     * Package-visible so other classes in this package can read the same preference file and key.
     */
    static final String SP_NAME = "video_setting";
    static final String KEY_AUTO_PLAY = "auto_play_wifi";

    public VideoSettingWidget(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        final SharedPreferences sp = contentView.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so rb01 is checked at first. The listener is added after
        // that check, so showing the stored choice writes nothing.
        boolean autoPlayOnWifi = sp.getBoolean(KEY_AUTO_PLAY, true);
        ((RadioButton) contentView.findViewById(autoPlayOnWifi ? R.id.rb01 : R.id.rb02)).setChecked(true);
        ((RadioGroup) contentView.findViewById(R.id.radioGroup)).setOnCheckedChangeListener((group, checkedId) ->
                sp.edit().putBoolean(KEY_AUTO_PLAY, checkedId == R.id.rb01).apply());
    }
}
