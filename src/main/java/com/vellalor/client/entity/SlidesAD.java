package com.vellalor.client.entity;

/**
 * One banner slide (the "slides" array). redirect "" means no link; it is compared with
 * equals without a null check, so its getter returns "" for null.
 */
public class SlidesAD {
	private String img;		// 图片地址
	private String redirect;		// 跳转链接

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRedirect() {
		// Null reads as "", the same as no link, so equals never meets null.
		return redirect == null ? "" : redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}
}
