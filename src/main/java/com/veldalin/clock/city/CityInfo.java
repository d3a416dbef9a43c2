/*
 * Serializable value holder that pairs a city id with its display name; toString prints both in
 * the form "Cityinfo [id=..., city_name=...]" for logging.
 */
package com.veldalin.clock.city;

import java.io.Serializable;

public class CityInfo implements Serializable {
	private String cityId;
	private String cityName;
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public String toString() {
		return "Cityinfo [id=" + cityId + ", city_name=" + cityName + "]";
	}
		
}
