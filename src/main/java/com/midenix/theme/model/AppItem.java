/*
 * Holds one store entry as parsed from the store's JSON, with every field fixed at construction.
 * ContentLoader fills description, iconUrl and imageUrl with optString, so those three can be
 * empty strings, while title and url are always present.
 */
package com.midenix.theme.model;

public class AppItem {
	private final String title;
	private final String description;
	private final String url;
	private final String iconUrl;
	private final String imageUrl;

	public AppItem(String title, String description, String url, String iconUrl, String imageUrl) {
		this.title = title;
		this.description = description;
		this.url = url;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
