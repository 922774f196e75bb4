/*
 * Declares a single yes-or-no check that implementers answer through isAvailable.
 */
package com.lanrano.askanexpert;

public interface AvailabilityCheck {
	public boolean isAvailable();
}
