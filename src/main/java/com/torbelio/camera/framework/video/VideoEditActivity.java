/*
 * Hosts SelectVideoFrameFragment as a screen that another activity opens for a result.
 * startActivity puts the MediaModel under "localMedias", the key the fragment reads, and starts
 * this activity for result with SELECT_FRAME. onCreate adds the fragment only when none is found
 * under its TAG.
 */
package com.torbelio.camera.framework.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torbelio.camera.framework.R;
import com.torbelio.camera.framework.base.MediaModel;

public class VideoEditActivity extends AppCompatActivity {
    private SelectVideoFrameFragment selectVideoFrameFragment;
    /**
     * Request code used by startActivity; the caller matches it to pick out the chosen-frame
     * result.
     */
    public static final int SELECT_FRAME = 165;


    public static void startActivity(Activity context, MediaModel mediaModel) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("localMedias", (Parcelable) mediaModel);
        context.startActivityForResult(intent, SELECT_FRAME);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        // The fragment manager keeps the fragment across re-creation, so looking it up by TAG
        // first avoids adding a second copy.
        selectVideoFrameFragment = (SelectVideoFrameFragment) getSupportFragmentManager().findFragmentByTag(SelectVideoFrameFragment.TAG);
        if (selectVideoFrameFragment == null) {
            selectVideoFrameFragment = SelectVideoFrameFragment.instantiate(this);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, selectVideoFrameFragment, SelectVideoFrameFragment.TAG);
            ft.commit();
        }
    }

}
