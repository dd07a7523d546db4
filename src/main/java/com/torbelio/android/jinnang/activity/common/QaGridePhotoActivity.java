/*
 * Lays out a list of image addresses as a three-column grid of square thumbnails, titled with the
 * caller's string. startActivityByList copies the list into the intent and initData reads it back,
 * turning a missing list into an empty one. initContentView builds an adapter over that same list.
 * A tapped cell hands the list and the cell's index to QaListPhotoViewActivity, which opens
 * read-only with its page title.
 */
package com.torbelio.android.jinnang.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's photos in a grid of three, under its name; a tap shows the photos full screen from that one on.
 */
public class QaGridePhotoActivity extends BaseUiActivity implements QaDimenConstant {

    private static final int COLUMNS = 3;
    private ArrayList<String> mUrls;
    private GridView mGridView;

    public static void startActivityByList(Activity activity, String title, List<String> urls) {
        Intent intent = new Intent(activity, QaGridePhotoActivity.class);
        intent.putExtra("title", title);
        // A null list is sent as empty. Any other List is copied into an ArrayList because the
        // intent extra takes only that type.
        intent.putStringArrayListExtra("urls", urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGridView = new GridView(this);
        mGridView.setNumColumns(COLUMNS);
        setContentView(mGridView);
    }

    @Override
    protected void initData() {
        mUrls = getIntent().getStringArrayListExtra("urls");
        // Keeps getCount and getItem working when the extra is absent; the grid then shows no
        // cells.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        setTitle(getIntent().getStringExtra("title"));
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        // Each cell is a third of the screen width, rounded down by integer division. For a width
        // of 1080 each square is 360; for 1081 it is still 360, and the extra pixel stays unused.
        final int size = SCREEN_WIDTH / COLUMNS;
        mGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public String getItem(int position) {
                return mUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this adapter only ever returns FrescoImageView cells.
                // Only newly made cells get the square layout params; reused ones already have
                // them.
                FrescoImageView photo = (FrescoImageView) convertView;
                if (photo == null) {
                    photo = new FrescoImageView(parent.getContext());
                    photo.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                // Runs for reused cells too, so a recycled cell shows the address of its new
                // position rather than its old one.
                photo.resize(getItem(position), size, size);
                return photo;
            }
        });
        // The viewer opens at the tapped index of the same list the grid shows.
        mGridView.setOnItemClickListener((parent, view, position, id) ->
                QaListPhotoViewActivity.startListPhotoViewActivity(QaGridePhotoActivity.this, mUrls, position));
    }
}
