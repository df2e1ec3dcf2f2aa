/* Stand-in for the image loader's configuration under its obfuscated name: hands on to Universal Image Loader. */
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class d_2 {
	final ImageLoaderConfiguration configuration;

	private d_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static d_2 a(Context context) {
		return new d_2(ImageLoaderConfiguration.createDefault(context));
	}
}
