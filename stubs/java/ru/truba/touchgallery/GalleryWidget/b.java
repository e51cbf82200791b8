/*
 * Stand-in for TouchGallery's BasePagerAdapter.OnItemChangeListener (ru.truba.touchgallery.GalleryWidget),
 * kept under the short name the app implements: a(int) is onItemChange(int currentPosition).
 */
package ru.truba.touchgallery.GalleryWidget;

public interface b {
	void a(int currentPosition);
}
