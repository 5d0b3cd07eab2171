/*
 * User record: allowed call count, user id, phone and order success rate.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class UserInfo extends ApiResult {
	private static final long serialVersionUID = 839405542358608008L;
	/** 可以拨打此号码的次数 */
	public int canCallTimes;
	public int userId;
	public long phone;
	/** 订单成功率 */
	public int orderSuccessPecent;
}
