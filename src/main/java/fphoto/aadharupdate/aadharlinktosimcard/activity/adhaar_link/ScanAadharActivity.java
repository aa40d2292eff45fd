/*
 * Collects a 12-digit number typed into three 4-character fields, then launches a QR scan and
 * parses the scanned XML to check that its uid attribute equals the typed number. On a match it
 * starts ResultActivity with request code 112, passing the raw XML plus the sim name and mobile
 * number received from the launching Intent. When that screen returns RESULT_OK, onActivityResult
 * passes the result on to this activity's caller and finishes. Interstitials from both ad
 * libraries are loaded in onCreate: the Facebook one is shown right after the scan starts, and the
 * AdMob one right after ResultActivity starts. A banner is shown only when a network is connected.
 */
package fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.u.securekeys.SecureEnvironment;

import fphoto.aadharupdate.aadharlinktosimcard.AppUtils;
import fphoto.aadharupdate.aadharlinktosimcard.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScanAadharActivity extends AppCompatActivity {

    /**
     * Shown by scanNow once the scanner has been launched, and reloaded each time it is dismissed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shown by parseAadharXml after ResultActivity is started on a match, and reloaded each time
     * it is closed.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    ImageView backButton;
    EditText aadharPart1,aadharPart2,aadharPart3;
    LinearLayout scanButton;
    /**
     * Static, so these values outlive this instance. aadharNumber is set only by the scan button,
     * kept in the saved state for a restarted process, and parseAadharXml reads it afterwards.
     */
    public static String simName,mobNum,aadharNumber;
    /**
     * This and the fields below are filled from the attributes of the PrintLetterBarcodeData tag.
     * Each one stays null when its attribute is absent, because XmlPullParser.getAttributeValue
     * returns null for a missing attribute.
     */
    private String aadharUid;
    private String personName;
    private String gender;
    private String yearOfBirth;
    private String careOf;
    private String villageTownCity;
    private String postOffice;
    private String dateOfBirth;
    private String location;
    private String subDistrict;
    private String house;
    private String landmark;
    private String street;
    private String district;
    private String state;
    private String pinCode;
    private LinearLayout adsLayout;

    /**
     * Returns true only when there is an active network that also reports itself connected. A null
     * active network, for example with no connection at all, gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanaadhar);
        // Restores the typed number after the activity is recreated. The scan result comes back
        // through onActivityResult, and parseAadharXml compares against this value there.
        if (savedInstanceState != null) {
            aadharNumber = savedInstanceState.getString("aadharNumber");
        }

        // Ads are requested up front so they may be ready by the time they are shown. The show
        // methods skip any ad that has not finished loading.
        initFbInterstitial(this);
        loadFbInterstitial();
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        adsLayout = findViewById(R.id.llAds);
        // When offline the ad container is set to GONE, so it takes no space in the layout.
        if (isNetworkAvailable(ScanAadharActivity.this))
        {
            adsLayout.setVisibility(View.VISIBLE);
            loadAdmobBanner(this, adsLayout);
        }
        else
        {
            adsLayout.setVisibility(View.GONE);
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both extras are null if the caller did not supply them. They are shown in the title and
        // forwarded unchanged to ResultActivity.
        Intent mIntent = getIntent();
        simName = mIntent.getStringExtra("simname");
        mobNum = mIntent.getStringExtra("mobnum");

        TextView title = findViewById(R.id.titletext);
        title.setText(simName);

        aadharPart1 = findViewById(R.id.aadharno);
        aadharPart2 = findViewById(R.id.aadharno1);
        aadharPart3 = findViewById(R.id.aadharno2);
        scanButton = findViewById(R.id.scan);
        

        // Moves focus to the next field as soon as this one holds 4 characters. For example,
        // typing 1234 moves the cursor to the second field on the fourth digit.
        aadharPart1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (aadharPart1.getText().toString().length()==4){
                    aadharPart2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        aadharPart2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (aadharPart2.getText().toString().length()==4){
                    aadharPart3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Reaching 4 characters in the last field reveals the scan button. The click handler below
        // checks all three lengths again before it uses the number.
        aadharPart3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (aadharPart3.getText().toString().length()==4){
                    scanButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each part must be exactly 4 characters long. For example, 1234, 5678 and 9012
                // join into the 12-character string 123456789012, which is stored in the static
                // field for the later comparison.
                if (aadharPart1.getText().length()==4&&aadharPart2.getText().length()==4&&aadharPart3.getText().length()==4){
                    aadharNumber = aadharPart1.getText().toString()+aadharPart2.getText().toString()+aadharPart3.getText().toString();
                    // Logs only the length, never the number itself.
                    Log.e("number"," "+aadharNumber.length());
                    scanNow();
                }else {
                    Toast.makeText(ScanAadharActivity.this, "Invalid Aadhar Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Pairs with the restore in onCreate, so the typed number survives recreation while the
     * scanner activity is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("aadharNumber", aadharNumber);
    }

    /**
     * Asks for QR codes only, using camera id 0. initiateScan starts the scanner activity, whose
     * result arrives in onActivityResult under IntentIntegrator's own request code. The
     * interstitial is shown straight after launch, and only if it has already loaded.
     */
    public void scanNow() {
        IntentIntegrator scanBar = new IntentIntegrator(this);
        scanBar.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        scanBar.setCameraId(0);
        scanBar.initiateScan();
        showFbInterstitial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that do not belong to the integrator.
        // That lets the 112 result from ResultActivity skip this block and reach the switch below.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanningResult != null) {
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Result Not Found!", Toast.LENGTH_SHORT).show();
            } else {
                String result = scanningResult.getContents();
                // Contents are already known to be non-null here, so only an empty string leads to
                // the cancelled message.
                if (result != null && !result.isEmpty()) {
                    parseAadharXml(result);
                    Log.e("result", " "+result.length());
                } else {
                    Toast.makeText(this, "Scan Cancelled!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs for every result, after the scan handling above, so both blocks see the same call.
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result from ResultActivity, forwards its data when present, or just RESULT_OK,
        // to this activity's caller and then closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112: {
                    if (data != null)
                        setResult(RESULT_OK, data);
                    else
                        setResult(RESULT_OK);

                    finish();
                    break;
                }
            }
        }
    }

    // Reads the scanned Aadhaar XML and opens the result screen when its UID matches the entered number.
    private void parseAadharXml(String aadharData) {
        // Logs only the payload length.
        Log.e("adhardata","received " + aadharData.length() + " characters");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser mXmlPullParser = factory.newPullParser();
            // With namespaces off, getName returns the raw tag name and attributes are looked up
            // with a null namespace.
            mXmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            mXmlPullParser.setInput(new StringReader(aadharData));

            int event = mXmlPullParser.getEventType();
            // Walks every event to the end of the document. The comparison runs at each
            // PrintLetterBarcodeData start tag, and other tags are only logged.
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.e("start", "document");
                        break;
                    case XmlPullParser.START_TAG:
                        name = mXmlPullParser.getName();
                        if ("PrintLetterBarcodeData".equals(name)) {
                            aadharUid = mXmlPullParser.getAttributeValue(null,
                                    "uid");
                            personName = mXmlPullParser.getAttributeValue(null,
                                    "name");
                            gender = mXmlPullParser.getAttributeValue(null,
                                    "gender");
                            yearOfBirth = mXmlPullParser.getAttributeValue(null,
                                    "yob");
                            careOf = mXmlPullParser.getAttributeValue(null,
                                    "co");
                            villageTownCity = mXmlPullParser.getAttributeValue(null,
                                    "vtc");
                            postOffice = mXmlPullParser.getAttributeValue(null,
                                    "po");
                            house = mXmlPullParser.getAttributeValue(null,
                                    "house");
                            landmark = mXmlPullParser.getAttributeValue(null,
                                    "lm");
                            street = mXmlPullParser.getAttributeValue(null,
                                    "street");
                            district = mXmlPullParser.getAttributeValue(null,
                                    "dist");
                            state = mXmlPullParser.getAttributeValue(null,
                                    "state");
                            pinCode = mXmlPullParser.getAttributeValue(null,
                                    "pc");
                            dateOfBirth = mXmlPullParser.getAttributeValue(null,
                                    "dob");
                            location = mXmlPullParser.getAttributeValue(null,
                                    "loc");
                            subDistrict = mXmlPullParser.getAttributeValue(null,
                                    "subdist");
                            Log.e("uid", " "+(aadharUid != null));
                            Log.e("uid1", " "+aadharNumber.length());
                            // Requires an exact string match. For example, typed 123456789012 must
                            // equal the uid attribute character for character, and an absent uid
                            // (null) always falls into the mismatch branch.
                            if (aadharNumber.equals(aadharUid)){
                                Intent mIntent = new Intent(ScanAadharActivity.this, ResultActivity.class);
                                // Passes the whole raw XML rather than the parsed fields. Request
                                // code 112 matches the case handled in onActivityResult.
                                mIntent.putExtra("AadharInfo",aadharData);
                                mIntent.putExtra("simname",simName);
                                mIntent.putExtra("mobnum",mobNum);
                                startActivityForResult(mIntent,112);
                                showAdmobInterstitial();
                            }else {
                                Toast.makeText(ScanAadharActivity.this,"Doesn't match your aadhar number!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = mXmlPullParser.getName();
                        Log.e("End Tag", name);
                        break;
                    case XmlPullParser.TEXT:
                        Log.e("Text", " "+mXmlPullParser.getText().length());
                        break;
                }

                event = mXmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid Aadhar QR code!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The ad unit id comes from AppUtils.getAdUnitId applied to a keyed SecureEnvironment value.
     * Reloading on dismiss means a later showFbInterstitial can find a fresh ad. Every other
     * callback is empty.
     */
    private void initFbInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, AppUtils.getAdUnitId(ScanAadharActivity.this, SecureEnvironment.getString("fb_inter")));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFbInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    private void loadFbInterstitial() {
        // Does nothing if initFbInterstitial has not run yet.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    private void showFbInterstitial() {
        // Skips silently when no ad has loaded, so the scan flow never waits on an ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private void initAdmobInterstitial(final Context context) {
        // Set up the same way as the Facebook interstitial: the unit id comes from a keyed lookup,
        // and closing the ad triggers a reload. The other overrides only call super.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(AppUtils.getAdUnitId(ScanAadharActivity.this, SecureEnvironment.getString("admob_inter")));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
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

    private void loadAdmobInterstitial() {
        if (admobInterstitial != null) {
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdmobInterstitial() {
        // Shows only an ad that has already loaded, otherwise does nothing.
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    private void loadAdmobBanner(final Context context, final LinearLayout adsLayout) {
        // Uses the SMART_BANNER size and is added to the container only once it has loaded.
        // Clearing the container first means each loaded banner replaces the previous one instead
        // of stacking below it.
        final AdView banner = new AdView(this);
        banner.setAdSize(AdSize.SMART_BANNER);
        banner.setAdUnitId(AppUtils.getAdUnitId(ScanAadharActivity.this, SecureEnvironment.getString("admob_banner")));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adsLayout != null) adsLayout.removeAllViews();
                adsLayout.addView(banner);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

}
