/*
 * Toggles the favorite state of the perennial shown by a PerennialDetailFragment in the shared
 * PerennialDatabase. It then reads the state back and updates the fragment's star icon to match.
 */
package de.ixdenex.stauden;

import android.view.View;

import de.ixdenex.stauden.database.PerennialDatabase;

final class FavoriteClickListener implements View.OnClickListener {
	private PerennialDetailFragment fragment;

	FavoriteClickListener(final PerennialDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		final PerennialDatabase database = PerennialDatabase.getInstance();
		if (database.isFavorite(this.fragment.perennialId)) {
			PerennialDatabase.getInstance().removeFavorite(this.fragment.perennialId);
		} else {
			PerennialDatabase.getInstance().addFavorite(this.fragment.perennialId);
		}
		// The state is read again rather than simply negated, so the icon shows what the database
		// now reports.
		final boolean isFavorite =
				PerennialDatabase.getInstance().isFavorite(this.fragment.perennialId);
		fragment.setFavoriteIcon(isFavorite);
	}
}
