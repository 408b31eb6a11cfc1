/*
 * Package-level GCM constants: the sender id placeholder, a log tag, and the name of the
 * display-message action and its extra key.
 */
package com.elsavia.seasonalfoods;

public class Config {
	 // Google Project Number
    static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    static final String TAG = "SeasionFoods GCM";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.elsavia.seasonalfoods.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";
}
