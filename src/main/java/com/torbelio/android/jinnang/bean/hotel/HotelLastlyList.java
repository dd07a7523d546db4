/*
 * Holds up to four HotelInSpecifiedCity entries in fixed named slots, item0 to item3, instead of a
 * list. Any slot may be null, so readers check each one. There is no count and no order beyond the
 * slot names.
 */
package com.torbelio.android.jinnang.bean.hotel;

public class HotelLastlyList {
	private HotelInSpecifiedCity item0;
	private HotelInSpecifiedCity item1;
	private HotelInSpecifiedCity item2;
	private HotelInSpecifiedCity item3;

	public HotelInSpecifiedCity getItem0() {
		return item0;
	}

	public void setItem0(HotelInSpecifiedCity item0) {
		this.item0 = item0;
	}

	public HotelInSpecifiedCity getItem1() {
		return item1;
	}

	public void setItem1(HotelInSpecifiedCity item1) {
		this.item1 = item1;
	}

	public HotelInSpecifiedCity getItem2() {
		return item2;
	}

	public void setItem2(HotelInSpecifiedCity item2) {
		this.item2 = item2;
	}

	public HotelInSpecifiedCity getItem3() {
		return item3;
	}

	public void setItem3(HotelInSpecifiedCity item3) {
		this.item3 = item3;
	}
}
