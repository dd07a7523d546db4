package com.torbelio.android.lastminute.util;

import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterDestnation;
import com.torbelio.android.lastminute.utils.AppConfigUtil;

import java.util.ArrayList;

/**
 * Process-wide values kept between screens.
 */
public class DestinationCache {

	private static DestinationCache instance;
	/** The countries that a screen hands to the place selector it opens. */
	private ArrayList<DealDestination.DealCountry> destinations;
	/** The destination that the deal search is limited to; none until one is chosen. */
	private DealFilterDestnation currentSelectDestination;
	private boolean dealIdSearchEnabled;

	public static synchronized DestinationCache getInstance() {
		if (instance == null) {
			instance = new DestinationCache();
		}
		return instance;
	}

	/** Server time in seconds: the app's clock follows it from now on. */
	public void setServerTime(long serverTime) {
		AppConfigUtil.getInstance().setServerTime(serverTime);
	}

	public void setDestinations(ArrayList<DealDestination.DealCountry> destinations) {
		this.destinations = destinations;
	}

	public ArrayList<DealDestination.DealCountry> getDestinations() {
		return destinations;
	}

	public DealFilterDestnation getCurrentSelectDestination() {
		return currentSelectDestination;
	}

	/** Whether a keyword of digits opens the deal with that id. */
	public boolean isDealIdSearchEnabled() {
		return dealIdSearchEnabled;
	}
}
