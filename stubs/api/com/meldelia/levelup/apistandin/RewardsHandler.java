/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): loyalty, rewards and
 * campaigns. The user's progress is computed from their orders at the merchant kept in ApiState
 * (refunded ones left out): GET v15/merchants/<id>/loyalty answers {"loyalty": {...}} (spend-based
 * program), GET v15/merchants/<id>/rewards answers [{"reward": {...}}, ...] and PUT
 * v15/merchants/<id>/rewards/<uuid> with {"reward": {"paused": true|false}} pauses or unpauses one
 * ({"reward": {...}}); GET v15/campaigns/<id> answers {"campaign": {...}} (CampaignV15), GET
 * v15/campaigns/<id>/user_state {"user_state": {...}} and GET v15/campaigns/<id>/<representation>
 * {"campaign": {...}} for raw_visit_based_loyalty_v1 and raw_visit_based_status_v1. Rewards are
 * earned as the orders reach the program's spend goal or the campaign's visit count. Amounts are
 * {"amount": cents, "currency_code": "USD"}.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Answers the loyalty, reward and campaign calls of a signed-in user.
 */
final class RewardsHandler {

    private static final String CURRENCY = "USD";

    private final ApiState state;

    RewardsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/merchants/(id)/loyalty.
     */
    void showLoyalty(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final long merchantId = Long.parseLong(path.group(1));
        final JsonObject loyalty;
        synchronized (state) {
            loyalty = loyaltyJson(user.id, merchantId);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("loyalty", loyalty);
        call.respond(200, wrapper);
    }

    /**
     * GET v15/merchants/(id)/rewards.
     */
    void listRewards(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final long merchantId = Long.parseLong(path.group(1));
        final JsonArray list = new JsonArray();
        synchronized (state) {
            earnRewards(user.id, merchantId);
            for (final ApiState.RewardRecord reward : state.getRewards(user.id, merchantId)) {
                list.add(rewardJson(reward));
            }
        }
        call.respond(200, list);
    }

    /**
     * PUT v15/merchants/(id)/rewards/(uuid): {"reward": {"paused": true|false}}.
     */
    void updateReward(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "reward");
        final JsonElement paused = fields.get("paused");
        if (null == paused || !paused.isJsonPrimitive()
                || !paused.getAsJsonPrimitive().isBoolean()) {
            call.error(422, "reward", "invalid", "Paused must be true or false.");
            return;
        }
        final long merchantId = Long.parseLong(path.group(1));
        synchronized (state) {
            ApiState.RewardRecord found = null;
            for (final ApiState.RewardRecord reward : state.getRewards(user.id, merchantId)) {
                if (reward.id.equals(path.group(2))) {
                    found = reward;
                }
            }
            if (null == found) {
                call.error(404, "reward", "not_found", "Reward not found.");
                return;
            }
            if (!found.pausable) {
                call.error(422, "reward", "invalid", "This reward cannot be paused.");
                return;
            }
            found.paused = paused.getAsBoolean();
            call.respond(200, rewardJson(found));
        }
    }

    /**
     * GET v15/campaigns/(id).
     */
    void showCampaign(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.CampaignRecord campaign = findCampaign(call, path);
        if (null == campaign) {
            return;
        }
        final JsonObject json = new JsonObject();
        json.addProperty("applies_to_all_merchants", false);
        json.addProperty("campaign_type", campaign.type);
        json.addProperty("confirmation_html", "<p>" + campaign.name + "</p>");
        json.addProperty("id", campaign.id);
        json.addProperty("name", campaign.name);
        json.addProperty("offer_html", String.format(Locale.US,
                "<p>Earn %s every %d visits.</p>", dollars(campaign.valueAmount),
                campaign.requiredVisitCount));
        json.addProperty("shareable", false);
        json.addProperty("steps", String.format(Locale.US, "Visit %d times",
                campaign.requiredVisitCount));
        json.add("value_amount", money(campaign.valueAmount));
        final JsonObject wrapper = new JsonObject();
        wrapper.add("campaign", json);
        call.respond(200, wrapper);
    }

