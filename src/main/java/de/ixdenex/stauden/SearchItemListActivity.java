package de.ixdenex.stauden;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.task.DatabaseUpdateTask;
import de.ixdenex.stauden.task.InitTask;
import de.ixdenex.stauden.task.ResultCallback;
import de.ixdenex.stauden.util.AppUtils;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * An activity representing a list of SearchItems. This activity has different presentations for
 * handset and tablet-size devices. On handsets, the activity leads to a {@link SearchItemDetailActivity}
 * representing item details. On tablets, the activity presents the list of items and item details
 * side-by-side using two panes.
 * <p>
 * The list of items is a {@link SearchItemListFragment} and the item details (if present) is a
 * {@link SearchItemDetailFragment}.
 * <p>
 * This activity implements {@link SearchItemListener} to show the details and {@link ResultCallback}
 * to receive the results of its background tasks.
 */
public class SearchItemListActivity extends SherlockFragmentActivity implements ResultCallback, SearchItemListener {

	/**
	 * True only when the layout contains the detail container (two-pane). SearchItemListFragment
	 * reads it in onActivityCreated.
	 */
	public boolean					detailPaneActive;
	DatabaseUpdateTask				updateTask;
	private InitTask				dataCheckTask;

	/**
	 * Starts the database update task for the given activity.
	 */
	static void startDatabaseUpdate(SearchItemListActivity activity) {
		// Task id 8 comes back through onResult, which clears updateTask.
		activity.updateTask = new DatabaseUpdateTask(8, activity, activity);
		activity.updateTask.execute();
	}

