/*
 * Shows the user's visit-based status level. onCreate starts a loader, and its
 * VisitStatusLoaderCallbacks call updateStatus and then showContent when loyalty data arrives. The
 * content is hidden in onViewCreated, so nothing appears until a non-null loyalty has been bound.
 * updateStatus maps the order count onto the status_level_thresholds array, then uses that index
 * into parallel title and name arrays and into four level frames.
 */
package com.example.levelup.whitelabel.app.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.argotea.argotea.android.app.R;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

public final class ArgoVisitStatusFragment extends AbstractContentFragment {
	/**
	 * Assigned once when the class loads and shared with the callbacks, which reject any loader
	 * whose id differs.
	 */
	static final int loaderId = IdGenerator.nextId();

	public ArgoVisitStatusFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callbacks receive this fragment so they can write the loaded loyalty into its views.
		getLoaderManager()
				.initLoader(loaderId, null, new VisitStatusLoaderCallbacks(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.argo_fragment_status_levels,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Content stays hidden until showContent is called after a successful load.
		setContentShown(false);
	}

	/**
	 * Shows the fragment's content once the loyalty data has been displayed.
	 */
	void showContent() {
		setContentShown(true);
	}

	/**
	 * Shows the current status level, the visits left to the next level and
	 * highlights the frame of the current level.
	 *
	 * @param loyalty The loaded loyalty of the user.
	 */
	void updateStatus(final Loyalty loyalty) {
		// getView() is the root view created by onCreateView, so this relies on the view already
		// existing.
		final View v = getView();

		int[] visitLevels = getActivity().getResources()
				.getIntArray(R.array.status_level_thresholds);
		int ordersCount = loyalty.getOrdersCount();

		// Index 0 is the fallback when no threshold is reached.
		int currentIndex = 0;

		// Keeps the last index whose threshold is at or below the order count. With ascending
		// thresholds such as 0, 5, 10, 20 and 7 orders, indexes 0 and 1 match, so currentIndex
		// ends at 1.
		for (int i = 0; i < visitLevels.length; ++i) {
			currentIndex = visitLevels[i] <= ordersCount ? i
					: currentIndex;
		}

		String[] levelTitles = getActivity().getResources()
				.getStringArray(R.array.rewards_current_status_titles);
		TextView statusCurrentTitle = (TextView) v
				.findViewById(R.id.status_current_title);
		statusCurrentTitle.setText(levelTitles[currentIndex]);

		String[] levelNames = getActivity().getResources()
				.getStringArray(R.array.status_level_names);

		final TextView statusNextLevel = (TextView) v
				.findViewById(R.id.status_next_level);
		// Only a level below the last has a next one. In the example, the text gets 10 - 7 = 3
		// visits and levelNames[2]; at the last level the finished string is shown instead.
		if (currentIndex < visitLevels.length - 1) {
			int rewardThreshold = loyalty.getOrdersCount();
			int nextLevelThreshold = visitLevels[currentIndex + 1];

			final String text = getActivity().getResources()
					.getString(R.string.status_next_level_format,
							(nextLevelThreshold - rewardThreshold),
							levelNames[currentIndex + 1]);

			statusNextLevel.setText(text);
		} else {
			statusNextLevel.setText(getActivity().getResources()
					.getString(R.string.status_next_level_finished));
		}

		LinearLayout frame1 = (LinearLayout) v.findViewById(R.id.rewards_level_1_frame);
		LinearLayout frame2 = (LinearLayout) v.findViewById(R.id.rewards_level_2_frame);
		LinearLayout frame3 = (LinearLayout) v.findViewById(R.id.rewards_level_3_frame);
		LinearLayout frame4 = (LinearLayout) v.findViewById(R.id.rewards_level_4_frame);

		// Each case marks the current frame selected and the frame just below it unselected,
		// moving the highlight up one level; an index above 3 changes no frame.
		switch (currentIndex) {
		case 0:
			frame1.setBackgroundResource(R.drawable.rewards_background_selected);
			break;
		case 1:
			frame1.setBackgroundResource(R.drawable.rewards_background_unselected);
			frame2.setBackgroundResource(R.drawable.rewards_background_selected);
			break;
		case 2:
			frame2.setBackgroundResource(R.drawable.rewards_background_unselected);
			frame3.setBackgroundResource(R.drawable.rewards_background_selected);
			break;
		case 3:
			frame3.setBackgroundResource(R.drawable.rewards_background_unselected);
			frame4.setBackgroundResource(R.drawable.rewards_background_selected);
			break;
		default:
			break;
		}
	}

}
