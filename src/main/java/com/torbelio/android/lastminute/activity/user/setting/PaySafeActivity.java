package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.analytics.EventTracker;

/**
 * Menu of payment safety topics with two rows. The self-travel row opens
 * SelfTravelSafeAgreementActivity. The air ticket row opens AirTicketPaySafeActivity. The static
 * start method records the "FeedbackSecurity" event before launching this screen.
 */
public class PaySafeActivity extends QyerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_safe);
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.qyer_lastminute_safe_agreement);
	}

	@Override
	protected void initContentView() {
		// Each row launches its detail screen and leaves this menu on the back stack.
		findViewById(R.id.rlSelfSafe).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelfTravelSafeAgreementActivity.launch(PaySafeActivity.this);
			}
		});
		findViewById(R.id.rlAirTicket).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AirTicketPaySafeActivity.start(PaySafeActivity.this);
			}
		});
	}
	
	public static void start(Activity activity) {
		// The event is recorded on every launch, before the intent is sent.
		EventTracker.trackEvent(activity, "FeedbackSecurity");
		Intent intent = new Intent();
		intent.setClass(activity, PaySafeActivity.class);
		activity.startActivity(intent);
	}

}
