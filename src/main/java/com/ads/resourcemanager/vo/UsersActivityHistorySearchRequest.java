package com.ads.resourcemanager.vo;

import com.ads.common.vo.AppSearchRequest;
import com.brivonix.util.ApplicationUtil;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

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
	 * but "historyTypes" on read. The names are kept as their history type ids (HISTORYTYPE), which
	 * the DAO binds joined ("16,17"); an unknown name is left out.
	 */
	public void setHistoryTypeNames(List<String> historyNames) {
		this.historyTypes = historyNames == null ? null : historyNames.stream().map(ApplicationUtil.historyType::get)
				.filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList());
	}
}
