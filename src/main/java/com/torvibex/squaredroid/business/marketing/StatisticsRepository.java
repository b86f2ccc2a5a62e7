/*
 * Stores usage statistics: counts of saved files, both in total and from a later starting point,
 * plus one-time flags for the bulk hint, the pro screen, the pro discount, the rate-status reset
 * and the per-session ad. Each flag is paired with a was-check and a setter, and the marketing
 * logic reads those flags to gate what it shows.
 */
package com.torvibex.squaredroid.business.marketing;

public interface StatisticsRepository {

    void increaseSavedFilesCount();

    int getSavedFilesCount();

    boolean wasBulkHintShown();

    void setBulkHintShown();

    boolean wasAdShownForCurrentSession();

    void setAdShownForCurrentSession();

    boolean wasProScreenShown();

    void setProScreenShown();

    boolean wasRateStatusReset();

    void setRateStatusReset();

    void setProDiscountWasOffered();

    boolean wasProDiscountOffered();

    int getSavedFilesCountFromV285();

}
