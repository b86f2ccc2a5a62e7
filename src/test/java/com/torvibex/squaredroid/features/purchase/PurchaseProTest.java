/*
 * Drives the purchase screen through its UI under Robolectric. It opens the screen from the start
 * screen or from PurchaseProActivity.start, fakes the store's answer through TestSupport, and
 * reads billing failures from the error log, since no store client runs here. Each helper that
 * clicks or broadcasts then idles the main looper, so the screen has reacted before anything is
 * asserted. Several tests compare the newest billing error with the product a button should ask
 * for, so they depend on the buy request being logged before the next check.
 */
package com.torvibex.squaredroid.features.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.core.monetization.ProAnalytics.WhereFrom;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.save.SaveResultsActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseProTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
    }

    private static Activity startScreen() {
        return TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
    }

    /**
     * The purchase screen, opened as the editor and the bulk list open it, after the store answered.
     */
    private static PurchaseProActivity storeAnswered(boolean discount, String boughtBefore) {
        // Opens from the start screen so that the purchase screen has a real activity to start
        // from, as in the other tests.
        Activity start = startScreen();
        // EDIT_DISCOUNT is passed whatever the flag is; only the discount argument decides which
        // plans the screen shows.
        PurchaseProActivity.start(start, WhereFrom.EDIT_DISCOUNT, discount);
        PurchaseProActivity pro = (PurchaseProActivity) TestSupport.next(start);
        // Passes null as the first argument, as every call here does. The second names a product
        // bought before, which the no-trial test sets to yearly_discount.
        TestSupport.storeAnswers(pro, null, boughtBefore);
        // Lets the store answer reach the views before the caller reads prices or visibilities.
        TestSupport.idle();
        return pro;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Dialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
        // Returns the newest dialog that exists, so a click that opens none gives back an earlier
        // dialog, or null.
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> billingErrors() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePlayBilling")) {
            // Keeps the text before the first ';', for example the "Error in buy sku=yearly_new"
            // that the tests compare. Each error logged under this tag must contain a ';', or
            // indexOf gives -1 and substring throws.
            if (item.type == android.util.Log.ERROR) errors.add(item.msg.substring(0, item.msg.indexOf(';')));
        }
        return errors;
    }

    @Test
    public void getProOpensTheFeaturesAndTheRetryWhenNoStoreAnswers() {
        Activity start = startScreen();
        start.findViewById(R.id.get_pro).performClick();
        Activity pro = TestSupport.next(start);

        assertTrue(pro instanceof PurchaseProActivity);
        RecyclerView features = pro.findViewById(R.id.autoscroll_recycler_view);
        // Eleven feature cards are in the adapter, and a child count above zero shows the list has
        // been laid out.
        assertEquals(11, features.getAdapter().getItemCount());
        assertTrue(features.getChildCount() > 0);
        // No store answers under Robolectric, so the retry container stays up while the content
        // and progress stay hidden.
        assertEquals(View.VISIBLE, visibility(pro, R.id.retry_container));
        assertEquals(View.GONE, visibility(pro, R.id.content));
        assertEquals(View.GONE, visibility(pro, R.id.progress));

        // Counts relative to earlier errors, because opening the screen has already logged failed
        // attempts; a single retry adds exactly one.
        int attempts = billingErrors().size();
        pro.findViewById(R.id.retry_button).performClick();
        assertEquals(attempts + 1, billingErrors().size());
        assertEquals(View.VISIBLE, visibility(pro, R.id.retry_container));
        assertEquals(View.GONE, visibility(pro, R.id.progress));

        // With no store answer, close finishes at once and no offer dialog comes first.
        pro.findViewById(R.id.close).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void theFeaturesScrollByThemselvesAndStartOverAfterTheLast() {
        Activity start = startScreen();
        start.findViewById(R.id.get_pro).performClick();
        RecyclerView features = TestSupport.next(start).findViewById(R.id.autoscroll_recycler_view);

        // Each pass idles one 16 ms frame. Because farthest is updated before the new offset is
        // read, it holds the largest offset seen before any drop.
        int offset = features.computeHorizontalScrollOffset();
        int farthest = offset;
        // The loop stops at the first offset below farthest, which is the jump back, or after 5000
        // frames (80 s of looper time). For example, offsets 0, 10, …, max and then 0 end the loop
        // with farthest = max and offset = 0.
        for (int frame = 0; frame < 5000 && offset >= farthest; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            farthest = Math.max(farthest, offset);
            offset = features.computeHorizontalScrollOffset();
        }
        // The last feature came into view (a view scrolls up to its range less one), then the first again.
        assertEquals(features.computeHorizontalScrollRange() - features.getWidth() - 1, farthest);
        assertEquals(0, offset);
    }

    @Test
    public void everyScreenThatOffersProOpensIt() throws Exception {
        // Four photos, one more than the three a free user may save, so the bulk list's Save opens
        // the purchase screen.
        Uri photo = TestSupport.picture("photo", 40, 20);
        Uri[] photos = {photo, TestSupport.picture("b", 40, 20), TestSupport.picture("c", 40, 20), TestSupport.picture("d", 40, 20)};
        Activity edit = TestSupport.start(EditActivity.class,
                new Intent(TestSupport.context(), EditActivity.class).putExtra("squaredroid_uri", photo));
        Activity bulk = TestSupport.start(BulkListActivity.class,
                new Intent(TestSupport.context(), BulkListActivity.class).putExtra("uris", photos));
        Activity results = TestSupport.start(SaveResultsActivity.class, new Intent(TestSupport.context(), SaveResultsActivity.class)
                .putParcelableArrayListExtra("success_uris", new ArrayList<>(Arrays.asList(photo)))
                .putParcelableArrayListExtra("error_uris", new ArrayList<Uri>())
                .putStringArrayListExtra("errors", new ArrayList<String>()));
        // Free users: the bulk list's and the results' hints are up; more than three photos to save.
        assertEquals(View.VISIBLE, visibility(bulk, R.id.pro_bulk_hint));
        assertEquals(View.VISIBLE, visibility(results, R.id.pro_hint));

        // The editor's hint comes up once a pro effect is on (the editor's own tests); here its button.
        edit.findViewById(R.id.pro_hint_learn_more).performClick();
        // Each started intent is taken straight after its click, so every intent is paired with
        // the screen that opened it.
        Intent editHint = shadowOf(edit).getNextStartedActivity();
        bulk.findViewById(R.id.pro_bulk_hint_learn_more).performClick();
        Intent bulkHint = shadowOf(bulk).getNextStartedActivity();
        shadowOf(bulk).clickMenuItem(R.id.menu_save);
        Intent bulkSave = shadowOf(bulk).getNextStartedActivity();
        results.findViewById(R.id.pro_hint_learn_more).performClick();

        Intent[] opened = {editHint, bulkHint, bulkSave, shadowOf(results).getNextStartedActivity()};
        // Matches the intents index by index: editor hint, bulk hint, bulk Save, results hint.
        WhereFrom[] from = {WhereFrom.EDIT_STYLE, WhereFrom.BULK_HINT, WhereFrom.BULK_SAVE, WhereFrom.SAVE_RESULTS};
        for (int i = 0; i < opened.length; i++) {
            assertEquals(PurchaseProActivity.class.getName(), opened[i].getComponent().getClassName());
            // The purchase screen learns where it was opened from through the serializable
            // where_from extra.
            assertEquals(from[i], opened[i].getSerializableExtra("where_from"));
        }
    }

    @Test
    public void whenTheStoreAnswersThePlansPricesTermsAndCloseOfferShow() {
        PurchaseProActivity pro = storeAnswered(false, null);

        assertEquals(View.VISIBLE, visibility(pro, R.id.content));
        assertEquals(View.GONE, visibility(pro, R.id.retry_container));
        assertEquals(View.VISIBLE, visibility(pro, R.id.lifetime_and_monthly_container));
        // The trial wording and these prices come from the answer TestSupport.storeAnswers fakes.
        assertEquals("Start free trial", text(pro, R.id.buy_button_yearly));
        assertEquals("Free trial, then €9.99 a year", text(pro, R.id.yearly_description_text));
        assertEquals(View.VISIBLE, visibility(pro, R.id.cancel_anytime));
        assertEquals("€1.99 a month", text(pro, R.id.buy_button_monthly));
        assertEquals("€24.99 once", text(pro, R.id.buy_button_lifetime));
        assertEquals("Best value", text(pro, R.id.yearly_badge));

        Dialog terms = click(pro, R.id.terms_of_service);
        // The terms text is formatted with four prices in this order: monthly, yearly, discounted
        // yearly, lifetime.
        assertEquals(pro.getString(R.string.pro_terms_of_subscription, "€1.99", "€9.99", "€4.99", "€24.99"),
                ((TextView) terms.findViewById(R.id.bottomDialog_content)).getText().toString());
        assertEquals(View.GONE, terms.findViewById(R.id.bottomDialog_cancel).getVisibility());
        // OK on the terms asks to buy the trial year, yearly_new, which the client refuses and
        // logs.
        terms.findViewById(R.id.bottomDialog_ok).performClick();
        // No store here: the purchase is asked for, and the client turns it down.
        assertEquals("Error in buy sku=yearly_new", billingErrors().get(billingErrors().size() - 1));

        // On the first close, the screen stays open and shows the free-trial offer.
        Dialog offer = click(pro, R.id.close);
        assertFalse(pro.isFinishing());
        assertEquals("Try Pro for free?", ((TextView) offer.findViewById(R.id.bottomDialog_title)).getText().toString());
        // Declining the offer finishes the screen.
        offer.findViewById(R.id.bottomDialog_cancel).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void theDiscountShowsOnlyTheDiscountedYearAndItsOwnCloseOffer() {
        PurchaseProActivity pro = storeAnswered(true, null);

        assertEquals("SquareDroid Pro at a discount", text(pro, R.id.title));
        // In the discount case, the other plans and the cancel note are INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, visibility(pro, R.id.lifetime_and_monthly_container));
        assertEquals(View.INVISIBLE, visibility(pro, R.id.cancel_anytime));
        assertEquals("€4.99 a year", text(pro, R.id.buy_button_yearly));
        assertEquals("Instead of €9.99 a year", text(pro, R.id.yearly_description_text));
        assertEquals("Discount", text(pro, R.id.yearly_badge));

        Dialog offer = click(pro, R.id.close);
        assertEquals("Don't miss the discount", ((TextView) offer.findViewById(R.id.bottomDialog_title)).getText().toString());
        // Accepting this offer asks for yearly_discount, not the trial year.
        offer.findViewById(R.id.bottomDialog_ok).performClick();
        assertEquals("Error in buy sku=yearly_discount", billingErrors().get(billingErrors().size() - 1));
        // A refused purchase leaves the screen open.
        assertFalse(pro.isFinishing());
        // Offered once: the second close leaves.
        pro.findViewById(R.id.close).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void withoutATrialTheYearShowsItsPriceAndCloseLeavesAtOnce() {
        // Having bought yearly_discount before takes away the trial, so the year shows its plain
        // price.
        PurchaseProActivity pro = storeAnswered(false, "yearly_discount");

        assertEquals("€9.99 a year", text(pro, R.id.buy_button_yearly));
        assertEquals(View.GONE, visibility(pro, R.id.yearly_description_text));
        assertEquals(View.GONE, visibility(pro, R.id.cancel_anytime));

        Dialog terms = click(pro, R.id.terms_of_service);
        // Here the terms button reads "Explore benefits".
        assertEquals("Explore benefits", ((TextView) terms.findViewById(R.id.bottomDialog_ok)).getText().toString());
        int errors = billingErrors().size();
        terms.findViewById(R.id.bottomDialog_ok).performClick();
        // Pressing it requests no purchase, so the count of billing errors stays the same.
        assertEquals(errors, billingErrors().size());

        // In this case, close finishes the screen at once and no offer is shown.
        pro.findViewById(R.id.close).performClick();
        assertTrue(pro.isFinishing());
    }

    /**
     * What the store tells the app once the user went through its purchase flow (4: pending, to be
     * paid later; 0: paid).
     */
    private static void storeReportsPurchase(Activity activity, int purchaseState) {
        // Sends the broadcast the billing client listens for, with a success response code and a
        // purchase of yearly_new in the given state.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"yearly_new\",\"purchaseToken\":\"token\",\"purchaseState\":"
                        + purchaseState + "}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
        TestSupport.idle();
    }

    @Test
    public void aPaidPurchaseThanksAndClosesAPendingOneDoesNot() {
        PurchaseProActivity pro = storeAnswered(false, null);

        // A pending purchase neither thanks the user nor closes the screen.
        storeReportsPurchase(pro, 4);
        assertFalse(pro.isFinishing());

        storeReportsPurchase(pro, 0);
        // Once paid, the screen shows a toast, sets RESULT_OK and finishes.
        assertEquals("❤ Thank you! Enjoy SquareDroid Pro! ❤", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertTrue(pro.isFinishing());
    }
}
