/*
 * Records one past order: its time, start and end places, number, type, state, two ratings and the
 * driver. OrdesList keeps a list of these.
 */
package com.galbetra.doudoutaxi_passenger.model;

import android.text.format.Time;

import unnamed.ApiResult;
import unnamed.OrderDriver;

public class HistoryOrde extends ApiResult {
	private static final long serialVersionUID = 3593723955230232816L;
	public Time ordesTime;
	public String fromPlace;
	public String toPlace;
	public int ordesNumber;
	public String type;
	public int sta;
	public int driverAssessment;
	public int systemsAssessment;
	public OrderDriver ordeDriver;
	
	

}
