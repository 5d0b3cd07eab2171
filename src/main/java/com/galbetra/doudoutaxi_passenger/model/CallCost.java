/*
 * Wraps a single integer cost as an ApiResult.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class CallCost extends ApiResult {

	public int cost;

}
