/*
 * Carries one user question through the app: it is stored as a QueryDetails row, posted to the
 * server by AddQueryTask or SyncQueriesTask, and its status string records how far it has got.
 */
package com.lanrano.askanexpert;

import java.io.Serializable;

public class Query implements Serializable{
	/**
	 * Stays -1 until a stored row id is set; SyncQueriesTask updates status only for ids above
	 * zero.
	 */
	private int id = -1;
	private String name;
	private String email;
	private String query;
	/**
	 * New queries start as asked, the value SqliteQueryDao.getAskedQueries selects; the tasks
	 * later set sent and Got reply.
	 */
	private String status = "asked";
	private String queryDetails;
	private String whomToForward;
	private String language = "en";
	private String date;
	/**
	 * imei and mobileNo are sent to the server by both tasks but are not columns of QueryDetails,
	 * so SqliteQueryDao.insertQuery does not write them.
	 */
	private String imei;
	private String mobileNo;
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getQuery() {
		return query;
	}
	public void setQueryDetails(String queryDetails) {
		this.queryDetails = queryDetails;
	}
	public String getQueryDetails() {
		return queryDetails;
	}
	
	public void setWhomToForward(String whomToForward) {
		this.whomToForward = whomToForward;
	}
	
	public String getWhomToForward() {
		return whomToForward;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public String getImei() {
		return imei;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	public String getMobileNo() {
		return mobileNo;
	}
}
