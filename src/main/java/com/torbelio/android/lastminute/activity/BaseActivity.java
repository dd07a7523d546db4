/*
 * Common base for the app's screens. It builds a loading dialog with a progress animation,
 * restyles the title bar inherited from QyerActivity, and closes the screen on a rightward swipe.
 * The dialog is built in onCreate, so showLoadingDialog and hideLoadingDialog work from then on.
 * While the swipe-close flag is set, dispatchTouchEvent records the touch-down point on each event
 * and compares it with the touch-up point.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.torbelio.android.lib.activity.QyerActivity;
import com.rentalor.view.ProgressView;
import com.torbelio.android.lastminute.R;

public abstract class BaseActivity extends QyerActivity {
	protected boolean hasSlideTransition = true;
	private Dialog mDialogLoading;
	private ProgressView mPvLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏窗口标题栏(必须在setContentView之前调用该方法)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Built once per activity. The inflated dialog_loading layout supplies the ProgressView
		// whose animation showLoadingDialog restarts.
		mDialogLoading = new Dialog(this,R.style.dialog);

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_loading, null);
		mPvLoading = (ProgressView) layout.findViewById(R.id.progressView1); 
		mDialogLoading.setContentView(layout);
	}
	
	@Override
	protected void initView() {
		getTitleBarView().setBackgroundResource(R.drawable.bg_lm_titlebar);
		getTitleBarMidTextView().setTextColor(getResources().getColor(R.color.white));
		getTitleBarBackButton().setBackgroundResource(R.drawable.btn_titlebar_noline_selector);
		getTitleBarBackButton().setImageResource(R.drawable.ic_titlebar_back);
		getTitleBarLeftButton().setBackgroundResource(R.drawable.btn_titlebar_noline_selector);
		getTitleBarRightButton().setBackgroundResource(R.drawable.btn_titlebar_noline_selector);
		getTitleBarLeftButton().setTextColor(getResources().getColor(R.color.white));
		getTitleBarRightButton().setTextColor(getResources().getColor(R.color.white));
	}
	
	protected void showLoadingDialog(){
		// Shows only when the dialog is not already visible, so repeated calls do not restart the
		// animation of an open dialog. hideLoadingDialog likewise dismisses only a visible one.
		if(mDialogLoading != null && !mDialogLoading.isShowing()){
			mPvLoading.restartAnimation();
			// 设置点击屏幕时不消失
			mDialogLoading.setCanceledOnTouchOutside(false);
			mDialogLoading.show();
			
		}
	}
	
	protected void hideLoadingDialog(){
		if(mDialogLoading != null && mDialogLoading.isShowing()){
			mDialogLoading.dismiss();
		}
	}
	
	
	
	/**
	 * While true, a qualifying rightward swipe finishes the activity. Screens that use horizontal
	 * swipes for paging turn it off through setFillingClose(false).
	 */
	private boolean hasFillingClose = true;
	
	protected void setSildeTransition(boolean has){
	    hasSlideTransition = has;
	}
	protected void setFillingClose(boolean has){
	    hasFillingClose = has;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	} 
	
	private View inflateLayout(int rid){
		return getLayoutInflater().inflate(rid, null);
	}
	
	private boolean hasStartTrans = true;

	
	protected void setStartTrans(boolean has){
	    hasStartTrans = has;
	}
	
	/**
	 * Pixel coordinates of the last touch-down and touch-up, kept across separate
	 * dispatchTouchEvent calls.
	 */
	private  float startX, endX, startY, endY;

	/*
	 * 向右滑动时关闭当前页面
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    try {
	        /*
	         * 判断 当前界面 是否需要响应 此关闭事件 滑动翻页事件时 需 将 值设置为 false
	         */
	        if(hasFillingClose) {
	            switch (ev.getAction()) {    
	                 case MotionEvent.ACTION_DOWN:    
	                     startX = ev.getX();    //float startX
	                     startY = ev.getY();    //float startY
	                     break;    
	                 case MotionEvent.ACTION_UP:   
	                     endX = ev.getX();      //float endX 
	                     endY = ev.getY();      //float endY 
                        // Closes only on a mostly horizontal swipe to the right: vertical drift
                        // must be under 110 px either way, and rightward travel over 120 px. For
                        // example, down at (100, 400) and up at (250, 450) gives dx 150 and dy 50,
                        // so the activity finishes. Up at (250, 520) gives dy 120, so it does not.
                        if (endY - startY < 110 && startY - endY < 110 && endX - startX > 120) {
                            finish();
                            // Returning false here skips super.dispatchTouchEvent, so the
                            // ACTION_UP never reaches the views and no click fires on the closing
                            // screen.
                            return false;
                        }

	                     break;    
	            } 
	        }
	    } catch (Exception e) {
	    	//do nothing
	    }
	    // Every other event is passed on normally, including when the flag is off or an exception
	    // was swallowed above.
	    return super.dispatchTouchEvent(ev);
	}
}
