/*
 * An EditText subclass that adds no behaviour; both constructors pass straight to EditText.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class QaEditText extends EditText {

	public QaEditText(Context context) {
		super(context);
	}

	public QaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
