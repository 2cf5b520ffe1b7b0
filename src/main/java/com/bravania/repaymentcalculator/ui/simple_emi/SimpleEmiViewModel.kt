/*
 * Empty view model for the simple EMI input form; holds no state.
 */
package com.bravania.repaymentcalculator.ui.simple_emi

import androidx.lifecycle.ViewModel

class SimpleEmiViewModel : ViewModel() {

}
