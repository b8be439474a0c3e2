/*
 * Shows one image at full screen. The image file name comes from the intent extra "fileName". On
 * any missing piece it shows an error toast and closes, and a tap on the image closes it too.
 */
package de.ixdenex.stauden;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import de.ixdenex.stauden.util.AppUtils;

public class ImageFullscreenActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with FEATURE_NO_TITLE, this must run before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Each failed check along the nested path below sets this flag, so one handler at the end
		// covers all of them.
		boolean exceptionOccured = false;

		setContentView(R.layout.activity_image_fullscreen);

		Intent intent = getIntent();

		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey("fileName")) {
				String filename = extras.getString("fileName");
				if (filename != null && !filename.equals("")) {
					// The extra is passed through AppUtils.getFileName first, and a null bitmap
					// counts as a failed load.
					Bitmap bitmap = AppUtils.loadImage(this, AppUtils.getFileName(filename));
					if (bitmap != null) {
						ImageView image = (ImageView) findViewById(R.id.image);
						if (image != null)
							image.setImageBitmap(bitmap);
						else
							exceptionOccured = true;
					} else
						exceptionOccured = true;
				} else
					exceptionOccured = true;
			} else
				exceptionOccured = true;
		} else
			exceptionOccured = true;

		// After finish() the activity closes, so the user sees only the toast.
		if (exceptionOccured) {
			Toast.makeText(this, getString(R.string.msg_could_not_load_image), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@SuppressWarnings(value = { "unused" })
	public void imageClick(View v) {
		// Any click routed here closes the viewer and returns to the previous screen.
		finish();
	}
}
