/*
 * Describes the driver on an order: id, phone, car number, company, completed order count and
 * current position.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class DriverInfo extends ApiResult {
	private static final long serialVersionUID = -8960995454596197555L;
	/**司机ID*/
	public int driverId;
	/**
	 * TaxiInfoActivity takes a phone of 0 to mean there is no number to dial.
	 */
	public long phone;
	public String carNo;
	public String company;
	public int successOrderNum;
	/**司机当前位置*/
	public double[] pos;
}
