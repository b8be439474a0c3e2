/*
 * Shows the publication pages in a ViewPager tied to a CirclePageIndicator. Its action bar offers
 * entries that lead to the search screen, the full perennial list, merchants and info.
 */
package de.ixdenex.stauden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * An activity showing the publications in a view pager with a circle page indicator.
 */
public class PublicationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_publication);	
		
		pagerAdapter = new PublicationPagerAdapter(this.getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		
		this.pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// The indicator is bound after the pager has its adapter, because it tracks the pager's
		// pages.
		this.pageIndicator.setViewPager(viewPager);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);
	}

	/**
	 * The entries onOptionsItemSelected handles, with the search screen's titles and icons.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 20, 0, R.string.title_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// The ids 20, 30, 40 and 60 must match the cases in onOptionsItemSelected.
		menu.add(0, 30, 0, R.string.allperennials).setIcon(R.drawable.collections_view_as_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 40, 0, R.string.merchants).setIcon(R.drawable.location_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 60, 0, R.string.info).setIcon(R.drawable.action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent;
		switch (item.getItemId()) {
			case 20 :
				// Navigates up to the search screen instead of starting a new copy of it on top of
				// this one.
				NavUtils.navigateUpTo(this, new Intent(this, SearchItemListActivity.class));
				break;
			case 30 :
				intent = new Intent(this, PerennialListActivity.class);
				// Uses NEW_TASK, as the search screen's menu does for the same entry.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case 40 :
				intent = new Intent(this, MerchantActivity.class);
				startActivity(intent);
				break;
			case 60 :
				intent = new Intent(this, InfoActivity.class);
				startActivity(intent);
				break;

			case android.R.id.home :
				// The Up button simply finishes, which returns to whichever screen started this
				// one.
				finish();
				break;
			default :
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
