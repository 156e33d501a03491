/*
 * Shows one row per product id from R.array.donate_ids and buys a tapped row through an anjlab
 * BillingProcessor. onCreate lists the rows before any price is known and starts the processor.
 * Once the processor is initialized, onBillingInitialized looks up the store listings and swaps in
 * an adapter with one price per id. A tap comes back through onDonateSelected, and the store's
 * answer returns through onActivityResult to the processor. A completed purchase lands in
 * onProductPurchased. The processor lives from onCreate until it is released in onDestroy.
 */
package norranex.ninad.com.slide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the donation items with their store prices and buys the one tapped through Play billing.
 * The licence key is the one the two extras hold.
 */
public class DonateActivity extends AppCompatActivity
        implements BillingProcessor.IBillingHandler, DonateAdapter.DonateListener {
    private BillingProcessor billingProcessor;
    private RecyclerView recyclerView;
    private String[] productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        productIds = getResources().getStringArray(R.array.donate_ids);
        recyclerView = findViewById(R.id.donate_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first adapter gets null prices, so the rows show before the store has answered.
        recyclerView.setAdapter(new DonateAdapter(this, null, this));
        String key = getIntent().getStringExtra(getString(R.string.key64part1))
                + getIntent().getStringExtra(getString(R.string.key64small));
        billingProcessor = new BillingProcessor(this, key, this);
        billingProcessor.initialize();
    }

    @Override
    public void onBillingInitialized() {
        // The ids are copied into a new ArrayList for the lookup. A null answer, as when no store
        // is reachable, leaves the first adapter in place.
        List<SkuDetails> details = billingProcessor.getPurchaseListingDetails(new ArrayList<>(Arrays.asList(productIds)));
        if (details == null) return;
        List<String> prices = new ArrayList<>();
        // Prices line up with productIds by position, so rows keep the resource order. An id the
        // store didn't return gets an empty price, and if several listings share an id, the last
        // one wins.
        for (String id : productIds) {
            String price = "";
            for (SkuDetails detail : details) {
                if (id.equals(detail.productId)) price = detail.priceText;
            }
            prices.add(price);
        }
        recyclerView.setAdapter(new DonateAdapter(this, prices, this));
    }

    @Override
    public void onDonateSelected(int position) {
        // A missing store service or an uninitialized processor only shows a toast; no purchase
        // flow starts.
        if (!BillingProcessor.isIabServiceAvailable(this) || !billingProcessor.isInitialized()) {
            Toast.makeText(this, getString(R.string.billing_unavailable), Toast.LENGTH_SHORT).show();
        } else if (!billingProcessor.purchase(this, productIds[position])) {
            Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Consuming the item right away lets the same donation be bought again.
        billingProcessor.consumePurchase(productId);
        Toast.makeText(this, getString(R.string.thanks), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result goes to the processor first; only results it doesn't claim
        // reach the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the processor's connection to the billing service while the activity is still
        // alive.
        billingProcessor.release();
        super.onDestroy();
    }
}
