package com.elsavia.seasonalfoods.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's one-button message box, titled with the application header.
 */
public class CommonAlert {

	/**
	 * Shows the message with an OK button that only closes the dialog. The context must be able to
	 * show a dialog, that is an Activity.
	 */
	@SuppressWarnings("deprecation")
	public static void errorMessage(Context context, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
