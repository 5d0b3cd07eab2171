/*
 * Holds one autocomplete suggestion: a keyword, a distance, an abbreviation and an icon type, on
 * top of the ApiResult fields.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

public class AutoItem extends ApiResult {
	/**自动补全关键字*/
	public String keyword;
    public int distance;
    public String abbr;
    /**补全项图标类型*/
    public int iconId = -1;
	public AutoItem() {
		super();
	}
	/**
	 * Sets the inherited id as well as the keyword; the keyword-only constructor leaves id at its
	 * default.
	 */
	public AutoItem(int i,String keyword) {
		super();
		this.keyword = keyword;
		this.id = i;
	}
	public AutoItem(String keyword) {
		super();
		this.keyword = keyword;
	}
	
	
}
