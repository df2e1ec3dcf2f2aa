/* Stand-in for the image loader's display options and their builder b, under obfuscated names: hands on to Universal Image Loader. */
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class a_2 {
	final DisplayImageOptions options;

	a_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class b {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public b a() {
			builder.resetViewBeforeLoading(true);
			return this;
		}

		public b b() {
			builder.cacheInMemory(true);
			return this;
		}

		public b c() {
			builder.cacheOnDisk(true);
			return this;
		}

		public b d() {
			builder.considerExifParams(true);
			return this;
		}

		public b a(com.b.a.b.a.d scaleType) {
			builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
			return this;
		}

		public b a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public b a(com.b.a.b.c.b displayer) {
			builder.displayer(displayer);
			return this;
		}

		public a_2 e() {
			return new a_2(builder.build());
		}
	}
}
