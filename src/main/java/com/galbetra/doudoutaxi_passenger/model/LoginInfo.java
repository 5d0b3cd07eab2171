/*
 * Groups the user, driver and order records into one result.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class LoginInfo extends ApiResult {
	private static final long serialVersionUID = -1009167934992379637L;
	
	public UserInfo userInfo;
	public DriverInfo driverInfo;
	public OrderInfo orderInfo;
}
