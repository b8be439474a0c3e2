package de.ixdenex.stauden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

/**
 * Result list built from the filter selections passed in the intent. The detail view shows beside
 * the list on large layouts, or in its own activity otherwise.
 */
public class PerennialListActivity extends SherlockFragmentActivity implements SelectionListener {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	public boolean twoPane;

	/**
	 * These empty defaults remain when the activity starts without extras. Entries arrive as
	 * CharSequence values.
	 */
	public ArrayList usageSelections = new ArrayList();
	public ArrayList flowerColorSelections = new ArrayList();
	public ArrayList heydaySelections = new ArrayList();
	public ArrayList leafColorSelections = new ArrayList();
	public ArrayList heightSelections = new ArrayList();
	public ArrayList locationSelections = new ArrayList();

	public String selectedGermanName = "";
	public String selectedBotanicalName = "";

	@Override
	public final void onResult(String id) {
		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("perennialId", id);
			PerennialDetailFragment fragment = new PerennialDetailFragment();
			fragment.setArguments(arguments);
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

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.activity_perennial_list);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);

		Bundle extras = getIntent().getExtras();
		// Each field is replaced by the extra of the same name. A missing key yields null, not an
		// empty list.
		if (extras != null) {
			usageSelections = extras.getCharSequenceArrayList("usageSelections");
			flowerColorSelections = extras.getCharSequenceArrayList("flowerColorSelections");
			heydaySelections = extras.getCharSequenceArrayList("heydaySelections");
			leafColorSelections = extras.getCharSequenceArrayList("leafColorSelections");
			heightSelections = extras.getCharSequenceArrayList("heightSelections");
			locationSelections = extras.getCharSequenceArrayList("locationSelections");

			// A missing name extra leaves null here, not "".
			selectedGermanName = extras.getString("selectedGermanName");
			selectedBotanicalName = extras.getString("selectedBotanicalName");
		}

		if (findViewById(R.id.perennial_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts (res/values-large and
			// res/values-sw600dp). If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;

			// In two-pane mode, activate the list (since it will be
			// immediately displayed)
			PerennialListFragment fragment = (PerennialListFragment) getSupportFragmentManager().findFragmentById(
					R.id.perennial_list);
			fragment.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setSupportProgressBarIndeterminateVisibility(false);
	}

	/**
	 * The entries onOptionsItemSelected handles, with the search screen's titles and icons.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 20, 0, R.string.title_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 40, 0, R.string.merchants).setIcon(R.drawable.location_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 50, 0, R.string.publication).setIcon(R.drawable.content_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 60, 0, R.string.info).setIcon(R.drawable.action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Each handled entry returns true so the click is not passed on to the superclass.
		case 20:
			Intent searchIntent = new Intent(this, SearchItemListActivity.class);
			startActivity(searchIntent);
			return true;
		// The braces only scope the local Intent; the return after them still belongs to this
		// case.
		case 40: {
			Intent merchantIntent = new Intent(this, MerchantActivity.class);
			startActivity(merchantIntent);
		}
			return true;
		case 50: {
			Intent publicationIntent = new Intent(this, PublicationActivity.class);
			startActivity(publicationIntent);
		}
			return true;
		case 60: {
			Intent infoIntent = new Intent(this, InfoActivity.class);
			startActivity(infoIntent);
		}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
