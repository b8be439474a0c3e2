/*
 * Hosts the merchant map screen: it adds a MerchantMapFragment to its container once, passes on
 * the intent extras, and closes when the up button is pressed.
 */
package de.ixdenex.stauden;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MerchantActivity extends SherlockFragmentActivity {

	/**
	 * Stays null after a recreation, because then the fragment is restored rather than created
	 * here.
	 */
	private MerchantMapFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminateVisibility(false);
		
		setContentView(R.layout.activity_merchant);

		// On recreation the fragment manager puts the earlier fragment back, so adding one here
		// again would stack a second map.
		if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
			fragment = new MerchantMapFragment();
			fragment.setArguments(getIntent().getExtras());
			// The intent extras become the fragment's arguments unchanged, and the class name
			// serves as its tag.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragment.getClass().getName()).commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
