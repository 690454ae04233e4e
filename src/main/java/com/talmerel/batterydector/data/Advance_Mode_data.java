package com.talmerel.batterydector.data;

/**
 * The advanced customized mode's choice, saved as JSON under "adMode_data".
 */
public class Advance_Mode_data {
	/** Brightness in percent. */
	private int brightness = 25;

	public int getBrightness() {
		return brightness;
	}

	/**
	 * No range check: whatever the picker returned in its flags is kept.
	 */
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
}
