/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): GET v15/campaigns/(id) for a
 * refer-a-friend campaign answers {"campaign": {...}} in the shape of the app's Campaign model,
 * shareable, with the texts and links the signed-in user shares: each link carries the user's
 * referral code, so a friend who follows it is credited to the user; the confirmation is what the
 * friend who claims the link's code (ClaimsHandler) is told. Without a signed-in user the offer is
 * answered without the links and texts. Other campaign ids go on to the next handler.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Serves the refer-a-friend campaigns.
 */
final class ReferralsHandler {

    /**
     * The id of the refer-a-friend campaign the app shows (its levelup_refer_a_friend_campaign_id).
     */
    static final long ARGO_TEA_REFERRAL_CAMPAIGN_ID = 3;

    private final ApiState state;

    /**
     * Answers the campaigns that are not refer-a-friend ones.
     */
    private final ApiStandIn.Endpoint otherCampaigns;

    ReferralsHandler(final ApiState state, final ApiStandIn.Endpoint otherCampaigns) {
        this.state = state;
        this.otherCampaigns = otherCampaigns;
    }

    /**
     * Adds the app's refer-a-friend campaign: a friend gets $5 at Argo Tea (merchant 1).
     *
     * @param state the records to add it to.
     */
    static void addArgoTeaReferralCampaign(final ApiState state) {
        state.addReferralCampaign(ARGO_TEA_REFERRAL_CAMPAIGN_ID, "Argo Tea", 500).merchantId = 1;
    }

    /**
     * GET v15/campaigns/(id).
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.ReferralCampaignRecord campaign =
                state.getReferralCampaign(Long.parseLong(path.group(1)));
        if (null == campaign) {
            otherCampaigns.handle(call, path);
            return;
        }
        final String value = String.format(Locale.US, "$%d.%02d", campaign.valueAmount / 100,
                campaign.valueAmount % 100);
        final String offer = String.format(Locale.US, "Give your friends %s at %s.", value,
                campaign.merchantName);

        final JsonObject json = new JsonObject();
        json.addProperty("applies_to_all_merchants", false);
        json.addProperty("confirmation_html", String.format(Locale.US,
                "<p>%s of credit at %s is now in your account.</p>", value, campaign.merchantName));
        json.addProperty("id", campaign.id);
        json.addProperty("name", "Refer a Friend");
        json.addProperty("offer_html", "<p>" + offer + "</p>\n<p>When a friend joins with your"
                + " link, they get " + value + " to spend at " + campaign.merchantName + ".</p>");
        json.addProperty("shareable", true);
        json.addProperty("type", "referral");
        final JsonObject money = new JsonObject();
        money.addProperty("amount", campaign.valueAmount);
        money.addProperty("currency_code", "USD");
        json.add("value_amount", money);

        final ApiState.TokenRecord access = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == access ? null : state.getUser(access.userId);
        if (null != user) {
            final String link = call.baseUrl() + "/c/" + campaign.id + "/"
                    + state.referralCode(user.id);
            final String from = null == user.firstName ? "A friend" : user.firstName;
            json.addProperty("share_url_email", link + "?via=email");
            json.addProperty("share_url_facebook", link + "?via=facebook");
            json.addProperty("share_url_twitter", link + "?via=twitter");
            json.addProperty("message_for_email_subject", String.format(Locale.US,
                    "%s sent you %s at %s", from, value, campaign.merchantName));
            json.addProperty("message_for_email_body", String.format(Locale.US,
                    "Get %s to spend at %s when you join with my link: %s", value,
                    campaign.merchantName, link + "?via=email"));
            json.addProperty("message_for_facebook", String.format(Locale.US,
                    "Get %s at %s with my link!", value, campaign.merchantName));
            json.addProperty("message_for_twitter", String.format(Locale.US,
                    "Get %s at %s when you join with my link", value, campaign.merchantName));
            json.addProperty("sponsor", from);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("campaign", json);
        call.respond(200, wrapper);
    }
}
