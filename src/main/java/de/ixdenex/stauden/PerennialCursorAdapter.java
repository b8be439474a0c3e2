/*
 * Binds rows of a perennial search cursor to list rows. newView inflates the row layout, and
 * bindView fills in the German and botanical names, a thumbnail and the row's tag. Columns are
 * looked up by name on every bind, so the cursor must carry _id, germanname, botanicalname and
 * thumbnailurl. The row's _id goes into the view tag as a String, where click handling can read
 * it.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.ixdenex.stauden.util.AppUtils;

public final class PerennialCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    public PerennialCursorAdapter(final Context context, final Cursor c) {
        // With flags 0, neither auto-requery nor a content observer is registered, so new data
        // arrives only through changeCursor.
        super(context, c, 0);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final int id = cursor.getInt(cursor.getColumnIndex("_id"));
        final String germanname = cursor.getString(cursor.getColumnIndex("germanname"));
        final String botanicalname =
                cursor.getString(cursor.getColumnIndex("botanicalname"));
        final String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnailurl"));

        final TextView germanNameView =
                (TextView) view.findViewById(R.id.text_germanname);
        germanNameView.setText(germanname);

        final TextView botanicalNameView =
                (TextView) view.findViewById(R.id.text_botanicalname);
        botanicalNameView.setText(botanicalname);

        // When the file name is null or empty, the dummy thumbnail is shown, also in a recycled row.
        final String fileName = AppUtils.getFileName(thumbnail);
        if ((fileName != null) && !fileName.equals("")) {
            // The thumbnail is a bundled drawable resource, resolved by AppUtils from the file
            // name part of thumbnailurl rather than loaded from the URL.
            final int resId = AppUtils.getThumbnailResId(fileName);
            final ImageView thumbnailView = (ImageView) view.findViewById(R.id.image_thumbnail);
            thumbnailView.setImageResource(resId);
        } else {
            ((ImageView) view.findViewById(R.id.image_thumbnail)).setImageResource(R.drawable.dummy_thumbnail);
        }
        // The tag holds the _id as a String, so an id of 42 becomes "42".
        view.setTag(String.valueOf(id));
    }

    @Override
    public void changeCursor(final Cursor cursor) {
        // A plain pass-through. CursorAdapter.changeCursor closes the old cursor, unlike
        // swapCursor.
        super.changeCursor(cursor);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // With attachToRoot false, the list attaches the row itself while the row still gets the
        // parent's layout params.
        return this.inflater.inflate(R.layout.fragment_perennial_list_row, parent, false);
    }
}
