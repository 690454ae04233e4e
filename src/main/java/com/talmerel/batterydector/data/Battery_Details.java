/*
 * Plain bean of one device's battery figures, with a getter and setter for each of eight text
 * fields. Gson writes and reads it as JSON, and MainActivity parses its five time fields as hours
 * on a full battery.
 */
package com.talmerel.batterydector.data;

/**
 * Battery figures of one device, saved as JSON under "battery_details".
 */
public class Battery_Details {
	/**
	 * All fields are text, so numbers are stored as strings. Gson matches JSON keys to these field
	 * names, so renaming a field leaves it null when older saved JSON is read. The time fields
	 * must parse as floats for MainActivity.getTimeLeft.
	 */
	private String manufacture, model, batterymAH, standbytime, talktime,
			internet, music, video;

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBatterymAH() {
		return batterymAH;
	}

	public void setBatterymAH(String batterymAH) {
		this.batterymAH = batterymAH;
	}

	public String getStandbytime() {
		return standbytime;
	}

	public void setStandbytime(String standbytime) {
		this.standbytime = standbytime;
	}

	public String getTalktime() {
		return talktime;
	}

	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
