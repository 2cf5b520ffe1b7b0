/*
 * Turns loan details passed as string arguments into a month-by-month repayment schedule and shows
 * it under a summary header. onCreateView reads the arguments and fills the header text views. It
 * then walks the installments one by one, charging a monthly rate on the shrinking balance plus an
 * equal share of principal, and hands the resulting LoanInstallment rows to InstallmentAdapter in
 * a RecyclerView. The banner AdView is loaded there, and its pause, resume and destroy calls
 * follow the fragment's lifecycle. A back-press callback registered on attach replaces this
 * fragment with HomeFragment.
 */
package com.bravania.repaymentcalculator.ui.installment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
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
import com.bravania.repaymentcalculator.ui.home.HomeFragment
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class InstallmentsFragment : Fragment() {
    private lateinit var viewModel: InstallmentsViewModel
    private lateinit var adView : AdView
    private lateinit var  adRequest: AdRequest


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.installments_fragment, container, false)
        // load ad using adview and adrequest
        adRequest = AdRequest.Builder().build()
        adView = root.findViewById(R.id.adView)
        adView.loadAd(adRequest)

        // Getting values passed in the arguments
        Locale.setDefault(Locale.US)

        // Every value arrives as a string, and a missing key gives null, so each is parsed
        // separately before any arithmetic.
        val loandate = arguments?.getString("Loan_Date")
        val loanamount = arguments?.getString("Loan_Amount")
        val nInstallments = arguments?.getString("NoOfInstallments")
        // The header shows the raw ROI text, while the calculation below uses a rounded copy of
        // it.
        val interestrateintxt = "Interest : @" + arguments?.getString("ROI") + "% / Year"
        var interestrate = arguments?.getString("ROI")
        // Text views of the schedule header
        val txtFrom = root.findViewById<TextView>(R.id.txtFrom)
        val txtTo = root.findViewById<TextView>(R.id.txtTo)
        val txtLoanDate = root.findViewById<TextView>(R.id.txtLoanDate)
        val txtLoanAmount = root.findViewById<TextView>(R.id.txtLoanAmount)
        val txtnoOfInstallments = root.findViewById<TextView>(R.id.txtnoOfInstallments)
        val txtROI = root.findViewById<TextView>(R.id.txtROI)
        val txtTotalInterest = root.findViewById<TextView>(R.id.txtTotalInterest)
        //formatting the values
        txtFrom.text = getString(R.string.from_name_title, arguments?.getString("From"), arguments?.getString("SHGNAME"))
        txtTo.text = getString(R.string.to_name_title, arguments?.getString("To"), arguments?.getString("MEMBERNAME"))
        txtLoanDate.text = getString(R.string.txt_Loan_Date, loandate)
        txtLoanAmount.text = getString(R.string.txt_loanAmount, loanamount?.toFloat())
        txtnoOfInstallments.text = getString(R.string.txt_noOfInstallments, nInstallments)
        txtROI.text = interestrateintxt


        //  Calculating Installment Due Date
        var loanamt = loanamount?.toFloat()
        var numInstallments = nInstallments?.toInt()
        var interestrateIns = interestrate?.toFloat()
        val df = DecimalFormat("#.##")
        // CEILING rounds the yearly rate up to two decimals, so 10.123 becomes 10.13.
        df.roundingMode = RoundingMode.CEILING
        // The format is built after the default locale was set to US, so it writes a dot as the
        // decimal separator and toFloat can read the text back.
        interestrateIns = df.format(interestrateIns).toFloat()
        // yearly rate turned into a monthly rate
        interestrateIns = interestrateIns / 12
        var principalPerInstallment: Float? = null
        if (loanamt != null) {
            principalPerInstallment = (loanamt / numInstallments!!)
        }
        val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        // The date argument must match the MMM dd, yyyy pattern with US month names, or parse
        // throws ParseException and the view is never returned.
        val date = formatter.parse(loandate.toString())
        val c = Calendar.getInstance()
        c.setTime(date)
        // sum of all installment amounts
        var totalRepaid = 0.0

        // CALCULATING INSTALLMENT AMOUNT AND DUE DATE
        val installmentlist: MutableList<LoanInstallment> = ArrayList()
        for (i in 1..(numInstallments as Int)) {
            // The same calendar is advanced in place, so a day clamped at month end (31 becoming
            // 28 or 30) stays clamped for every later due date.
            c.add(Calendar.MONTH, 1)// add one month to the due date
            // Interest is charged on the balance still owed at the monthly rate. With 1200 over 12
            // installments at 12% a year (1% a month), the first row is 12 + 100 = 112, the second
            // 11 + 100 = 111 and the last 1 + 100 = 101.
            val installmentInterest = ((loanamt?.div(100))?.times(interestrateIns) as Float)
            val installmentamount = installmentInterest + (principalPerInstallment as Float)
            totalRepaid += installmentamount

            val installmentRowItem =
                LoanInstallment("Installment Number: $i", "Installment Amount : $installmentamount", "Installment Due Date : ${formatter.format(c.time)}")

            installmentlist.add(installmentRowItem)
            // Lowering the balance after each row is what makes each next interest amount smaller.
            loanamt = (loanamt as Float) - principalPerInstallment

        }

        val totalLoanAmount = loanamount?.toFloat()
        // Subtracting the original amount leaves only the interest; in the example above that is
        // 12 down to 1, which sums to 78.
        val netInterest = totalRepaid - totalLoanAmount!!
        txtTotalInterest.text = getString(R.string.txt_TotalInterest, netInterest)


        //CREATING RECYCLERVIEW ADAPTER
        val installments_recyclerView = root.findViewById<RecyclerView>(R.id.recyclerViewInstallments)
        installments_recyclerView.layoutManager = LinearLayoutManager(activity)
        installments_recyclerView.adapter = InstallmentAdapter(installmentlist)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(InstallmentsViewModel::class.java)

        // Hides any soft keyboard still open for this fragment's window when the schedule appears.
        val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = "Repayment Schedule"
    }

    /**
     * Ad activity is paused while the fragment is not in the foreground and resumed again in
     * onResume.
     */
    override fun onPause() {
        adView.pause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        adView.resume()

    }
    /**
     * The ad view goes away with the layout it was found in, and the next onCreateView inflates
     * and loads a new one.
     */
    override fun onDestroyView() {
        adView.removeAllViews()
        adView.destroy()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //Btn back to home (Parent View / Parent fragment)
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = HomeFragment()
                val transaction = parentFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, fragment)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                transaction.commit()
            }
        }
        // Passing this fragment as lifecycle owner keeps the callback active only while the
        // fragment is started and removes it once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

}
