/*
 * Detail screen for one perennial, identified by a perennialId string argument. onCreate parses
 * the id and reattaches a running ItemLoadTask or ImageLoadTask handed back as the activity's last
 * non-configuration instance. onActivityCreated either starts ItemLoadTask with result type 3 or
 * shows a perennial kept from before. onResult passes the perennial to showPerennial, which fills
 * the text views, sets up the favorite button and starts ImageLoadTask with type 5 for the
 * picture. The instance is retained, so perennial and the task fields outlive a view rebuild,
 * while rootView is replaced in each onCreateView.
 */
package de.ixdenex.stauden;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.task.ImageLoadTask;
import de.ixdenex.stauden.task.ItemLoadTask;
import de.ixdenex.stauden.task.ResultCallback;

public class PerennialDetailFragment extends SherlockFragment implements ResultCallback {
    private final String TAG = PerennialDetailFragment.class.getSimpleName();

    private View rootView;
    /**
     * The value -1 means there is no usable id, either because the argument is missing or because
     * it is not a number. onCreateView then inflates the image-only layout.
     */
    int perennialId = -1;

    /**
     * Set by showPerennial, even when the value is null. A non-null value makes onActivityCreated
     * show it again instead of reloading.
     */
    private Perennial perennial = null;
    /**
     * Each task field is non-null while its load runs and is set back to null in onResult once its
     * result is in.
     */
    public ItemLoadTask perennialTask = null;
    public ImageLoadTask imageTask = null;

    private ImageButton favButton = null;

    /**
     * Stores the perennial and shows a toast when it is null. Without an attached activity, the
     * perennial is only stored and nothing is drawn.
     */
    private void showPerennial(final Perennial perennial) {
        this.perennial = perennial;
        if (perennial == null) {
            Toast.makeText(getSherlockActivity(), R.string.msg_could_not_load_perennial_data,
                           Toast.LENGTH_LONG).show();
        } else {
            final SherlockFragmentActivity activity = getSherlockActivity();
            if (activity != null) {
                // The progress indicator is turned off in onResult when the type 5 image result
                // arrives.
                activity.setSupportProgressBarIndeterminateVisibility(true);
                this.imageTask =
                        new ImageLoadTask(5, getSherlockActivity(), this,
                                          perennial.imageUrl, true);
                this.imageTask.execute();

                ((TextView) this.rootView.findViewById(R.id.text_germanname))
                        .setText(perennial.germanName);
                ((TextView) this.rootView.findViewById(R.id.text_botanicalname))
                        .setText(perennial.botanicalName);
                ((TextView) this.rootView.findViewById(R.id.text_flowercolor))
                        .setText(perennial.detailFlowerColor);
                ((TextView) this.rootView.findViewById(R.id.text_heyday))
                        .setText(perennial.detailHeyday);
                ((TextView) this.rootView.findViewById(R.id.text_leafcolor))
                        .setText(perennial.leafColor);
                ((TextView) this.rootView.findViewById(R.id.text_height))
                        .setText(perennial.detailHeight);
                ((TextView) this.rootView.findViewById(R.id.text_location))
                        .setText(perennial.detailLocation);
                ((TextView) this.rootView.findViewById(R.id.text_flowerpersquaremeter))
                        .setText(perennial.flowerPerSquareMeter);
                ((TextView) this.rootView.findViewById(R.id.text_usage))
                        .setText(perennial.usage);
                ((TextView) this.rootView.findViewById(R.id.text_description))
                        .setText(perennial.descriptionText);

                // Set favorite icon
                boolean isFavorite = PerennialDatabase.getInstance().isFavorite(this.perennialId);
                // favButton must be assigned before setFavoriteIcon, which draws on it.
                this.favButton = (ImageButton) this.rootView.findViewById(R.id.button_fav);
                setFavoriteIcon(isFavorite);

                // Each display sets a new listener, replacing the one from an earlier display.
                this.favButton.setOnClickListener(new FavoriteClickListener(this));
            }
        }
    }

