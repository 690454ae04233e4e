/*
 * Holds a public constant for an interstitial ad unit identifier.
 */
package com.talmerel.batterydector;

public class DeveloperKey {

	public static final String ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
}
