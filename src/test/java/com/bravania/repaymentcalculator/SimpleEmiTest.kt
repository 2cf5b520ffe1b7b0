/*
 * Drives the Simple Fixed EMI form through to SimpleEmiCalcFragment. schedule opens the form,
 * fills all six fields including the rate, and taps Calculate. Expected installments follow P × r
 * × (1+r)^n / ((1+r)^n − 1), with r the annual rate / 12 / 100, rounded up to the paisa. Total
 * interest is n times that rounded installment minus P. The tests cover the header and rows, Back,
 * rounding and a zero rate.
 */
package com.bravania.repaymentcalculator

import com.bravania.repaymentcalculator.ui.simple_emi.Simple_emiFragment
import com.bravania.repaymentcalculator.ui.simple_emi_calc.SimpleEmiCalcFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimpleEmiTest {

    private fun schedule(amount: String, installments: String, rate: String): Screen {
        val screen = Screen()
        screen.open(R.id.nav_simple_emi)
        screen.fill("Asha", "Ravi", "Jan 15, 2026", amount, installments, rate)
        screen.tap(R.id.calculatebutton)
        // Only reaching the EMI screen is checked here, and each test asserts its own texts.
        assertTrue(screen.fragment is SimpleEmiCalcFragment)
        return screen
    }

    @Test
    fun formReachesTheEmiScheduleAndBackReturnsToIt() {
        // r = 1% a month: 100000 x 0.01 x 1.01^12 / (1.01^12 - 1) = 8884.8789, rounded up to 8884.88;
        // 12 x 8884.88 - 100000 = 6618.56
        val screen = schedule("100000", "12", "12")
        assertEquals("Repayment Schedule", screen.title)
        // This screen upper-cases the names, while the loan forms keep them as typed.
        assertEquals("FROM : ASHA", screen.text(R.id.txtFrom))
        assertEquals("TO : RAVI", screen.text(R.id.txtTo))
        assertEquals("Loan Date : Jan 15, 2026", screen.text(R.id.txtLoanDate))
        assertEquals("Loan Amount : 100000.00", screen.text(R.id.txtLoanAmount))
        assertEquals("No. of Installments : 12", screen.text(R.id.txtnoOfInstallments))
        assertEquals("Interest : @12% / Year", screen.text(R.id.txtROI))
        val rows = screen.rows()
        assertEquals(List(12) { "Installment Amount : 8884.88" }, rows.map { it[1] })
        // The number label has a space before its colon, unlike the loan schedule's rows.
        assertEquals(listOf("Installment Number : 1", "Installment Amount : 8884.88", "Installment Due Date : Feb 15, 2026"), rows[0])
        assertEquals("Installment Due Date : Jan 15, 2027", rows[11][2])
        assertEquals("Total Interest : 6618.56", screen.text(R.id.txtTotalInterest))

        // Back must return to the Simple Fixed EMI form with its drawer item still checked, unlike
        // the loan forms, which return home.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertTrue(screen.fragment is Simple_emiFragment)
        assertEquals("Simple Fixed EMI", screen.title)
        assertEquals(R.id.nav_simple_emi, screen.view<NavigationView>(R.id.nav_view).checkedItem?.itemId)
    }

    @Test
    fun installmentIsRoundedUpToThePaisaAndTheTotalFollowsIt() {
        // 30000 x 0.01 x 1.01^6 / (1.01^6 - 1) = 5176.451, rounded up to 5176.46; 6 x 5176.46 - 30000 = 1058.76
        val screen = schedule("30000", "6", "12")
        // 5176.451 becomes 5176.46, not 5176.45, so rounding is upward rather than to the nearest
        // paisa.
        assertEquals(List(6) { "Installment Amount : 5176.46" }, screen.rows().map { it[1] })
        assertEquals("Total Interest : 1058.76", screen.text(R.id.txtTotalInterest))
        // 60 x 11122.23 - 500000 = 167333.80, which Float arithmetic gets wrong by a paisa
        assertEquals("Total Interest : 167333.80", schedule("500000", "60", "12").text(R.id.txtTotalInterest))
    }

    @Test
    fun aZeroRateSplitsThePrincipalEvenly() {
        // With r = 0 the formula would divide zero by zero, so the expected 1200 / 12 = 100 per
        // installment is shown as "100.0", with one decimal rather than two.
        val screen = schedule("1200", "12", "0")
        assertEquals(List(12) { "Installment Amount : 100.0" }, screen.rows().map { it[1] })
        assertEquals("Total Interest : 0.00", screen.text(R.id.txtTotalInterest))
    }
}
