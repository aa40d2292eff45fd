/*
 * Shows identity details parsed from an XML string in the "AadharInfo" extra, together with the
 * carrier and mobile number from the extras. It then runs a hold-to-scan fingerprint step and a
 * confirmation dialog. onCreate binds the views and prepares an interstitial ad, then calls
 * loadAadharFromIntent, which feeds parseAadharXml, which ends by calling displayAadharData. The
 * touch listener and a delayed Runnable share fingerprintFinished, fingerprintSucceeded and
 * fingerprintCaptured to decide whether a hold completed. A completed hold reveals the save
 * button, and the OK button in its dialog returns RESULT_OK with a map query extra chosen by
 * carrier name. Back always opens SplashActivity.
 */
package fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.u.securekeys.SecureEnvironment;

import fphoto.aadharupdate.aadharlinktosimcard.AppUtils;
import fphoto.aadharupdate.aadharlinktosimcard.R;
import fphoto.aadharupdate.aadharlinktosimcard.TextViewHelper;
import fphoto.aadharupdate.aadharlinktosimcard.activity.SplashActivity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResultActivity extends AppCompatActivity {

    /**
     * The parser fills these from attributes of the PrintLetterBarcodeData element. Any attribute
     * the element lacks leaves its field null, and if the element never appears every field stays
     * null.
     */
    private String aadharInfo, uid, name, gender, yob, careOf, vtc, postOffice, district, loc, dob, state,
            subdistrict, street, landmark, house, pinCode;
    ImageView backButton;
    TextView uidTextView, nameTextView, genderTextView, yobTextView, coTextView, vtcTextView,
            postOfficeTextView, distTextView, stateTextView, pinCodeTextView,mobileNoTextView;
    TextView scanText;
    private ImageView fingerScanImage, checkImage;
    /**
     * fingerprintCaptured belongs to this instance. Once set to "1", touches on the finger image
     * do nothing on this screen.
     */
    public String fingerprintCaptured = null;
    /**
     * These are static and overwritten by loadAadharFromIntent. simName is lower-cased there so
     * the OK handler can compare it against lower-case carrier names.
     */
    public static String simName,mobileNumber;
    /**
     * A new handler and Runnable are made on each press, so removeCallbacks on release cancels
     * only the most recent pending timeout.
     */
    Handler handler;
    Runnable scanTimeout;
    /**
     * fingerprintFinished stops a pending timeout from completing once the finger lifts or the
     * timeout has already run. fingerprintSucceeded records that a timeout did complete, so a
     * later release does not reset the image.
     */
    private boolean fingerprintFinished;
    private boolean fingerprintSucceeded;
    LinearLayout saveButtonLayout;
    Button okButton;
    private InterstitialAd fbInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlayout);
        setupFbInterstitial(this);
        loadFbInterstitial();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        uidTextView = findViewById(R.id.tv_sd_uid);
        nameTextView = findViewById(R.id.tv_sd_name);
        genderTextView = findViewById(R.id.tv_sd_gender);
        yobTextView = findViewById(R.id.tv_sd_yob);
        coTextView = findViewById(R.id.tv_sd_co);
        vtcTextView = findViewById(R.id.tv_sd_vtc);
        postOfficeTextView = findViewById(R.id.tv_sd_po);
        distTextView = findViewById(R.id.tv_sd_dist);
        stateTextView = findViewById(R.id.tv_sd_state);
        pinCodeTextView = findViewById(R.id.tv_sd_pc);
        mobileNoTextView = findViewById(R.id.mobileNo);

        fingerScanImage = findViewById(R.id.fingerScan);
        checkImage = findViewById( R.id.fingerScan1);
        scanText = findViewById(R.id.textScan);
        saveButtonLayout = findViewById(R.id.save_btn);

        // This has to run after the text views are bound, because parsing ends by writing into
        // them.
        loadAadharFromIntent();

        fingerScanImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts a scan only while nothing has been captured. After capture,
                // ACTION_DOWN skips this block, reaches the final return true and is consumed with
                // no effect.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(fingerprintCaptured==null) {
                        // This is reset so the timeout posted by this press can complete; the
                        // previous release left it true.
                        fingerprintFinished = false;
                        fingerScanImage.setImageResource(R.drawable.fingerprint_2);
                        handler = new Handler();
                        // Holding the finger for three seconds completes the scan.
                        scanTimeout = new Runnable() {
                            @Override
                            public void run() {
                                // The flag guard means a release that arrives before three seconds
                                // blocks completion, even if the callback still runs.
                                if (!fingerprintFinished) {
                                    fingerprintFinished = true;
                                    scanText.setVisibility(View.GONE);
                                    saveButtonLayout.setVisibility(View.VISIBLE);
                                    fingerScanImage.setVisibility(View.GONE);
                                    checkImage.setVisibility(View.VISIBLE);
                                    checkImage.setImageResource(R.drawable.ic_checked);
                                    scanText.setVisibility(View.VISIBLE);
                                    scanText.setText("Your Fingerprint has been Scanned Successfully");
                                    // Marks capture as done for this screen, so the hold is not
                                    // asked for again.
                                    fingerprintCaptured = "1";
                                    fingerprintSucceeded = true;
                                }
                            }
                        };
                        // Example: pressing at 0 ms and releasing at 2500 ms removes the callback
                        // and resets the image. Holding past 3000 ms lets run complete, and the
                        // later release only sets fingerprintFinished.
                        handler.postDelayed(scanTimeout, 3000);
                        return true;
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fingerprintFinished = true;
                    // After a success, the release leaves the checked state in place. Otherwise
                    // the pending timeout is dropped and the idle image and prompt come back.
                    if (!fingerprintSucceeded) {
                        if (handler != null) {
                            handler.removeCallbacks(scanTimeout);
                        }
                        fingerScanImage.setImageResource(R.drawable.fingerprint_1);
                        scanText.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
                // Move events and other actions are consumed, so the gesture stays with this view
                // until release.
                return true;
            }
        });

        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. Its OK button dismisses it, sets the result
                // and finishes this screen.
                final Dialog dialog = new Dialog(ResultActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.scan);
                okButton = dialog.findViewById(R.id.btnOk);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_VIEW is set, but the search query travels only in the "map"
                        // extra, not as the intent's data.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // A carrier name that is not in this chain adds no extra, so the result
                        // then carries no map query.
                        if (simName.equals("vodafone")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=vodafone store");
                        }
                        else if (simName.equals("idea")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=idea store");
                        }
                        else if (simName.equals("airtel")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=airtel store");
                        }
                        else if (simName.equals("jio")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=jio store");
                        }
                        else if (simName.equals("docomo")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=docomo store");
                        }
                        else if (simName.equals("bsnl")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=bsnl store");
                        }
                        else if (simName.equals("telenor")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=telenor store");
                        }
                        else if (simName.equals("aircel")) {
                            intent.putExtra("map", "http://maps.google.com/maps?q=aircel store");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1020 is handled. A true "isSplash" extra sets RESULT_OK
        // for this screen's caller; otherwise the screen finishes without setting a result.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            if (data != null && data.getBooleanExtra("isSplash", false)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    private void loadAadharFromIntent() {
        Intent intent = getIntent();
        // Lower-casing lets mixed-case names match; for example "ABC" becomes "abc" before the
        // comparisons in the OK handler.
        simName = intent.getStringExtra("simname").toLowerCase();
        mobileNumber = intent.getStringExtra("mobnum");
        Log.e("simname"," "+simName);
        Log.e("mobnum"," "+mobileNumber);
        aadharInfo = intent.getStringExtra("AadharInfo");
        // When the extra is absent, parsing is skipped and displayAadharData never runs, so the
        // detail views and the mobile number view keep whatever the layout set.
        if (aadharInfo != null) {
            parseAadharXml(aadharInfo);
        }
    }

    private void parseAadharXml(String aadharData) {
        Log.e("adhardata","received " + aadharData.length() + " characters");
        try {
            XmlPullParserFactory mXmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = mXmlPullParserFactory.newPullParser();
            // Namespace processing is off, so the attributes below are read by plain name with a
            // null namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                    false);
            parser.setInput(new StringReader(aadharData));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = null;

                // Only START_TAG events carry data; the other cases just log. If several
                // PrintLetterBarcodeData elements appear, the attributes of the last one win.
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.e("start","document");
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if("PrintLetterBarcodeData".equals(tagName)){
                            uid = parser.getAttributeValue(null,"uid");
                            name = parser.getAttributeValue(null,"name");
                            gender = parser.getAttributeValue(null,"gender");
                            yob = parser.getAttributeValue(null,"yob");
                            careOf = parser.getAttributeValue(null,"co");
                            vtc = parser.getAttributeValue(null,"vtc");
                            postOffice = parser.getAttributeValue(null,"po");
                            house = parser.getAttributeValue(null,"house");
                            landmark = parser.getAttributeValue(null,"lm");
                            street = parser.getAttributeValue(null,"street");
                            district = parser.getAttributeValue(null,"dist");
                            state = parser.getAttributeValue(null,"state");
                            pinCode = parser.getAttributeValue(null,"pc");
                            dob = parser.getAttributeValue(null,"dob");
                            loc = parser.getAttributeValue(null,"loc");
                            subdistrict = parser.getAttributeValue(null,"subdist");
                        }
                        break;
                    case XmlPullParser.TEXT:
                        Log.e("Text"," "+parser.getText().length());
                        break;
                    case XmlPullParser.END_TAG:
                        Log.e("End Tag",parser.getName());
                        break;
                }
                // Advancing at the end of each pass means START_DOCUMENT is handled once before
                // the first real event.
                eventType = parser.next();
            }
            // Reached only when the whole document parses. On a parse error a message is shown and
            // nothing is displayed.
            displayAadharData();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid Aadhar data!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void displayAadharData() {
        // Each view is cleared first, so it starts empty before TextViewHelper writes the parsed
        // value.
        uidTextView.setText("");
        nameTextView.setText("");
        genderTextView.setText("");
        yobTextView.setText("");
        coTextView.setText("");
        vtcTextView.setText("");
        postOfficeTextView.setText("");
        distTextView.setText("");
        stateTextView.setText("");
        pinCodeTextView.setText("");

        TextViewHelper.setText(uidTextView, uid);
        TextViewHelper.setText(nameTextView,name);
        TextViewHelper.setText(genderTextView,gender);
        TextViewHelper.setText(yobTextView,yob);
        TextViewHelper.setText(coTextView,careOf);
        TextViewHelper.setText(vtcTextView,vtc);
        TextViewHelper.setText(distTextView,district);
        TextViewHelper.setText(stateTextView,state);
        TextViewHelper.setText(pinCodeTextView,pinCode);
        TextViewHelper.setText(postOfficeTextView,postOffice);
        // The mobile number comes from the intent extra, not from the XML, and is set directly
        // rather than through TextViewHelper.
        mobileNoTextView.setText(mobileNumber);


    }

    @Override
    public void onBackPressed() {
        // Back leads to SplashActivity, and this screen is finished rather than kept in the back
        // stack.
        startActivity(new Intent(ResultActivity.this, SplashActivity.class));
        finish();
        super.onBackPressed();
    }

    private void setupFbInterstitial(Context context) {
        // The listener's only work is to request a new ad after one is dismissed, so another is
        // ready.
        this.fbInterstitial = new InterstitialAd(this, AppUtils.getAdUnitId(this, SecureEnvironment.getString("fb_inter")));
        this.fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadFbInterstitial() {
        // The null check keeps a load request before setup from failing.
        if (this.fbInterstitial != null) {
            this.fbInterstitial.loadAd();
        }

    }
}
