/*
 * Read-only poster record with four string fields; each feed uses only some of them, and any field
 * nothing assigns stays null.
 */
package com.weltazo.joke.model;

/**
 * 发布者，糗事用id、login、icon，暴走用login、avatar
 */
public class User {
	private String id;
	private String login;
	private String icon;
	private String avatar;

	public String getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getIcon() {
		return icon;
	}

	public String getAvatar() {
		return avatar;
	}
}
