// Stand-in for the in-house video_trim module's VideoEditInfo: one extracted frame (file and time in ms).
package com.android.library.video_trim.utils;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;
}
