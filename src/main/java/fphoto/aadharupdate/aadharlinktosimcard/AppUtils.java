package fphoto.aadharupdate.aadharlinktosimcard;

import android.content.Context;

import fphoto.aadharupdate.aadharlinktosimcard.activity.adhaar_link.EnterMobileNumberActivity;

public class AppUtils {

    /**
     * True only when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return EnterMobileNumberActivity.isNetworkAvailable(context);
    }

    /**
     * The ad unit id stays hidden by the owner's rule: it is returned as given, decoded by nothing.
     */
    public static String getAdUnitId(Context context, String adUnitId) {
        return adUnitId;
    }
}
