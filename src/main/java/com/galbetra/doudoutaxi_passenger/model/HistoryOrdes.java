/*
 * Puts paging fields (current page, total pages, page and current lengths) and summary figures in
 * one flat object with the fields of a single past order.
 */
package com.galbetra.doudoutaxi_passenger.model;

import android.text.format.Time;

import unnamed.ApiResult;

public class HistoryOrdes extends ApiResult{


	private static final long serialVersionUID = 774147414839331544L;
	public int currentPage;
	public int totalPages;
	public int pageLength;
	public int currentLength;
	public int successOrdes;
	public int goodPecent;
	
	public Time ordesTime;
	public String fromPlace;
	public String toPlace;
	public int ordesNumber;
	public int driverAssessment;
	public int systemsAssessment;
	
	
	
	
}
