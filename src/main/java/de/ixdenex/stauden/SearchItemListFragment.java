/*
 * Builds the list of search criteria and collects the user's choices for them. onCreate fills the
 * adapter with two name rows (SimpleItem) and six listed criteria (ListedItem). Clicking a name
 * row opens a text dialog whose OK is handled by SearchItemEditListener. Clicking a listed row
 * runs SearchTask 2; onResult then opens SelectItemsDialogFragment with the matching selection
 * list, targeting this fragment under request 1000, and onActivityResult writes the returned text
 * into the row. reset clears every selection and row text. The activity reads the public fields
 * when it starts a search.
 */
package de.ixdenex.stauden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import de.ixdenex.stauden.datamodel.ListedItem;
import de.ixdenex.stauden.datamodel.NamedItem;
import de.ixdenex.stauden.datamodel.SearchItemListDescription;
import de.ixdenex.stauden.datamodel.SimpleItem;
import de.ixdenex.stauden.task.ResultCallback;
import de.ixdenex.stauden.task.SearchTask;

import java.util.ArrayList;

/**
 * The list of search criteria. Name rows open a text input dialog; listed criteria run a
 * SearchTask and then show a SelectItemsDialogFragment. The selections are public so the activity
 * can send them with a search.
 */
public class SearchItemListFragment extends SherlockListFragment implements ResultCallback {
	
	/**
	 * Key under which the activated item position is saved.
	 */
	private static final String		ARG_ACTIVATED_POSITION	= "activated_position";
	
	/**
	 * Default listener
	 */
	private static SearchItemListener	DEFAULT_LISTENER	= new NoOpSearchItemListener();

	/**
	 * The fragment's current callback object, which is notified of list item clicks.
	 */
	private SearchItemListener			listener					= DEFAULT_LISTENER;
	
	/**
	 * The current activated item position.
	 */
	private int							activatedPosition			= ListView.INVALID_POSITION;
	
	/**
	 * Adapter for the list.
	 */
	SearchItemListAdapter				adapter;
	
	private AlertDialog alertDialog = null;
	
	/**
	 * Selection lists for the six listed criteria. onResult hands each one to the selection dialog
	 * for its criterion, and reset swaps in new empty lists.
	 */
	public ArrayList<CharSequence> usageSelections						= new ArrayList<CharSequence>();
	public ArrayList<CharSequence> flowerColorSelections			= new ArrayList<CharSequence>();
	public ArrayList<CharSequence> heydaySelections					= new ArrayList<CharSequence>();
	public ArrayList<CharSequence> leafColorSelections				= new ArrayList<CharSequence>();
	public ArrayList<CharSequence> heightSelections					= new ArrayList<CharSequence>();
	public ArrayList<CharSequence> locationSelections				= new ArrayList<CharSequence>();
	/**
	 * Empty until a name is entered. The text dialog prefills its field only from a non-empty
	 * value.
	 */
	public String selectedGermanName								= "";
	public String selectedBotanicalName							= "";
	
