/*
 * Hosts the home screen's bottom chip navigation and swaps the page shown in the host's
 * pagerSection container. On creation it picks a start page from the session: GraphFragment if
 * numbers are already loaded, otherwise Tab1. After that, each chip selection replaces the
 * container again and adjusts views owned by HomeActivity, including pull-to-refresh, the upgrade
 * control and currentTab, so the fragment only works inside that activity.
 */
package com.solderel.app.calley.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

public class BeforeLoadNumberFragment extends Fragment {

    View view;
    SessionManagement sessionManagement;
    ChipNavigationBar menuView;
    LinearLayout homeView;
    LightFontTextView homeText;

    public BeforeLoadNumberFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The session must exist before init runs, because init reads checkLoadedOrNot straight
        // away.
        sessionManagement = new SessionManagement(getActivity());
        init();
        return view;
    }

    /**
     * Must run after the layout is inflated, since it looks up menuView and the other views in
     * view.
     */
    private void init() {
        // Each tab replaces whatever the container holds. commitAllowingStateLoss still commits
        // after state is saved, but the change can be lost if the activity is restored.
        if (sessionManagement.checkLoadedOrNot()) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new GraphFragment()).commitAllowingStateLoss();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab1()).commitAllowingStateLoss();
        }
        menuView=view.findViewById(R.id.menuView);
        homeView=view.findViewById(R.id.homeView);
        homeText=view.findViewById(R.id.homeText);

        // The home chip is marked selected before the listener is attached, so this call cannot
        // trigger onItemSelected, and the start page chosen above is not replaced a second time.
        menuView.setItemSelected(R.id.home,true);
        menuView.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // position carries the chip's view id, not an index, so the cases compare against
                // R.id values; an id with no case does nothing.
                switch (position){

                    case R.id.home:
                        // The casts below assume the host is HomeActivity; any other host throws
                        // ClassCastException here.
                        Log.d("ABCD", "onItemSelected: COMING");

                        ((HomeActivity) getActivity()).pullToRefresh.setEnabled(true);
                        ((HomeActivity)getActivity()).total_calls.setVisibility(View.GONE);
                        ((HomeActivity)getActivity()).upgrade.setVisibility(View.VISIBLE);
                        // This check sets the final upgrade visibility: visible for the B2B
                        // Personal user type, gone for every other type.
                        if (sessionManagement.getUserTypeCheck().equals("B2B Personal")) {
                            ((HomeActivity)getActivity()).upgrade.setVisibility(View.VISIBLE);
                        } else {
                            ((HomeActivity)getActivity()).upgrade.setVisibility(View.GONE);
                        }
                        // Makes the same choice as at start-up, so returning to home shows
                        // GraphFragment once numbers are loaded and Tab1 before that.
                        if (sessionManagement.checkLoadedOrNot()) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new GraphFragment()).commitAllowingStateLoss();
                        } else {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab1()).commitAllowingStateLoss();
                        }
                        break;

                    // Contacts, history, schedule and incoming each put a new Tab2 in the
                    // container. They differ only in currentTab, 2 to 5.
                    case R.id.contacts:
                        ((HomeActivity)getActivity()).currentTab=2;
                        ((HomeActivity)getActivity()).pullToRefresh.setEnabled(false);
                        ((HomeActivity)getActivity()).pullToRefresh.setRefreshing(false);
                        ((HomeActivity)getActivity()).upgrade.setVisibility(View.GONE);
                        // currentTab is set before the transaction is committed, and the commit
                        // runs later on the main thread, so the value is already in place when the
                        // new fragment is created. Refreshing is also stopped, so a spinner
                        // started on home does not stay visible.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab2()).commitAllowingStateLoss();
                        break;

                    case R.id.history:
                        ((HomeActivity)getActivity()).upgrade.setVisibility(View.GONE);
                        ((HomeActivity)getActivity()).currentTab=3;
                        ((HomeActivity)getActivity()).pullToRefresh.setEnabled(false);
                        ((HomeActivity)getActivity()).pullToRefresh.setRefreshing(false);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab2()).commitAllowingStateLoss();
                        break;

                    case R.id.schedule:
                        ((HomeActivity)getActivity()).upgrade.setVisibility(View.GONE);
                        ((HomeActivity)getActivity()).currentTab=4;
                        ((HomeActivity)getActivity()).pullToRefresh.setEnabled(false);
                        ((HomeActivity)getActivity()).pullToRefresh.setRefreshing(false);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab2()).commitAllowingStateLoss();
                        break;

                    case R.id.incoming:
                        ((HomeActivity)getActivity()).upgrade.setVisibility(View.GONE);
                        ((HomeActivity)getActivity()).currentTab=5;
                        ((HomeActivity)getActivity()).pullToRefresh.setEnabled(false);
                        ((HomeActivity)getActivity()).pullToRefresh.setRefreshing(false);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new Tab2()).commitAllowingStateLoss();
                        break;
                }
            }
        });
    }
}
