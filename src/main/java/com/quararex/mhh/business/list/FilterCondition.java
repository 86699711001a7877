/*
 * Holds the search filter for one game's listing and turns it into request parameters. The chained
 * setters each change one field and return the same object. Integer bounds use EMPTY to mean "not
 * set", and the string fields use null. toApiParams sends only the fields that are set. copy,
 * copyWithoutKeyword, diff and reset derive or clear filters, and toHistoryItemString gives a
 * short text summary.
 */
package com.quararex.mhh.business.list;

import android.text.TextUtils;

import com.quararex.mhh.service.ApiParams;

import java.io.Serializable;

public class FilterCondition implements Serializable {
    /**
     * Sent as the "state" parameter on every request; no method changes it.
     */
    private final static String state = "-3999";
    /**
     * Marks an integer bound as unset, so a real value of -1 can't be stored and is treated as
     * absent everywhere.
     */
    public final static int EMPTY = -1;
    public String keyword;
    public int priceLow = EMPTY;
    public int priceHigh = EMPTY;
    public int levelLow = EMPTY;
    public int levelHigh = EMPTY;
    public int completeLow = EMPTY;
    public int areaId = EMPTY;
    public String areaName;
    /**
     * Checked for null in the constructor, so equals and hashCode can dereference it directly.
     */
    public final String gameId;
    public String job;
    public String jobName;

    public FilterCondition(String _gameId) {
        if (_gameId == null)
            throw new IllegalArgumentException("gameId must not null");
        gameId = _gameId;
    }

    public FilterCondition keyword(String k) {
        keyword = k;
        return this;
    }

    public FilterCondition priceLow(int k) {
        priceLow = k;
        return this;
    }

    public FilterCondition priceHigh(int k) {
        priceHigh = k;
        return this;
    }

    public FilterCondition levelLow(int k) {
        levelLow = k;
        return this;
    }

    public FilterCondition levelHigh(int k) {
        levelHigh = k;
        return this;
    }

    public FilterCondition completeLow(int k) {
        completeLow = k;
        return this;
    }

    /**
     * The id is what gets sent and compared; the name is only shown by toHistoryItemString.
     */
    public FilterCondition areaId(int k, String name) {
        areaId = k;
        areaName = name;
        return this;
    }

    public FilterCondition job(String k, String name) {
        job = k;
        jobName = name;
        return this;
    }

    /**
     * game_id and state are always added; each other field is added only when set, and keyword and
     * job are skipped when null or empty.
     */
    public ApiParams toApiParams() {
        ApiParams apiParams = new ApiParams("game_id", gameId);
        apiParams.add("state", state);
        if (!TextUtils.isEmpty(keyword))
            apiParams.add("key", keyword);
        // priceLow
        if (priceLow != EMPTY)
            apiParams.add("price_low", priceLow);
        // priceHigh
        if (priceHigh != EMPTY)
            apiParams.add("price_high", priceHigh);
        // levelLow
        if (levelLow != EMPTY)
            apiParams.add("level_low", levelLow);
        // levelHigh
        if (levelHigh != EMPTY)
            apiParams.add("level_high", levelHigh);
        // completeLow
        if (completeLow != EMPTY)
            apiParams.add("complete_low", completeLow);
        // areaId
        if (areaId != EMPTY)
            apiParams.add("area_id", areaId);
        // job
        if (!TextUtils.isEmpty(job))
            apiParams.add("job", job);
        return apiParams;
    }

    /**
     * The keyword is deliberately not counted, so a keyword-only search reports no filter in use.
     */
    public boolean isFilterUsing() {
        return levelHigh != EMPTY || levelLow != EMPTY || priceHigh != EMPTY || priceLow != EMPTY || completeLow != EMPTY
                || areaId != EMPTY || !TextUtils.isEmpty(job);
    }

    /**
     * Goes through the setters so the id/name pairs stay together; the Strings can be shared
     * because they are immutable.
     */
    public FilterCondition copy() {
        FilterCondition newFc = new FilterCondition(gameId);
        newFc.priceLow(priceLow);
        newFc.priceHigh(priceHigh);
        newFc.levelLow(levelLow);
        newFc.levelHigh(levelHigh);
        newFc.completeLow(completeLow);
        newFc.areaId(areaId, areaName);
        newFc.keyword(keyword);
        newFc.job(job, jobName);
        return newFc;
    }

    /**
     * Overwrites every field of dest except its keyword and gameId, then returns dest.
     */
    public FilterCondition copyWithoutKeyword(FilterCondition dest) {
        dest.priceLow(priceLow);
        dest.priceHigh(priceHigh);
        dest.levelLow(levelLow);
        dest.levelHigh(levelHigh);
        dest.completeLow(completeLow);
        dest.areaId(areaId, areaName);
        dest.job(job, jobName);
        return dest;
    }

