package de.ixdenex.stauden;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class PerennialDetailActivity extends SherlockFragmentActivity {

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

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.activity_perennial_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			String id = getIntent().getStringExtra("perennialId");
			Bundle arguments = new Bundle();
			arguments.putString("perennialId", id);
			PerennialDetailFragment fragment = new PerennialDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.perennial_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		PerennialDetailFragment fragment = (PerennialDetailFragment) getSupportFragmentManager().findFragmentById(
				R.id.perennial_detail_container);

		// At most one task is handed to the next instance. perennialTask takes priority; imageTask
		// is used only when perennialTask is null. With neither set, null is returned.
		AsyncTask<?, ?, ?> task = null;
		if (fragment.perennialTask != null) {
			task = fragment.perennialTask;
			fragment.perennialTask.detach();
		} else if (fragment.imageTask != null) {
			task = fragment.imageTask;
			fragment.imageTask.detach();
		}

		return task;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