    /**
     * Precondition: favButton has been assigned by showPerennial.
     */
    void setFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            this.favButton.setImageResource(R.drawable.ic_star_selected);
        } else {
            this.favButton.setImageResource(R.drawable.ic_star_unselected);
        }
    }

    public final void openFullscreen() {
        // Does nothing for a null perennial or an empty imageUrl. The fileName extra carries
        // imageUrl to ImageFullscreenActivity.
        if (this.perennial != null && !this.perennial.imageUrl.equals("")) {
            final Intent fullscreenIntent =
                    new Intent(getSherlockActivity(), ImageFullscreenActivity.class);
            fullscreenIntent.putExtra("fileName", this.perennial.imageUrl);
            startActivity(fullscreenIntent);
        }
    }

    @Override
    public final void onResult(final int resultType, final Object result) {
        // Type 3 is the ItemLoadTask result and type 5 is the ImageLoadTask bitmap; any other type
        // is ignored.
        switch (resultType) {
            case 3:
                showPerennial((Perennial) result);
                this.perennialTask = null;
                break;
            case 5:
                final Bitmap image = (Bitmap) result;
                if (image != null) {
                    // rootView is looked up at the time of the result, so after a view rebuild the
                    // image goes into the current view. The check covers a layout without
                    // image_picture.
                    final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.image_picture);
                    if (imageView != null) {
                        imageView.setImageBitmap(image);
                    }
                }
                // The progress indicator is turned off even when no bitmap came back, ending the
                // progress started in showPerennial.
                final SherlockFragmentActivity activity = getSherlockActivity();
                if (activity != null) {
                    activity.setSupportProgressBarIndeterminateVisibility(false);
                }
                this.imageTask = null;
                break;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        Log.d(this.TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // The first creation loads by id. After a view rebuild, the retained perennial is shown
        // again without a new load.
        if (this.perennial == null) {
            this.perennialTask = new ItemLoadTask(3, getSherlockActivity(),
                    this, this.perennialId);
            this.perennialTask.execute();
        } else {
            showPerennial(this.perennial);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // getArguments must return a bundle here. A missing key leaves perennialId at -1.
        final Bundle arguments = getArguments();
        if (arguments.containsKey("perennialId")) {
            final String perennialIdString = arguments.getString("perennialId");
            try {
                // For example, "17" gives 17, while "abc" or null throws NumberFormatException and
                // falls back to -1.
                this.perennialId = Integer.parseInt(perennialIdString);
            } catch (final NumberFormatException e) {
                this.perennialId = -1;
            }
        }

        // The activity may hand back a running task. Its exact class, compared with ==, decides
        // which field it fills. attach then links the task to this fragment and the current
        // activity, so its result arrives here.
        final Object lastInstance = getSherlockActivity().getLastCustomNonConfigurationInstance();
        if (lastInstance != null) {
            if (lastInstance.getClass() == ItemLoadTask.class) {
                this.perennialTask = (ItemLoadTask) lastInstance;
                if (this.perennialTask != null) {
                    this.perennialTask.attach(getSherlockActivity(), this);
                }
            }
            if (lastInstance.getClass() == ImageLoadTask.class) {
                this.imageTask = (ImageLoadTask) lastInstance;
                if (this.imageTask != null) {
                    this.imageTask.attach(getSherlockActivity(), this);
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(this.TAG, "onCreateView");
        final View detailView;
        // Only -1 selects the image-only layout; any other id, including 0, uses the full detail
        // layout.
        if (this.perennialId == -1) {
            detailView = inflater.inflate(R.layout.fragment_perennial_detail_image, container, false);

        } else {
            detailView = inflater.inflate(R.layout.fragment_perennial_detail, container, false);
        }
        // The search is in the container, not in the newly inflated view, and image_logo is hidden
        // there if it is found.
        final ImageView logoImageView = (ImageView) container.findViewById(R.id.image_logo);
        if (logoImageView != null) {
            logoImageView.setVisibility(View.GONE);
        }
        this.rootView = detailView;
        return detailView;
    }
}