	/**
	 * description names the row kind ("germanname" or "botanicalname") and row is its list
	 * position. Both are passed to SearchItemEditListener, which handles OK.
	 */
	private void showTextInputDialog(String description, String titleText, String selectableItem, int row){
		
		LayoutInflater inflater = LayoutInflater.from(this.getSherlockActivity());
		View dialogView = inflater.inflate(R.layout.fragment_searchitem_list_alertview_text, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setView(dialogView);
		
		EditText editText = (EditText)dialogView.findViewById(R.id.edittext_text);
		
		editText.setHint(titleText);
		if (selectableItem != null && !selectableItem.equals("")){
			editText.setText(selectableItem);
		}
		
		// The dialog is not cancelable, so only OK or Cancel close it.
		builder.setCancelable(false)
				.setPositiveButton(R.string.ok, new SearchItemEditListener(this,editText,description,row))
				.setNegativeButton(R.string.cancel, new SearchItemCancelListener());
		
		AlertDialog alert = builder.create();
		alert.show();		
	}
	
	public final void reset(){
		
		// Assigns new lists rather than clearing the old ones, so anything still holding an old
		// list keeps its contents.
		this.usageSelections = new ArrayList<CharSequence>();
		this.flowerColorSelections = new ArrayList<CharSequence>();
		this.heydaySelections = new ArrayList<CharSequence>();
		this.leafColorSelections = new ArrayList<CharSequence>();
		this.heightSelections = new ArrayList<CharSequence>();
		this.locationSelections = new ArrayList<CharSequence>();
		this.selectedGermanName = "";
		this.selectedBotanicalName = "";
		// Blanks the text shown on every row, then redraws the list.
		for (NamedItem item : adapter.items){
			item.extra = "";
		}
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onResult(int task, Object param) {
		
		switch (task)
		{
			// Task id 2 is the id that onListItemClick gives each SearchTask.
			case 2 :
				
				SearchItemListDescription description = (SearchItemListDescription)param;				
				// If the criteria string matches none of the six, the list stays empty and the
				// generic R.string.select title is used.
				ArrayList<CharSequence> listContent = new ArrayList<CharSequence>();
				int titleTextID = R.string.select;
				
				// Each criteria string picks its own list and title. For example, "heyday" yields
				// heydaySelections and R.string.heyday.
				if (description.criteria.equals("usage")){
					listContent=usageSelections;titleTextID=R.string.usage;
				}
				
				if (description.criteria.equals("flowercolor")){
					listContent=flowerColorSelections;titleTextID=R.string.flowercolor;
				}

				
				if (description.criteria.equals("heyday")){
					listContent=heydaySelections;titleTextID=R.string.heyday;
				}
				
				if (description.criteria.equals("leafcolor")){
					listContent=leafColorSelections;titleTextID=R.string.leafcolor;
				}
				
				if (description.criteria.equals("height")){
					listContent=heightSelections;titleTextID=R.string.height;
				}
				
				if (description.criteria.equals("location")){
					listContent=locationSelections;titleTextID=R.string.location;
				}
				
				int selectedRow = description.row;
				
				Bundle bundle = new Bundle();
				bundle.putInt("titleResourceId", titleTextID);
				bundle.putParcelable("item", description);
				bundle.putCharSequenceArrayList("selectableItems", listContent);
				bundle.putInt("selectedRow", selectedRow);
				
				SelectItemsDialogFragment fragment = new SelectItemsDialogFragment();
				fragment.setArguments(bundle);
				// Request code 1000 routes the dialog's result back to onActivityResult below.
				fragment.setTargetFragment(this, 1000);
				fragment.show(getFragmentManager(), "SearchCriteriaListDialogFragment");
				
				break;
		}		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		LinearLayout footer = (LinearLayout)getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_searchitem_list_footer, null);
		// The footer is added before setListAdapter, the order that older ListView versions
		// require.
		this.getListView().addFooterView(footer);
		
		this.setListAdapter(adapter);
		
		// In two-pane mode, the activity's onComplete places the detail fragment right away.
		if (((SearchItemListActivity)getSherlockActivity()).detailPaneActive) {

			listener.onComplete();

		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000 :
					if (data != null) {
						// If the extra is missing, the row defaults to -1.
						int selectedRow = data.getIntExtra("selectedRow", -1);
						String selectedText = data.getStringExtra("selectedText");
						this.adapter.setSelectedText(selectedRow, selectedText);
						this.adapter.notifyDataSetChanged();

						// When data is null, control falls into the empty default case, so nothing
						// changes.
						break;

					}
				default:
			}
		}

	}	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		 if (activity instanceof SearchItemListener) {
            listener = (SearchItemListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Row order fixes the list positions: 0 usage, 1 German name, 2 botanical name, 3 flower
		// color, 4 heyday, 5 leaf color, 6 height, 7 location.
		ArrayList<NamedItem> items = new ArrayList<NamedItem>();
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.usage),"usage",null));
		items.add(new SimpleItem(this.getSherlockActivity().getString(R.string.germanname),"germanname"));
		items.add(new SimpleItem(this.getSherlockActivity().getString(R.string.botanicalname),"botanicalname"));
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.flowercolor),"flowercolor",null));
		
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.heyday),"heyday",null));
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.leafcolor),"leafcolor",null));
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.height),"height",null));
		items.add(new ListedItem(this.getSherlockActivity().getString(R.string.location),"location",null));
		
		
		adapter = new SearchItemListAdapter(this.getSherlockActivity(), R.layout.fragment_searchitem_list_row, items);
		
		// The instance is retained across configuration changes, so the selections and row texts
		// survive rotation.
		this.setRetainInstance(true);

	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		// Falls back to the no-op listener once the activity is gone.
		listener = DEFAULT_LISTENER;
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		
		
		NamedItem item = adapter.getItemAt(position);
		
		// Uses an exact class comparison, so a subclass of SimpleItem or ListedItem matches
		// neither branch.
		if (item.getClass()==SimpleItem.class){
			if (item.description.equals("germanname")){
				this.showTextInputDialog("germanname",this.getSherlockActivity().getString(R.string.germanname), selectedGermanName, position);
			}
	
			if (item.description.equals("botanicalname")){
				this.showTextInputDialog("botanicalname",this.getSherlockActivity().getString(R.string.botanicalname), selectedBotanicalName, position);
			}
		}
		
		if (item.getClass()==ListedItem.class){
			// Loads the choices for this criterion in the background. The result arrives in
			// onResult with id 2 and the clicked position.
			SearchTask task = new SearchTask(2, ApplicationContext.getInstance(), this, item.description, position);
			task.execute();
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(ARG_ACTIVATED_POSITION, activatedPosition);
        }
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(ARG_ACTIVATED_POSITION)) {
        	
        	final int position = savedInstanceState.getInt(ARG_ACTIVATED_POSITION);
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
