package de.ixdenex.stauden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the favourite list. In large layouts the detail appears beside the list; otherwise it
 * opens in PerennialDetailActivity.
 */
public class FavoriteListActivity extends SherlockFragmentActivity implements StringSelectionCallback {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	public boolean twoPane;

	/**
	 * The id travels under the key "perennialId" in both branches. PerennialDetailActivity reads
	 * that same key, so the strings must match.
	 */
	@Override
	public final void onValueSelected(String id) {
		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("perennialId", id);
			PerennialDetailFragment fragment = new PerennialDetailFragment();
			fragment.setArguments(arguments);
			// The id also serves as the fragment tag. Replace leaves only one detail fragment in
			// the container.
			getSupportFragmentManager().beginTransaction().replace(R.id.perennial_detail_container, fragment, id)
					.commit();
		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, PerennialDetailActivity.class);
			detailIntent.putExtra("perennialId", id);
			startActivity(detailIntent);
		}
	}

	@SuppressWarnings(value = { "unused" })
	public void imageClick(View v) {
		PerennialDetailFragment fragment = (PerennialDetailFragment) getSupportFragmentManager().findFragmentById(
				R.id.perennial_detail_container);
		if (fragment != null)
			fragment.openFullscreen();
		else
			Toast.makeText(this, getString(R.string.msg_could_not_load_image), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminateVisibility(false);

		setContentView(R.layout.activity_favorite_list);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);

		if (findViewById(R.id.perennial_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts (res/values-large and
			// res/values-sw600dp). If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;

			// In two-pane mode, activate the list (since it will be
			// immediately displayed)
			FavoriteListFragment fragment = (FavoriteListFragment) getSupportFragmentManager().findFragmentById(
					R.id.perennial_list);
			// The cast assumes R.id.perennial_list holds a FavoriteListFragment whenever the
			// detail container exists.
			fragment.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up simply closes this activity and returns to whichever screen started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
