/*
 * Opens the publication behind a clicked picture. The view's tag holds a publication drawable
 * resource id, which selects a fixed link. The link is opened through AppUtils.openUrl with error
 * texts taken from the fragment. A tag that matches none of the publication drawables leaves the
 * link empty, and a toast is shown instead.
 */
package de.ixdenex.stauden;

import android.view.View;
import android.widget.Toast;

import de.ixdenex.stauden.util.AppUtils;

final class PublicationClickListener implements View.OnClickListener {

	private PictureFragment fragment;

	PublicationClickListener(final PictureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		// The tag must be an Integer, as PictureFragment sets it; any other type throws
		// ClassCastException here.
		final int tag = ((Integer) view.getTag()).intValue();
		String url = "";
		// The cases use the same drawable ids as PUBLICATION_IMAGES in PublicationPagerAdapter, so
		// a new page needs a matching case here.
		switch (tag) {
		case R.drawable.publication_sellana: {
			url = "http://www.publisher.example/App/sellana15app.pdf";
			break;
		}
		case R.drawable.publication_mischpflanzen: {
			url = "http://www.publisher.example/App/Mischpflanzungen15app.pdf";
			break;
		}
		case R.drawable.publication_premium_video: {
			url = "http://www.youtube.com/watch?v=T_8VW52m1GQ";
			break;
		}
		case R.drawable.publication_staudengaertner_video: {
			url = "http://www.youtube.com/watch?v=9-aqMnw8reE";
			break;
		}
		case R.drawable.publication_bienenweide_video: {
			url = "http://www.youtube.com/watch?v=AoR-txP1v18";
			break;
		}
		case R.drawable.publication_bienenstauden_heft: {
			url = "http://www.publisher.example/App/bienenstauden_heft.pdf";
			break;
		}
		case R.drawable.publication_rosenbegleiter_heft: {
			url = "http://www.publisher.example/App/rosenbegleiter_heft.pdf";
			break;
		}
		case R.drawable.publication_kraeuter_heft: {
			url = "http://www.publisher.example/App/kraueter_heft.pdf";
			break;
		}
		}
		// An empty string means no case matched.
		if (!url.equals("")) {
			AppUtils.openUrl(fragment.getSherlockActivity(), url,
					fragment.getString(R.string.error),
					fragment.getString(R.string.msg_could_not_load_resource));
		} else {
			Toast.makeText(fragment.getSherlockActivity(),
					fragment.getString(R.string.msg_could_not_load_resource),
					Toast.LENGTH_LONG).show();
		}
	}
}
