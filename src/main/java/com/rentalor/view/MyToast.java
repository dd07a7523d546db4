package com.rentalor.view;

/**
 * A toast that MyToastManager shows one at a time.
 */
public class MyToast {

	/** What the manager calls to show and hide a queued toast. */
	public interface MyToastCallback {

		void show();

		void hide();
	}
}
