/*
 * Screen for checking and refreshing the local perennial data. One button starts a
 * ModifiedDateTask, whose Date result is compared with the stored update times; a newer date leads
 * to a prompt that starts a DatabaseUpdateTask. Another button, after a confirmation, starts an
 * ImageCacheTask. Each task reports back through onResult with the code given to its constructor
 * (6 image, 8 update, 9 date), which clears the matching field. A running task is detached and
 * carried across configuration changes, then reattached in onCreate. Stored date strings in
 * PreferenceStore feed the two last-update labels.
 */
package de.ixdenex.stauden;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.ixdenex.stauden.task.ImageCacheTask;
import de.ixdenex.stauden.task.DatabaseUpdateTask;
import de.ixdenex.stauden.task.ModifiedDateTask;
import de.ixdenex.stauden.task.ResultCallback;
import de.ixdenex.stauden.util.AppUtils;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.database.PerennialDatabase;

import java.util.Date;

public class SynchronizationActivity extends SherlockFragmentActivity implements ResultCallback
{
  /**
   * Package-visible so DownloadAllImagesListener can set it; null whenever no image task is being
   * tracked.
   */
  ImageCacheTask imageDownloadTask = null;
  private ModifiedDateTask dbModifiedDateTask = null;
  /**
   * Set by SyncStartListener and cleared when onResult receives code 8.
   */
  DatabaseUpdateTask updateTask = null;
	
  /**
   * Fills both last-update labels from stored date strings. Each string is parsed and formatted as
   * dd.MM.yyyy and HH:mm into the #DATE# and #TIME# placeholders of the label's text resource.
   */
  private void showLastUpdateTimes()
  {
    String dateTime;
    String date;
	String time;
	String message;

    dateTime = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdaterequestdate");
		
	// A missing or empty request time shows a fixed text instead of a formatted one.
	if (dateTime == null || dateTime.equals(""))
	{
	  message = getString(R.string.sync_last_update_request_empty);
	}
	else
	{
	  Date d = AppUtils.parseDateTime(dateTime);
	  date = AppUtils.formatDate(d, "dd.MM.yyyy");
	  time = AppUtils.formatDate(d, "HH:mm");
	  message = getString(R.string.sync_last_update_request).replace("#DATE#", date).replace("#TIME#", time);
	}
		
	TextView tv = (TextView) findViewById(R.id.sync_last_update_request);
	tv.setText(message);
		
	dateTime = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdatdate");
	// Unlike the first label, a missing last-update time leaves this label blank.
	message = "";

	if (dateTime == null || dateTime.equals(""))
	{
	}
	else
	{
	  Date d = AppUtils.parseDateTime(dateTime);
	  date = AppUtils.formatDate(d, "dd.MM.yyyy");
	  time = AppUtils.formatDate(d, "HH:mm");
	  message = getString(R.string.sync_last_update).replace("#DATE#", date).replace("#TIME#", time);
	}
		
	tv = (TextView) findViewById(R.id.sync_last_update);
	tv.setText(message);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setIcon(R.drawable.logo_transparent);

    setContentView(R.layout.activity_synchronization);
    
    // A task handed over by onRetainCustomNonConfigurationInstance is recognised by its exact
    // class and reattached, so its callbacks reach this new instance and its field is set again.
    Object lastInstance = getLastCustomNonConfigurationInstance();
    
    if (lastInstance != null)
    {
      if (lastInstance.getClass() == ImageCacheTask.class)
      {
        imageDownloadTask = (ImageCacheTask) lastInstance;
        
        if (imageDownloadTask != null)
        {
          imageDownloadTask.attach(this, this);
        }
      }
      
      if (lastInstance.getClass() == ModifiedDateTask.class)
      {
        dbModifiedDateTask = (ModifiedDateTask) lastInstance;
        
        if (dbModifiedDateTask != null)
        {
          dbModifiedDateTask.attach(this, this);
        }
      }
      
      if (lastInstance.getClass() == DatabaseUpdateTask.class)
      {
        updateTask = (DatabaseUpdateTask) lastInstance;
        
        if (updateTask != null)
        {
          updateTask.attach(this, this);
        }
      }
    }

    // Runs after setContentView because it looks up the label views.
    showLastUpdateTimes();
  }
  
