/*
 * Empty view model for the privacy policy screen; holds no state.
 */
package com.bravania.repaymentcalculator.ui.privacypolicy

import androidx.lifecycle.ViewModel

class PrivacyPolicyViewModel : ViewModel() {
}
