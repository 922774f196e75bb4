package com.lanrano.askanexpert;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelCreator<T> implements Parcelable.Creator<T> {

	private final ParcelableData<T> parcelableData;

	public ParcelCreator(ParcelableData<T> parcelableData) {
		this.parcelableData = parcelableData;
	}

	@Override
	public T createFromParcel(Parcel source) {
		return parcelableData.createFromParcel(source);
	}

	@Override
	public T[] newArray(int size) {
		return parcelableData.newArray(size);
	}
}
