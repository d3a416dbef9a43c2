/*
 * Holds one delivery address on top of SessionBean: addressId, userNm, mobile, province, city,
 * district, street and dft, all as text. It implements Serializable. With no serialVersionUID
 * declared, Java derives one from the class, so changing its fields changes that value. If
 * SessionBean is not Serializable, its fields are not written and are restored through its
 * no-argument constructor.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class LotteryAddressBean extends SessionBean implements Serializable {
	private String addressId;
	private String userNm;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String street;
	private String dft;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserNm() {
		return userNm;
	}

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getDft() {
		return dft;
	}

	public void setDft(String dft) {
		this.dft = dft;
	}
}
