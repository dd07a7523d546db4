package com.torbelio.android.lastminute.event;

/**
 * 关闭activity的事件
 */
public class CloseActivityEvent {
}
