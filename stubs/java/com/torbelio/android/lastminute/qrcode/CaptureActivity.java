package com.torbelio.android.lastminute.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the QR code scanner screen, which needs the device camera: the host has none, so the screen says so
 * and closes.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
		finish();
	}
}
