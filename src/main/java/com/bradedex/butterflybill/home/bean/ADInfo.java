/*
 * Holds one carousel entry: an image URL and a content string.
 */
package com.bradedex.butterflybill.home.bean;

/**
 * @desc 轮播图片信息
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
