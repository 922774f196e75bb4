package com.lanrano.askanexpert;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps every {@link ParcelableData} that a creator was made for.
 */
public class CreatorRegistry {

	private static final Set<ParcelableData> registered = new LinkedHashSet<ParcelableData>();

	public static synchronized void register(ParcelableData parcelableData) {
		registered.add(parcelableData);
	}
}
