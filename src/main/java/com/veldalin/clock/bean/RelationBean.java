/*
 * Adds taId, alarmId, a report id, report type, report source and a reason, all strings, to the
 * user and session fields inherited from SessionBean; each reads null until set.
 */
package com.veldalin.clock.bean;

public class RelationBean extends SessionBean {
	private String taId;
	private String alarmId;
	private String reportId;
	/**
	 * Report type and source are free text, and no set of allowed values is checked here.
	 */
	private String reportType;
	private String reportFrom;
	private String reason;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getReportFrom() {
		return reportFrom;
	}

	public void setReportFrom(String reportFrom) {
		this.reportFrom = reportFrom;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
