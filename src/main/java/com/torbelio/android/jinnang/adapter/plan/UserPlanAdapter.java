/*
 * Binds the signed-in user's own plans into list rows with a title, a day-count line and a square
 * photo. Its single holder type wires both a click and a long-click to the adapter's item
 * callbacks, and both use the row's current mPosition. Unlike the destination adapter, the title
 * comes from the planner name field and the text resources are read through the application
 * context.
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
import com.torbelio.android.jinnang.bean.plan.UserPlan;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserPlanAdapter extends ExAdapter<UserPlan> implements QaDimenConstant {
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyPlanViewHolder();
    }

    private class MyPlanViewHolder extends ExViewHolderBase {
        private TextView mTvTitle, mTvTime;
        private FrescoImageView mIvPic;

        private int size;

        @Override
        public void initConvertView(View convertView) {
            // 116dp is turned into pixels once, and the same value is used for both sides of the
            // photo on every bind.
            size = DensityUtil.dip2px(116);
            mTvTitle = (TextView) convertView.findViewById(R.id.btvPlanTitle);
            mTvTime = (TextView) convertView.findViewById(R.id.srtvPlanInfo);
            mIvPic = (FrescoImageView) convertView.findViewById(R.id.aivPlanImage);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

            // Returning true consumes the long press, so the row does not also get a normal click
            // when the finger lifts.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    return true;
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            UserPlan plan = getItem(mPosition);
            // The row title is taken from getPlanner_name, not from a subject field.
            mTvTitle.setText(plan.getPlanner_name());

            // The format string is loaded through the application context, so the holder does not
            // need a view in order to reach resources.
            String dayStr = QaApplication.getContext().getResources().getString(R.string.fmt_user_plan_day,
                    plan.getTotal_day());
            CharSequence planSpannable = QaTextSpanUtil.getUserPlanDayAndDescription(dayStr, plan.getInfo_desc(),
                    DensityUtil.dip2px(12));
            mTvTime.setText(planSpannable);

            // The image is loaded at a fixed square size, whatever the source picture's shape.
            mIvPic.resize(plan.getPic(), size, size);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_plan_user;
        }
    }
}
