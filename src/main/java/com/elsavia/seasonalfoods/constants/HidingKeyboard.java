package com.elsavia.seasonalfoods.constants;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard when a screen opens.
 */
public class HidingKeyboard {

	/**
	 * Hides the keyboard of the view that has focus in the given Activity. Nothing happens when no
	 * view has focus (a screen that has just opened).
	 */
	public static void hideKeyboard(Context context) {
		View focused = ((Activity) context).getCurrentFocus();
		if (focused == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}
}
