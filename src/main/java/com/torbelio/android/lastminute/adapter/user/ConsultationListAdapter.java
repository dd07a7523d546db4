/*
 * Binds a user's consultation entries (product title, date, question text and any supplier answer)
 * into rows built from item_user_consultation_list. ExAdapter asks getViewHolder for a ViewHolder,
 * which finds and caches the row's views once in initConvertView. On each rebind it fills them
 * from the item at mPosition in invalidateConvertView. A tap on a row goes back through
 * callbackOnItemViewClickListener with that row's position.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.ConsultationInfo;

public class ConsultationListAdapter extends ExAdapter<ConsultationInfo> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Holds one row's looked-up views, so a rebind only sets text and visibility and does no
     * further findViewById calls.
     */
    private class ViewHolder extends ExViewHolderBase {
        private View mTopLine;
        private QaTextView mConsultationTitle;
        private QaTextView mPublishTime;
        private QaTextView mConsultationContent;
        private QaTextView mSupplierName;
        private QaTextView mAnswerTime;
        private QaTextView mAnswerContent;
        private LinearLayout mLlAnswer;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_consultation_list;
        }

        @Override
        public void initConvertView(View convertView) {
            mTopLine = convertView.findViewById(R.id.viewTopLine);
            mConsultationTitle = (QaTextView) convertView.findViewById(R.id.tvConsultTitle);
            mPublishTime = (QaTextView) convertView.findViewById(R.id.tvPublishTime);
            mConsultationContent = (QaTextView) convertView.findViewById(R.id.tvConsultContent);
            mSupplierName = (QaTextView) convertView.findViewById(R.id.tvSupplierName);
            mAnswerTime = (QaTextView) convertView.findViewById(R.id.tvSupplierAnswerTime);
            mAnswerContent = (QaTextView) convertView.findViewById(R.id.tvSupplierAnswerContent);
            mLlAnswer = (LinearLayout) convertView.findViewById(R.id.llAnswer);
            // The listener reads mPosition when the tap happens, not when it is attached, so a
            // recycled row reports the position it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            ConsultationInfo info = getItem(mPosition);
            // Only the first row drops its top separator, so the list doesn't start with a line;
            // every other row shows it again, which also resets recycled views.
            if (mPosition == 0) {
                ViewUtil.goneView(mTopLine);
            } else {
                ViewUtil.showView(mTopLine);
            }

            mConsultationTitle.setText(info.getProduct_title());
            mPublishTime.setText(info.getDate());
            mConsultationContent.setText(info.getContent());
            ConsultationInfo.ConsulationAnswer answer = info.getAnswer();
            // An answer with an empty username counts as unanswered and the whole answer block is
            // hidden. Otherwise the block is shown and all three answer fields are rewritten, so a
            // recycled row never keeps an earlier answer's text.
            if (TextUtil.isEmpty(answer.getUsername())) {
                ViewUtil.goneView(mLlAnswer);
            } else {
                ViewUtil.showView(mLlAnswer);
                mSupplierName.setText(answer.getUsername());
                mAnswerTime.setText(answer.getDate());
                mAnswerContent.setText(answer.getContent());
            }

        }
    }

}
