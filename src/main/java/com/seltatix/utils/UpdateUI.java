/*
 * Swaps the main content frame to a new signs list or sign-details fragment, pushing each new
 * fragment onto the caller's stack so back navigation can pop it later.
 */
package com.seltatix.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.seltatix.constants.FRAGMENT_IDS;
import com.seltatix.fragments.FragmentSignDetails;
import com.seltatix.fragments.FragmentSigns;
import com.jaldetix.hd.R;

import java.util.Stack;

public class UpdateUI {

	static String tag = "UpdateUI";

	public static void setUpFragment(FragmentActivity activity,
			final int FRAGMENT_ID, Stack<Fragment> mFragmentStack, final int sign) {
		// An id that matches neither case does nothing, so no fragment is built or pushed.
		switch (FRAGMENT_ID) {
		case FRAGMENT_IDS.SIGNS_FRAGMENT: {
			Fragment mFragment = new FragmentSigns();
			updateMainActivity(activity, mFragment, mFragmentStack);
			break;
		}
		case FRAGMENT_IDS.SIGN_DETAILS_FRAGMENT: {
			Fragment mFragment = new FragmentSignDetails();
			Bundle bundle = new Bundle();
			bundle.putInt("sign", sign);
			mFragment.setArguments(bundle);
			updateMainActivity(activity, mFragment, mFragmentStack);
			break;
		}
		}
	}

	public static void updateMainActivity(FragmentActivity activity,
			Fragment fragment, Stack<Fragment> mFragmentStack) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// push returns the fragment it adds, so the top of the stack and the fragment shown are
		// the same object.
		fm.beginTransaction()
				.replace(R.id.content_frame, mFragmentStack.push(fragment))
				.commit();
	}

}
