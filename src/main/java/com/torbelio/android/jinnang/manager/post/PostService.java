/*
 * A bare service whose onBind returns null, so clients can start it but never bind.
 */
package com.torbelio.android.jinnang.manager.post;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 帖子发布后台服务
 */
public class PostService extends Service {

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
