/*
 * Starts the operator list for request 1 as soon as it is created, then waits. When a result comes
 * back carrying a "map" string, it opens that string as a URI with ACTION_VIEW, and for any result
 * it then finishes.
 */
package fphoto.aadharupdate.aadharlinktosimcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.SimCardActivity;

/**
 * The launcher: opens the operator list and, when the flow hands back a "map" search, opens it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, SimCardActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed; a back press, for example, comes back cancelled with no
        // data, and only finishes.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("map") != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra("map"))));
        }
        // Runs for every result, so the launcher never stays on screen.
        finish();
    }
}
