package de.ixdenex.stauden;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import de.ixdenex.stauden.prefs.PreferenceStore;

/**
 * Cursor-backed favourite list. A tapped row's id is passed to the host through
 * StringSelectionCallback.
 */
public class FavoriteListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks {

	/**
	 * ListView.INVALID_POSITION means no row is activated. In that state onSaveInstanceState stores
	 * nothing.
	 */
	@SuppressWarnings("unused")
	private int activatedPosition = ListView.INVALID_POSITION;

	private StringSelectionCallback callbacks = null;

	private PerennialCursorAdapter adapter;
	/**
	 * Stays null until onCreateLoader runs.
	 */
	private FavoriteCursorLoader loader;

	/**
	 * Forciert einen Reload der Daten
	 */
	public final void reloadCursor() {
		// Does nothing while no loader has been created yet.
		if (loader != null)
			loader.onContentChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Adapter setzen - wir verwenden den Adapter dabei erst NACHDEM der
		// Loader fertig ist, d. h. erst mit dem Callback
		setListAdapter(adapter);

		// Wird benötigt, um den Loader mit dem Cursor zu befüllen
		getLoaderManager().initLoader(0, null, this);

		final ListView listView = getListView();
		
		listView.setSelector(R.drawable.listview_selector);

		// Die ausgewählte Pflanze sichtbar machen
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof StringSelectionCallback)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		// The host is held only between onAttach and onDetach.
		callbacks = (StringSelectionCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hält Ressourcen (also Daten) vor
		setRetainInstance(true);

		// Ist das Optionsmenü sichtbar - Ja, wir wollen die Sortier-Funktion
		// anbieten
		setHasOptionsMenu(true);

		// Starts without a cursor until onLoadFinished delivers one. Because the instance is
		// retained, onCreate and this adapter outlive rotation, and onActivityCreated attaches the
		// adapter to each new ListView.
		adapter = new PerennialCursorAdapter(getSherlockActivity(), null);
	}

	// Called when a new Loader needs to be created
	@Override
	public Loader onCreateLoader(int id, final Bundle args) {
		loader = new FavoriteCursorLoader(getSherlockActivity());
		return loader;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the active callbacks interface.
		callbacks = null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The row's tag must be a String, or this cast throws.
		String itemId = (String) v.getTag();

		callbacks.onValueSelected(itemId);
	}

	// Called when a previously created loader has finished loading
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Here we retrieve the Cursor
		// Swap the new cursor in. (The framework will take care of closing the
		// old cursor once we return.)
		Cursor cursor = (Cursor) data;
		// The loader is untyped, so the data arrives as Object and must be a Cursor.
		adapter.changeCursor(cursor);
	}

	// Called when a previously created loader is reset, making the data
	// unavailable
	@Override
	public void onLoaderReset(Loader loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed. We need to make sure we are no
		// longer using it.
		adapter.changeCursor(null);
	}

	/**
	 * Adds the sort entry that onOptionsItemSelected handles under id 10.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 10, 0, R.string.sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 10:
			String[] choices = new String[] { "Botanischer Name aufsteigend", "Botanischer Name absteigend",
					"Deutscher Name aufsteigend", "Deutscher Name absteigend" };

			// The stored value is an index into choices, 0 to 3, in array order. -1 checks no
			// entry.
			int persistedItem = PreferenceStore.getInstance().getInt("de.cubinea.stauden.sortperennial");

			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.sort);
			dialog.setSingleChoiceItems(choices, persistedItem, new SortPerennialListener(this));
			dialog.create().show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a real position is saved, so a restore finds the key only after a row was
		// activated.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position", activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
			int position = savedInstanceState.getInt("activated_position");
			// A restored INVALID_POSITION clears the current check instead of checking a row.
			if (position == ListView.INVALID_POSITION)
				getListView().setItemChecked(activatedPosition, false);
			else
				getListView().setItemChecked(position, true);

			activatedPosition = position;
		}
	}
}
