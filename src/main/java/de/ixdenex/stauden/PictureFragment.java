/*
 * Shows one publication image, given as a drawable resource id, centred in a full-size layout. A
 * click opens the matching publication through PublicationClickListener. newInstance stores the id
 * in a field; onSaveInstanceState writes it to the bundle and onCreate reads it back, so a
 * fragment recreated by the system keeps its image. Universal Image Loader loads the drawable with
 * memory and disk caching and takes EXIF data into account.
 */
package de.ixdenex.stauden;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class PictureFragment extends SherlockFragment {

	private DisplayImageOptions displayOptions;
	private ImageView imageView;
	private int position = 0;

	public static PictureFragment newInstance(final int position) {
		final PictureFragment pictureFragment = new PictureFragment();
		// The id is set on the field rather than through arguments, so onSaveInstanceState is what
		// carries it across recreation.
		pictureFragment.position = position;
		return pictureFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// This key must match the one written in onSaveInstanceState.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
			this.position = savedInstanceState.getInt("TestFragment:Content");
		}
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		imageView = new ImageView(this.getSherlockActivity());

		final String imageUrl = "drawable://" + this.position;
		ImageLoader.getInstance().displayImage(imageUrl, this.imageView, displayOptions, null);

		this.imageView.setClickable(true);
		// The tag holds the resource id that PublicationClickListener switches on.
		this.imageView.setTag(Integer.valueOf(position));
		this.imageView.setOnClickListener(new PublicationClickListener(this));

		final LinearLayout layout = new LinearLayout(this.getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);

		layout.addView(this.imageView);
		return layout;
	}

	@Override
	public void onDestroyView() {
		// Clearing the drawable before dropping the view removes the view's reference to the
		// bitmap.
		this.imageView.setImageDrawable(null);
		this.imageView = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("TestFragment:Content", position);
	}
}
