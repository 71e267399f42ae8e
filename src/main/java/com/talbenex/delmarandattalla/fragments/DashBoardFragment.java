/*
 * Shows the menu as a grid of tabs and switches the main content when one is tapped. The grid is
 * filled in a one-time pre-draw listener, because the cell height comes from the grid's measured
 * height, which is known only after layout. getMenuTabs matches App.webtabs to App.staticTabs by
 * id. A tap passes the chosen tab and its position to MainActivity.switchContent.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.DashboardGridAdapter;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class DashBoardFragment extends MyFragment {

	GridView menuGrid;
	/**
	 * Null until the pre-draw listener sets it, which happens only when at least one tab
	 * qualifies.
	 */
	private DashboardGridAdapter gridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_dashboard, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());

		// parent is inherited; the cast lets the click listener call MainActivity.switchContent.
		parent = (MainActivity) getActivity();
		MainActivity.progress.setVisibility(View.GONE);

		if (savedInstanceState == null) {
			// Runs only on first creation, not on recreation from saved state.
			StaticData.viewPage(getActivity(), String.valueOf(30));
		}

		menuGrid = (GridView) view.findViewById(R.id.dashboard_grid_view);

		ViewTreeObserver vto = menuGrid.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// only needed once, when the grid is first measured
				menuGrid.getViewTreeObserver().removeOnPreDrawListener(this);
				int ivHeight;
			
				ArrayList<TabModel> menu = getMenuTabs();
				// Example: a grid measured at 850 px gives cells of (850 - 50) / 4 = 200 px. With
				// no tabs the adapter is never set and the grid stays empty.
				if (menu.size() > 0) {
					// grid height minus 50 px, split into 4 rows
					ivHeight = (menuGrid.getMeasuredHeight() - 50) / 4;
					gridAdapter = new DashboardGridAdapter(getActivity(),
							menu, ivHeight);
					menuGrid.setAdapter(gridAdapter);
				} else {
					Log.e("Error", "Can't Divide by zero ");
				}

				// Returning true lets this first frame draw.
				return true;
			}
		});

		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// gridAdapter is set here, because the grid has no items to tap until the adapter
				// is attached.
				parent.switchContent(gridAdapter.getItem(position), position, true);
			}
		});

	}

	/**
	 * Keeps tabs that are visible, whose type is not 0 and that have a static tab of their id (as
	 * the menu does), maps each to that static tab,
	 * applies the localized title and position, then sorts them by TabModel's own ordering.
	 */
	private ArrayList<TabModel> getMenuTabs() {

		ArrayList<TabModel> dashs = new ArrayList<TabModel>();

		// Any default language other than English uses the Arabic title.
		boolean is_en = Locale.getDefault().getLanguage().equals("en");

		if (App.webtabs.size() > 0) {
			for (int i = 0; i < App.webtabs.size(); i++) {
				// getTabOfId scans App.staticTabs on each call: once for this test and again
				// below.
				if (App.webtabs.get(i).getVisibility()
						&& App.webtabs.get(i).getType() != 0
						&& getTabOfId(App.webtabs.get(i).getId()) != null) {

					TabModel t = getTabOfId(App.webtabs.get(i).getId());
					String title;
					if (is_en)
						title = App.webtabs.get(i).getTitle();
					else
						title = App.webtabs.get(i).getTitleAr();

					// An empty localized title keeps the static tab's current title. The tab
					// objects are the ones held in App.staticTabs, so the title and position set
					// here change those shared objects.
					if (!TextUtils.isEmpty(title))
						t.setTitle(title);

					t.setPosition(App.webtabs.get(i).getPosition());
					dashs.add(t);
				}

			}
		}
		Collections.sort(dashs);
		return dashs;
	}

	private TabModel getTabOfId(int id) {
		// Returns the first static tab whose id matches, or null if none does.
		TabModel model = null;
		for (int j = 0; j < App.staticTabs.size(); j++) {
			if (id == App.staticTabs.get(j).getId()) {
				model = App.staticTabs.get(j);
				break;
			}
		}
		return model;
	}

}
