/*
 * Shows a screen of twelve sign images plus menu and close buttons, and passes each tap to the
 * hosting activity through OnActionPerformed. The activity is stored as the listener in onAttach,
 * and the click handlers are wired in onActivityCreated once the inflated view exists. The
 * language code read at creation is kept in a field. Each onResume compares it with the stored
 * code and, if they differ, rewrites the title and sign labels.
 */
package com.seltatix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.constants.FRAGMENT_ACTIONS;
import com.seltatix.constants.SIGNS_POSITIONS;
import com.seltatix.interfaces.OnActionPerformed;
import com.seltatix.utils.HandleSharePref;
import com.jaldetix.hd.R;

public class FragmentSigns extends Fragment implements View.OnClickListener {

	final String tag = "FragmentSigns";
	/**
	 * Assigned in onAttach, so it is set before any click can arrive; every onClick branch except
	 * default calls it without a null check.
	 */
	OnActionPerformed listener;
	/**
	 * The language code that was current when the texts were last set; onCreate and setUpTexts
	 * both refresh it.
	 */
	String languageOnCreate = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnActionPerformed, so any activity hosting this fragment must implement it.
		listener = (OnActionPerformed) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		// For example, if the code was "en" at creation and another screen saved "es", the codes
		// differ and the labels are rewritten. When no code is stored, getLanguageCode falls back
		// to the device locale's language.
		if (!languageOnCreate.equals(HandleSharePref.getLanguageCode(getActivity()))) {
			setUpTexts();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the code is captured here, because the view does not exist yet; setUpTexts needs
		// getView() and so runs from onResume.
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_signs2, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init calls getView(), which is only non-null after onCreateView has returned, so the
		// wiring happens here rather than in onCreate.
		init();
	}

	/**
	 * Registers this fragment as the click handler on fourteen image views: menu, close and the
	 * twelve signs. Every id used here has a matching case in onClick.
	 */
	public void init() {

		getView().findViewById(R.id.imageViewMenu).setOnClickListener(this);
		getView().findViewById(R.id.imageViewClose).setOnClickListener(this);
		getView().findViewById(R.id.imageViewAries).setOnClickListener(this);
		getView().findViewById(R.id.imageViewTauro).setOnClickListener(this);
		getView().findViewById(R.id.imageViewGeminis).setOnClickListener(this);
		getView().findViewById(R.id.imageViewCancer).setOnClickListener(this);
		getView().findViewById(R.id.imageViewLeo).setOnClickListener(this);
		getView().findViewById(R.id.imageViewVirgo).setOnClickListener(this);
		getView().findViewById(R.id.imageViewLibra).setOnClickListener(this);
		getView().findViewById(R.id.imageViewEscorpion).setOnClickListener(this);
		getView().findViewById(R.id.imageViewSagitario).setOnClickListener(this);
		getView().findViewById(R.id.imageViewCapricornio).setOnClickListener(this);
		getView().findViewById(R.id.imageViewAcuario).setOnClickListener(this);
		getView().findViewById(R.id.imageViewPiscis).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Sign indexes run 0 to 11 from Aries to Piscis. Menu sends action 1 and close sends
		// action 0, both with close set, so going back exits the app.
		switch (v.getId()) {
		case R.id.imageViewAries:
			listener.onSignSelected(SIGNS_POSITIONS.ARIES);
			break;
		case R.id.imageViewTauro:
			listener.onSignSelected(SIGNS_POSITIONS.TAURUS);
			break;
		case R.id.imageViewGeminis:
			listener.onSignSelected(SIGNS_POSITIONS.GEMINI);
			break;
		case R.id.imageViewCancer:
			listener.onSignSelected(SIGNS_POSITIONS.CANCER);
			break;
		case R.id.imageViewLeo:
			listener.onSignSelected(SIGNS_POSITIONS.LEO);
			break;
		case R.id.imageViewVirgo:
			listener.onSignSelected(SIGNS_POSITIONS.VIRGO);
			break;
		case R.id.imageViewLibra:
			listener.onSignSelected(SIGNS_POSITIONS.LIBRA);
			break;
		case R.id.imageViewEscorpion:
			listener.onSignSelected(SIGNS_POSITIONS.SCORPIO);
			break;
		case R.id.imageViewSagitario:
			listener.onSignSelected(SIGNS_POSITIONS.SAGITTARIUS);
			break;
		case R.id.imageViewCapricornio:
			listener.onSignSelected(SIGNS_POSITIONS.CAPRICORN);
			break;
		case R.id.imageViewAcuario:
			listener.onSignSelected(SIGNS_POSITIONS.AQUARIUS);
			break;
		case R.id.imageViewPiscis:
			listener.onSignSelected(SIGNS_POSITIONS.PISCES);
			break;
		case R.id.imageViewMenu:
			listener.onActionPerformed(FRAGMENT_ACTIONS.SHOW_MENU, true);
			break;
		case R.id.imageViewClose:
			listener.onActionPerformed(FRAGMENT_ACTIONS.GO_BACK, true);
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}

	/**
	 * Stores the current code first, so later resumes skip the reload until the language changes
	 * again. The labels are then set from string resources, which resolve against the activity's
	 * current resource configuration.
	 */
	public void setUpTexts() {
		languageOnCreate = HandleSharePref.getLanguageCode(getActivity());
		
		((TextView) getView().findViewById(R.id.textView1)).setText(R.string.app_name_free);

		((TextView) getView().findViewById(R.id.textViewSign0)).setText(R.string.sign0);
		((TextView) getView().findViewById(R.id.textViewSign1)).setText(R.string.sign1);
		((TextView) getView().findViewById(R.id.textViewSign2)).setText(R.string.sign2);
		((TextView) getView().findViewById(R.id.textViewSign3)).setText(R.string.sign3);
		((TextView) getView().findViewById(R.id.textViewSign4)).setText(R.string.sign4);
		((TextView) getView().findViewById(R.id.textViewSign5)).setText(R.string.sign5);
		((TextView) getView().findViewById(R.id.textViewSign6)).setText(R.string.sign6);
		((TextView) getView().findViewById(R.id.textViewSign7)).setText(R.string.sign7);
		((TextView) getView().findViewById(R.id.textViewSign8)).setText(R.string.sign8);
		((TextView) getView().findViewById(R.id.textViewSign9)).setText(R.string.sign9);
		((TextView) getView().findViewById(R.id.textViewSign10)).setText(R.string.sign10);
		((TextView) getView().findViewById(R.id.textViewSign11)).setText(R.string.sign11);
		
	}

}
