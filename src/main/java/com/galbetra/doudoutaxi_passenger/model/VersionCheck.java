/*
 * Reports the newest app version, its feature notes and where to get it.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class VersionCheck extends ApiResult {

	private static final long serialVersionUID = -6551510497324286192L;
	
	/**最新版本*/
	public String version;
	/**最新版本的新特征说明*/
	public String characteristic;
	/**最新版本的网络地址*/
	public String address;

}
