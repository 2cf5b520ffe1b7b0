/*
 * Empty ViewModel, scoped to SimpleEmiCalcFragment through ViewModelProvider.
 */
package com.bravania.repaymentcalculator.ui.simple_emi_calc

import androidx.lifecycle.ViewModel

class SimpleEmiCalcViewModel : ViewModel()
