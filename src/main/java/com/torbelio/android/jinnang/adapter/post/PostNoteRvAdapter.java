/*
 * Feeds the note-posting media strip from a MediaModel: either a voice slot followed by images and
 * an optional add-image tile, or a single video. Each item's Java class picks its view type, and
 * each type is drawn by one of the registered item providers. onItemMove keeps the model's image
 * list and the displayed list in the same order during drag reordering. Playback callbacks from
 * the voice manager are passed on to the voice provider, which updates its countdown display.
 */
package com.torbelio.android.jinnang.adapter.post;

import android.view.ViewGroup;

import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostNoteRvAdapter extends BaseMultipleRvAdapter<Object, BaseViewHolder> implements
        VoiceManager.VoicePlayCallBack {
    public static final int TYPE_VOICE     = 0;
    public static final int TYPE_IMAGE     = 1;
    public static final int TYPE_ADD_IMAGE = 2;
    public static final int TYPE_VIDEO     = 3;

    /**
     * The model from the last setMedia call, used later so that drag reordering also changes its
     * image order.
     */
    private MediaModel           mMediaModel;
    private PostNoteVoiceProvider mVoiceProvider;

    /**
     * Item spacing in pixels, computed once when the class loads.
     */
    private final static int  DP_DIVIDER = DensityUtil.dip2px(10);

    public PostNoteRvAdapter() {
        this.finishInitialize();
    }

    /**
     * The view type comes from the item's class; anything not listed maps to -1, which matches
     * none of the registered providers.
     */
    @Override
    protected int getItemViewType(Object viewModel) {
        if (viewModel instanceof Voice) {
            return TYPE_VOICE;
        }
        if (viewModel instanceof LocalMedia) {
            return TYPE_IMAGE;
        }
        if (viewModel instanceof VideoModel) {
            return TYPE_VIDEO;
        }
        if (viewModel instanceof AddImageObject) {
            return TYPE_ADD_IMAGE;
        }

        return -1;
    }

    /**
     * Changes margins before the base bind: the first item gets 10dp on both sides and every later
     * item only 10dp on the right, so all gaps come out at 10dp. The cast expects the row's layout
     * params to be MarginLayoutParams.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.leftMargin = DP_DIVIDER;
            params.rightMargin = DP_DIVIDER;
        } else {
            params.leftMargin = 0;
            params.rightMargin = DP_DIVIDER;
        }

        super.onBindViewHolder(holder, position);
    }

    /**
     * A null model empties the list; a video model shows only its video; any other model shows a
     * voice slot, the images and maybe an add-image tile.
     */
    public void setMedia(MediaModel mediaModel) {
        mMediaModel = mediaModel;

        if (mediaModel == null) {
            clear();
            notifyDataSetChanged();
        } else {
            if (mediaModel.getMeidaType() != MediaModel.MEIDA_TYPE.VIDEO) {
                List<Object> list = new ArrayList<>();
                if (mediaModel.getTotalVoice() != null) {
                    list.add(mediaModel.getTotalVoice());
                } else {
                    // A voice with no file path stands in when no recording exists, so position 0
                    // always holds the voice slot and the image offset of one in onItemMove still
                    // holds.
                    list.add(new Voice(-1, null, null));
                }
                if (CollectionUtil.isNotEmpty(mediaModel.getImages())) {
                    list.addAll(mediaModel.getImages());
                    // The add tile is appended only after a nonempty image list, for fewer than 10
                    // images and the IMAGES type. For example, 9 images give 1 voice, 9 images and
                    // 1 tile, 11 rows in all.
                    if (CollectionUtil.size(mediaModel.getImages()) < 10 && mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.IMAGES) {
                        list.add(new AddImageObject());
                    }
                }
                setData(list);
            } else {
                List<Object> list = new ArrayList<>();
                // In video mode the list holds just the video model, so neither the voice slot nor
                // the add-image tile appears.
                list.add(mediaModel.getVideoModel());
                setData(list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        mVoiceProvider = new PostNoteVoiceProvider();
        providers.add(mVoiceProvider);
        providers.add(new PostNoteImageProvider());
        providers.add(new PostNoteAddImageProvider());
        providers.add(new PostNoteVideoProvider());
        return providers;
    }

    /**
     * Display positions are one past image indexes because position 0 is the voice slot. The
     * bounds check leaves the model alone for moves that touch position 0 or run past the image
     * list.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (mMediaModel != null) {
            final List<LocalMedia> images = mMediaModel.getImages();
            // 真正数据置换
            if (images != null && fromPosition > 0 && toPosition > 0 && (fromPosition - 1) < images.size() && (toPosition -
                    1) < images.size()) {
                // The model shifts every image in between by one, as the display list below does.
                images.add(toPosition - 1, images.remove(fromPosition - 1));
            }
        }

        // Adjacent swaps shift each item in between by one place. For example, moving 1 to 3 swaps
        // 1 with 2 and then 2 with 3, so the item ends at 3 and the other two move up.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            // A backward move bubbles the item down in the same way, for example 3 to 1 swaps 3
            // with 2 and then 2 with 1.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        // A single move notification matches the one-item move made above and lets the view
        // animate it instead of redrawing every row.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Each VoicePlayCallBack method here passes the same arguments straight to the voice provider.
     */
    @Override
    public void voiceTotalLength(long totalLength, String the3gp) {
        mVoiceProvider.voiceTotalLength(totalLength, the3gp);
    }

    @Override
    public void playDoing(long currentLength, String the3gp) {
        mVoiceProvider.playDoing(currentLength, the3gp);
    }

    @Override
    public void playPause() {
        mVoiceProvider.playPause();
    }

    @Override
    public void playStart() {
        mVoiceProvider.playStart();
    }

    @Override
    public void playFinish() {
        mVoiceProvider.playFinish();
    }

    @Override
    public void playStop() {
        mVoiceProvider.playStop();
    }

    /**
     * An empty marker type: one instance at the end of the list becomes the add-image tile through
     * its view type.
     */
    public static class AddImageObject {

    }
}
