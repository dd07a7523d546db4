package com.torbelio.camera.framework.view;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.camera.framework.base.MediaModel;

/**
 * The media being edited, shared by an edit screen and the fragments it hosts.
 */
public class MediaViewModel extends ViewModel {

    public final MutableLiveData<MediaModel> mediaModelLiveData = new MutableLiveData<>();
}