	@Override
	public final void onComplete() {

		// Two-pane mode swaps in a new detail fragment; otherwise a separate detail activity is
		// started.
		if (detailPaneActive) {
			SearchItemDetailFragment fragment = new SearchItemDetailFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.searchitem_detail_container, fragment).commit();
		} else {
			Intent detailIntent = new Intent(this, SearchItemDetailActivity.class);
			this.startActivity(detailIntent);
		}
	}

	/**
	 * Prompts only when both stored dates are non-null and non-empty and
	 * secondsBetween(lastUpdate, onlineModified) is positive. A difference of 0 gives no prompt.
	 * The dialog cannot be cancelled, so the user has to answer yes or no.
	 */
	private void determineAppUpdate(Object param) {

		// OnlineDB DataVersion
		String onlineModifiedDate = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastonlinedbmodifieddate");
		String lastUpdateDate = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdatdate");

		if ((onlineModifiedDate != null) && (!onlineModifiedDate.equals(""))) {
			if ((lastUpdateDate != null) && (!lastUpdateDate.equals(""))) {

				Date onlineModified = AppUtils.parseDateTime(onlineModifiedDate);
				
				Date lastUpdate = AppUtils.parseDateTime(lastUpdateDate);

				long difference = AppUtils.secondsBetween(lastUpdate, onlineModified);

				if (difference > 0) {
					// Database Update
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.title_new_data)
							.setMessage(R.string.msq_new_data_available)
							.setCancelable(false)
							.setPositiveButton(R.string.yes, new ConfirmUpdateListener(this))
							.setNegativeButton(R.string.no, new CancelDialogListener());
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}

	@Override
	public final void onResult(int task, Object param) {

		// Id 1 is the data check and id 8 the database update. Clearing the field keeps a finished
		// task from being handed over in onRetainCustomNonConfigurationInstance.
		switch (task) {
			case 1 :
				determineAppUpdate(param);
				dataCheckTask = null;
				break;
			case 8 :
				this.updateTask = null;
				break;
		}
	}

	public void buttonResetClickHandler(View v) {
		// Requires the fragment with id searchitem_list in the current layout; otherwise
		// listFragment is null.
		SearchItemListFragment listFragment = (SearchItemListFragment) getSupportFragmentManager().findFragmentById(R.id.searchitem_list);
		listFragment.reset();
	}

	public void buttonSearchClickHandler(View v) {
		SearchItemListFragment listFragment = (SearchItemListFragment) getSupportFragmentManager().findFragmentById(R.id.searchitem_list);
		// Passes the fragment's current name texts and selection lists as extras, each under the
		// name of its fragment field.
		Intent intent = new Intent(this, PerennialListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("selectedGermanName", listFragment.selectedGermanName);
		bundle.putString("selectedBotanicalName", listFragment.selectedBotanicalName);
		bundle.putCharSequenceArrayList("usageSelections", listFragment.usageSelections);
		bundle.putCharSequenceArrayList("flowerColorSelections", listFragment.flowerColorSelections);
		bundle.putCharSequenceArrayList("heydaySelections", listFragment.heydaySelections);
		bundle.putCharSequenceArrayList("leafColorSelections", listFragment.leafColorSelections);
		bundle.putCharSequenceArrayList("heightSelections", listFragment.heightSelections);
		bundle.putCharSequenceArrayList("locationSelections", listFragment.locationSelections);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launcher MAIN intent arriving while this activity is not the task root would stack a
		// second copy. Finishing leaves the existing task on screen.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		setContentView(R.layout.activity_searchitem_list);

		Window window = this.getWindow();
		// The decor view exists only after setContentView, which must therefore run first.
		if (window.peekDecorView() == null) {
			throw new RuntimeException("Must call addLegacyOverflowButton() after setContentView()");
		}

		// Show the legacy menu button where the platform still knows the flag.
		try {
			// The flag is looked up by name through reflection. If the field is missing or access
			// is denied, no flag is added and start-up continues.
			Class layoutParams = WindowManager.LayoutParams.class;
			Field field = layoutParams.getField("FLAG_NEEDS_MENU_KEY");
			int value = field.getInt(null);
			window.addFlags(value);
		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {

		}

		getSupportActionBar().setTitle(R.string.title_search);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		if (findViewById(R.id.searchitem_detail_container) != null) {
			// If the detail container view is present, the
			// activity is in two-pane mode.
			detailPaneActive = true;
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((SearchItemListFragment) getSupportFragmentManager().findFragmentById(R.id.searchitem_list)).getListView()
					.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		// lastInstance is null both on a first start and when no task was running at the last
		// configuration change, so the data check starts again in both cases.
		Object lastInstance = this.getLastCustomNonConfigurationInstance();
		if (lastInstance != null) {
			if (lastInstance.getClass() == InitTask.class) {
				this.dataCheckTask = (InitTask) lastInstance;
				if (this.dataCheckTask != null) {
					// Reattaching points the surviving task's callbacks at this new instance.
					this.dataCheckTask.attach(this, this);
				}
			}
			if (lastInstance.getClass() == DatabaseUpdateTask.class) {
				this.updateTask = (DatabaseUpdateTask) lastInstance;
				if (this.updateTask != null) {
					this.updateTask.attach(this, this);
				}
			}
		} else {
			dataCheckTask = new InitTask(1, this, this);
			dataCheckTask.execute();
		}

		org.a.a.a.a(this, 7, 5);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Ids 30, 35, 40, 50 and 60 must match the cases in onOptionsItemSelected.
		menu.add(0, 30, 0, R.string.allperennials).setIcon(R.drawable.collections_view_as_list)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 35, 0, R.string.favorites).setIcon(R.drawable.ic_action_important)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 40, 0, R.string.merchants).setIcon(R.drawable.location_map)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 50, 0, R.string.publication).setIcon(R.drawable.content_copy)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 60, 0, R.string.info).setIcon(R.drawable.action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
			case 30 : // Alle Stauden
				Intent intent = new Intent(this, PerennialListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
				break;
			case 40 : // Bezugsquellen
				intent = new Intent(this, MerchantActivity.class);
				this.startActivity(intent);
				break;
			case 50 : // Publikationen
				intent = new Intent(this, PublicationActivity.class);
				this.startActivity(intent);
				break;
			case 60 : // Info and Help
				intent = new Intent(this, InfoActivity.class);
				this.startActivity(intent);
				break;
			case 35 : // Favoriten
				intent = new Intent(this, FavoriteListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
				break;				
			default :
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// At most one task is retained, and the data check takes precedence. detach stops it from
		// calling the old activity until onCreate reattaches it.
		if (dataCheckTask != null) {
			dataCheckTask.detach();
			return dataCheckTask;
		}
		if (updateTask != null) {
			updateTask.detach();
			return updateTask;
		}
		return null;
	}

}
