package com.lanrano.askanexpert;

import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps every {@link ParcelableCompatCreatorCallbacks} that a creator was made for.
 */
public class CreatorRegistry {

	private static final Set<ParcelableCompatCreatorCallbacks> registered = new LinkedHashSet<ParcelableCompatCreatorCallbacks>();

	public static synchronized void register(ParcelableCompatCreatorCallbacks callbacks) {
		registered.add(callbacks);
	}
}
