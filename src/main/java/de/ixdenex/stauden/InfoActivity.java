/*
 * Builds the info screen as one list of section headers and entries, then maps taps to actions by
 * list position: e-mail recommendation and feedback, imprint and partner dialogs, the
 * synchronization screen, and the Google Maps licence text.
 */
package de.ixdenex.stauden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.f;

import de.ixdenex.stauden.util.AppUtils;

public class InfoActivity extends SherlockListActivity {

	private InfoListAdapter adapter;
	/**
	 * Stays empty until onCreate fills it from AppUtils.getAppVersion.
	 */
	private String versionName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		versionName = AppUtils.getAppVersion();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo_transparent);

		adapter = new InfoListAdapter(this);

		// The order of these calls fixes the positions used in onListItemClick: headers at 0, 3, 6
		// and 9, entries at 1, 2, 4, 5, 7, 8 and 10. Inserting a row shifts every later case.
		adapter.addSeparator(getString(R.string.recommend_and_feedback));
		adapter.addItem(getString(R.string.recommend_app));
		adapter.addItem(getString(R.string.send_feedback));
		adapter.addSeparator(getString(R.string.about_us));
		adapter.addItem(getString(R.string.imprint));
		adapter.addItem(getString(R.string.partner));
		adapter.addSeparator(getString(R.string.version_and_synchronization));
		// This row (position 7) only shows the version and has no case in the click switch.
		adapter.addItem(getString(R.string.version) + " " + versionName);
		adapter.addItem(getString(R.string.synchronization));
		adapter.addSeparator(getString(R.string.licencing));
		adapter.addItem(getString(R.string.google_maps));

		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions come from the add order in onCreate; for example, the synchronization entry is
		// the eighth added row, so it is position 8. Header positions and 7 fall through and do
		// nothing.
		switch (position) {
		case 1:
			// Both e-mail cases pass an error title and message that AppUtils.sendEmail uses when
			// no mail composer can be opened.
			AppUtils.sendEmail(this, "", "App Empfehlung: Stauden Ratgeber für Android",
					"Hallo, mit der Stauden Ratgeber App des Beispielvereins finden sie ganz bequem die richtigen Pflanzen für Ihren Garten: https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER", getString(R.string.error), getString(R.string.msg_could_not_open_email_composer));
			break;
		case 2:
			AppUtils.sendEmail(this, "info@feedback.example", "Feedback Stauden Ratgeber " + AppUtils.getAppVersion(),
					"", getString(R.string.error), getString(R.string.msg_could_not_open_email_composer));
			break;
		case 4:
			MessageDialog dialogImprint = new MessageDialog(this, R.layout.activity_info_dialog_imprint,
					getString(R.string.imprint));
			dialogImprint.show();
			break;
		case 5:
			MessageDialog dialogPartner = new MessageDialog(this, R.layout.activity_info_dialog_partner,
					getString(R.string.partner));
			dialogPartner.show();
			break;
		case 8:
			Intent syncIntent = new Intent(this, SynchronizationActivity.class);
			startActivity(syncIntent);
			break;
		case 10:
			// The text from f.b(this) is shown in a dialog with the Google Maps title.
			String googleMapsText = f.b(this);
			AppUtils.showDialog(this, getString(R.string.google_maps), googleMapsText);
			break;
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
}
