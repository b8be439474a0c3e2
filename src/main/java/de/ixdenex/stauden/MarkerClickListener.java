/*
 * Shows a dialog with a merchant's address, website and logo when called with a marker that
 * MerchantMapFragment registered it for. The merchant is looked up in the owner fragment's
 * markerMerchants map. When a logo path exists, an ImageLoadTask with result type 5 is started for
 * it. The dialog's logo view is stored on the fragment, so the fragment's onResult can draw the
 * bitmap into it when the result comes in.
 */
package de.ixdenex.stauden;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.d;
import com.google.android.gms.maps.model.g;

import de.ixdenex.stauden.datamodel.Company;
import de.ixdenex.stauden.task.ImageLoadTask;

final class MarkerClickListener implements d {

	private MerchantMapFragment owner;

	MarkerClickListener(final MerchantMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(final g marker) {
		// The keys are the marker objects that the fragment's onResult stores as it adds each
		// merchant to the map.
		final Company merchant = this.owner.markerMerchants.get(marker);
		// A null or empty logo path skips the image load, and the logo view keeps whatever the
		// layout gives it.
		if ((merchant.logoPath != null) && !merchant.logoPath.equals("")) {
			this.owner.imageTask =
					new ImageLoadTask(5,
							this.owner.getActivity(), this.owner, merchant.logoPath,
							false);
			this.owner.imageTask.execute();
		}

		final LayoutInflater inflater = this.owner.getActivity().getLayoutInflater();
		final AlertDialog.Builder builder;
		final View dialogView =
				inflater.inflate(R.layout.activity_merchant_dialog, null);

		// The view is stored on the fragment because the type 5 image result goes to the
		// fragment's onResult, which draws into logoView only while it is non-null.
		this.owner.logoView = (ImageView) dialogView.findViewById(R.id.image_logo);

		final TextView streetView          = (TextView) dialogView.findViewById(R.id.text_street);
		final TextView zipcodeCountryView =
				(TextView) dialogView.findViewById(R.id.text_zipcode_country);
		final TextView websiteValueView =
				(TextView) dialogView.findViewById(R.id.text_website_value);

		streetView.setText(merchant.street);
		zipcodeCountryView.setText(merchant.zipCode + " " + merchant.city);

		String website = merchant.website;
		// A value starting with www gets the http scheme put in front of it. Other values,
		// including null, are shown unchanged.
		if ((website != null) && website.startsWith("www")) {
			website = "http://" + website;
		}
		websiteValueView.setText(website);

		builder = new AlertDialog.Builder(this.owner.getActivity());
		builder.setView(dialogView);
		builder.setTitle(merchant.name);
		// The OK button cancels the dialog and clears logoView through ImageDialogListener.
		builder.setPositiveButton(R.string.ok, new ImageDialogListener(
				this.owner));
		builder.show();
	}
}
