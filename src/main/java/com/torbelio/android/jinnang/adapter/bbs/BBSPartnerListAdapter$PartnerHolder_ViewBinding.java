/*
 * Connects a partner list row's views to the holder's fields and sends taps on the row container
 * to the holder's onClick; unbind reverses both, so the views no longer point at the holder.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * {@link BBSPartnerListAdapter.PartnerHolder}的View管理
 */
public class BBSPartnerListAdapter$PartnerHolder_ViewBinding implements Unbinder {
	private BBSPartnerListAdapter.PartnerHolder target;

	private View llItemClickView7f0a0665;

	@UiThread
	public BBSPartnerListAdapter$PartnerHolder_ViewBinding(final BBSPartnerListAdapter.PartnerHolder target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is absent from the row layout or the view is not of the
		// expected type, so the layout must keep all these ids.
		target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
		target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
		target.tvTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tvTravelTime'", TextView.class);
		target.tvTravelPlace = Utils.findRequiredViewAsType(source, R.id.tv_travel_place, "field 'tvTravelPlace'", TextView.class);
		target.tvBbsRead = Utils.findRequiredViewAsType(source, R.id.tv_bbs_read, "field 'tvBbsRead'", TextView.class);
		target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
		target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
		// The row is found once as a plain View so the same instance fills llItem and receives the
		// click listener; it is kept in a field so unbind can detach that listener.
		view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
		target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
		llItemClickView7f0a0665 = view;
		// The debouncing listener drops a second tap that arrives before the first has been
		// handled, so a quick double tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BBSPartnerListAdapter.PartnerHolder target = this.target;
		// Calling unbind twice fails here; target is cleared before the fields so a repeat call is
		// detected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.aivUserPhoto = null;
		target.tvUserName = null;
		target.tvArticleTitle = null;
		target.tvTravelTime = null;
		target.tvTravelPlace = null;
		target.tvBbsRead = null;
		target.tvPublishTime = null;
		target.tvReply = null;
		target.llItem = null;

		llItemClickView7f0a0665.setOnClickListener(null);
		llItemClickView7f0a0665 = null;
	}
}