    /**
     * Keeps keyword and gameId, so only the filter part is cleared.
     */
    public void reset() {
        levelHigh = levelLow = priceHigh = priceLow = completeLow = areaId = EMPTY;
        areaName = job = jobName = null;
    }

    /**
     * areaName and jobName are not compared, so two filters with the same ids but different
     * display names are equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterCondition that = (FilterCondition) o;

        return levelHigh == that.levelHigh && levelLow == that.levelLow && priceHigh == that.priceHigh
                && priceLow == that.priceLow && completeLow == that.completeLow && areaId == that.areaId && gameId.equals(that.gameId)
                && isEqual(job, that.job) && isEqual(keyword, that.keyword);
    }

    /**
     * Null-safe: two nulls count as equal.
     */
    private boolean isEqual(String s1, String s2) {
        return s1 == s2 || (s1 != null && s1.equals(s2));
    }

    /**
     * Hashes the same fields that equals compares, keeping the two consistent.
     */
    @Override public int hashCode() {
        int result = gameId.hashCode();
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        result = 31 * result + priceLow;
        result = 31 * result + priceHigh;
        result = 31 * result + levelLow;
        result = 31 * result + levelHigh;
        result = 31 * result + completeLow;
        result = 31 * result + areaId;
        result = 31 * result + (job != null ? job.hashCode() : 0);
        return result;
    }

    /**
     * Each lower bound is checked only against a set upper bound. For example, levelLow 10 with
     * levelHigh 5 is invalid, but levelLow 10 with levelHigh EMPTY is valid.
     */
    public boolean isValid() {
        return !((levelLow > levelHigh && levelHigh != EMPTY) || (priceLow > priceHigh && priceHigh != EMPTY));
    }

    /**
     * Checks level before price, so only the first failing rule's message is returned, and null
     * means isValid would be true.
     */
    public String getValidMsg() {
        if (levelLow > levelHigh && levelHigh != EMPTY)
            return "最低等级不能高于最高等级";
        if (priceLow > priceHigh && priceHigh != EMPTY)
            return "最低价格不能高于最高价格";
        return null;
    }

    /**
     * Each part is prefixed with "+". For example, area "A" with levelLow 10 and no high bound
     * builds "+A+≥10级".
     */
    public String toHistoryItemString() {
        StringBuilder sb = new StringBuilder();
        // area
        if (areaId != EMPTY)
            sb.append("+").append(areaName);
        // job
        if (job != null)
            sb.append("+").append(jobName);
        // level
        if (levelLow != EMPTY && levelHigh != EMPTY)
            sb.append("+").append(levelLow).append("-").append(levelHigh).append("级");
        else if (levelLow != EMPTY)
            sb.append("+").append("≥").append(levelLow).append("级");
        else if (levelHigh != EMPTY)
            sb.append("+").append("≤").append(levelHigh).append("级");
        // price
        if (priceLow != EMPTY && priceHigh != EMPTY)
            sb.append("+").append(priceLow).append("-").append(priceHigh).append("元");
        else if (priceLow != EMPTY)
            sb.append("+").append("≥").append(priceLow).append("元");
        else if (priceHigh != EMPTY)
            sb.append("+").append("≤").append(priceHigh).append("元");
        // A completeness of exactly 100 uses its own fixed text instead of the "≥" form.
        if (completeLow != EMPTY) {
            if (completeLow == 100)
                sb.append("+完整度100%");
            else
                sb.append("+完整度≥").append(completeLow).append("%");
        }
        // Removes the first part's leading "+", so the example becomes "A+≥10级".
        if (sb.length() > 0)
            sb.replace(0, 1, "");
        return sb.toString();
    }

    /**
     * Doesn't read this object. It copies right and clears every field that equals left's, leaving
     * only what right adds or changes. For example, left levelLow 10 and right levelLow 10 with
     * priceLow 50 gives just priceLow 50. The keyword is always kept.
     */
    public FilterCondition diff(FilterCondition left, FilterCondition right) {
        FilterCondition newFc = right.copy();
        if (right.levelLow == left.levelLow)
            newFc.levelLow = FilterCondition.EMPTY;
        if (right.levelHigh == left.levelHigh)
            newFc.levelHigh = FilterCondition.EMPTY;
        if (right.priceLow == left.priceLow)
            newFc.priceLow = FilterCondition.EMPTY;
        if (right.priceHigh == left.priceHigh)
            newFc.priceHigh = FilterCondition.EMPTY;
        if (right.completeLow == left.completeLow)
            newFc.completeLow = FilterCondition.EMPTY;
        if (right.areaId == left.areaId) {
            newFc.areaId = FilterCondition.EMPTY;
            newFc.areaName = null;
        }
        // The reference check covers the case where both jobs are null.
        if ((right.job != null && right.job.equals(left.job)) || right.job == left.job) {
            newFc.job = newFc.jobName = null;
        }
        return newFc;
    }
}
