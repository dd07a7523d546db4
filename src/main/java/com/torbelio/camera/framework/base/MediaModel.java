/*
 * Holds everything a note carries through editing and posting, and moves it between screens as a
 * Parcel or by Java serialization. The Parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them, so adding, removing or moving a field means changing both
 * methods together. Lists with no Parcelable form travel as serialized ArrayLists, and the rich
 * items travel as a count followed by three strings for each item.
 */
package com.torbelio.camera.framework.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.audio.Voice;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.richtext.RichItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The media of one note being edited or posted: its pictures (or panorama), video, voice, text,
 * tags, and the draft or post it belongs to.
 */
public class MediaModel implements Parcelable, Serializable {

    /**
     * The Parcel stores only the ordinal, so adding or reordering constants changes which constant
     * a written ordinal maps to when it is read.
     */
    public enum MEIDA_TYPE {IMAGES, PANORAMA, VIDEO, TOGETHER_TEXT, TOGETHER_VOCIE, TOGETHER_VIDEO}

    private MEIDA_TYPE meidaType = MEIDA_TYPE.IMAGES;
    private List<LocalMedia> images;
    private VideoModel videoModel;
    private Voice totalVoice;
    private List<Voice> voiceSegments;
    private String mNote;
    private List<SearchUgcItem> mTag;
    /**
     * Transient, so Java serialization leaves it out and a deserialized copy has null here; only
     * the Parcel path carries these items.
     */
    private transient List<RichItemBean> mRichItems;
    private long draftId;
    private String postId;
    private int postion;
    private float fisrtSelectedRatio;

    public MediaModel() {
    }

    @SuppressWarnings("unchecked")
    protected MediaModel(Parcel in) {
        // Reads the ordinal that writeToParcel writes first; an index past the last constant
        // throws ArrayIndexOutOfBoundsException.
        meidaType = MEIDA_TYPE.values()[in.readInt()];
        images = in.createTypedArrayList(LocalMedia.CREATOR);
        videoModel = in.readParcelable(VideoModel.class.getClassLoader());
        totalVoice = (Voice) in.readSerializable();
        voiceSegments = (List<Voice>) in.readSerializable();
        mNote = in.readString();
        mTag = (List<SearchUgcItem>) in.readSerializable();
        // -1 stands for a null list and 0 or more for that many items, so an empty list comes back
        // empty, not null.
        int richCount = in.readInt();
        if (richCount >= 0) {
            mRichItems = new ArrayList<>(richCount);
            for (int i = 0; i < richCount; i++) {
                // Java evaluates the three arguments left to right, so the reads take id, type and
                // content in the order writeToParcel wrote them.
                mRichItems.add(RichItemBean.createRichItem(in.readString(), in.readString(), in.readString()));
            }
        }
        draftId = in.readLong();
        postId = in.readString();
        postion = in.readInt();
        fisrtSelectedRatio = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meidaType.ordinal());
        dest.writeTypedList(images);
        dest.writeParcelable(videoModel, flags);
        dest.writeSerializable(totalVoice);
        // Copied into an ArrayList because writeSerializable takes a Serializable and the List
        // interface does not promise one; null is written as null and read back as null, and each
        // Voice must itself be serializable for the write to succeed.
        dest.writeSerializable(voiceSegments == null ? null : new ArrayList<>(voiceSegments));
        dest.writeString(mNote);
        dest.writeSerializable(mTag == null ? null : new ArrayList<>(mTag));
        // Writing -1 for null lets the reader tell null from empty; for example, a list of 2 items
        // writes 2 and then six strings.
        dest.writeInt(mRichItems == null ? -1 : mRichItems.size());
        if (mRichItems != null) {
            for (RichItemBean item : mRichItems) {
                dest.writeString(item.getId());
                dest.writeString(item.getType());
                dest.writeString(item.getContent());
            }
        }
        dest.writeLong(draftId);
        dest.writeString(postId);
        dest.writeInt(postion);
        dest.writeFloat(fisrtSelectedRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public MEIDA_TYPE getMeidaType() {
        return meidaType;
    }

    public void setMeidaType(MEIDA_TYPE meidaType) {
        this.meidaType = meidaType;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public Voice getTotalVoice() {
        return totalVoice;
    }

    public void setTotalVoice(Voice totalVoice) {
        this.totalVoice = totalVoice;
    }

    public List<Voice> getVoiceSegments() {
        return voiceSegments;
    }

    public void setVoiceSegments(List<Voice> voiceSegments) {
        this.voiceSegments = voiceSegments;
    }

    public String getmNote() {
        return mNote;
    }

    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    public List<SearchUgcItem> getmTag() {
        return mTag;
    }

    public void setmTag(List<SearchUgcItem> mTag) {
        this.mTag = mTag;
    }

    public List<RichItemBean> getmRichItems() {
        return mRichItems;
    }

    public void setmRichItems(List<RichItemBean> mRichItems) {
        this.mRichItems = mRichItems;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public float getFisrtSelectedRatio() {
        return fisrtSelectedRatio;
    }

    public void setFisrtSelectedRatio(float fisrtSelectedRatio) {
        this.fisrtSelectedRatio = fisrtSelectedRatio;
    }
}
