/*
 * Read-only row for JieCaoDataAdapter: content text, an image URL that may be null or empty, and a
 * creation time shown exactly as stored.
 */
package com.weltazo.joke.model;

/**
 * 节操，created_at按原样显示
 */
public class JieCaoModel {
	private String content;
	private String image;
	private String created_at;

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getCreated_at() {
		return created_at;
	}
}
