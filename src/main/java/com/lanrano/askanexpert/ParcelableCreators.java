/*
 * Builds a Parcelable.Creator by wrapping the given callbacks in ParcelCreator, first registering
 * them with CreatorRegistry on API level 13 and above.
 */
package com.lanrano.askanexpert;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class ParcelableCreators {

	public static Parcelable.Creator createCreator(ParcelableCompatCreatorCallbacks callbacks) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			CreatorRegistry.register(callbacks);
		}

		return new ParcelCreator(callbacks);
	}
}
