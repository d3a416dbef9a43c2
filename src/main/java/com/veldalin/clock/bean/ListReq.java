/*
 * Adds taId, type, scene, time, startTime, no and size to the SessionBean fields. All are text
 * that start null. time and startTime are separate fields, and no order between them is checked.
 * Setters store values unchecked, so each caller chooses which fields to fill.
 */
package com.veldalin.clock.bean;

public class ListReq extends SessionBean {
	private String taId;
	private String type;
	private String scene;
	private String time;
	private String startTime;
	private String no;
	private String size;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
