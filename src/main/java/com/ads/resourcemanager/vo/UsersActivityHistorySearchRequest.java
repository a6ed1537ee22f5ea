package com.ads.resourcemanager.vo;

import com.ads.common.vo.AppSearchRequest;

import java.util.List;

/**
 * Search criteria for user activity history, filtered by history type names.
 */
public class UsersActivityHistorySearchRequest extends AppSearchRequest {
	   private 	List<String> historyTypes;

	public List<String> getHistoryTypes() {
		return historyTypes;
	}

	/**
	 * The setter name differs from the getter, so bean binding maps "historyTypeNames" on write
	 * but "historyTypes" on read.
	 */
	public void setHistoryTypeNames(List<String> historyNames) {
		this.historyTypes = historyNames;
	}
}
