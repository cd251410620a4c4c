/*
 * Runs the About screen, which shows a version label, opens a debug log after repeated logo taps,
 * and offers app rating and the ads_free purchase. onCreate looks up the views and the billing
 * client once. Each onResume shows exactly one of three panels, chosen from the ads-free flag and
 * whether billing returns details for ads_free, and resets the tap counter.
 */
package es.garlelor.ziplib;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.zipcodes.AppUtils;
import app.zipcodes.PlayBillingClient;

import com.android.billingclient.api.SkuDetails;

import es.garlelor.germanypostalcodes.R;

import app.zipcodes.BaseActivity;

public class ActivityAbout extends BaseActivity {
    public static final int INITIAL_TAP_COUNT = 0;
    public PlayBillingClient billingManager;
    public View specialOfferView;
    public View thankYouView;
    public View purchasesUnsupportedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        TextView tv;

        // Kept in a field because both onResume and the purchase handler query it for the ads_free
        // details.
        billingManager = AppUtils.getBillingClient(this);

        tv = (TextView) findViewById(R.id.tv_version);
        String libVersion = "Library version";
        tv.setText(libVersion);

        specialOfferView = findViewById(R.id.special_offer);
        thankYouView = findViewById(R.id.thank_you);
        purchasesUnsupportedView = findViewById(R.id.purchases_not_supported);

        final Button button = (Button) findViewById(R.id.button_wikicache);
        button.setVisibility(View.GONE);

        final ImageView logoImage = (ImageView) findViewById(R.id.about_logo_image);
        // tapping the logo more than 10 times opens the debug log
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoTapCount++;
                // The eleventh tap is the first to pass this check. Because onResume sets the
                // count back to zero, coming back from the debug screen needs eleven new taps.
                if (logoTapCount > 10) {
                    final Intent i = new Intent(getApplicationContext(), ActivityDebug.class);
                    startActivity(i);
                }
            }
        });
    }

    public int logoTapCount = 0;

    @Override
    public void onResume() {
        super.onResume();

        final SkuDetails skuDetails = billingManager.getSkuDetails("ads_free");

        // Ads-free status takes priority, so a buyer sees the thank-you panel even when billing
        // details exist. Only non-buyers go on to the skuDetails check.
        final boolean isAdsFree = AppUtils.isAdsFree(this);
        if(isAdsFree) {
            thankYouView.setVisibility(View.VISIBLE);
            specialOfferView.setVisibility(View.GONE);
            purchasesUnsupportedView.setVisibility(View.GONE);
        }
        else {
            // Missing product details are treated as purchases being unavailable, so the
            // unsupported panel replaces the offer.
            if(skuDetails == null) {
                thankYouView.setVisibility(View.GONE);
                specialOfferView.setVisibility(View.GONE);
                purchasesUnsupportedView.setVisibility(View.VISIBLE);
            }
            else {
                thankYouView.setVisibility(View.GONE);
                specialOfferView.setVisibility(View.VISIBLE);
                purchasesUnsupportedView.setVisibility(View.GONE);

                final TextView price = (TextView) findViewById(R.id.txt_price);
                price.setText(skuDetails.getPrice());
            }
        }

        // The reset runs on every resume, so the eleven taps must happen while the screen stays in
        // the foreground.
        logoTapCount = 0;
    }

    public void onClickRateApp(final View v) {
        // The store app's market scheme is tried first. If no activity can handle it, the catch
        // opens the same listing over http instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of this activity's back stack and open it as its own
        // task and document.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void onClickPurchaseAdsFree(final View v) {
        final SkuDetails skuDetails = billingManager.getSkuDetails("ads_free");
        // Details are fetched again rather than reused from onResume. If the product is missing, a
        // toast is shown instead of the dialog.
        if(skuDetails == null) {
            AppUtils.showToast(this, getString(R.string.purchases_not_available));
        }
        else {
            final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

            dlgAlert.setIcon(R.drawable.logo);
            dlgAlert.setTitle(getString(R.string.purchase_plus_title));

            // The dialog text is a format string filled with the localized price from the product
            // details.
            final String text = String.format(getString(R.string.purchase_plus_text), skuDetails.getPrice());

            dlgAlert.setMessage(text);

            dlgAlert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.purchaseAdsFree(ActivityAbout.this);
                }
            });

            dlgAlert.setNegativeButton(getString(R.string.no), null);

            dlgAlert.create().show();
        }
    }
}
