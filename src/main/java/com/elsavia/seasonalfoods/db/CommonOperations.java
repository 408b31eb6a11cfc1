package com.elsavia.seasonalfoods.db;

/**
 * Held by FoodDescriptionFragment; the cart work itself goes through CommonDatabaseOperations.
 */
public class CommonOperations {

	public CommonOperations() {
	}
}
