/*
 * Holds one String field, douctmentID, with a plain getter and setter, as a parameter for event
 * queries.
 */
package com.pelvomex.splite.gateway.model;

/**
 * 类EventSearch.java的实现描述:事件查询 
 */
public class EventSearch {
   
	private String douctmentID;

	public String getDouctmentID() {
		return douctmentID;
	}

	public void setDouctmentID(String douctmentID) {
		this.douctmentID = douctmentID;
	}
	
}
