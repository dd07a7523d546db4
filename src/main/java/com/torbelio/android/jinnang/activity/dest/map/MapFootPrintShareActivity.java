/*
 * Shows a share card for a user's footprint: the UserProfile passed by startActivity under the
 * "profile" key is read in initData, and initContentView fills in the avatar, the name and a
 * summary built from the profile's countries and cities. Tapping share sends the name, a
 * full-width colon and that summary as plain text through the system chooser.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The card of a user's footprint map to share: avatar, name and the countries and cities been to;
 * the share button hands its text to the apps that share.
 */
public class MapFootPrintShareActivity extends BaseUiActivity {

    private UserProfile mUserProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_foot_print_share);
    }

    @Override
    protected void initData() {
        // The intent must carry a profile under this key; initContentView reads it without a null
        // check.
        mUserProfile = getIntent().getParcelableExtra("profile");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        addTitleMiddleView(R.string.footprint_share_title);
    }

    @Override
    protected void initContentView() {
        ((FrescoImageView) findViewById(R.id.fivAvatar)).setImageURI(mUserProfile.getAvatar());
        ((TextView) findViewById(R.id.tvName)).setText(mUserProfile.getUsername());
        // Kept in a final local, so the click handler shares exactly the text shown on screen.
        final String summary = getString(R.string.fmt_footprint_share_summary, mUserProfile.getCountries(), mUserProfile.getCities());
        ((TextView) findViewById(R.id.tvSummary)).setText(summary);
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, mUserProfile.getUsername() + "：" + summary);
            // The chooser lets the user pick the app and reuses the page's title as its heading.
            startActivity(Intent.createChooser(send, getString(R.string.footprint_share_title)));
        });
    }

    public static void startActivity(Activity activity, UserProfile userProfile, CameraPosition cameraPosition) {
        Intent intent = new Intent(activity, MapFootPrintShareActivity.class);
        // Only the profile goes into the intent; initData reads it back under the same key.
        intent.putExtra("profile", userProfile);
        activity.startActivity(intent);
    }
}
