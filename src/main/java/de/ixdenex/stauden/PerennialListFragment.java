/*
 * Lists the perennials that match the search filters held by the hosting PerennialListActivity.
 * onActivityCreated copies the filter lists and names from that activity, sets the adapter built
 * in onCreate and starts loader 0. onCreateLoader then builds a PerennialCursorLoader from those
 * fields, so they must be read before initLoader. onLoadFinished gives the cursor to the adapter
 * and toasts the row count, and onLoaderReset removes it again. Row clicks send the row tag to the
 * listener set in onAttach, and the sort menu entry opens a single-choice dialog handled by
 * SortDialogClickListener.
 */
package de.ixdenex.stauden;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import de.ixdenex.stauden.prefs.PreferenceStore;

import java.util.ArrayList;

/**
 * A list fragment showing the perennials delivered by a cursor loader, filtered by the
 * selections handed over from the {@link PerennialListActivity}.
 * <p>
 * Activities containing this fragment MUST implement the {@link SelectionListener}
 * interface.
 */
public class PerennialListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks {
	
	/**
	 * Default listener
	 */
	private static SelectionListener	DEFAULT_LISTENER	= new NoOpSelectionListener();

	/**
	 * Key under which the activated item position is saved.
	 */
	private static final String			STATE_ACTIVATED_POSITION	= "activated_position";

	/**
	 * The fragment's current callback object, which is notified of list item clicks.
	 */
	private SelectionListener			listener					= DEFAULT_LISTENER;

	/**
	 * The current activated item position.
	 */
	private int							activatedPosition			= ListView.INVALID_POSITION;

	/**
	 * Built in onCreate without a cursor; the loader callbacks swap its cursor in and out.
	 */
	private PerennialCursorAdapter		adapter;
	/**
	 * Set only by onCreateLoader, so it stays null until the first load is created.
	 */
	private PerennialCursorLoader loader;
	
	/**
	 * These defaults are replaced in onActivityCreated by references to the activity's own lists,
	 * so both sides see the same list objects.
	 */
	private ArrayList<CharSequence> usageFilters							= new ArrayList<CharSequence>();
	private ArrayList<CharSequence> flowerColorFilters				= new ArrayList<CharSequence>();
	private ArrayList<CharSequence> heydayFilters						= new ArrayList<CharSequence>();
	private ArrayList<CharSequence> leafColorFilters					= new ArrayList<CharSequence>();
	private ArrayList<CharSequence> heightFilters						= new ArrayList<CharSequence>();
	private ArrayList<CharSequence> locationFilters					= new ArrayList<CharSequence>();
	private String germanName = "";
	private String botanicalName = "";

	/**
	 * Asks the loader to run its query again. Before onCreateLoader has run there is no loader,
	 * and the call does nothing.
	 */
	public final void reloadCursor(){
		if (loader != null){
			loader.onContentChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException when the host is any other activity, even one that
		// implements SelectionListener.
		usageFilters = ((PerennialListActivity)this.getSherlockActivity()).usageSelections;
		flowerColorFilters = ((PerennialListActivity)this.getSherlockActivity()).flowerColorSelections;
		heydayFilters = ((PerennialListActivity)this.getSherlockActivity()).heydaySelections;
		leafColorFilters = ((PerennialListActivity)this.getSherlockActivity()).leafColorSelections;
		heightFilters = ((PerennialListActivity)this.getSherlockActivity()).heightSelections;
		locationFilters = ((PerennialListActivity)this.getSherlockActivity()).locationSelections;
		germanName = ((PerennialListActivity)this.getSherlockActivity()).selectedGermanName;
		botanicalName = ((PerennialListActivity)this.getSherlockActivity()).selectedBotanicalName;

		
		this.setListAdapter(adapter);
		// If a loader is already registered under id 0, as after a configuration change in this
		// retained fragment, initLoader reuses it and skips onCreateLoader. The filters read above
		// therefore only reach a newly created loader.
		getLoaderManager().initLoader(0, null, this);
		ListView list = this.getListView();
		list.setSelector(R.drawable.listview_selector);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof SelectionListener) {
			listener = (SelectionListener) activity;
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so the adapter, loader and filter fields
		// keep their values.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		
		adapter = new PerennialCursorAdapter(this.getSherlockActivity(),null);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		loader = new PerennialCursorLoader(this.getSherlockActivity(),usageFilters,flowerColorFilters,heydayFilters,leafColorFilters,heightFilters,locationFilters,germanName,botanicalName);
		return loader;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Falls back to the no-op listener so that a click after detach never reaches the old
		// activity.
		listener = DEFAULT_LISTENER;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// The row view's tag must hold the perennial's id as a String. A tag of any other type
		// throws a ClassCastException here.
		String itemId = (String) view.getTag();
		// The listener is the attached activity, or the no-op default once the fragment is
		// detached.
		listener.onResult(itemId);
	}

	@Override
	public void onLoadFinished(Loader cursorLoader, Object data) {
		Cursor c = (Cursor)data;
		int count = c.getCount();
		// For a cursor with 42 rows, this shows "42 " followed by the perennials string.
		Toast.makeText(this.getSherlockActivity(), String.valueOf(count) + " " + getString(R.string.perennials), Toast.LENGTH_SHORT).show();
		
		// changeCursor also closes the previous cursor, if there is one.
		adapter.changeCursor(c);

	}

	@Override
	public void onLoaderReset(Loader cursorLoader) {
		// Drops the cursor while the loader releases it, so the list stops reading from it.
		adapter.changeCursor(null);
	}

	/**
	 * Adds the sort entry that onOptionsItemSelected handles under id 10.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 10, 0, R.string.sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()){
			case 10: {
				// A choice's position in this array is its sort index. For example, index 2 is the
				// German-name ascending entry.
				String[] sortOptions = {"Botanischer Name aufsteigend","Botanischer Name absteigend","Deutscher Name aufsteigend","Deutscher Name absteigend"};
				// The stored index becomes the checked row. SortDialogClickListener receives the
				// new choice.
				int selectedIndex = PreferenceStore.getInstance().getInt("de.cubinea.stauden.sortperennial");
				new AlertDialog.Builder(this.getSherlockActivity())
						.setTitle(R.string.sort)
						.setSingleChoiceItems(sortOptions,selectedIndex,new SortDialogClickListener(this))
						.create()
						.show();
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			final int position = savedInstanceState.getInt(STATE_ACTIVATED_POSITION);
			if (position == ListView.INVALID_POSITION) {
				// When the saved value is INVALID_POSITION, this unchecks the current position
				// instead of checking a row.
				getListView().setItemChecked(activatedPosition, false);
			} else {
				getListView().setItemChecked(position, true);
			}

			activatedPosition = position;
		}

	}

}
