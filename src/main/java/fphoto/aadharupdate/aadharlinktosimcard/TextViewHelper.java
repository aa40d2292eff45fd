package fphoto.aadharupdate.aadharlinktosimcard;

import android.widget.TextView;

public class TextViewHelper {

    /**
     * Shows the value in the field; a null value leaves it blank.
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text);
    }
}
