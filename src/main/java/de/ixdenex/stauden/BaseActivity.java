/*
 * Abstract base activity that holds package-visible pager fields for subclasses: a
 * PublicationPagerAdapter helper, a ViewPager with its PagerAdapter, and a page indicator.
 */
package de.ixdenex.stauden;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.viewpagerindicator.PageIndicator;

public abstract class BaseActivity extends SherlockFragmentActivity 
{
  PublicationPagerAdapter helper;
  ViewPager viewPager;
  PagerAdapter pagerAdapter;
  PageIndicator pageIndicator;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Returning true keeps the options menu enabled, although no items are added here.
    return true;
  }
}
