/*
 * Shows a list of the user's on-the-way plans split into sections, mixing section header rows and
 * plan rows in a single adapter. getItemViewType and getViewHolder both test each item's
 * getItemType against the same constant, so the layout that a recycled view carries always matches
 * the holder that binds it. Header rows only show the item's title text. Plan rows show a title, a
 * day-count line and a photo, and they report clicks and long-clicks with the row view.
 */
package com.torbelio.android.jinnang.adapter.plan;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.plan.UserOnWayPlan;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserPlanOnWayAdapter extends ExAdapter<UserOnWayPlan> implements QaDimenConstant {
    /**
     * These values are returned as view types, so they must stay inside 0 up to getViewTypeCount()
     * minus 1.
     */
    private final static int ITEM_TYPE_TITLE = 0;
    private final static int ITEM_TYPE_PLAN = 1;

    /**
     * Must match the number of distinct values that getItemViewType can return, here 0 and 1, or
     * view recycling can hand a row the wrong layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        UserOnWayPlan item = getItem(position);
        // A missing item falls back to the base adapter's view type instead of being dereferenced.
        if (item == null) {
            return super.getItemViewType(position);
        }
        // An item whose getItemType is 1 gets view type 0 and, in getViewHolder, a
        // TitleViewHolder; any other value gets view type 1 and a PlanViewHolder.
        if (item.getItemType() == ITEM_TYPE_PLAN) {
            return ITEM_TYPE_TITLE;
        } else {
            return ITEM_TYPE_PLAN;
        }
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        // Uses the same test as getItemViewType, so each holder is created for the layout its view
        // type implies.
        if (getItem(position).getItemType() == ITEM_TYPE_PLAN) {
            return new TitleViewHolder();
        } else {
            return new PlanViewHolder();
        }
    }

    private class PlanViewHolder extends ExViewHolderBase {
        private TextView mTvTitle, mTvTime;
        private FrescoImageView mIvPic;

        private int size;

        @Override
        public void initConvertView(final View convertView) {
            size = DensityUtil.dip2px(116);
            mTvTitle = (TextView) convertView.findViewById(R.id.btvPlanTitle);
            mTvTime = (TextView) convertView.findViewById(R.id.srtvPlanInfo);
            mIvPic = (FrescoImageView) convertView.findViewById(R.id.aivPlanImage);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the row's root view, captured as final, rather than the
                    // view passed to onClick.
                    callbackOnItemViewClickListener(mPosition, convertView);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so that no ordinary click follows it.
                    callbackOnItemViewLongClickListener(mPosition, convertView);
                    return true;
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            UserOnWayPlan plan = getItem(mPosition);
            mTvTitle.setText(plan.getTitle());

            // Uses the same day-count format and span styling as the other plan lists, fed with
            // this item's total days and info text.
            String dayStr = QaApplication.getContext().getResources().getString(R.string.fmt_user_plan_day,
                    plan.getTotal_day());
            CharSequence planSpannable = QaTextSpanUtil.getUserPlanDayAndDescription(dayStr, plan.getInfo(),
                    DensityUtil.dip2px(12));
            mTvTime.setText(planSpannable);

            mIvPic.resize(plan.getPhoto(), size, size);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_plan_user;
        }
    }

    /**
     * Header rows have no click handling and only show the item's section title.
     */
    private class TitleViewHolder extends ExViewHolderBase {
        TextView title;

        @Override
        public void initConvertView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.btvTitle);
        }

        @Override
        public void invalidateConvertView() {
            // Header items carry their text in getItemTitle, not in the plan fields.
            title.setText(getItem(mPosition).getItemTitle());
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_public_section_title;
        }
    }
}
