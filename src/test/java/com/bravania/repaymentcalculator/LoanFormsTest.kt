/*
 * Drives the three loan forms that lead to InstallmentsFragment, and the validation on all four
 * forms, the way a user would. Each test opens a drawer item, fills the six fields, taps
 * Calculate, then reads the header texts and schedule rows. schedule is the shared happy path and
 * checks the header lines the forms have in common. assertRows checks every row amount plus the
 * first and last due dates. Expected amounts are worked out in each test's comment, and the
 * validation cases expect checking to stop at the first bad field in form order.
 */
package com.bravania.repaymentcalculator

import android.view.View
import android.widget.TextView
import com.bravania.repaymentcalculator.ui.home.HomeFragment
import com.bravania.repaymentcalculator.ui.installment.InstallmentsFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric runs the activity, its views and the main looper on the JVM, so clicks and fragment
 * transactions work as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class LoanFormsTest {
    private val fields = Screen.fields

    /** Opens the form, fills it and taps Calculate; the rate is the form's own default. */
    private fun schedule(item: Int, amount: String, installments: String): Screen {
        val screen = Screen()
        screen.open(item)
        // Only five texts are given, and fill stops at the shorter list, so the rate field keeps
        // the form's default.
        screen.fill("Asha", "Ravi", "Jan 15, 2026", amount, installments)
        screen.tap(R.id.calculatebutton)
        // The form must have been replaced by the schedule screen, which proves validation passed.
        assertTrue(screen.fragment is InstallmentsFragment)
        assertEquals("Repayment Schedule", screen.title)
        assertEquals("Loan Date : Jan 15, 2026", screen.text(R.id.txtLoanDate))
        assertEquals("No. of Installments : $installments", screen.text(R.id.txtnoOfInstallments))
        return screen
    }

    /**
     * Each row reads as number, amount, due date, in that order, so index 1 is the amount and
     * index 2 the due date. The first due date is one month after the Jan 15, 2026 loan date.
     */
    private fun assertRows(screen: Screen, amounts: List<String>, lastDueDate: String) {
        val rows = screen.rows()
        // Comparing the mapped lists checks the row count and order as well as every amount.
        assertEquals(amounts.map { "Installment Amount : $it" }, rows.map { it[1] })
        assertEquals(listOf("Installment Number: 1", "Installment Amount : ${amounts[0]}", "Installment Due Date : Feb 15, 2026"), rows[0])
        assertEquals("Installment Due Date : $lastDueDate", rows.last()[2])
    }

    @Test
    fun shgLoanToMemberReachesItsSchedule() {
        // 1% a month on 12000, 11000, ... 1000 still owed, plus 1000 of principal each month
        val screen = schedule(R.id.nav_home, "12000", "12")
        assertEquals("From SHG : Asha", screen.text(R.id.txtFrom))
        assertEquals("To MEMBER : Ravi", screen.text(R.id.txtTo))
        assertEquals("Loan Amount : 12000.00", screen.text(R.id.txtLoanAmount))
        assertEquals("Interest : @12% / Year", screen.text(R.id.txtROI))
        assertRows(screen, listOf("1120.0", "1110.0", "1100.0", "1090.0", "1080.0", "1070.0",
            "1060.0", "1050.0", "1040.0", "1030.0", "1020.0", "1010.0"), "Jan 15, 2027")
        // 1% of the balances 12000 down to 1000, which sum to 78000, gives 780.
        assertEquals("Total Interest : 780.00", screen.text(R.id.txtTotalInterest))
    }

    @Test
    fun voLoanToShgReachesItsSchedule() {
        // 0.75% a month on 4000, 3000, 2000, 1000 still owed, plus 1000 of principal each month
        val screen = schedule(R.id.nav_gallery, "4000", "4")
        assertEquals("From VO : Asha", screen.text(R.id.txtFrom))
        assertEquals("To SHG : Ravi", screen.text(R.id.txtTo))
        assertEquals("Interest : @9% / Year", screen.text(R.id.txtROI))
        assertRows(screen, listOf("1030.0", "1022.5", "1015.0", "1007.5"), "May 15, 2026")
        // 0.75% of 4000 + 3000 + 2000 + 1000 = 10000 gives 75.
        assertEquals("Total Interest : 75.00", screen.text(R.id.txtTotalInterest))
    }

    @Test
    fun clfLoanToVoReachesItsSchedule() {
        // 0.5% a month on 6000, 5000, ... 1000 still owed, plus 1000 of principal each month
        val screen = schedule(R.id.nav_slideshow, "6000", "6")
        assertEquals("From CLF : Asha", screen.text(R.id.txtFrom))
        assertEquals("To VO : Ravi", screen.text(R.id.txtTo))
        assertEquals("Interest : @6% / Year", screen.text(R.id.txtROI))
        assertRows(screen, listOf("1030.0", "1025.0", "1020.0", "1015.0", "1010.0", "1005.0"), "Jul 15, 2026")
        // 0.5% of the balances 6000 down to 1000, which sum to 21000, gives 105.
        assertEquals("Total Interest : 105.00", screen.text(R.id.txtTotalInterest))
    }

    @Test
    fun calculateStopsAtTheFirstBadFieldWithItsMessage() {
        // Only the two name messages differ between forms; every other message below is shared by
        // all four.
        val lenderBorrower = mapOf(
            R.id.nav_home to listOf("Enter SHG Name Lending Money as Loan.", "Enter SHG Member Name taking Loan."),
            R.id.nav_gallery to listOf("Enter VO Name Lending Money as Loan.", "Enter SHG Name taking Loan."),
            R.id.nav_slideshow to listOf("Enter CLF Name Lending Money as Loan.", "Enter VO Name taking Loan."),
            R.id.nav_simple_emi to listOf("Enter From Name - Lending Money as Loan.", "Enter To Name - taking Loan."))
        for ((item, names) in lenderBorrower) {
            val screen = Screen()
            screen.open(item)
            val form = screen.fragment
            // Each case holds six texts in fields order, the one field expected in error, and its
            // message. "." is not a number, "0" is too few, and "99999999999" exceeds Int. A blank
            // rate with 61 installments must report the installment cap, so installments are
            // checked before the rate.
            val cases = listOf(
                Triple(arrayOf("", "Ravi", "Jan 15, 2026", "1000", "10", "12"), R.id.editTextSHGName, names[0]),
                Triple(arrayOf("Asha", "", "Jan 15, 2026", "1000", "10", "12"), R.id.editTextSHGMemberName, names[1]),
                Triple(arrayOf("Asha", "Ravi", "", "1000", "10", "12"), R.id.editTextDate, "Select Loan disbrusement Date."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "", "10", "12"), R.id.editTextLoanAmount, "Enter Loan Amount."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", ".", "10", "12"), R.id.editTextLoanAmount, "Enter Loan Amount."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "", "12"), R.id.editTextNoOfInstallments, "Enter No. of Installments for repayment."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "0", "12"), R.id.editTextNoOfInstallments, "Enter No. of Installments for repayment."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "99999999999", "12"), R.id.editTextNoOfInstallments, "Enter No. of Installments for repayment."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "61", ""), R.id.editTextNoOfInstallments, "No. of Installments cannot be greater than 60."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "60", ""), R.id.editTextROI, "Enter Annual Rate of Interest on Loan."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "60", "."), R.id.editTextROI, "Enter Annual Rate of Interest on Loan."),
                Triple(arrayOf("Asha", "Ravi", "Jan 15, 2026", "1000", "60", "20.5"), R.id.editTextROI, "Rate of Interest cannot be greater than 20%."))
            for ((texts, bad, message) in cases) {
                // A user's typing clears an error shown on a field; setText does not.
                fields.forEach { screen.view<TextView>(it).error = null }
                screen.fill(*texts)
                screen.tap(R.id.calculatebutton)
                // Every other field must have no error, so exactly one message shows per tap.
                fields.forEach { assertEquals(if (it == bad) message else null, screen.error(it)) }
                // Identity with the form opened above shows that no navigation happened.
                assertTrue(screen.fragment === form)
            }
            // The limits themselves are accepted
            screen.fill("Asha", "Ravi", "Jan 15, 2026", "1000", "60", "20")
            screen.tap(R.id.calculatebutton)
            assertEquals(60, screen.rows().size)
        }
    }

    @Test
    fun resetRestoresTheFormsDefaults() {
        // Each form's default rate: 12, 9, 6 and 12 for the Simple Fixed EMI form.
        for ((item, rate) in listOf(R.id.nav_home to "12", R.id.nav_gallery to "9", R.id.nav_slideshow to "6", R.id.nav_simple_emi to "12")) {
            val screen = Screen()
            screen.open(item)
            // Captures the fields as first shown, including whatever the date field starts with.
            val opened = fields.map { screen.text(it) }
            assertEquals(listOf("10", rate), opened.takeLast(2))
            screen.fill("Asha", "Ravi", "Mar 05, 2025", "5000", "24", "7")
            screen.tap(R.id.resetbutton)
            // Reset empties the names and amount, restores the opening date text, sets 10
            // installments and puts back the form's rate.
            assertEquals(listOf("", "", opened[2], "", "10", rate), fields.map { screen.text(it) })
        }
    }

    @Test
    fun thePickedDateReachesTheSchedule() {
        val screen = Screen()
        // A fresh Screen shows HomeFragment, and tapping its date field opens a MaterialDatePicker
        // as a child fragment of the form.
        screen.tap(R.id.editTextDate)
        val picker = screen.fragment!!.childFragmentManager.fragments.single() as MaterialDatePicker<*>
        val dialog = picker.requireDialog()
        // The header toggle switches the picker from the calendar to text entry, so a date can be
        // typed.
        dialog.findViewById<View>(R.id.mtrl_picker_header_toggle).performClick()
        screen.idle()
        val input = dialog.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_date).editText!!
        input.setText("3/5/2025")
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        screen.idle()
        // The field shows the picked date without a leading zero on the day.
        assertEquals("Mar 5, 2025", screen.text(R.id.editTextDate))

        // Only the names are set here, so the picked date stays, and installments and rate keep
        // their defaults.
        screen.fill("Asha", "Ravi")
        screen.type(R.id.editTextLoanAmount, "1000")
        screen.tap(R.id.calculatebutton)
        assertEquals("Loan Date : Mar 5, 2025", screen.text(R.id.txtLoanDate))
        // Due dates use a two-digit day, unlike the date field text above.
        assertEquals("Installment Due Date : Apr 05, 2025", screen.rows()[0][2])
    }

    @Test
    fun backFromTheScheduleReturnsToShgLoanToMember() {
        // Starting from the VO form, Back must land on HomeFragment with its title, not on the
        // form the schedule came from.
        val screen = schedule(R.id.nav_gallery, "1000", "2")
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertTrue(screen.fragment is HomeFragment)
        assertEquals("SHG Loan to Member", screen.title)
    }
}
