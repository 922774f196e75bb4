/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.lanrano.askanexpert;

public interface Marker {
}
