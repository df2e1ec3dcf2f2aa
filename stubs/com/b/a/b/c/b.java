/* Stand-in for the image loader's displayer under an obfuscated name: Universal Image Loader's fade-in displayer. */
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b extends FadeInBitmapDisplayer {
	public b() {
		super(300);
	}
}
