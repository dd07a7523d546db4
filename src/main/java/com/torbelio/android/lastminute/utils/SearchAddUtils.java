/*
 * Lays out a list of search terms as wrapped rows of tappable tags inside a vertical container.
 * Each row is a freshly inflated LinearLayout added to colorTablelayout. Tag widths are estimated
 * from character count and dimension resources, and tags are added until the next one would
 * overflow the available width. Tapping a tag logs an analytics event and casts the context to
 * DealSearchActivity to start a deal-list search for that term, so the method needs that activity
 * as its context.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DealSearchActivity;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class SearchAddUtils {
    public static void colorTable(final Activity context,LinearLayout colorTablelayout,List<String> list) {
        // The usable row width is the screen width minus the left and right margins. All values
        // are pixels from getDimension.
        int screen_width = DeviceUtil.getScreenWidth();
        float leftMargin = context.getResources().getDimension(R.dimen.hot_search_left_margin);
        float rightMargin = context.getResources().getDimension(R.dimen.biglayout_padding_right);
        float layoutWidth = screen_width - leftMargin -  rightMargin;
        float textSize = context.getResources().getDimension(R.dimen.text_14);
        float textPadding = context.getResources().getDimension(R.dimen.table_padding);
        float textMarginRight = context.getResources().getDimension(R.dimen.table_margin_right);

        for(int position = 0 ; position < list.size(); position++){
            int kk = 0;
            final LinearLayout view_LinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.linearlayout_fortable, null);
            colorTablelayout.addView(view_LinearLayout);
            float width_after_inflate = 0;

            // The inner loop advances the same position as the outer for loop. Items are consumed
            // here, and the outer increment then moves past the last one handled, or back onto an
            // item that was stepped back.
            while (position < list.size()) {
                final String s = list.get(position);
                // A null entry ends the row without stepping back, so the outer increment skips
                // it.
                if(s == null){break;}
                final TextView tableTextView;
                View view_row = null;
                // Each character is counted as one text size wide, plus padding on both sides and
                // the right margin. For example, 4 characters with textSize 42, padding 12 and
                // margin 15 give 168 + 24 + 15 = 207.
                float tagLength = s.length()* textSize + 2*textPadding;
                float textView_width = (tagLength) + textMarginRight;
                width_after_inflate += textView_width;
                // A tag at least as wide as the whole row, placed first, gets a row to itself. If
                // it is not first, the overflow check below pushes it to a new row, where it
                // becomes first. Breaking without position++ lets the outer increment move on to
                // the next item.
                if(kk == 0 && textView_width >= layoutWidth){
                    view_row = LayoutInflater.from(context).inflate(R.layout.textview_fortable, null);
                    tableTextView = (TextView) view_row.findViewById(R.id.table_textview);
                    tableTextView.setText(s);
                    tableTextView.setBackgroundResource(R.drawable.selector_bg_deal_hotsearch);
                    view_LinearLayout.addView(view_row);
                    tableTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v){
                            UmengAgent.onEvent(context, "HomepageHotSearch");
                            ((DealSearchActivity) context).startDealListActivity(s);
                        }
                    });
                    break;
                }
                // row is full: step back so this item starts the next row
                if (width_after_inflate > layoutWidth) {
                    position--;
                    break;
                }
                view_row = LayoutInflater.from(context).inflate(R.layout.textview_fortable, null);
                tableTextView = (TextView) view_row.findViewById(R.id.table_textview);
                tableTextView.setText(s);
                tableTextView.setBackgroundResource(R.drawable.selector_bg_deal_hotsearch);
                view_LinearLayout.addView(view_row);
                tableTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengAgent.onEvent(context, "HomepageHotSearch");
                        ((DealSearchActivity)context).startDealListActivity(s);
                    }
                });
                position++;
                // kk counts the tags placed in the current row and is only used to detect the
                // first one.
                ++kk;
            }
        }
    }
}
