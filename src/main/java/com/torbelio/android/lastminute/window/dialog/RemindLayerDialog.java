/*
 * Full-window reminder dialog configured by a Builder holding the title, body, icon, button labels
 * and button listeners. build() hands over the Builder itself, and onCreate reads it when the
 * dialog is created, so changes made to the Builder before then still appear. It shows either a
 * single centre button or a left/right pair, depending on whether centre text is set, and the
 * close icon dismisses it.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

public class RemindLayerDialog extends Dialog {

	QaBoldTextView							mTvTilte;
	ImageView							mIvTopIcon;
	ImageView							mIvClose;
	QaTextView							mTvContent;
	QaTextView							mTvLeftBtn;
	QaTextView							mTvRightBtn;
	QaTextView							mTvCenterBtn;
	LinearLayout						mLlBtns;
	Builder								mBuilder;

	public RemindLayerDialog(Context context, Builder builder) {
		super(context, R.style.ex_theme_dialog);
		mBuilder = builder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.dialog_up_to_down);//设置窗口弹出动画
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		setContentView(R.layout.dialog_remind_layer);
		// Views are bound right after the layout is set, so the lookups find the
		// dialog_remind_layer views.
		initContentView();
	}

	protected void initContentView() {
		mTvTilte = (QaBoldTextView) findViewById(R.id.tvTitle);
		mTvContent = (QaTextView) findViewById(R.id.tvContent);
		mTvLeftBtn = (QaTextView) findViewById(R.id.tvLeftBtn);
		mTvRightBtn = (QaTextView) findViewById(R.id.tvRight);
		mTvCenterBtn = (QaTextView) findViewById(R.id.tvCenterButton);
		mIvTopIcon = (ImageView) findViewById(R.id.ivBg);
		mLlBtns = (LinearLayout) findViewById(R.id.llButtons);
		mIvClose = (ImageView) findViewById(R.id.ivClose);
		// With no Builder, the views are found but nothing is bound, so even the close icon does
		// nothing.
		if (mBuilder != null) {
			mIvTopIcon.setBackgroundDrawable(mBuilder.getIconDrawable());
			mTvTilte.setText(mBuilder.getTitle());
			mTvContent.setText(mBuilder.getContent());
			mTvLeftBtn.setText(mBuilder.getLeftBtnText());
			mTvRightBtn.setText(mBuilder.getRightBtnText());
			mTvCenterBtn.setText(mBuilder.getCenterBtnText());
			// Builder listeners are attached as given: a null one leaves the button without a
			// handler, and this code adds no dismiss to them.
			mTvLeftBtn.setOnClickListener(mBuilder.getLeftBtnClickListner());
			mTvRightBtn.setOnClickListener(mBuilder.getRightBtnClickListner());
			mTvCenterBtn.setOnClickListener(mBuilder.getCentertnClickListner());
			mIvClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Centre text "OK" shows only the centre button and hides the pair row. When
			// TextUtil.isNotEmpty is false, the pair row shows and the centre button is hidden,
			// even if the left and right texts are empty.
			if (TextUtil.isNotEmpty(mBuilder.getCenterBtnText())) {
				ViewUtil.showView(mTvCenterBtn);
				ViewUtil.goneView(mLlBtns);
			} else {
				ViewUtil.showView(mLlBtns);
				ViewUtil.goneView(mTvCenterBtn);
			}
		}
	}

	/**
	 * Each fluent setter returns this; every field stays null until set, and the getters read it
	 * back for initContentView.
	 */
	public static class Builder {
		String				mTitle;
		String				mContent;
		String				mLeftBtnText;
		String				mRightBtnText;
		String              mCenterBtnText;
		Drawable			mIconDrawable;
		View.OnClickListener mLeftBtnClickListner;
		View.OnClickListener mRightBtnClickListner;
		View.OnClickListener mCentertnClickListner;

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setContent(String content) {
			this.mContent = content;
			return this;
		}

		public Builder setLeftBtnText(String leftBtnText) {
			this.mLeftBtnText = leftBtnText;
			return this;
		}

		public Builder setRightBtnText(String rightBtnText) {
			this.mRightBtnText = rightBtnText;
			return this;
		}
		
		public Builder setCenterBtnText(String centerBtnText) {
			this.mCenterBtnText = centerBtnText;
			return this;
		}

		public Builder setLeftBtnClickListner(View.OnClickListener listner) {
			this.mLeftBtnClickListner = listner;
			return this;
		}

		public Builder setRightBtnClickListner(View.OnClickListener listner) {
			this.mRightBtnClickListner = listner;
			return this;
		}
		
		public Builder setCenterBtnClickListner(View.OnClickListener listner) {
			this.mCentertnClickListner = listner;
			return this;
		}

		public Builder setIconDrawable(Drawable drawable) {
			this.mIconDrawable = drawable;
			return this;
		}

		/**
		 * The dialog keeps this Builder itself, not a copy, so dialogs built from one Builder
		 * share its settings.
		 */
		public RemindLayerDialog build(Context context) {
			return new RemindLayerDialog(context, this);
		}

		public Drawable getIconDrawable() {
			return mIconDrawable;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getContent() {
			return mContent;
		}

		public String getLeftBtnText() {
			return mLeftBtnText;
		}

		public String getRightBtnText() {
			return mRightBtnText;
		}

		public String getCenterBtnText() {
			return mCenterBtnText;
		}
		public View.OnClickListener getLeftBtnClickListner() {
			return mLeftBtnClickListner;
		}

		public View.OnClickListener getRightBtnClickListner() {
			return mRightBtnClickListner;
		}
		public View.OnClickListener getCentertnClickListner() {
			return mCentertnClickListner;
		}
	};
}
