package com.vellalor.client.entity;

/**
 * One comment of a driver (the "list" array).
 */
public class Comments {
	private String comment;		// 评价内容

	/**
	 * May return null; no "" default is applied here.
	 */
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
