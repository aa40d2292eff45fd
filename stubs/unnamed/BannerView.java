package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for an ad network's banner: a plain grey view whose load succeeds at once.
 */
public class BannerView extends View {

    private AdEventListener listener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(BannerSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdLoadRequest request) {
        if (listener != null) listener.onAdLoaded();
    }
}
