/*
 * Mutable carrier for one address, from country down to streetNumber, plus cityCode, location and
 * mapType strings, each with a plain getter and setter. It extends SessionBean, so an instance
 * also carries whatever that base class holds alongside these fields.
 */
package com.veldalin.clock.bean;

public class AddLocationBean extends SessionBean {
	private String country;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String cityCode;
	/**
	 * location and mapType are free-form strings. No setter checks format, emptiness or null, so
	 * each getter returns exactly what was last set, or null if nothing was.
	 */
	private String location;
	private String mapType;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
}
