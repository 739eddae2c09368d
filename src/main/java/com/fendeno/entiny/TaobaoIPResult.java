/*
 * Holds one IP-location answer as plain fields that are filled through setters: a numeric code,
 * the place from country down to county, the network provider, the area, the queried ip and a
 * country id. Only country, region, city and countryId can be read back one by one.
 */
package com.fendeno.entiny;

/**
 * IP 地址查询的结果 (the "data" part of the IP lookup's answer).
 */
public class TaobaoIPResult {
	private Integer code;
	private String country;
	private String region;
	private String city;
	private String county;
	private String isp;
	private String area;
	private String ip;
	private String countryId;

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@Override
	public String toString() {
		// Prints all nine fields, including the five that have only a setter (code, county, isp,
		// area, ip), so this is where those values show up.
		return "TaobaoIPResult{code=" + code + ", country=" + country + ", region=" + region + ", city=" + city
				+ ", county=" + county + ", isp=" + isp + ", area=" + area + ", ip=" + ip + ", countryId=" + countryId + "}";
	}
}
