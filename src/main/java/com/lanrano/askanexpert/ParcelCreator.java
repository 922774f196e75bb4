package com.lanrano.askanexpert;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class ParcelCreator<T> implements Parcelable.Creator<T> {

	private final ParcelableCompatCreatorCallbacks<T> callbacks;

	public ParcelCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public T createFromParcel(Parcel source) {
		return callbacks.createFromParcel(source, null);
	}

	@Override
	public T[] newArray(int size) {
		return callbacks.newArray(size);
	}
}
