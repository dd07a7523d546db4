/*
 * Connects every view of an article row, including its three photo slots and their container, to
 * the holder's fields, and sends taps on the row container to the holder's onClick; unbind
 * reverses both.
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
 * {@link BbsAllTypeAdapter.ViewHolder}的View管理
 */
public class BbsAllTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
	private BbsAllTypeAdapter.ViewHolder target;

	private View llItemClickView7f0a0665;

	@UiThread
	public BbsAllTypeAdapter$ViewHolder_ViewBinding(final BbsAllTypeAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing from the row layout or the view has another
		// type, so the article row layout must contain every id used here.
		target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
		target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
		target.aivArticlePhoto1 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo1, "field 'aivArticlePhoto1'", FrescoImageView.class);
		target.aivArticlePhoto2 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo2, "field 'aivArticlePhoto2'", FrescoImageView.class);
		target.aivArticlePhoto3 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo3, "field 'aivArticlePhoto3'", FrescoImageView.class);
		// hsvPhoto is cast to LinearLayout, so the layout's view for this id must be a
		// LinearLayout or a subclass of it.
		target.hsvPhoto = Utils.findRequiredViewAsType(source, R.id.hsv_photo, "field 'hsvPhoto'", LinearLayout.class);
		target.tvBbsRead = Utils.findRequiredViewAsType(source, R.id.tv_bbs_read, "field 'tvBbsRead'", TextView.class);
		target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
		target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
		// Fetched once as a View so one instance serves both the llItem field and the click
		// listener, then kept so unbind can remove that listener.
		view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
		target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
		llItemClickView7f0a0665 = view;
		// Debouncing means a quick double tap triggers onClick only once.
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
		BbsAllTypeAdapter.ViewHolder target = this.target;
		// A second unbind fails; clearing target first is what makes the repeat detectable.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.aivUserPhoto = null;
		target.tvUserName = null;
		target.tvArticleTitle = null;
		target.aivArticlePhoto1 = null;
		target.aivArticlePhoto2 = null;
		target.aivArticlePhoto3 = null;
		target.hsvPhoto = null;
		target.tvBbsRead = null;
		target.tvPublishTime = null;
		target.tvReply = null;
		target.llItem = null;

		// Detaching the listener drops the row view's reference to the holder.
		llItemClickView7f0a0665.setOnClickListener(null);
		llItemClickView7f0a0665 = null;
	}
}
