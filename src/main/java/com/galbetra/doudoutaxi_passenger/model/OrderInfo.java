/*
 * Describes one taxi order: id, realtime or booked type, passenger count, pickup coordinates and
 * place, destination, wait time and creation time. isHasTaxiRespone is static, so one flag is
 * shared by every OrderInfo in the process.
 */
package com.galbetra.doudoutaxi_passenger.model;

import android.text.format.Time;

import unnamed.ApiResult;

public class OrderInfo extends ApiResult{
	
	public final static int ORDER_TYPE_REALTIME = 1;
	public final static int ORDER_TYPE_ORDER = 2;
	
	/**
	 * The id starts at -1 rather than 0 until it is set.
	 */
	public int orderId = -1;
	public int orderType;
	public int passengerNum;
	/**上车点坐标*/
	public double[] startPos;
	public String startPlace;
	public String toPlace;
	public int canWaitTime;
	public Time orderCreateTime;
	
	/**订单状态是否已被应答，默认是false*/
	public static boolean isHasTaxiRespone = false;
}
