package com.torbelio.android.jinnang.view.avatars;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The avatars of the people travelling together at a place, one a page; each item is an avatar's address.
 */
public class AvatarsPagerAdapter<T> extends ExPagerAdapter<T> {

    @Override
    protected View getItem(ViewGroup container, int position) {
        FrescoImageView avatar = new FrescoImageView(container.getContext());
        avatar.setImageURI(String.valueOf(getItem(position)));
        return avatar;
    }
}
