/*
 * Feeds the publication pager. It creates one PictureFragment per entry in PUBLICATION_IMAGES, in
 * list order, passing the drawable id as the fragment's position value, and gives every page a
 * blank title.
 */
package de.ixdenex.stauden;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class PublicationPagerAdapter extends FragmentPagerAdapter {
	private static int[] PUBLICATION_IMAGES = {
			R.drawable.publication_sellana,
			R.drawable.publication_mischpflanzen,
			R.drawable.publication_premium_video,
			R.drawable.publication_staudengaertner_video,
			R.drawable.publication_bienenweide_video,
			R.drawable.publication_bienenstauden_heft,
			R.drawable.publication_rosenbegleiter_heft,
			R.drawable.publication_kraeuter_heft };

	/**
	 * The page count equals the number of images, which is eight.
	 */
	private int pageCount = PUBLICATION_IMAGES.length;

	public PublicationPagerAdapter(final FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(final int position) {
		// The modulo keeps the index in range. With pageCount equal to the array length, positions
		// 0 to 7 map to themselves.
		int index = position % PUBLICATION_IMAGES.length;
		return PictureFragment.newInstance(PUBLICATION_IMAGES[index]);
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return "";
	}
}
