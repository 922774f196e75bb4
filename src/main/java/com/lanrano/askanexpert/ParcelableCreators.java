package com.lanrano.askanexpert;

import android.os.Build;
import android.os.Parcelable;

public class ParcelableCreators {

	public static Parcelable.Creator createCreator(ParcelableData parcelableData) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			CreatorRegistry.register(parcelableData);
		}

		return new ParcelCreator(parcelableData);
	}
}
