// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: it carries nothing
// and asks no ad service.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
