/*
 * Empty view model for the about screen, with no fields or logic.
 */
package com.bravania.repaymentcalculator.ui.about

import androidx.lifecycle.ViewModel

class AboutViewModel : ViewModel() {
}
