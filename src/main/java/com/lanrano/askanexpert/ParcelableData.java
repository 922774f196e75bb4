package com.lanrano.askanexpert;

import android.os.Parcel;

/**
 * Builds the objects and arrays of one Parcelable type for a {@link ParcelCreator}.
 */
public interface ParcelableData<T> {
	public T createFromParcel(Parcel source);

	public T[] newArray(int size);
}
