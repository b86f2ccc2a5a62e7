package com.torvibex.squaredroid.features;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.torvibex.core.monetization.iap.FreeAndProCallback;
import com.torvibex.squaredroid.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pro rules, driven through the purchase helper's own callbacks as the store would answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPurchaseHelperTest {

    private static final String[] SKUS = {"monthly", "yearly_new", "yearly_discount", "permanent"};

    private final List<String> heard = new ArrayList<>();
    private FragmentActivity host;
    private AppPurchaseHelper helper;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        helper = AppPurchaseHelper.newInstance().addTo(host);
        TestSupport.idle();
        helper.setListener(new FreeAndProCallback() {
            @Override
            public void onFreeUser(boolean isBillingConnected, boolean isTrialAvailable) {
                heard.add("free " + isBillingConnected + " " + isTrialAvailable);
            }

            @Override
            public void onProUser() {
                heard.add("pro");
            }
        });
    }

    /**
     * Asks again, as the screens do on every start: no store here, so billing fails at once, and
     * the user is free, with no trial.
     */
    private void refresh() {
        helper.refresh();
        TestSupport.idle();
        assertEquals(singletonList("free false false"), heard);
        heard.clear();
    }

    private List<String> answered(String owned, String boughtBefore) {
        refresh();
        TestSupport.storeAnswers(host, owned, boughtBefore);
        TestSupport.idle();
        List<String> answer = new ArrayList<>(heard);
        heard.clear();
        return answer;
    }

    @Test
    public void theListenerHearsOnlyOnceEveryAnswerIsIn() {
        // As the billing helper answers: each product's details, then whether it is owned; the two
        // yearly histories apart.
        List<Runnable> answers = new ArrayList<>();
        for (String sku : SKUS) {
            answers.add(() -> {
                helper.onSkuDetailsReceived(sku, TestSupport.skuDetails(sku, "subs", "€1"));
                helper.onPurchaseStatusCheck(sku, false);
            });
        }
        answers.add(() -> helper.onPreviouslyPurchasedStatusCheck("yearly_new", false));
        answers.add(() -> helper.onPreviouslyPurchasedStatusCheck("yearly_discount", false));

        for (Runnable last : answers) {
            refresh();
            for (Runnable answer : answers) {
                if (answer != last) answer.run();
            }
            TestSupport.idle();
            assertEquals(emptyList(), heard);
            last.run();
            TestSupport.idle();
            assertEquals(singletonList("free true true"), heard);
            heard.clear();
        }
    }

    @Test
    public void theTrialIsOfferedUnlessAYearlyPlanWasBoughtBefore() {
        // Without a store, no trial: refresh() sees to it before each answer.
        assertEquals(singletonList("free true false"), answered(null, "yearly_new"));
        assertEquals(singletonList("free true false"), answered(null, "yearly_discount"));
        assertEquals(singletonList("free true true"), answered(null, null));
    }

    @Test
    public void anyOfTheFourProductsMakesThePro() {
        for (String sku : SKUS) {
            assertEquals(sku, singletonList("pro"), answered(sku, null));
        }
        // A purchase the store confirms counts at once; a product that is not pro does not.
        refresh();
        helper.onPurchaseConfirmed("stickers");
        assertEquals(emptyList(), heard);
        helper.onPurchaseConfirmed("monthly");
        assertEquals(singletonList("pro"), heard);
    }
}
