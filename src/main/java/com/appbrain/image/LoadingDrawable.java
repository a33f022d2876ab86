/*
 * Shows a transparent placeholder while an image loads from a URL, then swaps in the loaded
 * bitmap. Each state owns a level range, and the override below forces the drawable back to the
 * stored state level whenever anything else sets a different level.
 */
package com.appbrain.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LevelListDrawable;

import cmn.ImageCallback;
import cmn.ImageLoader;

/**
 * Drawable for loading an image from AppBrain
 */
public final class LoadingDrawable extends LevelListDrawable {
	private Runnable onLoaded;

	private Context context;
	private int currentLevel;
	private int emptyLevel;

	public LoadingDrawable(Context context, String url) {
		this.context = context;
		emptyLevel = 0;
		// The placeholder covers levels 0 to 2, so the initial level 1 selects it.
		addLevel(emptyLevel, emptyLevel + 2, new ColorDrawable(Color.TRANSPARENT));
		currentLevel = emptyLevel + 1;
		setLevel(currentLevel);

		ImageLoader.getInstance(this.context).loadImage(null, url, new ImageCallback() {
			@Override
			public void onImageLoaded(Object image) {
				// The bitmap's range 9 to 11 does not overlap the placeholder's, so level 10
				// selects only the bitmap.
				addLevel(emptyLevel + 9, emptyLevel + 11, new BitmapDrawable(
						LoadingDrawable.this.context.getResources(), (Bitmap) image));
				currentLevel = emptyLevel + 10;
				setLevel(currentLevel);
				if (onLoaded != null) {
					onLoaded.run();
				}
			}
		});
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Pin the drawable to the level that matches the current loading state
		if (level != currentLevel) {
			// A request such as level 5 would match neither range, so the stored level is restored
			// instead.
			setLevel(currentLevel);
		}
		// The superclass selects its child for the stored level, not the requested one.
		return super.onLevelChange(currentLevel);
	}
}
