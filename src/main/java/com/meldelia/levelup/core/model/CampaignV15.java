package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A campaign as given by version 15 of the API, whose details come in a typed representation.
 */
@Value
@AllArgsConstructor
public class CampaignV15 implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CampaignV15> CREATOR =
            new Parcelable.Creator<CampaignV15>() {
                @Override
                public CampaignV15 createFromParcel(final Parcel in) {
                    return new CampaignV15(in);
                }

                @Override
                public CampaignV15[] newArray(final int size) {
                    // The elements of the new array start as null.
                    return new CampaignV15[size];
                }
            };

    /**
     * Whether the campaign can be used at every merchant.
     */
    private final boolean appliesToAllMerchants;

    /**
     * The type of the campaign, which names the representation of its details.
     */
    @NonNull
    private final String campaignType;

    /**
     * The HTML shown once the campaign is claimed.
     */
    @NonNull
    private final String confirmationHtml;

    /**
     * The web service ID of the campaign.
     */
    private final long id;

    /**
     * The body of the e-mail that shares the campaign, or null.
     */
    @Nullable
    private final String messageForEmailBody;

    /**
     * The subject of the e-mail that shares the campaign, or null.
     */
    @Nullable
    private final String messageForEmailSubject;

    /**
     * The Facebook post that shares the campaign, or null.
     */
    @Nullable
    private final String messageForFacebook;

    /**
     * The tweet that shares the campaign, or null.
     */
    @Nullable
    private final String messageForTwitter;

    /**
     * The campaign name.
     */
    @NonNull
    private final String name;

    /**
     * The HTML that describes the offer.
     */
    @NonNull
    private final String offerHtml;

    /**
     * Whether the campaign may be shared with friends.
     */
    private final boolean shareable;

    /**
     * The URL shared by e-mail, or null.
     */
    @Nullable
    private final String shareUrlEmail;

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
     * The name of the campaign's sponsor, or null.
     */
    @Nullable
    private final String sponsor;

    /**
     * The steps to earn the campaign's reward, or null.
     */
    @Nullable
    private final String steps;

    /**
     * The value of the campaign's reward.
     */
    @NonNull
    private final MonetaryValue valueAmount;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ CampaignV15(final Parcel in) {
        // Booleans travel as ints, 1 for true and 0 for false; any nonzero int reads back as true.
        appliesToAllMerchants = 0 != in.readInt();
        campaignType = in.readString();
        confirmationHtml = in.readString();
        id = in.readLong();
        messageForEmailBody = in.readString();
        messageForEmailSubject = in.readString();
        messageForFacebook = in.readString();
        messageForTwitter = in.readString();
        name = in.readString();
        offerHtml = in.readString();
        shareable = 0 != in.readInt();
        shareUrlEmail = in.readString();
        shareUrlFacebook = in.readString();
        shareUrlTwitter = in.readString();
        sponsor = in.readString();
        steps = in.readString();
        // readParcelable reads the class name that writeParcelable put first and resolves it with
        // the MonetaryValue class loader, and a null written reads back as null. Lombok's NonNull
        // check covers only the generated constructor, not this one.
        valueAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The int written here is turned back into a boolean by comparing it with 0 in the parcel
        // constructor, so both sides must keep this position.
        dest.writeInt(appliesToAllMerchants ? 1 : 0);
        dest.writeString(campaignType);
        dest.writeString(confirmationHtml);
        dest.writeLong(id);
        dest.writeString(messageForEmailBody);
        dest.writeString(messageForEmailSubject);
        dest.writeString(messageForFacebook);
        dest.writeString(messageForTwitter);
        dest.writeString(name);
        dest.writeString(offerHtml);
        dest.writeInt(shareable ? 1 : 0);
        dest.writeString(shareUrlEmail);
        dest.writeString(shareUrlFacebook);
        dest.writeString(shareUrlTwitter);
        dest.writeString(sponsor);
        dest.writeString(steps);
        // flags are passed on so the nested value is written under the same flags as this
        // campaign.
        dest.writeParcelable(valueAmount, flags);
    }
}
