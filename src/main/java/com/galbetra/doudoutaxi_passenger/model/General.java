/*
 * Carries a numeric status code and a message as an ApiResult.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class General extends ApiResult {
	
	private static final long serialVersionUID = -2033886943459842589L;
	/**服务返回的状态码*/
	 public int success;
	 public String message;
}
