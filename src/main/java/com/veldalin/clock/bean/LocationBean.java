/*
 * Holds one location: a laungue value, a displayName, and country, state and city names as text,
 * plus three booleans named country, state and city. Each boolean has its own field beside the
 * matching name, so isCity can be true while cityName is null, or the reverse; nothing keeps them
 * in step. The booleans start false.
 */
package com.veldalin.clock.bean;

public class LocationBean {
	private String laungue;
	private String displayName;
	private String countryName;
	private String stateName;
	private String cityName;
	private boolean country;
	private boolean state;
	private boolean city;

	public String getLaungue() {
		return laungue;
	}

	public void setLaungue(String laungue) {
		this.laungue = laungue;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isCountry() {
		return country;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean isCity() {
		return city;
	}

	public void setCity(boolean city) {
		this.city = city;
	}
}