  @Override
  public Object onRetainCustomNonConfigurationInstance()
  {
    // Only one object can be retained, so the first active task in the order image, date, update
    // is detached and passed on; the others are not handed over.
    if (imageDownloadTask != null)
    {
      imageDownloadTask.detach();
      return imageDownloadTask;
    }
    
    if (dbModifiedDateTask != null)
    {
      dbModifiedDateTask.detach();
      return dbModifiedDateTask;
    }
    
    if (updateTask != null)
    {
      updateTask.detach();
      return updateTask;
    }

    return null;
  }
  
  @Override
  public void onResult(int resultCode, Object result)
  {
    // Clearing a field here stops that task from being retained at the next configuration change.
    if (resultCode == 6) imageDownloadTask = null;
    
    if (resultCode == 8) updateTask = null;
    
    if (resultCode == 9)
    {
      dbModifiedDateTask = null;
      
      // The returned date is only checked for null; the comparison below uses the two stored
      // preference strings.
      Date modifiedDate = (Date) result;
      
      if (modifiedDate == null)
      {
        Toast.makeText(this, R.string.msg_validate_lastonlinedbmodifieddate_failed, Toast.LENGTH_LONG).show();        
      }
      else
      {
        String newDateTime = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastonlinedbmodifieddate");
        String lastDateTime = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdatdate");

        // If either stored time is missing or empty, neither the prompt nor the data-valid message
        // appears, but the labels are still refreshed.
        if (newDateTime != null && !newDateTime.equals("") && lastDateTime != null && !lastDateTime.equals(""))
        {
          Date newDate = AppUtils.parseDateTime(newDateTime);
          Date lastDate = AppUtils.parseDateTime(lastDateTime);
        
          // A positive result from secondsBetween(lastDate, newDate) leads to the update prompt;
          // zero or less shows the data-valid message.
          long difference = AppUtils.secondsBetween(lastDate, newDate);
        
          if (difference > 0)
          {
            //neue Daten sind verfügbar
          
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
    
            // The prompt is not cancelable, so the user must answer yes, which starts the update,
            // or no.
            builder.setTitle(R.string.title_new_data)
              .setMessage(R.string.msq_new_data_available)
              .setCancelable(false)
              .setPositiveButton(R.string.yes, new SyncStartListener(this))
              .setNegativeButton(R.string.no, new SyncNoListener());
    
            AlertDialog alert = builder.create();
            alert.show();
          }
          else
          {
            Toast.makeText(this, R.string.msg_perennial_data_valid, Toast.LENGTH_LONG).show();        
          }
        }

        showLastUpdateTimes();
      }
    }
  }
  
  public void buttonDownloadAllImagesClickHandler(View view)
  {
    // Both buttons check connectivity first and show a toast instead of starting anything while
    // offline.
    if (!AppUtils.isNetworkAvailable())
    {
      Toast.makeText(this, R.string.msg_no_network_available, Toast.LENGTH_LONG).show();
      return;
    }
    
    int count = PerennialDatabase.getInstance().countImageUrls();
    
    // The image URL count fills the #NUMBER# placeholder of the confirmation text.
    String message = getString(R.string.msg_load_all_images_now).replace("#NUMBER#", String.valueOf(count));
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    
    builder.setTitle(R.string.button_download_all_images)
      .setMessage(message)
      .setCancelable(false)
      .setPositiveButton(R.string.yes, new DownloadAllImagesListener(this, count))
      .setNegativeButton(R.string.no, new SyncCancelListener());
    
    AlertDialog alert = builder.create();
    alert.show();
  }
  
  public void buttonRequestLastOnlineDBModifiedDateClickHandler(View view)
  {
    if (!AppUtils.isNetworkAvailable())
    {
      Toast.makeText(this, R.string.msg_no_network_available, Toast.LENGTH_LONG).show();
      return;
    }
    
    // The task is stored in the field before it starts so it can be retained across rotation; code
    // 9 routes its result to the date branch of onResult.
    dbModifiedDateTask = new ModifiedDateTask(9, this, this);
    dbModifiedDateTask.execute();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) 
  {
    switch (item.getItemId()) 
    {
      // The up arrow enabled in onCreate simply finishes this screen.
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

}
