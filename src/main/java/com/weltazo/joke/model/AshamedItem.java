/*
 * Read-only record for one post: id, text, optional image, publish time as a string of seconds,
 * and its User. There are no setters, so the fields are filled by whatever builds the object.
 */
package com.weltazo.joke.model;

/**
 * 糗事，published_at为秒
 */
public class AshamedItem {
	private String id;
	private String content;
	private String image;
	private String published_at;
	private User user;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getPublished_at() {
		return published_at;
	}

	public User getUser() {
		return user;
	}
}
