/*
 * Read-only record for one picture post: title, picture string, width and height as doubles,
 * creation time and poster. Like the other models it exposes getters only.
 */
package com.weltazo.joke.model;

/**
 * 暴走图片，width、height为图片的宽高
 */
public class BaoModel {
	private String title;
	private String pictures;
	private double width;
	private double height;
	private String created_at;
	private User user;

	public String getTitle() {
		return title;
	}

	public String getPictures() {
		return pictures;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public String getCreated_at() {
		return created_at;
	}

	public User getUser() {
		return user;
	}
}
