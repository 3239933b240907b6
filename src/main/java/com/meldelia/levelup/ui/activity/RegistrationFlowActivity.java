package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;

/**
 * The registration flow ({@code levelup_activity_registration_flow}), started for a result by the
 * logged-out landing screen. Its steps are fragments shown one at a time in
 * {@link #getContainerId()}, each under the class name of its abstract fragment as tag:
 * <ol>
 * <li>the email ({@link AbstractRegistrationFragment}), which leads to</li>
 * <li>log in ({@code AbstractLoginFragment}) for an email an account uses, after which the flow
 * ends, or sign up ({@code AbstractSignUpFragment}) for a new one, after which
 * {@link #continueRegistration(RegistrationFlowActivity)} goes on to</li>
 * <li>the payment method ({@link AbstractSelectPaymentTypeFragment}), added or skipped, then</li>
 * <li>the optional profile ({@link AbstractUserInfoFragment}), after which the flow ends.</li>
 * </ol>
 * Once the user is logged in or signed up, the flow's result is
 * {@link android.app.Activity#RESULT_OK}, however it is left. Subclasses give other fragments for
 * the steps ({@link #newStepFragment(String)}).
 */
public class RegistrationFlowActivity extends BaseNavigationActivity {

    /**
     * Key in the saved state of {@link #profileStepShown}.
     */
    @NonNull
    private static final String PROFILE_STEP_SHOWN_KEY =
            BundleKeys.key(RegistrationFlowActivity.class, "profileStepShown");

    /**
     * Whether the steps after sign up (payment, then the optional profile) have been shown, after
     * which the flow is done.
     */
    /* package */boolean profileStepShown;

    /**
     * Shows {@code fragment} as the flow's step, in place of the one shown.
     *
     * @param activity the flow.
     * @param fragment the step's fragment.
     * @param tag the step's tag (the class name of its abstract fragment).
     * @param addToBackStack whether Back returns to the step shown before.
     */
    public static void showFragment(@NonNull final FragmentActivity activity,
            @NonNull final Fragment fragment, @NonNull final String tag,
            final boolean addToBackStack) {
        // The cast requires a RegistrationFlowActivity even though the parameter is any
        // FragmentActivity. Any other activity throws ClassCastException. replace removes whatever
        // step the container holds.
        final FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(((RegistrationFlowActivity) activity).getContainerId(), fragment, tag);

        if (addToBackStack) {
            // The entry is named by the tag, so a pop by that name can return to this step.
            transaction.addToBackStack(tag);
        }

        // commit is asynchronous, and it throws IllegalStateException once the activity has saved
        // its state. Call this only while the flow is in the foreground.
        transaction.commit();
    }

    /**
     * Shows the flow's fragment for the step {@code tag} ({@link #newStepFragment(String)}) in
     * {@code containerId}.
     *
     * @param activity the flow.
     * @param containerId the container ({@link #getContainerId()}).
     * @param tag the step's tag (the class name of its abstract fragment).
     * @param addToBackStack whether Back returns to the step shown before.
     */
    public static void replaceFragment(@NonNull final FragmentActivity activity,
            final int containerId, @NonNull final String tag, final boolean addToBackStack) {
        // The fragment comes from newStepFragment, so subclasses choose each step's class. An
        // unknown tag throws before anything is committed.
        final FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, ((RegistrationFlowActivity) activity).newStepFragment(tag),
                        tag);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();
    }

    /**
     * Drops the steps that Back would return to, once they are done with.
     *
     * @param activity the flow.
     */
    public static void clearBackStack(@NonNull final FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued like a
        // commit, so it runs before transactions committed after it.
        activity.getSupportFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Goes on with the flow once the user has an account: the payment step, which leads to the
     * optional profile step, is shown, unless it has been already, in which case the flow is done.
     *
     * @param activity the flow.
     */
    public static void continueRegistration(@NonNull final RegistrationFlowActivity activity) {
        // Once the flag is set, a further call ends the flow instead of showing the payment step
        // again.
        if (activity.profileStepShown) {
            activity.finish();
        } else {
            // The flag is set before the step is shown, and it is saved in onSaveInstanceState. A
            // recreated flow therefore still knows that the payment step was reached.
            activity.profileStepShown = true;
            // Back must not lead to the email, log in or sign up steps once the account exists.
            // Their entries are dropped, and the payment step is not added to the back stack.
            clearBackStack(activity);
            replaceFragment(activity, activity.getContainerId(),
                    AbstractSelectPaymentTypeFragment.class.getName(), false);
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container named by getContainerId() is expected in this layout, so the layout is set
        // before any step is shown.
        setContentView(LayoutResources.levelup_activity_registration_flow);
        setTitle(LevelUpStringIds.levelup_title_registration);

        // A fresh start keeps the default false. A recreated flow takes the saved value, and the
        // fragment manager restores the step that was shown.
        if (null != savedInstanceState) {
            profileStepShown = savedInstanceState.getBoolean(PROFILE_STEP_SHOWN_KEY);
        }
    }

    /**
     * Starts the flow with its first step, the email.
     */
    @Override
    protected void loadInitialData() {
        super.loadInitialData();

        // This step is not added to the back stack, so Back from the email step leaves the flow.
        replaceFragment(this, getContainerId(), AbstractRegistrationFragment.class.getName(),
                false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Without this, a flow recreated after the payment step would show that step again on the
        // next continueRegistration.
        outState.putBoolean(PROFILE_STEP_SHOWN_KEY, profileStepShown);
    }

    /**
     * @return the id of the container the steps are shown in.
     */
    public int getContainerId() {
        return IdResources.levelup_activity_content;
    }

    /**
     * Makes the fragment of a step that the flow shows by itself.
     *
     * @param tag the step's tag: the class name of {@link AbstractRegistrationFragment},
     * {@link AbstractSelectPaymentTypeFragment} or {@link AbstractUserInfoFragment}.
     * @return the step's fragment.
     * @throws IllegalArgumentException for another tag.
     */
    @NonNull
    protected Fragment newStepFragment(@NonNull final String tag) {
        final Fragment fragment;

        // Tags are the abstract classes' names, so a step keeps the same tag whatever concrete
        // class a subclass gives it.
        if (AbstractRegistrationFragment.class.getName().equals(tag)) {
            fragment = new RegistrationFlowActivity$RegistrationFragmentImpl();
        } else if (AbstractSelectPaymentTypeFragment.class.getName().equals(tag)) {
            fragment = new RegistrationFlowActivity$SelectPaymentTypeFragmentImpl();
        } else if (AbstractUserInfoFragment.class.getName().equals(tag)) {
            fragment = new RegistrationFlowActivity$UserInfoFragmentImpl();
        } else {
            // Only these three steps are made here. Any other tag, including those of the log in
            // and sign up steps, throws.
            throw new IllegalArgumentException("No step of the registration flow for " + tag);
        }

        return fragment;
    }
}
