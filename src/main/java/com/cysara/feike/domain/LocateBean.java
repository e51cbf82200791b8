/*
 * An address with latitude and longitude, set once by the constructor. There are no setters, so
 * the values are read-only afterwards.
 */
package com.cysara.feike.domain;

public class LocateBean
{
	private String addr;
	private double lat;
	private double lon;

	public String getAddr()
	{
		return addr;
	}

	public double getLat()
	{
		return lat;
	}

	public double getLon()
	{
		return lon;
	}

	public LocateBean(String addr, double lat, double lon)
	{
		this.addr = addr;
		this.lat = lat;
		this.lon = lon;
	}
}
