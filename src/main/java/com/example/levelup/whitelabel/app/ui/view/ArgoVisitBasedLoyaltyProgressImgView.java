package com.example.levelup.whitelabel.app.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.argotea.argotea.android.app.R;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.loyalty.CampaignProgress;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.fragment.rewards.RewardsSelectionCallback;
import com.meldelia.levelup.rewards.LoyaltyItem;
import com.meldelia.levelup.rewards.RewardItem;

/**
 * Displays information from a {@link CampaignProgress} as well as an appropriate
 * image, which depends on the amount of progress the visitor has made
 * toward redeeming a reward.
 */
public class ArgoVisitBasedLoyaltyProgressImgView extends LinearLayout implements
		RewardsSelectionCallback {

	/**
	 * Bitmap decoded from the current progress drawable. It is recycled explicitly
	 * when it is replaced or when the view is detached.
	 */
	private Bitmap bitmap;

	/**
	 * Used to set the image for the view.
	 */
	private ImageView imageView;

	/**
	 * The drawables associated with each progress level.
	 */
	private int[] levelDrawables;

	@TargetApi(VERSION_CODES.HONEYCOMB)
	public ArgoVisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public ArgoVisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public ArgoVisitBasedLoyaltyProgressImgView(final Context context) {
		super(context);

		initViews(context);
	}

	/**
	 * Initializes the views and drawables for the UI view.
	 *
	 * @param context The context to init the UI view within.
	 */
	@SuppressLint("Recycle")
	private void initViews(final Context context) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.levelup_visit_based_loyalty_progress_img_view,
				this, true);

		this.imageView = (ImageView) findViewById(R.id.levelup_rewards_progress_image);

		if (isInEditMode()) {
			// The layout editor cannot read the typed array at design time, so a single drawable
			// is used there.
			this.levelDrawables = new int[] { R.drawable.levelup_rewards_progress_image_0 };
		} else {
			final TypedArray levelDrawablesArray = getResources().obtainTypedArray(
					R.array.levelup_visit_based_loyalty_progress_level_drawables);

			this.levelDrawables = new int[levelDrawablesArray.length()];

			for (int i = 0; i < this.levelDrawables.length; i++) {
				// Entries that do not resolve to a resource fall back to the first progress image.
				this.levelDrawables[i] = levelDrawablesArray.getResourceId(i,
						R.drawable.levelup_rewards_progress_image_0);
			}

			// The TypedArray must be recycled once its ids have been copied out.
			levelDrawablesArray.recycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the bitmap's memory as soon as the view leaves the window rather than waiting
		// for garbage collection.
		clearImage();
	}

	@Override
	public final void onLoyaltySelected(final LoyaltyItem loyaltyItem) {
		final CampaignProgress loyaltyData = (CampaignProgress) loyaltyItem;
		setProgress(loyaltyData);
		setRemainingVisitsText(loyaltyData);
	}

	@Override
	public final void onRewardSelected(final RewardItem rewardItem) {
		final LoyaltyProgress rewardData = (LoyaltyProgress) rewardItem;
		setCurrentStepDescription(rewardData.loyalty);
		setAvailableCredit(rewardData.getFormattedAvailableCredit());
	}

	/**
	 * Updates the visual progress of the UI view.
	 *
	 * @param loyaltyData The {@link CampaignProgress} to use. Its progress picks the progress image.
	 */
	private void setProgress(final CampaignProgress loyaltyData) {
		// Maps progress to an index: with 4 drawables, progress 0.5 picks index 2. Progress must
		// stay below 1, since a value of 1.0 would index one past the end of the array.
		final int num = (int) (loyaltyData.progress * this.levelDrawables.length);
		final int drawableId = this.levelDrawables[num];
		setImage(drawableId);
	}

	/**
	 * Updates the text info.
	 *
	 * @param loyaltyData The {@link CampaignProgress} to use when determining the info text.
	 *        Its loyalty gives the number of visits left to the next reward.
	 */
	private void setRemainingVisitsText(final CampaignProgress loyaltyData) {
		final TextView remainingSteps = (TextView) findViewById(R.id.levelup_rewards_remaining_steps);
		remainingSteps.setText(getContext().getString(
				R.string.levelup_rewards_remaining_steps,
				loyaltyData.userState.getNumVisitsFromNextReward()));
	}

	/**
	 * Updates the text info description for the current step.
	 *
	 * @param loyaltyData The {@link Loyalty} to use when determining the info text.
	 */
	private void setCurrentStepDescription(final Loyalty loyaltyData) {
		final TextView stepDescription =
				(TextView) findViewById(R.id.levelup_rewards_step_description);

		final int[] visitLevels = getContext().getResources()
				.getIntArray(R.array.status_level_thresholds);
		// The third status threshold decides which description is shown, so the array needs at
		// least three entries.
		final int visitCount = visitLevels[2];

		if (loyaltyData.getOrdersCount() < visitCount) {
			stepDescription.setText(getContext().getString(
					R.string.rewards_loyalty_visit_to_earn_1));
		} else {
			stepDescription.setText(getContext().getString(
					R.string.rewards_loyalty_visit_to_earn_2));
		}
	}

	/**
	 * Sets the available credit text in the UI view.
	 *
	 * @param availableCredit The value for the credit to apply towards the user's order.
	 */
	private void setAvailableCredit(final String availableCredit) {
		final TextView availableCreditText =
				(TextView) findViewById(R.id.levelup_rewards_available_credit);
		availableCreditText.setText(getContext().getString(
				R.string.levelup_rewards_available_credit,
				availableCredit));
	}

	/**
	 * Clears the shown image and recycles its bitmap.
	 */
	private void clearImage() {
		if (this.imageView != null) {
			// The bitmap is detached from the ImageView before it is recycled, so the view never
			// draws a recycled bitmap.
			this.imageView.setImageBitmap(null);
		}

		if (this.bitmap != null) {
			this.bitmap.recycle();
		}

		this.bitmap = null;
	}

	/**
	 * Updates the image in the UI view to the specified resource ID.
	 *
	 * @param resID The ID of the image resource to use for the progress
	 *        image in the UI view.
	 */
	private void setImage(final int resID) {
		// The previous bitmap is released first so that two decoded images are never held at once.
		clearImage();
		this.bitmap = BitmapFactory.decodeResource(getResources(), resID);
		this.imageView.setImageBitmap(this.bitmap);
	}

}
