/*
 * Fragment base that gives the same network toast and progress bar helpers as BaseActivity, using
 * the host activity as the context.
 */
package com.lansario.main;

import android.support.v4.app.Fragment;

import com.lansario.utilities.L;

public class BaseFragment extends Fragment {

	protected void showNetworkToast() {
		L.showToast(getActivity(), "Please check your internet connection.");
	}

	protected void showProgressbar(boolean show) {
		if (show) {
			L.showProgresssBar(getActivity());
		} else {
			L.hideProgressBar();
		}
	}

}
