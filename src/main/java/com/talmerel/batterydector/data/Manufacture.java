/*
 * Bean for one manufacturer of the device table: its name and its list of models.
 * ConstantData.manufacturelist holds one of these per manufacturer.
 */
package com.talmerel.batterydector.data;

import java.util.ArrayList;

/**
 * One manufacturer of the device table with its models.
 */
public class Manufacture {
	private String manufacturename;
	/**
	 * Null until setModel is called; getModel returns this same list, so changes made by callers
	 * change this object.
	 */
	private ArrayList<MakedataModel> model;

	public String getManufacturename() {
		return manufacturename;
	}

	public void setManufacturename(String manufacturename) {
		this.manufacturename = manufacturename;
	}

	public ArrayList<MakedataModel> getModel() {
		return model;
	}

	public void setModel(ArrayList<MakedataModel> model) {
		this.model = model;
	}
}
