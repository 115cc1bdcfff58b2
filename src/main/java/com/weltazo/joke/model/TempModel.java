/*
 * Immutable title and content pair, set once in the constructor and read by TempAdapter for each
 * row.
 */
package com.weltazo.joke.model;

public class TempModel {
	private String title;
	private String content;

	public TempModel(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
