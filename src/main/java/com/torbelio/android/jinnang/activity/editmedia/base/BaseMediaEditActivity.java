/*
 * Base activity for media-editing screens. It exposes a bottom save dialog and a media model as
 * public fields, and its onCreate adds nothing beyond the superclass.
 */
package com.torbelio.android.jinnang.activity.editmedia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torbelio.android.jinnang.window.dialog.BottomDialog;
import com.torbelio.camera.framework.base.MediaModel;

public class BaseMediaEditActivity extends AppCompatActivity {
    public BottomDialog mMediaSaveDialog;
    public MediaModel mediaModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
