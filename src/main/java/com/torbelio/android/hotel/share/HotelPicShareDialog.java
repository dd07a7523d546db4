/*
 * Builds a dialog in code: a scrolling long picture of the hotel for the stay dates above a save
 * button. The button renders the picture to a bitmap, saves it to the gallery and closes the
 * dialog.
 */
package com.torbelio.android.hotel.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;

/**
 * Shares a hotel as a picture: shows the hotel's long share picture (for the stay) and saves it to the gallery.
 */
public class HotelPicShareDialog extends Dialog {

    public HotelPicShareDialog(Activity activity, String checkIn, String checkOut, HotelDetailBasicInfo hotel) {
        super(activity);
        HotelLongPicView picView = new HotelLongPicView(activity, hotel, checkIn, checkOut);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(picView);
        Button save = new Button(activity);
        save.setText(R.string.qh_save_picture);
        save.setOnClickListener(v -> {
            // The activity must be a FragmentActivity, or the cast throws ClassCastException on
            // click; the bitmap is made at click time.
            BaseLongSharePicView.saveToGallery((FragmentActivity) activity, picView.generateBitmap());
            dismiss();
        });
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the scroll view all space the button leaves, keeping the
        // button on screen.
        content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(save);
        setContentView(content);
    }
}
