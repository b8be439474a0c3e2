/*
 * Walks the publications pager and the info list, opening each from the launched search screen's
 * menu. Each following activity is built from the intent the click recorded. Row and image clicks
 * are checked by the intent or dialog they produce, not by what they display.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The publications pager and the info screen.
 */
public class InfoTest extends AppTest {

	@Test
	public void publicationsPageThroughEightImagesAndATapOpensTheLink() throws Exception {
		SearchItemListActivity search = launch();
		shadowOf(search).clickMenuItem(50);
		PublicationActivity activity =
				Robolectric.buildActivity(PublicationActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());
		assertTrue(activity.findViewById(R.id.indicator) instanceof CirclePageIndicator);

		// The tag follows the android:switcher:<pager id>:<position> pattern that a fragment pager
		// adapter gives its pages, so position 0 is the first page.
		PictureFragment page = (PictureFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The clickable image is taken as the first child of the page root's first child, so a
		// change to the page layout breaks this lookup.
		View image = ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(0);
		image.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.publisher.example/App/sellana15app.pdf", link.getDataString());
	}

	/**
	 * getChildAt counts only rows laid out as children, so the returned view matches the position
	 * only while all rows fit on screen.
	 */
	private static View click(InfoActivity info, int position) {
		ListView list = info.getListView();
		shadowOf(list).performItemClick(position);
		return list.getChildAt(position);
	}

	@Test
	public void infoRowsOpenMailsDialogsAndSynchronisation() throws Exception {
		SearchItemListActivity search = launch();
		shadowOf(search).clickMenuItem(60);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		// The count includes separator rows such as the one at position 3, and the positions
		// clicked below index this same list.
		assertEquals(11, info.getListView().getCount());
		assertEquals("Über uns", ((TextView) info.getListView().getChildAt(3).findViewById(R.id.textSeparator)).getText());
		assertEquals("Version 1.0", ((TextView) info.getListView().getChildAt(7).findViewById(R.id.text)).getText());

		click(info, 1);
		assertEquals(Intent.ACTION_SEND, shadowOf(info).getNextStartedActivity().getAction());
		click(info, 2);
		Intent feedback = shadowOf(info).getNextStartedActivity();
		// The subject must carry the same version text that row 7 shows.
		assertEquals("Feedback Stauden Ratgeber 1.0", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		// Each of these rows must open a MessageDialog that its own button closes again.
		for (int position : new int[] { 4, 5 }) {
			click(info, position);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof MessageDialog);
			dialog.findViewById(R.id.button).performClick();
			assertFalse(dialog.isShowing());
		}

		click(info, 8);
		assertEquals(SynchronizationActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		click(info, 10);
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		// The licence dialog's message is compared with the string
		// com.google.android.gms.common.f.b returns for the same activity.
		assertEquals(com.google.android.gms.common.f.b(info), shadowOf(licence).getMessage().toString());
	}
}
