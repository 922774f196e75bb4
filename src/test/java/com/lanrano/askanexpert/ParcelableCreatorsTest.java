package com.lanrano.askanexpert;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableCreatorsTest {

	@Test
	public void creatorBuildsObjectsAndArraysThroughTheGivenCallbacks() {
		Parcelable.Creator creator = ParcelableCreators.createCreator(new ParcelableCompatCreatorCallbacks<String>() {
			public String createFromParcel(Parcel source, ClassLoader loader) {
				return source.readString();
			}

			public String[] newArray(int size) {
				return new String[size];
			}
		});
		Parcel parcel = Parcel.obtain();
		parcel.writeString("What is rust?");
		parcel.setDataPosition(0);

		assertEquals("What is rust?", creator.createFromParcel(parcel));
		assertEquals(3, ((String[]) creator.newArray(3)).length);
		parcel.recycle();
	}
}
