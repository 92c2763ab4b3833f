package com.lansario.more;

import android.support.v4.app.Fragment;

/**
 * The "more" tab of SlidingMainActivity.
 */
public class MoreFragment extends Fragment {
}
