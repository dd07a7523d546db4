/*
 * Binds share targets for a horizontal row, showing each ShareItem's icon and name from resource
 * ids. Click handling comes from the base adapter through bindOnClickListener.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;

public class PostSuccessShareAdapter extends ExRvAdapter<PostSuccessShareAdapter.ViewHolder, ShareItem> {

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.item_post_success_share));
    }

    class ViewHolder extends ExRvViewHolder<ShareItem> {

        ImageView mIvIcon;
        TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = findViewById(R.id.ivIcon);
            mTvName=findViewById(R.id.tvName);
            float textSize=mTvName.getTextSize();
            // The name's width is capped at 4.7 times its text size; for example, 14px text gives
            // (int) 65.8 = 65px.
            mTvName.setMaxWidth((int) (textSize * 4.7));
            PostSuccessShareAdapter.this.bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, ShareItem item) {
            mIvIcon.setImageResource(item.mIconResId);
            mTvName.setText(item.mNameResId);
            // This cast assumes the item view's layout params support margins.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Only the last item gets a 20dp right margin. The others are reset to 0 because
            // holders are recycled and may still carry that margin.
            if(position==PostSuccessShareAdapter.this.getItemCount()-1){
                layoutParams.rightMargin= DensityUtil.dip2px(20);
            }else{
                layoutParams.rightMargin=0;
            }
        }

    }

}
