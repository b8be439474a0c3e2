/*
 * Map screen that loads the merchant list, places one marker per merchant, and frames the user
 * together with the nearest merchant. onCreate checks the Google Play services status, creates
 * locationClient only when the status is 0, and starts ListLoadTask with result type 4.
 * onCreateView sets up the map and its first position. onResult then fills markerMerchants, which
 * MarkerClickListener reads, and also takes type 5 logo bitmaps for logoView. The instance is
 * retained, so lastLocation, the merchant list and the task fields outlive a view rebuild, while
 * map is fetched again for each view.
 */
package de.ixdenex.stauden;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.b.a;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.f;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.g;

import de.ixdenex.stauden.datamodel.Company;
import de.ixdenex.stauden.task.ImageLoadTask;
import de.ixdenex.stauden.task.ListLoadTask;
import de.ixdenex.stauden.task.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MerchantMapFragment extends f implements c, d, ResultCallback {

	/**
	 * Fallback position that onCreateView uses when no last location is known.
	 */
	private static final LatLng DEFAULT_POSITION = new LatLng(51.11042, 9.997559);

	/**
	 * Lookup from marker to merchant. It is rebuilt on each type 4 result and read by
	 * MarkerClickListener.
	 */
	Map<g, Company> markerMerchants = new HashMap<g, Company>();
	private List<Company> merchants = new ArrayList<Company>();
	/**
	 * Logo view of the open merchant dialog. MarkerClickListener sets it and ImageDialogListener
	 * clears it; null means no dialog is waiting for a bitmap.
	 */
	ImageView logoView = null;

	private b map;
	private a locationClient;
	private ListLoadTask merchantTask = null;
	ImageLoadTask imageTask = null;
	private Location lastLocation = null;
	private int playServicesStatus;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment, and with it the running tasks and lastLocation, through
		// configuration changes instead of recreating it.
		setRetainInstance(true);

		this.playServicesStatus = com.google.android.gms.common.f.a(getActivity());
		// 0 means Google Play services are available
		if (this.playServicesStatus != 0) {
			// For a nonzero status, a dialog built from that status is shown with request code 1,
			// and no locationClient is created in this case.
			final Dialog dialog =
					com.google.android.gms.common.f.a(playServicesStatus, getActivity(), 1);
			dialog.show();
		} else {
			// The client is created once: b() is called right after creation, and c() is called in
			// onDestroy.
			if (this.locationClient == null) {
				this.locationClient = new a(getActivity(), this, this);
				this.locationClient.b();
			}
		}
		((MerchantActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);
		// The merchant list is loaded whether or not Play services are available. The progress
		// indicator turned on above is turned off in onResult when the type 4 result arrives.
		this.merchantTask =
				new ListLoadTask(4, getActivity(), this);
		this.merchantTask.execute();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		final ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new MerchantMapLayoutListener());

		// The map is fetched anew for each created view and dropped in onDestroyView, while
		// lastLocation is kept across views.
		this.map = this.a();
		this.map.a(true);
		this.map.d().a(false);
		this.map.a(new MarkerClickListener(this));

		// map.c() is consulted only when no location is remembered, so a retained lastLocation
		// from an earlier view takes precedence.
		if (this.lastLocation == null) {
			lastLocation = map.c();
		}

		// The first camera target is the last location when one is known, otherwise
		// DEFAULT_POSITION, each with its own fixed value passed to a_2.a.
		if (lastLocation != null) {
			final a_2 update =
					a_2.a(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
							11.0F);
			this.map.a(update);
		} else {
			final a_2 update =
					a_2.a(DEFAULT_POSITION, 6.0F);
			this.map.a(update);
		}
		return rootView;
	}

	@Override
	public void onResult(final int resultType, final Object result) {
		// Type 4 is the merchant list from the ListLoadTask started in onCreate.
		if (resultType == 4) {
			this.merchantTask = null;
			((MerchantActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
			this.merchants = (ArrayList<Company>) result;

			// map.b() is called and markerMerchants is cleared before the new markers go in, so no
			// keys from an earlier result are kept.
			this.map.b();
			markerMerchants.clear();
			for (final Company merchant : this.merchants) {
				LatLng merchantPosition = new LatLng(merchant.latitude, merchant.longitude);
				g m =
						map.a(new MarkerOptions().a(merchantPosition).a(merchant.name));
				// Each object returned by map.a becomes the key that MarkerClickListener later
				// looks up.
				this.markerMerchants.put(m, merchant);
			}

			// If onCreateView found no location, locationClient.a() is tried now.
			if (this.lastLocation == null) {
				lastLocation = this.locationClient.a();
			}

			if (this.lastLocation != null) {
				Company nearest = this.getNearestCompany(lastLocation);
				if (nearest != null) {
					// Builds the smallest box that holds both points. For example, the user at
					// 50.0, 8.0 and the merchant at 50.2, 7.9 give a south-west corner of 50.0,
					// 7.9 and a north-east corner of 50.2, 8.0.
					final double neLat  = Math.max(nearest.latitude, lastLocation.getLatitude());
					final double swLat  = Math.min(nearest.latitude, lastLocation.getLatitude());
					final double neLong = Math.max(nearest.longitude, lastLocation.getLongitude());
					final double swLong = Math.min(nearest.longitude, lastLocation.getLongitude());
					final LatLngBounds mapBounds =
							new LatLngBounds(new LatLng(swLat, swLong), new LatLng(neLat, neLong));
					final a_2 moveMapUpdate = a_2.a(mapBounds, 100);
					this.map.a(moveMapUpdate);
				}
			}
		}
		// Type 5 is the logo bitmap from the ImageLoadTask started by MarkerClickListener.
		if (resultType == 5) {
			this.imageTask = null;
			final Bitmap image = (Bitmap) result;
			// The bitmap is dropped when the dialog was closed first (logoView is null) or when no
			// bitmap came back.
			if ((this.logoView != null) && (image != null)) {
				this.logoView.setImageBitmap(image);
			}
		}
	}

	/**
	 * Returns the closest merchant that is under 9999 metres away, or null when none is that close
	 * or the location is null.
	 */
	private Company getNearestCompany(final Location currentLocation) {
		// Ties keep the earlier merchant in list order, since the comparison below is strict.
		Company nearest = null;
		float nearestDistance = 9999;
		if (currentLocation != null) {
			for (final Company merchant : this.merchants) {
				final Location merchantLocation = new Location("Merchant");
				merchantLocation.setLatitude(merchant.latitude);
				merchantLocation.setLongitude(merchant.longitude);
				// distanceTo gives the distance in metres, the same unit as the starting cut-off.
				final float distance = currentLocation.distanceTo(merchantLocation);
				if (distance < nearestDistance) {
					nearest = merchant;
					nearestDistance = distance;
				}
			}
		}
		return nearest;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.locationClient != null) {
			// Releases the client created in onCreate. The field is null when the Play services
			// status was not 0.
			this.locationClient.c();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped together with the view; onCreateView fetches it again.
		this.map = null;
	}
}
