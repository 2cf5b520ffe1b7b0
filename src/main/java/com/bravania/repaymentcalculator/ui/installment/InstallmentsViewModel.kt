/*
 * Empty ViewModel with no state; the fragment does all the schedule work itself.
 */
package com.bravania.repaymentcalculator.ui.installment

import androidx.lifecycle.ViewModel

class InstallmentsViewModel : ViewModel() {
}
