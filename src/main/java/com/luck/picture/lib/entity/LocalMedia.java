/*
 * Holds one picked media item as plain fields behind getters and setters, and copies every field
 * through a Parcel in a fixed order so it can be passed between screens. The three constructors
 * chain, each one adding fields to the shorter one it calls. The crop rectangle is stored as four
 * ints and rebuilt as a Rect on demand. In the Parcel, the sizes, crop values, cover size and
 * panorama flag travel together in one int array.
 */
package com.luck.picture.lib.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picked image or video: its local paths (original, compressed, cropped), size, the crop rectangle,
 * the panorama settings, and the server path and file size once uploaded. Passed between screens both as a
 * Parcelable and inside Serializable models.
 */
public class LocalMedia implements Parcelable, Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private String serverPath;
    private String serverFileSize;
    private String serverPanoramaFileSize;
    private long duration;
    private boolean compressed;
    private boolean cut;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;
    /**
     * The crop edges are kept as four ints rather than a Rect because Rect is not Serializable, so
     * a Rect field would break the Serializable side of this class.
     */
    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;
    /**
     * cropWidth and cropHeight are set on their own: setCropRect does not change them, and they
     * are never computed from the edges.
     */
    private int cropWidth;
    private int cropHeight;
    private boolean panorama;
    private String panoramaCoverPath;
    private int panoramaCoverWidth;
    private int panoramaCoverHeight;
    private float panoramaProgress;
    private String latitude;
    private String longitude;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this(path, duration, mimeType, pictureType);
        this.width = width;
        this.height = height;
    }

    /**
     * The argument order differs from the shorter constructors, with width and height before
     * pictureType. It delegates to the six-argument constructor, then fills in the compressed and
     * cropped paths and the compressed flag; cut stays false.
     */
    public LocalMedia(String path, String compressPath, String cutPath, long duration, boolean compressed, int mimeType,
                      int width, int height, String pictureType) {
        this(path, duration, mimeType, pictureType, width, height);
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getServerFileSize() {
        return serverFileSize;
    }

    public void setServerFileSize(String serverFileSize) {
        this.serverFileSize = serverFileSize;
    }

    public String getServerPanoramaFileSize() {
        return serverPanoramaFileSize;
    }

    public void setServerPanoramaFileSize(String serverPanoramaFileSize) {
        this.serverPanoramaFileSize = serverPanoramaFileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Builds a new Rect on each call, so changing the returned Rect leaves this media unchanged.
     */
    public Rect getCropRect() {
        return new Rect(cropLeft, cropTop, cropRight, cropBottom);
    }

    /**
     * Copies the four edges out of rect, and later changes to rect do not reach this media. A null
     * rect throws NullPointerException, and cropWidth and cropHeight keep their old values.
     */
    public void setCropRect(Rect rect) {
        cropLeft = rect.left;
        cropTop = rect.top;
        cropRight = rect.right;
        cropBottom = rect.bottom;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public boolean isPanorama() {
        return panorama;
    }

    public void setPanorama(boolean panorama) {
        this.panorama = panorama;
    }

    public String getPanoramaCoverPath() {
        return panoramaCoverPath;
    }

    public void setPanoramaCoverPath(String panoramaCoverPath) {
        this.panoramaCoverPath = panoramaCoverPath;
    }

    public int getPanoramaCoverWidth() {
        return panoramaCoverWidth;
    }

    public void setPanoramaCoverWidth(int panoramaCoverWidth) {
        this.panoramaCoverWidth = panoramaCoverWidth;
    }

    public int getPanoramaCoverHeight() {
        return panoramaCoverHeight;
    }

    public void setPanoramaCoverHeight(int panoramaCoverHeight) {
        this.panoramaCoverHeight = panoramaCoverHeight;
    }

    public float getPanoramaProgress() {
        return panoramaProgress;
    }

    public void setPanoramaProgress(float panoramaProgress) {
        this.panoramaProgress = panoramaProgress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field.
        // A new field has to go at the same position in both, or every later value is read into
        // the wrong field.
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(serverPath);
        dest.writeString(serverFileSize);
        dest.writeString(serverPanoramaFileSize);
        dest.writeLong(duration);
        // Booleans are written as 1 or 0 and read back as true only for 1.
        dest.writeInt(compressed ? 1 : 0);
        dest.writeInt(cut ? 1 : 0);
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
        // Eleven ints go into one array, which the constructor reads by index 0 to 10 in this
        // order. The panorama flag is last, as 1 or 0.
        dest.writeIntArray(new int[]{width, height, cropLeft, cropTop, cropRight, cropBottom, cropWidth, cropHeight,
                panoramaCoverWidth, panoramaCoverHeight, panorama ? 1 : 0});
        dest.writeString(panoramaCoverPath);
        dest.writeFloat(panoramaProgress);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        serverPath = in.readString();
        serverFileSize = in.readString();
        serverPanoramaFileSize = in.readString();
        duration = in.readLong();
        compressed = in.readInt() == 1;
        cut = in.readInt() == 1;
        mimeType = in.readInt();
        pictureType = in.readString();
        // An array with fewer than eleven values throws ArrayIndexOutOfBoundsException below, so
        // the array written by writeToParcel must keep its length and order.
        int[] ints = in.createIntArray();
        width = ints[0];
        height = ints[1];
        cropLeft = ints[2];
        cropTop = ints[3];
        cropRight = ints[4];
        cropBottom = ints[5];
        cropWidth = ints[6];
        cropHeight = ints[7];
        panoramaCoverWidth = ints[8];
        panoramaCoverHeight = ints[9];
        panorama = ints[10] == 1;
        panoramaCoverPath = in.readString();
        panoramaProgress = in.readFloat();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android calls this to rebuild a LocalMedia from a Parcel through the protected constructor,
     * and to create typed arrays of it.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
