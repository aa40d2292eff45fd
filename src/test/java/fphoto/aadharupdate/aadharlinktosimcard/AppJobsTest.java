/*
 * Drives the app's screens under Robolectric with no device: each test builds an activity, acts on
 * its views, and reads back what it started or returned from its shadow. Moves between screens go
 * through open, which pops the next intent started for a result, checks its target and request
 * code, and builds that target from the same intent. handUp then delivers a finished child's
 * result code and intent to its parent. Finger holds and waits advance the main looper's clock by
 * whole seconds, so code that runs on a timer fires at once.
 */
package fphoto.aadharupdate.aadharlinktosimcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import fphoto.aadharupdate.aadharlinktosimcard.activity.SplashActivity;
import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.EnterMobileNumberActivity;
import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.ResultActivity;
import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.ScanAadharActivity;
import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.SimCardActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The uid 123456789012 splits into the groups 1234, 5678 and 9012, which typeAadhar enters, so
     * a scan of this XML matches unless the last group typed differs.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData"
            + " uid=\"123456789012\" name=\"Asha Rao\" gender=\"F\" yob=\"1990\" co=\"D/O Ravi Rao\""
            + " vtc=\"Hubli\" po=\"Vidyanagar\" dist=\"Dharwad\" state=\"Karnataka\" pc=\"580021\"/>";

    @Test
    public void wholeFlowHandsTheOperatorsMapSearchToSplash() {
        // setup() runs create through resume, so by now the splash has already asked for the
        // operator list with request 1.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SimCardActivity sims = open(splash, SimCardActivity.class, 1);
        // Row 0 holds the first operator, and the next screen's title is expected to show that
        // name.
        row(sims, 0).performClick();
        EnterMobileNumberActivity mobile = open(sims, EnterMobileNumberActivity.class, 100);
        assertEquals("Vodafone", text(mobile, R.id.titletext));
        ((EditText) mobile.findViewById(R.id.mobilenum)).setText("9876543210");
        // Ten digits are accepted here; mobileNumberOfAnotherLengthIsRefused shows that five are
        // refused.
        mobile.findViewById(R.id.submit).performClick();
        ScanAadharActivity aadhar = open(mobile, ScanAadharActivity.class, 786);
        assertEquals("Vodafone", text(aadhar, R.id.titletext));
        // Typing 9012 as the last group makes the typed number equal the XML uid, so the scan is
        // accepted and the result screen is started for request 112.
        scan(typeAadhar(aadhar, "9012"), Activity.RESULT_OK, XML);
        ResultActivity result = open(aadhar, ResultActivity.class, 112);
        assertEquals("9876543210", text(result, R.id.mobileNo));
        // A three-second hold reveals the save button; fingerprintNeedsThreeSecondsOfOneHold shows
        // that two seconds are not enough.
        holdFinger(result, 3);
        result.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Results travel back in the reverse of the order the screens were opened, each parent
        // getting its child's result code and intent. The map search reaches the splash only if
        // every screen passes it on.
        handUp(result, aadhar);
        handUp(aadhar, mobile);
        handUp(mobile, sims);
        handUp(sims, splash);
        Intent map = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=vodafone store", map.getDataString());
        assertTrue(splash.isFinishing());
        // Scans every captured log line for the uid and the name from the XML, so none of the
        // card's data may be logged along the way.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("123456789012") || log.msg.contains("Asha Rao"));
        }
    }

    @Test
    public void operatorListShowsEightOperatorsWithLogosInOrderAndBackCloses() {
        SimCardActivity sims = Robolectric.buildActivity(SimCardActivity.class).setup().get();
        String[] names = {"Vodafone", "Idea", "Airtel", "Jio", "Docomo", "BSNL", "Telenor", "Aircel"};
        int[] logos = {R.drawable.vodafone, R.drawable.idea, R.drawable.airtel, R.drawable.jio,
                R.drawable.docomo, R.drawable.bsnl, R.drawable.telenor, R.drawable.aircel};
        // The list's adapter must report exactly eight rows, one for each name below.
        assertEquals(8, ((ListView) sims.findViewById(R.id.simCardList)).getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(names[i], text(row(sims, i), R.id.simName));
            // Compares the resource id the row's drawable was created from, not the pixels.
            assertEquals(logos[i], image(row(sims, i), R.id.simImage));
        }
        // Index 2 is the third operator, so the "sim" extra must carry the third name.
        row(sims, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sims).getNextStartedActivityForResult();
        assertEquals("Airtel", started.intent.getStringExtra("sim"));
        sims.findViewById(R.id.back).performClick();
        assertTrue(sims.isFinishing());
    }

    @Test
    public void mobileNumberOfAnotherLengthIsRefused() {
        EnterMobileNumberActivity mobile = Robolectric.buildActivity(EnterMobileNumberActivity.class,
                new Intent().putExtra("sim", "Jio")).setup().get();
        ((EditText) mobile.findViewById(R.id.mobilenum)).setText("98765");
        mobile.findViewById(R.id.submit).performClick();
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // Null means the refused number started no next screen.
        assertNull(shadowOf(mobile).getNextStartedActivity());
    }

    @Test
    public void aadhaarFieldsMoveFocusShowScanAndRefuseAShortNumber() {
        ScanAadharActivity aadhar = aadharScreen();
        // The scan button stays hidden until all three groups are filled.
        assertEquals(View.GONE, aadhar.findViewById(R.id.scan).getVisibility());
        ((EditText) aadhar.findViewById(R.id.aadharno)).setText("1234");
        // Four digits in a group are expected to move focus on to the next group.
        assertTrue(aadhar.findViewById(R.id.aadharno1).isFocused());
        ((EditText) aadhar.findViewById(R.id.aadharno1)).setText("5678");
        assertTrue(aadhar.findViewById(R.id.aadharno2).isFocused());
        ((EditText) aadhar.findViewById(R.id.aadharno2)).setText("9012");
        assertEquals(View.VISIBLE, aadhar.findViewById(R.id.scan).getVisibility());
        ((EditText) aadhar.findViewById(R.id.aadharno1)).setText("567");
        aadhar.findViewById(R.id.scan).performClick();
        assertEquals("Invalid Aadhar Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aadhar).getNextStartedActivity());
    }

    @Test
    public void scanWithoutAMatchingUidShowsWhyAndOpensNothing() {
        ScanAadharActivity aadhar = typeAadhar(aadharScreen(), "9012");
        // Each scan call pops the scanner intent it answers, so every later try needs typeAadhar
        // to start a new scan. A cancelled result with no data, an empty code and a mismatched
        // last group each give their own toast.
        scan(aadhar, Activity.RESULT_CANCELED, null);
        assertEquals("Result Not Found!", ShadowToast.getTextOfLatestToast());
        scan(typeAadhar(aadhar, "9012"), Activity.RESULT_OK, "");
        assertEquals("Scan Cancelled!", ShadowToast.getTextOfLatestToast());
        scan(typeAadhar(aadhar, "9013"), Activity.RESULT_OK, XML);
        assertEquals("Doesn't match your aadhar number!", ShadowToast.getTextOfLatestToast());
        // All three scanner starts have been popped, so null here means the result screen was
        // never started.
        assertNull(shadowOf(aadhar).getNextStartedActivityForResult());
        assertFalse(aadhar.isFinishing());
    }

    @Test
    public void scanAnsweredAfterTheProcessWasKilledStillOpensTheResult() {
        Intent intent = new Intent().putExtra("simname", "Airtel").putExtra("mobnum", "9876543210");
        ActivityController<ScanAadharActivity> killed = Robolectric.buildActivity(ScanAadharActivity.class, intent).setup();
        typeAadhar(killed.get(), "9012");
        Bundle saved = new Bundle();
        killed.saveInstanceState(saved);
        // Clears the static copy as a fresh process would, so the rebuilt screen's typed number
        // can only come back from the saved bundle.
        ScanAadharActivity.aadharNumber = null;
        ScanAadharActivity aadhar = Robolectric.buildActivity(ScanAadharActivity.class, intent).setup(saved).get();
        scan(aadhar, Activity.RESULT_OK, XML);
        open(aadhar, ResultActivity.class, 112);
    }

    @Test
    public void resultScreenShowsTheXmlAndLeavesAMissingFieldBlank() {
        // Dropping the gender attribute makes index 2 of the expected texts empty. The two arrays
        // are matched by index.
        ResultActivity result = resultScreen("Idea", XML.replace(" gender=\"F\"", ""));
        String[] shown = {"123456789012", "Asha Rao", "", "1990", "D/O Ravi Rao", "Hubli", "Vidyanagar",
                "Dharwad", "Karnataka", "580021", "9876543210"};
        int[] ids = {R.id.tv_sd_uid, R.id.tv_sd_name, R.id.tv_sd_gender, R.id.tv_sd_yob, R.id.tv_sd_co,
                R.id.tv_sd_vtc, R.id.tv_sd_po, R.id.tv_sd_dist, R.id.tv_sd_state, R.id.tv_sd_pc, R.id.mobileNo};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(result, ids[i]));
        }
    }

    @Test
    public void fingerprintNeedsThreeSecondsOfOneHold() {
        ResultActivity result = resultScreen("Jio", XML);
        View finger = result.findViewById(R.id.fingerScan);
        // Pressing swaps the image to fingerprint_2, and releasing after one second puts
        // fingerprint_1 back.
        touch(finger, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.fingerprint_2, image(result, R.id.fingerScan));
        idle(1);
        touch(finger, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.fingerprint_1, image(result, R.id.fingerScan));
        // Each hold is a separate press, so the threshold lies between two and three seconds of
        // one hold, not a sum over several holds.
        holdFinger(result, 2);
        assertEquals(View.GONE, result.findViewById(R.id.save_btn).getVisibility());
        holdFinger(result, 3);
        assertEquals(View.VISIBLE, result.findViewById(R.id.save_btn).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.fingerScan1).getVisibility());
        assertEquals(R.drawable.ic_checked, image(result, R.id.fingerScan1));
        assertEquals("Your Fingerprint has been Scanned Successfully", text(result, R.id.textScan));
    }

    @Test
    public void saveGivesEachOperatorItsMapSearch() {
        // For each operator, the "map" extra must end in its lower-cased name followed by "
        // store"; for example, "Idea" gives "idea store".
        for (String operator : new String[] {"Vodafone", "Idea", "Airtel", "Jio", "Docomo", "BSNL", "Telenor", "Aircel"}) {
            ResultActivity result = resultScreen(operator, XML);
            holdFinger(result, 3);
            assertEquals(View.VISIBLE, result.findViewById(R.id.save_btn).getVisibility());
            result.findViewById(R.id.save_btn).performClick();
            // Confirming the dialog is what sets RESULT_OK and the map extra on the result screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
            assertEquals("http://maps.google.com/maps?q=" + operator.toLowerCase() + " store",
                    shadowOf(result).getResultIntent().getStringExtra("map"));
        }
    }

    @Test
    public void backOnResultScreenOpensSplashAndLeavesTheAadhaarScreenOpen() {
        ScanAadharActivity aadhar = typeAadhar(aadharScreen(), "9012");
        scan(aadhar, Activity.RESULT_OK, XML);
        ResultActivity result = open(aadhar, ResultActivity.class, 112);
        result.findViewById(R.id.back).performClick();
        // Back is expected to start the splash screen directly instead of finishing with a result.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        handUp(result, aadhar);
        // After the result screen's result is delivered, the scan screen must still not be
        // finishing.
        assertFalse(aadhar.isFinishing());
    }

    @Test
    public void adsShowOnlineAndCollapseOffline() {
        // Built under Robolectric's default connectivity, which reports an active connected
        // network, so each ad container is shown with a banner as its first child.
        Activity[] online = adScreens();
        for (Activity screen : online) {
            LinearLayout ads = screen.findViewById(R.id.llAds);
            assertEquals(View.VISIBLE, ads.getVisibility());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
        EnterMobileNumberActivity mobile = (EnterMobileNumberActivity) online[1];
        ((EditText) mobile.findViewById(R.id.mobilenum)).setText("9876543210");
        mobile.findViewById(R.id.submit).performClick();
        // Reads the private interstitialAd field by reflection, since the screen gives no other
        // way to see that the interstitial has loaded after a valid submit.
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(mobile, "interstitialAd")).isLoaded());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the network check false. Only screens built after this
        // line are checked, so they must collapse their ad containers.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Activity screen : adScreens()) {
            assertEquals(View.GONE, screen.findViewById(R.id.llAds).getVisibility());
        }
    }

    /**
     * Returns the three screens that hold an llAds container: the operator list, the number screen
     * and the Aadhaar screen.
     */
    private static Activity[] adScreens() {
        return new Activity[] {Robolectric.buildActivity(SimCardActivity.class).setup().get(),
                Robolectric.buildActivity(EnterMobileNumberActivity.class, new Intent().putExtra("sim", "Idea")).setup().get(),
                aadharScreen()};
    }

    /**
     * Popping the started intent means each call consumes it, and building from that same intent
     * carries its extras to the new screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void handUp(Activity child, Activity parent) {
        // The child's launch intent is the one that open took from the parent's started list, so
        // Robolectric can find the request code the parent used.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static ScanAadharActivity aadharScreen() {
        return Robolectric.buildActivity(ScanAadharActivity.class,
                new Intent().putExtra("simname", "Airtel").putExtra("mobnum", "9876543210")).setup().get();
    }

    /**
     * The first two groups are fixed, so only the last group decides whether a scan matches. The
     * click starts the scanner when the number is valid.
     */
    private static ScanAadharActivity typeAadhar(ScanAadharActivity aadhar, String lastPart) {
        ((EditText) aadhar.findViewById(R.id.aadharno)).setText("1234");
        ((EditText) aadhar.findViewById(R.id.aadharno1)).setText("5678");
        ((EditText) aadhar.findViewById(R.id.aadharno2)).setText(lastPart);
        aadhar.findViewById(R.id.scan).performClick();
        return aadhar;
    }

    /** Answers the scan that the screen started, as the scanner would. */
    private static void scan(ScanAadharActivity aadhar, int resultCode, String contents) {
        // Checks that the scan goes to the embedded capture screen under IntentIntegrator's
        // request code. A null contents sends no data intent, as a cancelled scan would.
        ShadowActivity.IntentForResult started = shadowOf(aadhar).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        Intent answer = contents == null ? null : new Intent().putExtra(Intents.Scan.RESULT, contents);
        shadowOf(aadhar).receiveResult(started.intent, resultCode, answer);
    }

    private static ResultActivity resultScreen(String operator, String xml) {
        // The XML goes under "AadharInfo", the key the result screen reads from its intent.
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("simname", operator)
                .putExtra("mobnum", "9876543210").putExtra("AadharInfo", xml)).setup().get();
    }

    private static void holdFinger(Activity result, int seconds) {
        View finger = result.findViewById(R.id.fingerScan);
        touch(finger, MotionEvent.ACTION_DOWN);
        idle(seconds);
        touch(finger, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        // Both event times are 0; the hold lengths the tests rely on come from idle between the
        // down and up events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs every posted task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View row(SimCardActivity sims, int position) {
        ListView list = sims.findViewById(R.id.simCardList);
        // A null convertView makes the adapter inflate a fresh row on every call. The click still
        // goes to the listener the adapter set, although the row is not one of the list's visible
        // children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity, which is searched through its decor view, or a plain View such as a
        // list row.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(Object parent, int id) {
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        // getCreatedFromResId returns the drawable resource id the image was set from, so logos
        // and fingerprint states compare as ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
