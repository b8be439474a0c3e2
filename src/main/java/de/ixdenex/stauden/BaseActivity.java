package de.ixdenex.stauden;

import android.support.v4.view.ViewPager;
import android.support.v4.view.az;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

public abstract class BaseActivity extends SherlockFragmentActivity 
{
  PublicationPagerAdapter helper;
  ViewPager viewPager;
  az pagerAdapter;

  /**
   * Returns true without adding items, so subclasses that don't override this show an empty menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    return true;
  }
}
