/*
 * Holds one page of order history with paging and summary counts. The list starts empty, so it is
 * not null unless it is reassigned.
 */
package com.galbetra.doudoutaxi_passenger.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;

public class OrdesList extends ApiResult{
	private static final long serialVersionUID = 774147414839331544L;
	public int currentPage;
	public int totalPages;
	public int pageLength;
	public int currentLength;
	public int successOrdes;
	public int goodPecent;
	public List<HistoryOrde> historyOrde = new ArrayList<HistoryOrde>();

}
