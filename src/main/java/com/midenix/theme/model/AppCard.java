/*
 * A card that inflates its own layout to show a title, a description and an image fetched by URL
 * through the shared image loader, using display options the caller supplies.
 */
package com.midenix.theme.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.theme.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import it.gmariotti.cardslib.library.internal.Card;

public class AppCard extends Card {
	/**
	 * This field is static and shared by all cards, and every constructor overwrites it with the
	 * application context.
	 */
	private static Context context;
	private final DisplayImageOptions options;
	private final String imageUrl;
	private String title;
	private String description;

	public AppCard(Context context, DisplayImageOptions options, String imageUrl) {
		AppCard.context = context.getApplicationContext();
		this.options = options;
		this.imageUrl = imageUrl;
	}

	/**
	 * This reads the context stored by a constructor, so at least one AppCard must be created
	 * first; until then the field is null.
	 */
	public static void init() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public View getView(ViewGroup parent) {
		// Each call builds a new view and starts an image load into it, so the loader must already
		// have been set up through init().
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_card, parent, false);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.description)).setText(description);
		ImageLoader.getInstance().displayImage(imageUrl, (ImageView) view.findViewById(R.id.icon), options);
		return view;
	}
}
