/*
 * Base activity for media edit screens that keeps the shared MediaModel in a public field for
 * subclasses; showSaveDialog just finishes the activity unless a subclass overrides it.
 */
package com.torbelio.camera.framework.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torbelio.camera.framework.base.MediaModel;

public class BaseMediaEditActivity extends AppCompatActivity {

    public MediaModel mediaModel;

    protected void showSaveDialog() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
