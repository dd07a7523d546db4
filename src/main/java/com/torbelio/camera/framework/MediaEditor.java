package com.torbelio.camera.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.video.VideoEditActivity;
import com.torbelio.camera.framework.view.MediaSelectActivity;

import java.util.List;

/**
 * The media editing session: the screen that publishes what is edited (its publish class), the topics that the post
 * is started with, and the editing limits.
 */
public class MediaEditor {

    private static final MediaEditor INSTANCE = new MediaEditor();
    /** The photos a post may hold. */
    private static final int MAX_SELECT_COUNT = 9;

    private final Param mParam = new Param();
    private Class<?> mPublishClass;
    private List<SearchUgcItem> mTopic;

    public static MediaEditor getSingleInstance() {
        return INSTANCE;
    }

    /** Starts a session that ends on publishClass, with the topics the post starts with (or null). */
    public MediaEditor setPublishClass(Class<?> publishClass, List<SearchUgcItem> topic) {
        mPublishClass = publishClass;
        mTopic = topic;
        return this;
    }

    public Class<?> getPublishClass() {
        return mPublishClass;
    }

    public List<SearchUgcItem> getTopic() {
        return mTopic;
    }

    public void setTopic(List<SearchUgcItem> topic) {
        mTopic = topic;
    }

    public Param getParam() {
        return mParam;
    }

    /**
     * Starts picking photos for the session: up to nine with the selectedCount already in the post, then the edit
     * screen imageEditClass gets them (at ratio, the post's first photo's). selectType names the kinds of media asked
     * for (PictureMimeType); a video picked goes to videoEditClass.
     */
    public void startPictureSelector(Activity activity, int selectType, int selectedCount, float ratio,
                                     Class<?> imageEditClass, Class<?> videoEditClass, Class<?> publishClass) {
        mPublishClass = publishClass;
        Intent intent = new Intent(activity, MediaSelectActivity.class);
        intent.putExtra(MediaSelectActivity.EXTRA_SELECT_COUNT, Math.max(1, MAX_SELECT_COUNT - selectedCount));
        intent.putExtra(MediaSelectActivity.EXTRA_RATIO, ratio);
        intent.putExtra(MediaSelectActivity.EXTRA_EDIT_CLASS, imageEditClass.getName());
        intent.putExtra(MediaSelectActivity.EXTRA_MIME_TYPE, selectType);
        intent.putExtra(MediaSelectActivity.EXTRA_VIDEO_EDIT_CLASS, videoEditClass.getName());
        activity.startActivity(intent);
    }

    /**
     * Starts picking up to nine photos less the selectedCount already in the post, from the fragment of the publish
     * screen publishClass, which hears them back under requestCode as previewSelectList; for mimeType video, one video
     * is picked and goes to videoEditClass (which hands it on to publishClass). selectType and ratio name the kinds of
     * media asked for.
     */
    public void startPictureSelectorForResult(Fragment fragment, int selectType, int selectedCount, int mimeType, float ratio,
                                              Class<?> publishClass, Class<?> videoEditClass, int requestCode) {
        mPublishClass = publishClass;
        Intent intent = new Intent(fragment.getActivity(), MediaSelectActivity.class);
        intent.putExtra(MediaSelectActivity.EXTRA_SELECT_COUNT, Math.max(1, MAX_SELECT_COUNT - selectedCount));
        intent.putExtra(MediaSelectActivity.EXTRA_RATIO, ratio);
        intent.putExtra(MediaSelectActivity.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(MediaSelectActivity.EXTRA_VIDEO_EDIT_CLASS, videoEditClass.getName());
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Opens the edit screen editClass on media chosen before (a post or draft edited again). */
    public void externalPictureEdit(Activity activity, MediaModel mediaModel, Class<?> editClass) {
        Intent intent = new Intent(activity, editClass);
        intent.putExtra("localMedias", (Parcelable) mediaModel);
        activity.startActivity(intent);
    }

    /** Opens the choice of a video's cover frame; the caller hears it back under VideoEditActivity.SELECT_FRAME. */
    public void externalVideoFrame(Activity activity, MediaModel mediaModel) {
        VideoEditActivity.startActivity(activity, mediaModel);
    }

    /** The editing limits. */
    public static class Param {
        /** The longest video that may be cut out, in milliseconds. */
        private long MAX_CUT_DURATION = 60 * 1000L;

        public long getMAX_CUT_DURATION() {
            return MAX_CUT_DURATION;
        }
    }
}
