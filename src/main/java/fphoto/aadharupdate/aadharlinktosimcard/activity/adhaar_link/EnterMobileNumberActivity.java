/*
 * Collects a ten-digit mobile number for the carrier name passed in the "sim" extra, hands both on
 * to ScanAadharActivity, then passes that screen's successful result back to its own caller.
 * onCreate binds the views, creates and requests an interstitial ad, and shows a banner only when
 * a connected network is found at creation. A valid submit stores the carrier and number in static
 * fields, starts the next screen with request code 786 and shows the interstitial if one has
 * loaded. onActivityResult matches that same request code. Reloading after each ad closes keeps an
 * interstitial ready for the next submit.
 */
package fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.u.securekeys.SecureEnvironment;

import fphoto.aadharupdate.aadharlinktosimcard.AppUtils;
import fphoto.aadharupdate.aadharlinktosimcard.R;

public class EnterMobileNumberActivity extends AppCompatActivity {

    ImageView backButton;
    private LinearLayout adContainer;
    private InterstitialAd interstitialAd;
    LinearLayout submitLayout,simBackground;
    /**
     * These are static, so the values are shared across instances and readable from other classes.
     * simName is overwritten on every create, and mobileNumber only on a valid submit.
     */
    public static String simName,mobileNumber;
    EditText mobileNumberField;


    /**
     * Returns false when there is no active network or it is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile_number);
        // The interstitial has to exist before requestInterstitialAd runs, because that method
        // does nothing while the field is null.
        setupInterstitialAd(this);
        requestInterstitialAd();
        simBackground = findViewById(R.id.bgsim);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.llAds);
        // The network is checked only once, here. If the device is offline at creation, the banner
        // container stays hidden for the life of the screen.
        if (isNetworkAvailable(this)) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(this, adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        simName = getIntent().getStringExtra("sim");
        final TextView title = findViewById(R.id.titletext);
        title.setText(simName);

        mobileNumberField = findViewById(R.id.mobilenum);
        submitLayout = findViewById(R.id.submit);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the character count is tested, so 9 or 11 characters get the toast and
                // exactly 10 characters go on.
                if(mobileNumberField.getText().length()==10) {
                    mobileNumber = mobileNumberField.getText().toString();
                    Intent intent = new Intent(EnterMobileNumberActivity.this, ScanAadharActivity.class);
                    intent.putExtra("simname",simName);
                    intent.putExtra("mobnum",mobileNumber);
                    startActivityForResult(intent, 786);
                    // The show call comes after the start call and only takes effect when an ad
                    // has finished loading. Otherwise the user simply moves to the next screen.
                    showInterstitialAd();
                }
                else {
                    Toast.makeText(EnterMobileNumberActivity.this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is forwarded unchanged. Cancelled or other results leave this screen
        // open.
        if (resultCode == RESULT_OK && requestCode == 786) {
            if (data != null) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_OK);
            }
            // Finishing returns control to whoever started this screen, along with the result just
            // set.
            finish();
        }
    }

    /**
     * The banner is added only after it loads. Any earlier child views are removed first, so
     * repeated loads do not stack banners in the container.
     */
    private void loadBannerAd(Context context, final LinearLayout container) {
        final AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(AppUtils.getAdUnitId(this, SecureEnvironment.getString("admob_banner")));
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (container != null) {
                    container.removeAllViews();
                }

                container.addView(bannerView);
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    private void setupInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(AppUtils.getAdUnitId(this, SecureEnvironment.getString("admob_inter")));
        // Only onAdClosed does any work: it requests a fresh ad, because an interstitial that has
        // been shown must be loaded again before it can show.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void requestInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * The isLoaded check means a press before loading completes, or after a failed load, shows
     * nothing.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }

    }
}
