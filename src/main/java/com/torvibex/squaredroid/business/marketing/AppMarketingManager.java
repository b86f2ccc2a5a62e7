/*
 * Decides when to show ads, the pro screen and a pro discount, using flags and counts kept in
 * StatisticsRepository. Each should-check has a matching on-shown method that records its flag, so
 * callers must report a display or the offer keeps returning true. Ads are limited to one per
 * session. The pro screen and the discount are each offered once, gated by the saved-photo count.
 */
package com.torvibex.squaredroid.business.marketing;

public class AppMarketingManager implements MarketingManager {

    /**
     * With one saved photo the pro screen becomes eligible, but the discount needs two, so the
     * discount never comes before the first eligible pro screen.
     */
    private static final int PRO_THRESHOLD_START = 1;
    private static final int PRO_DISCOUNT_THRESHOLD_START = 2;

    private final StatisticsRepository statisticsRepository;

    public AppMarketingManager(StatisticsRepository statisticsRepository) {
        this.statisticsRepository = statisticsRepository;
    }

    @Override
    public boolean shouldShowAd() {
        // Stays true until onAdWasShown records the session flag, then stays false for the rest of
        // that session.
        return !statisticsRepository.wasAdShownForCurrentSession();
    }

    @Override
    public void onAdWasShown() {
        statisticsRepository.setAdShownForCurrentSession();
    }

    @Override
    public boolean shouldShowProScreen() {

        // Example: with the screen not yet shown and 0 saved photos this is false, and with 1 it
        // is true; once setProScreenShown is recorded it is false at any count.
        return !statisticsRepository.wasProScreenShown()
                && getSavedPhotosFromV285Count() >= PRO_THRESHOLD_START;
    }

    @Override
    public void onProScreenWasShown() {
        statisticsRepository.setProScreenShown();
    }

    @Override
    public boolean shouldOfferProDiscount() {
        return !statisticsRepository.wasProDiscountOffered()
                && getSavedPhotosFromV285Count() >= PRO_DISCOUNT_THRESHOLD_START;
    }

    @Override
    public void onProDiscountWasOffered() {
        statisticsRepository.setProDiscountWasOffered();
    }

    private int getSavedPhotosFromV285Count() {
        return statisticsRepository.getSavedFilesCountFromV285();
    }
}
