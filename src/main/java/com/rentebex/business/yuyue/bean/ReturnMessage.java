/*
 * Read-only CODE and MESSAGE strings. Renaming these upper-case fields breaks the match with the
 * JSON keys.
 */
package com.rentebex.business.yuyue.bean;

/**
 * Server status reply. Field names match the JSON keys CODE and MESSAGE, as in StuInfo.
 */
public class ReturnMessage {
	private String CODE;
	private String MESSAGE;

	public String getCODE() {
		return CODE;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}
}
