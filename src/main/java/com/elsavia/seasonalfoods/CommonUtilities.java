package com.elsavia.seasonalfoods;

import android.content.Context;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;

/**
 * Shared GCM constants and helpers.
 */
public final class CommonUtilities {

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Asman GCM";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.elsavia.seasonalfoods.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String	 SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Mirrors OnlineFoodCostants.GCM, so the endpoint is changed in that constants class and not
     * here.
     */
    static final String SERVER_URL = OnlineFoodCostants.GCM;

    /**
     * Intentionally does nothing.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
    }
}
