/*
 * Opens the donate screen from the menu of a launched MainActivity and checks its behaviour when
 * no billing service is present. All five donation rows must list without prices, and tapping one
 * must show the billing-unavailable toast instead of starting a purchase.
 */
package norranex.ninad.com.slide;

import static norranex.ninad.com.slide.TestSupport.click;
import static norranex.ninad.com.slide.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The donate screen, where no store answers. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    @Test
    public void donateListsFiveItemsWithoutPricesAndNoPurchaseStarts() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = launch(context);
        // Menu item id 2 starts the donate screen, and its intent is then used to build
        // DonateActivity.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent must carry the first part of the licence key under this extra.
        assertEquals("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAws", intent.getStringExtra("key64part1"));
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, intent).setup().get();
        TestSupport.idle();

        RecyclerView list = donate.findViewById(R.id.donate_recycler);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Coffee", ((TextView) list.getChildAt(0).findViewById(R.id.donate_item)).getText().toString());
        // No store listing arrives, so the price text stays empty.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.donate_price)).getText().toString());
        click(list.getChildAt(1));
        // With the billing service unavailable, onDonateSelected only shows this toast.
        assertEquals(context.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
