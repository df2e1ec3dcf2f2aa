/* Stand-in for the image loader's scale types under an obfuscated name: names Universal Image Loader's ImageScaleType. */
package com.b.a.b.a;

public enum d {
	EXACTLY
}
