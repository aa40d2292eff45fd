/*
 * Adapts a list of SimCard values to list rows, reusing recycled row views, and on a row tap
 * starts EnterMobileNumberActivity for a result with the operator's name under the "sim" extra.
 * The adapter's context must be an Activity, because the click handler casts it to one to start
 * the screen for a result.
 */
package fphoto.aadharupdate.aadharlinktosimcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.EnterMobileNumberActivity;

import java.util.ArrayList;

/**
 * Shows each operator's logo and name. A tap on a row opens the mobile number screen for that
 * operator, for request 100, whose result the hosting activity passes up.
 */
public class SimCardAdapter extends ArrayAdapter<SimCard> {

    public SimCardAdapter(Context context, ArrayList<SimCard> simCards) {
        // Resource id 0 is never used to build a view, because getView is overridden and inflates
        // its own row layout.
        super(context, 0, simCards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available. Otherwise the old row is rebound,
        // so the image, the name and the listener are all set again on every call; if any were
        // skipped, a reused row would show or open the previous operator.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sim_card, parent, false);
        }
        // Final so that the anonymous listener can capture it. Each bind replaces the listener, so
        // a tap opens the operator the row shows now.
        final SimCard simCard = getItem(position);
        ((ImageView) convertView.findViewById(R.id.simImage)).setImageResource(simCard.getImage());
        ((TextView) convertView.findViewById(R.id.simName)).setText(simCard.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EnterMobileNumberActivity.class);
                // The next screen reads this key. For example, a tap on row 2 puts that row's
                // operator name here.
                intent.putExtra("sim", simCard.getName());
                ((Activity) getContext()).startActivityForResult(intent, 100);
            }
        });
        return convertView;
    }
}
