// Stand-in for Google Mobile Ads' AdView, which no registry here serves: no network and no ads;
// loadAd shows a plain solid banner strip with the word "Ad" where the banner goes.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun loadAd(request: AdRequest) {
        removeAllViews()
        addView(TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
        }, LayoutParams(LayoutParams.MATCH_PARENT, (50 * resources.displayMetrics.density).toInt()))
    }

    /**
     * This is empty, unlike the real AdView, which pauses the ad's processing.
     */
    fun pause() {}

    fun resume() {}

    fun destroy() {}
}
