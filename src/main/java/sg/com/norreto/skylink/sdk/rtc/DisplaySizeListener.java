/*
 * Callback interface that receives a new display size as an android.graphics.Point.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.graphics.Point;

interface DisplaySizeListener {

    public void updateDisplaySize(Point point);
}
