/*
 * Menu fragment with four entries: preferences, more apps, share and rate. Clicks are wired in
 * onActivityCreated, once the view exists. Every click first sends SHOW_MENU with true to the host
 * activity, then opens the chosen screen or action. The language code captured in onCreate is
 * compared on each resume, and a change reloads the entry labels from resources.
 */
package com.seltatix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import badabing.lib.apprater.AppRater;

import com.seltatix.activities.MoreApps;
import com.seltatix.activities.Preferences;
import com.seltatix.constants.FRAGMENT_ACTIONS;
import com.seltatix.interfaces.OnActionPerformed;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.Utils;
import com.jaldetix.hd.R;

public class FragmentMenu extends Fragment implements OnClickListener
{
	final String tag = "FragmentMenu";
	OnActionPerformed listener;
	String languageOnCreate = "";

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The host activity must implement OnActionPerformed; otherwise this cast throws
		// ClassCastException at attach time.
		listener = (OnActionPerformed) activity;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Only a changed language code triggers a reload, so an ordinary resume leaves the labels
		// as they are.
		if(!languageOnCreate.equals(HandleSharePref.getLanguageCode(getActivity())))
			setUpTexts();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_menu, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		init();
	}

	public void init()
	{
		getView().findViewById(R.id.preferences).setOnClickListener(this);
		getView().findViewById(R.id.more_apps).setOnClickListener(this);
		getView().findViewById(R.id.share).setOnClickListener(this);
		getView().findViewById(R.id.rate).setOnClickListener(this);
	}

	public void setUpTexts()
	{
		// Storing the new code first means the next resume with the same language skips the
		// reload.
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
		((TextView)getView().findViewById(R.id.textViewPref)).setText(R.string.preferences);
		((TextView)getView().findViewById(R.id.textViewMoreApps)).setText(R.string.more_apps);
		((TextView)getView().findViewById(R.id.textViewShare)).setText(R.string.share);
		((TextView)getView().findViewById(R.id.textViewRate)).setText(R.string.rate);
	}

	@Override
	public void onClick(View v) 
	{
		// Sent for every click, including ids the switch does not handle.
		listener.onActionPerformed(FRAGMENT_ACTIONS.SHOW_MENU, true);

		switch (v.getId()) 
		{
		case R.id.preferences:
			startActivity(new Intent(getActivity(), Preferences.class));
			break;
		case R.id.more_apps:
			startActivity(new Intent(getActivity(), MoreApps.class));
			break;
		case R.id.share:
			Utils.shareTextUrl(getActivity());
			break;
		case R.id.rate:
			AppRater.rateNow(getActivity());
			break;
		default:
			break;
		}
	}
}
