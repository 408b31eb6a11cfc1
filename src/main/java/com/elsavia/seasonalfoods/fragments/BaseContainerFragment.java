package com.elsavia.seasonalfoods.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;

/**
 * Parent of the screens shown in MainActivity. They all sit directly in the activity's
 * realtabcontent container, one at a time.
 */
public class BaseContainerFragment extends Fragment {

	/**
	 * Puts fragment in realtabcontent in place of whatever screen is there. to_left slides forward,
	 * to_right slides back, any other direction has no animation. The commit allows state loss
	 * because many calls come from dialogs and onPostExecute, which can run after the activity
	 * saved its state.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack, String direction) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (OnlineFoodCostants.to_left.equals(direction)) {
			transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.left_slide_out);
		} else if (OnlineFoodCostants.to_right.equals(direction)) {
			transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commitAllowingStateLoss();
	}
}
