package com.talmerel.batterydector.data;

/**
 * One model of the device table: its name and its battery values in the table's order.
 */
public class MakedataModel {
	private String modelname;
	/**
	 * Positional: each value's meaning comes from its index in the table's order, not from a name.
	 */
	private String[] batterydata;

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String[] getBatterydata() {
		return batterydata;
	}

	/**
	 * The array is stored as given, not copied, so later changes to it show here.
	 */
	public void setBatterydata(String[] batterydata) {
		this.batterydata = batterydata;
	}
}
