/*
 * Stores post drafts in one SQLite table, where each row holds a note serialized to JSON by
 * fastjson and the time it was last saved. Saving and the async delete run on the io scheduler and
 * report back on the main thread. The count, the latest-draft lookup and the plain delete run on
 * the caller's thread. A draft read back becomes a MediaModel that carries its row id, and that id
 * makes a later save overwrite the same row instead of adding one.
 */
package com.torbelio.android.jinnang.manager.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.example.audio.Voice;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.bean.draft.DraftDb;
import com.torbelio.camera.framework.base.MediaModel;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The post drafts the user keeps on the device (SQLite), one row a draft.
 */
public class DraftDaoManager {

    /**
     * Name of the database file. Version 1 is passed to the helper below, so onCreate builds the
     * table only when this file does not exist yet.
     */
    private static final String DB_NAME = "qyer_draft.db";
    static final String TABLE_DRAFT = "draft";

    private static DraftDaoManager sInstance;
    private final SQLiteOpenHelper mHelper;

    private DraftDaoManager(Context context) {
        // The helper keeps the application context, so the singleton does not hold on to whatever
        // context the first caller passed.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_DRAFT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, update_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance. After the first
     * call, the context argument is ignored.
     */
    public static synchronized DraftDaoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DraftDaoManager(context);
        }
        return sInstance;
    }

    /**
     * Counts every row in the table, on the calling thread.
     */
    public int getDraftCount() {
        return (int) android.database.DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE_DRAFT);
    }

    /**
     * Keeps the note being written as a draft: a new row the first time, the same row (its draft
     * id) after that. The subscriber gets the draft id on the main thread.
     */
    public void asyncSvaeOneDraft(final MediaModel media, Subscriber<Long> subscriber) {
        // The insert or update runs on the io scheduler. SQLiteDatabase.insert reports a failed
        // insert by returning -1, so the subscriber can receive -1 as the id rather than an error.
        Observable.fromCallable(() -> saveOneDraft(media))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private long saveOneDraft(MediaModel media) {
        ContentValues values = new ContentValues();
        values.put("content", JSON.toJSONString(media));
        values.put("update_time", System.currentTimeMillis());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A draft id of 0 means the note was never saved. If the update matches no row (for
        // example, draft 5 whose row was already deleted), it falls through to an insert and
        // returns a new id. That id is only returned; it is not written back into media.
        if (media.getDraftId() != 0
                && db.update(TABLE_DRAFT, values, "_id = ?", new String[]{String.valueOf(media.getDraftId())}) > 0) {
            return media.getDraftId();
        }
        return db.insert(TABLE_DRAFT, null, values);
    }

    /** The draft kept last, or null when there is none. */
    public DraftDb getFirstDraft(String userId) {
        // Sorting by update_time DESC with a limit of "1" returns only the most recently saved
        // row.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_DRAFT, new String[]{"_id", "content"},
                null, null, null, null, "update_time DESC", "1");
        try {
            // An empty table gives no first row, so the result is null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DraftDb draft = new DraftDb();
            draft.id = cursor.getLong(0);
            draft.content = cursor.getString(1);
            return draft;
        } finally {
            // Runs on every path, including the early null return, so the cursor is never left
            // open.
            cursor.close();
        }
    }

    /** The note a draft keeps, with its draft id. */
    public MediaModel getNoteContentFromDraftDb(DraftDb draft) {
        MediaModel media = JSON.parseObject(draft.content, MediaModel.class);
        // The row id goes back into the note so that saving it again updates this row.
        media.setDraftId(draft.id);
        return media;
    }

    public void deleteById(long id) {
        // Removes only the row. A missing id deletes nothing, and the note's files are untouched
        // here.
        mHelper.getWritableDatabase().delete(TABLE_DRAFT, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the draft off the main thread, then tells the callback on it. */
    public void asyncDeleteById(final long id, final IDeleteCallback callback) {
        // The callable returns the id because fromCallable needs a value. The callback runs on the
        // main thread only after a successful delete; an error is printed and the callback is
        // skipped.
        Observable.fromCallable(() -> {
            deleteById(id);
            return id;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleted -> {
                    if (callback != null) {
                        callback.onDeleteSuccess();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Deletes the files the editor made for a note: compressed and cropped pictures, the voice
     * recordings and the compressed video with its cover frame. The originals the user picked stay.
     */
    public void deleteAllFiles(MediaModel media) {
        // A null note deletes nothing.
        if (media == null) {
            return;
        }
        if (media.getImages() != null) {
            for (LocalMedia image : media.getImages()) {
                deleteMadeFile(image);
            }
        }
        // Voice recordings are removed as whole files, both the full recording and each segment.
        if (media.getTotalVoice() != null) {
            deleteFile(media.getTotalVoice().getFilePath());
        }
        if (media.getVoiceSegments() != null) {
            for (Voice voice : media.getVoiceSegments()) {
                deleteFile(voice.getFilePath());
            }
        }
        if (media.getVideoModel() != null) {
            // The video gets the same treatment as pictures: its compressed and cropped copies go,
            // but not the picked file. Its first frame's file is deleted outright.
            deleteMadeFile(media.getVideoModel().getVideo());
            if (media.getVideoModel().getFisrtFrame() != null) {
                deleteFile(media.getVideoModel().getFisrtFrame().getPath());
            }
        }
    }

    private void deleteMadeFile(LocalMedia media) {
        if (media != null) {
            // A compressed or cropped path equal to the original path is skipped, so the file the
            // user picked is never removed through it.
            if (media.getCompressPath() != null && !media.getCompressPath().equals(media.getPath())) {
                deleteFile(media.getCompressPath());
            }
            if (media.getCutPath() != null && !media.getCutPath().equals(media.getPath())) {
                deleteFile(media.getCutPath());
            }
        }
    }

    private void deleteFile(String path) {
        if (path != null) {
            // The boolean result of File.delete is ignored, so a file that is already gone is
            // simply passed over.
            new File(path).delete();
        }
    }

    public interface IDeleteCallback {
        void onDeleteSuccess();
    }
}
