package com.vellalor.client.entity;

/**
 * One announcement (the "notifications" array, or the notice node of the sync store).
 * img may be null, "" or the text "null"; callers check all three.
 */
public class MyAnnouncement {
	private String id;		// 数字，也用作通知id
	private String title;
	private String content;
	private String type;
	private String created_at;
	private String img;		// 图片地址

	/**
	 * Returned as text; turning it into a number is up to the caller.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	/**
	 * Returned raw; null, "" and "null" all pass through unchanged.
	 */
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
