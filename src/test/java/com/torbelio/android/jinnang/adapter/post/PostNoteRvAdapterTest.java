/*
 * Checks PostNoteRvAdapter's row types for each media kind by reading getItemViewType across
 * getItemCount after setMedia. Pictures give a voice row, one image row each and an add tile. A
 * panorama gives the voice row and its image but no add tile, and a video gives a single video
 * row. The first test also lays the rows out in a horizontal RecyclerView to read the voice row's
 * label. It then moves a row and checks that the MediaModel's own image list is reordered.
 */
package com.torbelio.android.jinnang.adapter.post;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rows of a note being written: a voice slot, its pictures and an add tile, or its video alone; moving a picture reorders the note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PostNoteRvAdapterTest {

    /**
     * A JPEG LocalMedia identified by its path; the path is what the move assertions compare.
     */
    private static LocalMedia picture(String path) {
        return new LocalMedia(path, 0L, 1, ".JPEG");
    }

    private static List<Integer> types(PostNoteRvAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * The pictures are copied into an ArrayList because Arrays.asList is fixed-size, and the
     * adapter reorders this same list in place.
     */
    private static MediaModel note(MediaModel.MEIDA_TYPE type, LocalMedia... pictures) {
        MediaModel media = new MediaModel();
        media.setMeidaType(type);
        media.setImages(new ArrayList<>(Arrays.asList(pictures)));
        return media;
    }

    @Test
    public void picturesGetAVoiceSlotAndAnAddTileAndMovesReorderTheNote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        PostNoteRvAdapter adapter = new PostNoteRvAdapter();
        list.setAdapter(adapter);
        MediaModel media = note(MediaModel.MEIDA_TYPE.IMAGES, picture("/sdcard/a.jpg"), picture("/sdcard/b.jpg"));
        adapter.setMedia(media);
        assertEquals(Arrays.asList(PostNoteRvAdapter.TYPE_VOICE, PostNoteRvAdapter.TYPE_IMAGE, PostNoteRvAdapter.TYPE_IMAGE,
                PostNoteRvAdapter.TYPE_ADD_IMAGE), types(adapter));

        // Without a recording the voice row offers to add one.
        list.measure(0, 0);
        // Laying out creates the row views, so that the voice row's tvLabel can be read.
        list.layout(0, 0, 1080, 400);
        assertEquals(activity.getString(R.string.add_audio),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());

        // The voice row sits at adapter position 0, so moving position 1 to 2 swaps image indices
        // 0 and 1: a.jpg and b.jpg trade places.
        adapter.onItemMove(1, 2);
        assertEquals("/sdcard/b.jpg", media.getImages().get(0).getPath());
        assertEquals("/sdcard/a.jpg", media.getImages().get(1).getPath());
    }

    @Test
    public void aPanoramaHasNoAddTileAndAVideoIsAloneInItsRow() {
        PostNoteRvAdapter adapter = new PostNoteRvAdapter();
        // A one-picture panorama: the voice row and the image, with no add tile after it.
        adapter.setMedia(note(MediaModel.MEIDA_TYPE.PANORAMA, picture("/sdcard/p.jpg")));
        assertEquals(Arrays.asList(PostNoteRvAdapter.TYPE_VOICE, PostNoteRvAdapter.TYPE_IMAGE), types(adapter));

        MediaModel video = new MediaModel();
        video.setMeidaType(MediaModel.MEIDA_TYPE.VIDEO);
        VideoModel clip = new VideoModel();
        clip.setVideo(picture("/sdcard/v.mp4"));
        video.setVideoModel(clip);
        // The same adapter is given new media; the old rows are replaced, leaving only TYPE_VIDEO.
        adapter.setMedia(video);
        assertEquals(Arrays.asList(PostNoteRvAdapter.TYPE_VIDEO), types(adapter));
    }
}
