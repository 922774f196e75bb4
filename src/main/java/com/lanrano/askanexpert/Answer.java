/*
 * Holds one expert answer, linked to its local query by queryId and matched against the server's
 * copy by serverUniqueId.
 */
package com.lanrano.askanexpert;

import java.io.Serializable;

public class Answer implements Serializable {
	/**
	 * Starts at -1; SqliteAnswerDao.insertAnswer does not write this field, so the table assigns
	 * its own _id.
	 */
	private int id = -1;
	private int queryId;
	private int serverUniqueId;
	private String expertName;
	private String answer;
	private String replyDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	public int getQueryId() {
		return queryId;
	}
	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public String getExpertName() {
		return expertName;
	}
	public void setServerUniqueId(int serverUniqueId) {
		this.serverUniqueId = serverUniqueId;
	}
	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}
	public String getAnswer() {
		return answer;
	}
	public String getReplyDate() {
		return replyDate;
	}
	public int getServerUniqueId() {
		return serverUniqueId;
	}
	
	
}
