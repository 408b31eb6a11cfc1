package com.elsavia.seasonalfoods.utils;

import android.graphics.Bitmap;

/**
 * One cell of the food type grid: an icon and the title shown under it.
 */
public class GridCell {

	private final Bitmap icon;
	private final String title;

	public GridCell(Bitmap icon, String title) {
		this.icon = icon;
		this.title = title;
	}

}