    /**
     * GET v15/campaigns/(id)/user_state.
     */
    void showUserState(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final ApiState.CampaignRecord campaign = findCampaign(call, path);
        if (null == campaign) {
            return;
        }
        final long visits;
        synchronized (state) {
            earnRewards(user.id, campaign.merchantId);
            visits = orders(user.id, campaign.merchantId).size();
        }
        final long required = campaign.requiredVisitCount;
        final long inCycle = visits % required;
        final JsonObject json = new JsonObject();
        json.addProperty("campaign_id", campaign.id);
        json.addProperty("current_cycle_percent_complete", inCycle * 100d / required);
        json.addProperty("current_cycle_visit_number", inCycle);
        json.addProperty("num_qualified_visits", visits);
        json.addProperty("num_visits_from_next_reward", required - inCycle);
        json.addProperty("visit_number_of_next_reward", (visits / required + 1) * required);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("user_state", json);
        call.respond(200, wrapper);
    }

    /**
     * GET v15/campaigns/(id)/(representation).
     */
    void showRepresentation(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final ApiState.CampaignRecord campaign = findCampaign(call, path);
        if (null == campaign) {
            return;
        }
        final long visits;
        synchronized (state) {
            visits = orders(user.id, campaign.merchantId).size();
        }
        final JsonObject json = new JsonObject();
        switch (path.group(2)) {
            case "raw_visit_based_loyalty_v1":
                json.add("earn_amount", money(campaign.valueAmount));
                json.addProperty("progress_visit_count", visits % campaign.requiredVisitCount);
                json.addProperty("required_visit_count", campaign.requiredVisitCount);
                break;
            case "raw_visit_based_status_v1":
                if (campaign.statusLevels.isEmpty()) {
                    call.error(404, "campaign", "not_found", "The campaign has no status levels.");
                    return;
                }
                json.add("baseline_goal", goalJson(campaign, 0, visits));
                final JsonArray goals = new JsonArray();
                for (int i = 1; i < campaign.statusLevels.size(); i++) {
                    goals.add(goalJson(campaign, i, visits));
                }
                json.addProperty("progress_visit_count", visits);
                json.add("visit_based_goals", goals);
                break;
            default:
                call.error(404, "campaign", "not_found",
                        "The campaign has no " + path.group(2) + " representation.");
                return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("campaign", json);
        call.respond(200, wrapper);
    }

    /**
     * Gives the user the rewards their orders have earned and they don't have yet: one per spend
     * goal reached in the merchant's program, one per visit count reached in each of its
     * campaigns. Called with the state locked.
     */
    private void earnRewards(final long userId, final long merchantId) {
        final List<ApiState.OrderRecord> orders = orders(userId, merchantId);
        final List<ApiState.RewardRecord> rewards = state.getRewards(userId, merchantId);
        final ApiState.LoyaltyProgramRecord program = state.getLoyaltyProgram(merchantId);
        if (null != program && program.spendGoal > 0) {
            long spent = 0;
            for (final ApiState.OrderRecord order : orders) {
                spent += order.spendAmount;
            }
            long held = 0;
            for (final ApiState.RewardRecord reward : rewards) {
                if (null == reward.sourceCampaignId) {
                    held++;
                }
            }
            for (long i = held; i < spent / program.spendGoal; i++) {
                state.addReward(userId, merchantId, dollars(program.earnAmount) + " credit",
                        program.earnAmount, null).description = String.format(Locale.US,
                        "For spending %s", dollars(program.spendGoal));
            }
        }
        for (final ApiState.CampaignRecord campaign : state.getCampaigns()) {
            if (campaign.merchantId != merchantId
                    || campaign.requiredVisitCount <= 0) {
                continue;
            }
            long held = 0;
            for (final ApiState.RewardRecord reward : rewards) {
                if (Long.valueOf(campaign.id).equals(reward.sourceCampaignId)) {
                    held++;
                }
            }
            for (long i = held; i < orders.size() / campaign.requiredVisitCount; i++) {
                state.addReward(userId, merchantId, campaign.name, campaign.valueAmount,
                        campaign.id).description = String.format(Locale.US,
                        "For %d visits", campaign.requiredVisitCount);
            }
        }
    }

    /**
     * @return the user's credit at the merchant, in cents: the rewards their orders have earned
     * and their claims have given, less what is used, leaving out the paused ones (as loyalty's
     * potential credit and a location's credit answer it). Called with the state locked.
     */
    long credit(final long userId, final long merchantId) {
        earnRewards(userId, merchantId);
        long credit = 0;
        for (final ApiState.RewardRecord reward : state.getRewards(userId, merchantId)) {
            if (!reward.paused) {
                credit += reward.valueRemainingAmount;
            }
        }
        return credit;
    }

    /**
     * @return the user's loyalty at the merchant, in the shape of the app's Loyalty model. Called
     * with the state locked.
     */
    private JsonObject loyaltyJson(final long userId, final long merchantId) {
        final List<ApiState.OrderRecord> orders = orders(userId, merchantId);
        long spent = 0;
        long saved = 0;
        for (final ApiState.OrderRecord order : orders) {
            spent += order.spendAmount;
            saved += order.creditAppliedAmount;
        }
        final ApiState.LoyaltyProgramRecord program = state.getLoyaltyProgram(merchantId);
        final JsonObject json = new JsonObject();
        json.addProperty("loyalty_enabled", null != program);
        json.addProperty("merchant_web_service_id", merchantId);
        json.addProperty("orders_count", orders.size());
        json.add("potential_credit", money(credit(userId, merchantId)));
        json.add("savings", money(saved));
        json.add("total_volume", money(spent));
        if (null != program && program.spendGoal > 0) {
            final long inCycle = spent % program.spendGoal;
            json.addProperty("progress_percentage", (int) (inCycle * 100 / program.spendGoal));
            json.add("should_spend", money(program.spendGoal));
            json.add("spend_remaining", money(program.spendGoal - inCycle));
            json.add("will_earn", money(program.earnAmount));
        } else {
            json.addProperty("progress_percentage", 0);
            json.add("should_spend", money(0));
            json.add("spend_remaining", money(0));
            json.add("will_earn", money(0));
        }
        return json;
    }

    /**
     * @return the reward, in the shape of the app's Reward model, wrapped under "reward".
     */
    private static JsonObject rewardJson(final ApiState.RewardRecord reward) {
        final JsonObject json = new JsonObject();
        json.addProperty("created_at", reward.createdAt);
        json.addProperty("description", reward.description);
        json.addProperty("id", reward.id);
        json.addProperty("pausable", reward.pausable);
        json.addProperty("paused", reward.paused);
        json.addProperty("source_campaign_id", reward.sourceCampaignId);
        json.add("tags", new JsonArray());
        json.addProperty("title", reward.title);
        final boolean left = reward.valueRemainingAmount > 0;
        json.addProperty("usable", left);
        json.addProperty("usable_as_credit", left);
        json.addProperty("usable_now", left && !reward.paused);
        json.addProperty("value_remaining_amount", reward.valueRemainingAmount);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("reward", json);
        return wrapper;
    }

    /**
     * @return status level {@code index} of the campaign as a visit-based goal.
     */
    private static JsonObject goalJson(final ApiState.CampaignRecord campaign, final int index,
            final long visits) {
        final ApiState.StatusLevelRecord level = campaign.statusLevels.get(index);
        final long required = level.requiredVisitCount;
        final JsonObject json = new JsonObject();
        json.addProperty("accomplished", visits >= required);
        json.addProperty("color", level.color);
        json.addProperty("concept_article", level.conceptArticle);
        json.addProperty("concept_modifier", level.name);
        json.addProperty("concept_type", level.conceptType);
        json.addProperty("description", String.format(Locale.US, "%d visits", required));
        json.addProperty("has_image", false);
        json.addProperty("id", index + 1);
        json.addProperty("required_visit_count", required);
        return json;
    }

    /**
     * @return the user's orders at the merchant that still count (not refunded).
     */
    private List<ApiState.OrderRecord> orders(final long userId, final long merchantId) {
        final List<ApiState.OrderRecord> counted = state.getOrders(userId);
        counted.removeIf(order -> null == order.merchantId || order.merchantId != merchantId
                || null != order.refundedAt);
        return counted;
    }

    /**
     * @return the campaign of the path's first group, or null after answering 404 (or 401).
     */
    private ApiState.CampaignRecord findCampaign(final ApiCall call, final Matcher path)
            throws IOException {
        if (null == state.authenticate(call)) {
            return null;
        }
        final ApiState.CampaignRecord campaign =
                state.getCampaign(Long.parseLong(path.group(1)));
        if (null == campaign) {
            call.error(404, "campaign", "not_found", "Campaign not found.");
        }
        return campaign;
    }

    private static JsonObject money(final long cents) {
        final JsonObject json = new JsonObject();
        json.addProperty("amount", cents);
        json.addProperty("currency_code", CURRENCY);
        return json;
    }

    private static String dollars(final long cents) {
        return String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }
}
