/*
 * Binds destination plan items into list rows that show a title, a day-count line with the route,
 * a square photo and a byline. Each row's view holder looks up its views once in initConvertView,
 * and invalidateConvertView fills them from the item at mPosition whenever the row is shown. The
 * flag given to the constructor decides, for every row, whether the byline shows the plan's user
 * name or a fixed label with the planner icon.
 */
package com.torbelio.android.jinnang.adapter.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.plan.DestPlan;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DestPlanAdapter extends ExAdapter<DestPlan> implements QaDimenConstant {
    /**
     * Fixed at construction and read on every bind: true shows each plan's username and hides the
     * planner icon, false shows the fixed label and the icon.
     */
    private boolean mIsUserPlanType;

    public DestPlanAdapter(boolean isUserPlanType) {
        this.mIsUserPlanType = isUserPlanType;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {
        private TextView mTvTitle, mTvTime, mTvUserName;
        private FrescoImageView mIvPic;
        private ImageView mIvPlannerIcon;

        /**
         * Edge length in pixels for the square photo request, worked out once per holder rather
         * than on every bind.
         */
        private int size;

        @Override
        public void initConvertView(View convertView) {
            mTvTitle = (TextView) convertView.findViewById(R.id.btvPlanTitle);
            mTvTime = (TextView) convertView.findViewById(R.id.srtvPlanInfo);
            mTvUserName = (TextView) convertView.findViewById(R.id.tvPlannerName);
            mIvPic = (FrescoImageView) convertView.findViewById(R.id.aivPlanImage);
            mIvPlannerIcon = (ImageView) convertView.findViewById(R.id.ivQyerPlannerIc);

            // The listener reads mPosition when the click happens, so a recycled row reports the
            // item it is showing now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

            size = DensityUtil.dip2px(116);
        }

        @Override
        public void invalidateConvertView() {
            // mPosition is kept up to date by the base holder, so the same views are refilled with
            // whichever plan the row now shows.
            DestPlan plan = getItem(mPosition);
            mTvTitle.setText(plan.getSubject());

            // The day count is put into a localized format string, and the span utility joins it
            // with the route text, using 12dp as a size for the styled part.
            String dayStr = mTvTime.getResources().getString(R.string.fmt_user_plan_day, plan.getDay_count());
            CharSequence planSpannable = QaTextSpanUtil.getUserPlanDayAndDescription(dayStr, plan.getRoute(),
                    DensityUtil.dip2px(12));
            mTvTime.setText(planSpannable);

            // The photo is requested at 116dp on both sides, matching the size worked out in
            // initConvertView.
            mIvPic.resize(plan.getPhoto(), size, size);

            // Each branch sets both the icon visibility and the text, so a recycled row never
            // keeps state left over from the other mode.
            if (mIsUserPlanType) {
                mIvPlannerIcon.setVisibility(View.GONE);
                mTvUserName.setText(plan.getUsername());
            } else {
                mIvPlannerIcon.setVisibility(View.VISIBLE);
                mTvUserName.setText(R.string.qyer_plan);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_plan_list;
        }
    }
}
