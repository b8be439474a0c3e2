/* Stand-in for Google Play Services, which no registry here serves: the map fragment. Its view is a list of marker rows. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class f extends Fragment {
  private b map;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout rows = new LinearLayout(getActivity());
    rows.setOrientation(LinearLayout.VERTICAL);
    map = new b(rows);
    ScrollView view = new ScrollView(getActivity());
    view.addView(rows);
    return view;
  }

  /** The map of the current view, null before onCreateView. */
  public final b a() {
    return map;
  }
}
