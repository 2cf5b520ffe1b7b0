/*
 * Builds a loan repayment schedule from string arguments: it reads the loan date, amount,
 * installment count and annual rate, computes one fixed monthly installment with emi_calculator,
 * and lists one row per month with due dates stepped from the loan date, plus the total interest.
 * All of this happens in onCreateView, which also loads the AdView. The pause, resume and destroy
 * callbacks use that AdView, so they rely on onCreateView having run first. A back press swaps
 * this screen for Simple_emiFragment in nav_host_fragment.
 */
package com.bravania.repaymentcalculator.ui.simple_emi_calc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.bravania.repaymentcalculator.InstallmentAdapter
import com.bravania.repaymentcalculator.LoanInstallment
import com.bravania.repaymentcalculator.R
import com.bravania.repaymentcalculator.ui.simple_emi.Simple_emiFragment

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.pow

class SimpleEmiCalcFragment : Fragment() {

    private lateinit var viewModel: SimpleEmiCalcViewModel


    private lateinit var adRequest: AdRequest
    private lateinit var adView: AdView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.simple_emi_calc_fragment, container, false).apply {

            adRequest = AdRequest.Builder().build()
            adView = findViewById(R.id.adView)
            adView.loadAd(adRequest)

            // This sets the default locale for the whole process. The DecimalFormat below uses it,
            // so the decimal separator stays '.' and toFloat() can parse the formatted
            // installment.
            Locale.setDefault(Locale.US)

            val loanDate = arguments?.getString("Loan_Date")
            val loanAmount = arguments?.getString("Loan_Amount")
            val numberOfInstallments = arguments?.getString("NoOfInstallments")
            // A missing ROI argument appears here as the text "null", because string concatenation
            // accepts null.
            val roiText = "Interest : @" + arguments?.getString("ROI") + "% / Year"
            val roiValue = arguments?.getString("ROI")


            val txtFrom = findViewById<TextView>(R.id.txtFrom)
            val txtTo = findViewById<TextView>(R.id.txtTo)
            val txtLoanDate = findViewById<TextView>(R.id.txtLoanDate)
            val txtLoanAmount = findViewById<TextView>(R.id.txtLoanAmount)
            val txtNoOfInstallments = findViewById<TextView>(R.id.txtnoOfInstallments)
            val txtROI = findViewById<TextView>(R.id.txtROI)
            val txtTotalInterest = findViewById<TextView>(R.id.txtTotalInterest)


            txtFrom.text = getString(
                R.string.from_title,
                arguments?.getString("From"),
                arguments?.getString("SHGNAME")
            ).uppercase()

            txtTo.text = getString(
                R.string.to_title,
                arguments?.getString("To"),
                arguments?.getString("MEMBERNAME")
            ).uppercase()

            txtLoanDate.text = getString(R.string.txt_Loan_Date, loanDate)
            // A non-numeric amount makes toFloat() throw NumberFormatException.
            txtLoanAmount.text = getString(R.string.txt_loanAmount, loanAmount?.toFloat())
            txtNoOfInstallments.text =
                getString(R.string.txt_noOfInstallments, numberOfInstallments)
            txtROI.text = roiText


            val P = loanAmount?.toFloat()
            // toInt() accepts only whole numbers, so an argument such as "12.0" throws.
            val n = numberOfInstallments?.toInt()
            val rate = roiValue?.toFloat()

            // CEILING rounds any third decimal up, so 8884.8788 becomes 8884.88 and no installment
            // is below the exact EMI.
            val formatter = DecimalFormat("#.##").apply { roundingMode = RoundingMode.CEILING }

            // The text must match "MMM dd, yyyy" in English month names. A null date becomes the
            // string "null", which fails to parse.
            val date: Date =
                SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(loanDate.toString())

            val calendar = Calendar.getInstance()
            calendar.time = date


            val dateFormatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            val installmentList = mutableListOf<LoanInstallment>()


            // This is null when any of P, rate or n is null, and it only reaches emi_calculator
            // when all three are present.
            val emi =
                (P?.let { principal ->
                    (rate?.let { annualRate ->
                        n?.let { months ->
                            emi_calculator(
                                principal,
                                annualRate,
                                months.toFloat()
                            )
                        }
                    })
                })

            // The installment is rounded once here, so every row shows the same amount.
            val installmentAmount = formatter.format(emi).toFloat().toString()

            // A null or non-numeric installment count fails here or in toInt() above. The form
            // passes only counts from 1 to 60.
            for (i in 1..n!!) {
                // The month is added before formatting, so the first due date falls one month
                // after the loan date. The calendar keeps its changes from row to row: a loan on
                // the 31st clamps to a shorter month's last day, and later rows stay on that
                // clamped day.
                calendar.add(Calendar.MONTH, 1)

                val installment = LoanInstallment(
                    "Installment Number : $i",
                    "Installment Amount : $installmentAmount",
                    "Installment Due Date : ${dateFormatter.format(calendar.time)}"
                )
                installmentList.add(installment)

            }

            // Total repaid over all installments minus the principal
            val totalInterest = n * installmentAmount.toDouble() - P!!

            // With the example in emi_calculator, 12 × 8884.88 − 100000 gives 6618.56. Because the
            // installment was rounded up, this can exceed the exact interest by up to n × 0.01.
            txtTotalInterest.text = getString(R.string.txt_TotalInterest, totalInterest)


            val recyclerViewInstallments =
                findViewById<RecyclerView>(R.id.recyclerViewInstallments)
            recyclerViewInstallments.layoutManager =
                LinearLayoutManager(activity)
            // The list is complete before the adapter receives it, so every row is present when
            // the view first draws.
            recyclerViewInstallments.adapter = InstallmentAdapter(installmentList)

        }
    }


    /**
     * Standard amortized EMI: p*r*(1+r)^t / ((1+r)^t - 1), with r the monthly rate as a fraction.
     * Example: p=100000, rt=12, t=12 gives r=0.01 and an EMI of about 8884.88. A rate of 0 makes
     * r=0, where the formula is 0/0, so the EMI is then the principal split evenly, p/t.
     */
    fun emi_calculator(p: Float, rt: Float, t: Float): Double {
        // Converts the annual percentage to a monthly fraction: divide by 12 months and by 100.
        // Worked in Double: in Float, (1 + r)^t - 1 loses enough digits to move the EMI up a paisa.
        val r = rt / 1200.0
        if (r == 0.0) return p / t.toDouble()
        // t is a count of months passed as a Float and widened to Double for pow.
        val emi =
            p * r * (1 + r).pow(t.toDouble()) / ((1 + r)
                .pow(t.toDouble()) - 1)
        return emi
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProvider(this).get(SimpleEmiCalcViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity, and the title is skipped when
        // there is no action bar.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = "Repayment Schedule"
    }

    override fun onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, mirroring the
        // lifecycle order.
        adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView.resume()
    }

    override fun onDestroyView() {
        // The AdView is cleared and destroyed together with the view, so the ad stops with it.
        adView.removeAllViews()
        adView.destroy()
        super.onDestroyView()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing true enables the callback from the start, so it takes the back press over the
        // default handling.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Replace current fragment with Simple_emiFragment
                val newFragment = Simple_emiFragment()
                // replace adds no back-stack entry, and commit applies the change asynchronously.
                val transaction = parentFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, newFragment)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                transaction.commit()
            }
        }
        // Registering with this fragment as owner makes the callback active only while the
        // fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

}
