package com.cyvarel.prins.api.dto;

public class UnifiedSearchResultWrapper {

	private Long limit;
	private Long resultSize;
	private UnifiedSearchResultDTO resultMap;

	/**
	 * @return the limit
	 */
	public Long getLimit() {
		return limit;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(Long limit) {
		this.limit = limit;
	}

	/**
	 * @return the resultSize
	 */
	public Long getResultSize() {
		return resultSize;
	}

	/**
	 * @param resultSize
	 *            the resultSize to set
	 */
	public void setResultSize(Long resultSize) {
		this.resultSize = resultSize;
	}

	/**
	 * @return the resultMap
	 */
	public UnifiedSearchResultDTO getResultMap() {
		return resultMap;
	}

	/**
	 * @param resultMap
	 *            the resultMap to set
	 */
	public void setResultMap(UnifiedSearchResultDTO resultMap) {
		this.resultMap = resultMap;
	}

}
