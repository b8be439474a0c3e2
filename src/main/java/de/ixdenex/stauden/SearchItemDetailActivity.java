package de.ixdenex.stauden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * The single-pane detail screen. It hosts a SearchItemDetailFragment that is created only on a
 * fresh start.
 */
public class SearchItemDetailActivity extends SherlockFragmentActivity  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchitem_detail);

		// Show the Up button in the action bar.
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
			SearchItemDetailFragment fragment = new SearchItemDetailFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.searchitem_detail_container,fragment).commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()){
		case android.R.id.home : 
			// Up always leads to SearchItemListActivity, whatever activity opened this one.
			NavUtils.navigateUpTo(this, new Intent(this, SearchItemListActivity.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
