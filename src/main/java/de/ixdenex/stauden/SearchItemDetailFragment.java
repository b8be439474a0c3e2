/*
 * Fragment that only inflates fragment_searchitem_detail and returns it; it keeps no state and
 * loads no data.
 */
package de.ixdenex.stauden;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public final class SearchItemDetailFragment extends SherlockFragment {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// With attachToRoot false, the fragment manager adds the view to the container itself.
		final View rootView =
				inflater.inflate(R.layout.fragment_searchitem_detail, container, false);
		return rootView;
	}
}
