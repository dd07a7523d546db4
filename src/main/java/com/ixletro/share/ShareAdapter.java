/*
 * Shows share items in a list: each row is inflated from one layout, shows the item's icon and
 * name resources, and passes its clicks to the adapter's listener.
 */
package com.ixletro.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletro.R;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;

public class ShareAdapter extends ExRvAdapter<ShareAdapter.ViewHolder, ShareItem>
{
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		return new ViewHolder(inflateLayout(parent, R.layout.lib_item_share));
	}

	class ViewHolder extends ExRvViewHolder<ShareItem>
	{
		ImageView mIvIcon;
		TextView mTvName;

		public ViewHolder(View itemView)
		{
			super(itemView);
			mIvIcon = (ImageView)findViewById(R.id.ivIcon);
			mTvName = ((TextView)findViewById(R.id.tvName));
			// The name's width is capped at twelve times its text size, so a 14px font allows at
			// most 168px.
			float textSize = mTvName.getTextSize();
			mTvName.setMaxWidth((int)(12.0F * textSize));
			ShareAdapter.this.bindOnClickListener(this);
		}

		@Override
		public void invalidateItemView(int position, ShareItem item)
		{
			mIvIcon.setImageResource(item.mIconResId);
			mTvName.setText(item.mNameResId);
		}
	}

}
