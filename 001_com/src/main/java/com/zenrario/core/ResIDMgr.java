package com.zenrario.core;

import android.content.Context;

/**
 * Looks up the app's resources by name, as in R.type.name.
 */
public class ResIDMgr {

	/** The id of resource name of the given type ("id", "string", "drawable", "layout"...); 0 if there is none. */
	public static int Query(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
