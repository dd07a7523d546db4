/*
 * Lists a destination's hotel packages, with a cover, title and formatted price for each, and
 * hides itself when there are none. Each row keeps its PostItem as its tag, and a tap opens that
 * item's url through ActivityUrlUtil2.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * A destination's hotel packages on offer: cover, title and price each; a tap opens the package.
 */
public class DestHotelPackageWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout mPackageList;

    public DestHotelPackageWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_hotel_package, null);
        mPackageList = view.findViewById(R.id.llPackageList);
        return view;
    }

    /**
     * destType is "city" or "country".
     */
    public void invalidate(List<PostItem> packages, String destId, String destName, String destType) {
        // Old rows go first, so repeated calls replace the list. A null or empty list hides the
        // widget and adds nothing.
        mPackageList.removeAllViews();
        if (CollectionUtil.isEmpty(packages)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());
        for (PostItem item : packages) {
            // Inflated with the list as parent but not attached, so the row takes its layout
            // params from the list. addView attaches it after its cover, title and price are
            // bound.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_dest_hotel_package, mPackageList, false);
            ((FrescoImageView) view.findViewById(R.id.fivCover)).setImageURI(item.getCover());
            ((TextView) view.findViewById(R.id.tvTitle)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.tvPrice)).setText(getString(R.string.fmt_dest_city_product, item.getPrice()));
            view.setTag(item);
            view.setOnClickListener(this);
            mPackageList.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the PostItem set on the row in invalidate.
        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), ((PostItem) v.getTag()).getUrl());
    }
}
