/*
 * Shows a fixed list of eight carrier entries, each a name paired with a drawable, in a ListView
 * through SimCardAdapter. A banner ad appears when the network is available. When another screen
 * returns RESULT_OK, this one closes for two request codes. For 1010 it reports RESULT_OK only if
 * the returned data carries isExit set to true. For 100 it forwards the returned data unchanged to
 * its own caller.
 */
package fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.u.securekeys.SecureEnvironment;

import fphoto.aadharupdate.aadharlinktosimcard.AppUtils;
import fphoto.aadharupdate.aadharlinktosimcard.R;
import fphoto.aadharupdate.aadharlinktosimcard.SimCard;
import fphoto.aadharupdate.aadharlinktosimcard.SimCardAdapter;

import java.util.ArrayList;

public class SimCardActivity extends AppCompatActivity {

    ImageView backButton;
    private LinearLayout adsLayout;
    /**
     * Starts empty on each instance, so every onCreate adds exactly the eight entries below.
     */
    private ArrayList<SimCard> simCards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_card);

        simCards.add(new SimCard("Vodafone", R.drawable.vodafone));
        simCards.add(new SimCard("Idea",R.drawable.idea));
        simCards.add(new SimCard("Airtel",R.drawable.airtel));
        simCards.add(new SimCard("Jio", R.drawable.jio));
        simCards.add(new SimCard("Docomo", R.drawable.docomo));
        simCards.add(new SimCard("BSNL",R.drawable.bsnl));
        simCards.add(new SimCard("Telenor",R.drawable.telenor));
        simCards.add(new SimCard("Aircel", R.drawable.aircel));

        ListView mListView = findViewById(R.id.simCardList);
        SimCardAdapter mAdapter = new SimCardAdapter(this,simCards);
        mListView.setAdapter(mAdapter);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adsLayout = findViewById(R.id.llAds);

        // When offline the container is GONE, so no banner request is made and no space is
        // reserved.
        if (AppUtils.isNetworkAvailable(this)) {
            adsLayout.setVisibility(View.VISIBLE);
            loadBannerAd(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the fixed BANNER size. The banner is attached only after it loads, replacing anything
     * already in the container.
     */
    private void loadBannerAd(final Context context, final LinearLayout adsLayout) {
        final AdView bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(AppUtils.getAdUnitId(SimCardActivity.this, SecureEnvironment.getString("admob_banner")));
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adsLayout != null) adsLayout.removeAllViews();
                adsLayout.addView(bannerAd);
            }
        });
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are acted on, so a cancelled return leaves this screen open.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1010) {
                if (data != null) {
                    // A missing or false isExit still finishes this screen, but without a result,
                    // so the caller receives the default RESULT_CANCELED.
                    boolean isExit = data.getBooleanExtra("isExit", false);
                    if (isExit) setResult(RESULT_OK);
                }
                finish();
            }else if (requestCode == 100){
                // Passes the returned Intent on unchanged when there is one, so its extras reach
                // this activity's caller.
                if (data != null)
                    setResult(RESULT_OK, data);
                else
                    setResult(RESULT_OK);
                finish();
            }
        }
    }
}
