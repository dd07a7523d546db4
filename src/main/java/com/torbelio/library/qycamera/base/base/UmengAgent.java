/*
 * Routes reporting calls to MobclickAgent behind a static on/off switch, so nothing is reported
 * until turnOn is called. It also keeps two in-memory tables. One holds the start times of timed
 * events, which onEventEnd reports as a duration in seconds. The other holds per-type lists of
 * event IDs, buffered by saveEventList and later sent one by one. All of this state is static and
 * shared across the process.
 */
package com.torbelio.library.qycamera.base.base;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UmengAgent {

	private static boolean mTrunOn = false;
	private static boolean OnlineConfigure = true;
	
	public static void turnOn(){
		mTrunOn = true;
	}
	
	public static void turnOff(){
		mTrunOn = false;
	}
	
	public static void setNeedConfigure(){
		OnlineConfigure = true;
	}

	public static void onResume(Context context){
		if(mTrunOn){
			MobclickAgent.onResume(context);
		}
		updateOnlineConfig();
	}
	
	public static void onPause(Context context){
		if(mTrunOn){
			MobclickAgent.onPause(context);
		}
	}
	
	public static void onPageStart(String pageName){
		if(mTrunOn){
			MobclickAgent.onPageStart(pageName);
		}
	}

	public static void onPageEnd(String pageName){
		if(mTrunOn){
			MobclickAgent.onPageEnd(pageName);
		}
	}
	
	public static void onEvent(Context context, String eventID){
		if(mTrunOn){
			MobclickAgent.onEvent(context, eventID);
		}
	}
	
	private static HashMap<String, Long> eventTime;
	/**
	 * Records the start time, and a second begin for the same ID overwrites the first.
	 */
	public static void onEventBegin(Context context, String eventID){
		if(mTrunOn == false){
			return;
		}
		if(eventTime == null){
			eventTime = new HashMap<String, Long>();
		}
		eventTime.put(eventID, new Long(System.currentTimeMillis()));
	}

	/**
	 * Reports the elapsed whole seconds as the event value. The cast applies to the millisecond
	 * difference before the division, so 2,500 ms gives 2, and anything under 1,000 ms gives 0 and
	 * sends nothing. The start entry stays in place, so a later end still measures from the same
	 * begin.
	 */
	public static void onEventEnd(Context context, String eventID){
		if(mTrunOn == false){
			return;
		}
		if(eventTime == null || eventTime.containsKey(eventID) == false){
			return;
		}
		long tValue = eventTime.get(eventID).longValue();
		int time = (int)(System.currentTimeMillis() - tValue)/1000;
		if(time <= 0){
			return;
		}
		MobclickAgent.onEventValue(context, eventID, null, time);
	}
	
	public static void onException(Context context, String msg){
		if(mTrunOn){
			MobclickAgent.reportError(context, msg);
		}
	}
	
	public static void onException(Context context, Throwable e){
		if(mTrunOn){
			MobclickAgent.reportError(context, e);
		}
	}

	public static void onEvent(Context context, String itemID, String action) {
		if(mTrunOn){
			MobclickAgent.onEvent(context, itemID, action);
		}
	}
	
	public static void updateOnlineConfig(){
		OnlineConfigure = false;
	}
	
	private static HashMap<String, List<String>> data;
	/**
	 * Adds id to the list for type only once and keeps insertion order.
	 */
	public static void saveEventList(String type, String id){
		if(data == null){
			data = new HashMap<String, List<String>>();
		}
		List<String> list;
		if(data.containsKey(type)){
			list = data.get(type);
		}else{
			list = new ArrayList<String>();
			data.put(type, list);
		}
		if(list.contains(id) == false){
			list.add(id);
		}
	}
	
	public static void clearEventList(String type){
		if(data == null){
			data = new HashMap<String, List<String>>();
			return;
		}
		List<String> list;
		if(data.containsKey(type)){
			list = data.get(type);
			list.clear();
		}
	}
	
	/**
	 * Fires onEvent for each buffered id in order, still subject to the switch. The list is kept,
	 * so call clearEventList to stop later sends from repeating it.
	 */
	public static void sendEventList(Context context, String type){
		if(data == null){
			data = new HashMap<String, List<String>>();
			return;
		}
		List<String> list;
		if(data.containsKey(type)){
			list = data.get(type);
			for (String id : list){
				onEvent(context, id);
			}
		}
	}
}
