/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): campaign codes. POST
 * v15/codes/<code>/claims claims the code for the signed-in user: the code (its spaces left out;
 * a link's code is its last path segment, decoded) must belong to a campaign or, in a referral
 * link (<base>/c/<campaign id>/<code>), be a user's referral code (404 otherwise), and each user
 * may claim a code once (422 the second time); a claim adds the campaign's value to the user's
 * credit at its merchant, as a reward from the campaign, and answers {"claim": {"campaign_id",
 * "code", "id", "value": {"amount", "currency_code"}}} (the app's Claim model). GET
 * v15/campaigns/<id> answers {"campaign": {...}} (the app's Campaign model) for a code campaign
 * and hands other ids to the next handler. The app's assimilation campaign (its
 * levelup_assimilation_campaign_id) is a code campaign whose codes are the numbers of the cards of
 * the merchant's earlier program.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Claims campaign codes and serves the code campaigns.
 */
final class ClaimsHandler {

    /**
     * The id of the assimilation campaign the app offers (its levelup_assimilation_campaign_id).
     */
    static final long ARGO_TEA_ASSIMILATION_CAMPAIGN_ID = 2;

    /**
     * The id of the campaign of the Argo Tea welcome code.
     */
    static final long ARGO_TEA_WELCOME_CAMPAIGN_ID = 4;

    /**
     * A link: its code is the last path segment, and a referral link names its campaign before it
     * ({@code <base>/c/<campaign id>/<referral code>?via=email}).
     */
    private static final Pattern LINK =
            Pattern.compile("\\w+://.*?(?:/(\\d+))?/([^/?#]+)([?#].*)?");

    private final ApiState state;

    /**
     * Answers the campaigns that are not code campaigns.
     */
    private final ApiStandIn.Endpoint otherCampaigns;

    ClaimsHandler(final ApiState state, final ApiStandIn.Endpoint otherCampaigns) {
        this.state = state;
        this.otherCampaigns = otherCampaigns;
    }

    /**
     * Adds the app's code campaigns: the assimilation campaign, whose codes are two cards of the
     * earlier program worth $10, and a $5 welcome code, WELCOME5.
     *
     * @param state the records to add them to.
     */
    static void addArgoTeaCodeCampaigns(final ApiState state) {
        state.addCodeCampaign(ARGO_TEA_ASSIMILATION_CAMPAIGN_ID, 1, "Bring Your Points",
                "<p>Had an Argo Tea card? Bring its points over as $10.00 of credit.</p>", 1000,
                "6001000000000017", "6001000000000025");
        state.addCodeCampaign(ARGO_TEA_WELCOME_CAMPAIGN_ID, 1, "Welcome to Argo Tea",
                "<p>$5.00 of credit on your next visit.</p>", 500, "WELCOME5");
    }

    /**
     * POST v15/codes/(code)/claims.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == token ? null : state.getUser(token.userId);
        if (null == user) {
            call.unauthorized();
            return;
        }
        final String sent = path.group(1).replaceAll("\\s", "");
        final Matcher link = LINK.matcher(sent);
        final boolean isLink = link.matches();
        // A link's last path segment is decoded as a URL's path segment, and its spaces left out.
        final String code = isLink ? URLDecoder.decode(link.group(2).replace("+", "%2B"),
                StandardCharsets.UTF_8).replaceAll("\\s", "") : sent;
        final ApiState.ClaimRecord claim;
        synchronized (state) {
            ApiState.CodeCampaignRecord campaign = state.findCodeCampaign(code);
            final ApiState.ReferralCampaignRecord referral = isLink && null != link.group(1)
                    && null != state.findReferrer(code)
                    ? state.getReferralCampaign(Long.parseLong(link.group(1))) : null;
            if (null == campaign && null != referral) {
                // A user's referral code claims the referral campaign's credit, as a code would.
                campaign = new ApiState.CodeCampaignRecord(referral.id, referral.merchantId,
                        "Refer a Friend", null, referral.valueAmount);
            }
            if (null == campaign) {
                call.error(404, "code", "not_found",
                        String.format(Locale.US, "%s is not a valid code.", code));
                return;
            }
            if (null != state.findClaim(user.id, campaign.id, code)) {
                call.error(422, "code", "taken", "You have already claimed this code.");
                return;
            }
            claim = state.addClaim(user.id, campaign, code);
            state.addReward(user.id, campaign.merchantId, campaign.name, campaign.valueAmount,
                    campaign.id);
        }
        final JsonObject json = new JsonObject();
        json.addProperty("campaign_id", claim.campaignId);
        json.addProperty("code", claim.code);
        json.addProperty("id", claim.id);
        json.add("value", UsersHandler.money(claim.valueAmount));
        final JsonObject wrapper = new JsonObject();
        wrapper.add("claim", json);
        call.respond(200, wrapper);
    }

    /**
     * GET v15/campaigns/(id).
     */
    void showCampaign(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.CodeCampaignRecord campaign =
                state.getCodeCampaign(Long.parseLong(path.group(1)));
        if (null == campaign) {
            otherCampaigns.handle(call, path);
            return;
        }
        final String value = String.format(Locale.US, "$%d.%02d", campaign.valueAmount / 100,
                campaign.valueAmount % 100);
        final JsonObject json = new JsonObject();
        json.addProperty("applies_to_all_merchants", false);
        json.addProperty("confirmation_html", String.format(Locale.US,
                "<p>%s of credit is now in your account.</p>", value));
        json.addProperty("id", campaign.id);
        json.addProperty("name", campaign.name);
        json.addProperty("offer_html", campaign.offerHtml);
        json.addProperty("shareable", false);
        json.addProperty("type", "code");
        json.add("value_amount", UsersHandler.money(campaign.valueAmount));
        final JsonObject wrapper = new JsonObject();
        wrapper.add("campaign", json);
        call.respond(200, wrapper);
    }
}
