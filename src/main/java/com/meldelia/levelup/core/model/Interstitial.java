package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.Value;

/**
 * A page shown to the user after an order, such as a request for feedback or an offer to share.
 */
@Value
@AllArgsConstructor
public class Interstitial implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Interstitial> CREATOR =
            new Parcelable.Creator<Interstitial>() {
                @Override
                public Interstitial createFromParcel(final Parcel in) {
                    return new Interstitial(in);
                }

                @Override
                public Interstitial[] newArray(final int size) {
                    return new Interstitial[size];
                }
            };

    /**
     * What the user can do on an interstitial. The concrete type follows the interstitial's type.
     */
    public interface Action extends Parcelable {
    }

    /**
     * The action of a "claim" interstitial: a campaign code to claim.
     */
    @Value
    @AllArgsConstructor
    public static class ClaimAction implements Action, Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<ClaimAction> CREATOR =
                new Parcelable.Creator<ClaimAction>() {
                    @Override
                    public ClaimAction createFromParcel(final Parcel in) {
                        return new ClaimAction(in);
                    }

                    @Override
                    public ClaimAction[] newArray(final int size) {
                        return new ClaimAction[size];
                    }
                };

        /**
         * The code to claim.
         */
        @NonNull
        private final String code;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ ClaimAction(final Parcel in) {
            code = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // code is the only field, so it needs no ordering. Any field added later must be
            // written here and read in the constructor at the same position.
            dest.writeString(code);
        }
    }

    /**
     * The action of a "feedback" interstitial: a question to rate.
     */
    @Value
    @AllArgsConstructor
    public static class FeedbackAction implements Action, Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<FeedbackAction> CREATOR =
                new Parcelable.Creator<FeedbackAction>() {
                    @Override
                    public FeedbackAction createFromParcel(final Parcel in) {
                        return new FeedbackAction(in);
                    }

                    @Override
                    public FeedbackAction[] newArray(final int size) {
                        return new FeedbackAction[size];
                    }
                };

        /**
         * The question asked.
         */
        @NonNull
        private final String questionText;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ FeedbackAction(final Parcel in) {
            questionText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(questionText);
        }
    }

    /**
     * The action of a "share" interstitial: the messages used to share.
     */
    @Value
    @AllArgsConstructor
    public static class ShareAction implements Action, Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<ShareAction> CREATOR =
                new Parcelable.Creator<ShareAction>() {
                    @Override
                    public ShareAction createFromParcel(final Parcel in) {
                        return new ShareAction(in);
                    }

                    @Override
                    public ShareAction[] newArray(final int size) {
                        return new ShareAction[size];
                    }
                };

        /**
         * The body of the e-mail, or null.
         */
        @Nullable
        private final String messageForEmailBody;

        /**
         * The subject of the e-mail, or null.
         */
        @Nullable
        private final String messageForEmailSubject;

        /**
         * The Facebook post, or null.
         */
        @Nullable
        private final String messageForFacebook;

        /**
         * The tweet, or null.
         */
        @Nullable
        private final String messageForTwitter;

        /**
         * The URL shared on Facebook, or null.
         */
        @Nullable
        private final String shareUrlFacebook;

        /**
         * The URL shared on Twitter, or null.
         */
        @Nullable
        private final String shareUrlTwitter;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ ShareAction(final Parcel in) {
            // These are six nullable strings with no names in the parcel. Their order here must
            // match writeToParcel, or the messages and URLs swap silently.
            messageForEmailBody = in.readString();
            messageForEmailSubject = in.readString();
            messageForFacebook = in.readString();
            messageForTwitter = in.readString();
            shareUrlFacebook = in.readString();
            shareUrlTwitter = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(messageForEmailBody);
            dest.writeString(messageForEmailSubject);
            dest.writeString(messageForFacebook);
            dest.writeString(messageForTwitter);
            dest.writeString(shareUrlFacebook);
            dest.writeString(shareUrlTwitter);
        }
    }

    /**
     * The action of a "url" or "navigation" interstitial: a link to open.
     */
    @Value
    @AllArgsConstructor
    public static class UrlAction implements Action, Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<UrlAction> CREATOR =
                new Parcelable.Creator<UrlAction>() {
                    @Override
                    public UrlAction createFromParcel(final Parcel in) {
                        return new UrlAction(in);
                    }

                    @Override
                    public UrlAction[] newArray(final int size) {
                        return new UrlAction[size];
                    }
                };

        /**
         * The label of the button that opens the link, or null.
         */
        @Nullable
        private final String buttonText;

        /**
         * The URL to open.
         */
        @NonNull
        private final String url;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ UrlAction(final Parcel in) {
            // buttonText comes before url, as in writeToParcel. Both are strings, so reversing one
            // side alone would open the label as a link.
            buttonText = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(buttonText);
            dest.writeString(url);
        }
    }

    /**
     * What the user can do on the page, or null.
     */
    @Nullable
    @Getter(AccessLevel.NONE)
    private final Action action;

    /**
     * The callout text, or null.
     */
    @Nullable
    private final String calloutText;

    /**
     * The description, as HTML, or null.
     */
    @Nullable
    private final String descriptionHtml;

    /**
     * The URL of the image, or null.
     */
    @Nullable
    private final String imageUrl;

    /**
     * The title, or null.
     */
    @Nullable
    private final String title;

    /**
     * The type of the page: "claim", "feedback", "navigation", "no_action", "share" or "url".
     */
    @NonNull
    private final String type;

    /**
     * Gets the action of the interstitial, typed as the caller expects for the interstitial's
     * {@link #type}: a {@link ClaimAction} for "claim", a {@link FeedbackAction} for "feedback", a
     * {@link ShareAction} for "share" and a {@link UrlAction} for "url" and "navigation".
     *
     * @param <T> the type of action expected.
     * @return the action, or null if the interstitial has none.
     * @throws ClassCastException if the action is not of the expected type.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Action> T getAction() {
        // The cast is unchecked and erased, so it cannot fail here; a wrong T throws
        // ClassCastException where the caller uses the result. For example, assigning getAction()
        // to a UrlAction on a "claim" interstitial throws at that assignment. Lombok's own getter
        // for action is turned off, so this generic method is the only accessor.
        return (T) action;
    }

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Interstitial(final Parcel in) {
        // Action is an interface, so readParcelable reads the concrete class name that
        // writeParcelable recorded and uses that class's CREATOR. The nested actions load through
        // the same class loader as Action. Every concrete action therefore needs a public static
        // CREATOR, as the four here have. A null action reads back as null.
        action = in.readParcelable(Action.class.getClassLoader());
        calloutText = in.readString();
        descriptionHtml = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        // The action's class comes from the parcel, not from type. After unparceling, type and
        // action agree only if they agreed when written.
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The action is written first with its class name. This lets its concrete type survive
        // parceling, so getAction still returns, for example, a ShareAction.
        dest.writeParcelable(action, flags);
        dest.writeString(calloutText);
        dest.writeString(descriptionHtml);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(type);
    }
}
