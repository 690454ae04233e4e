package com.talmerel.batterydector.data;

/**
 * One model of the device table: its name and its battery values in the table's order.
 */
public class MakedataModel {
	private String makename;
	private String[] modelname;

	public String getMakename() {
		return makename;
	}

	public void setMakename(String makename) {
		this.makename = makename;
	}

	public String[] getModelname() {
		return modelname;
	}

	public void setModelname(String[] modelname) {
		this.modelname = modelname;
	}
}
