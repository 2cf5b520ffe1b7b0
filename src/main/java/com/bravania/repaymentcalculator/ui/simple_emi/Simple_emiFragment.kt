/*
 * Collects loan details on a form, checks them one field at a time, and passes the accepted values
 * as strings in a Bundle to SimpleEmiCalcFragment, which replaces this fragment in the navigation
 * host. onCreateView does most of the work: it loads a banner ad, fills the date field with
 * today's date, attaches a date picker, and wires the calculate and reset buttons. The ad view is
 * then paused, resumed and destroyed in step with the fragment's lifecycle. onViewCreated sets the
 * action bar title.
 */
package com.bravania.repaymentcalculator.ui.simple_emi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.bravania.repaymentcalculator.R
import com.bravania.repaymentcalculator.ui.simple_emi_calc.SimpleEmiCalcFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Simple_emiFragment : Fragment() {

    private lateinit var simple_emi_viewModel: SimpleEmiViewModel
    /**
     * Set in onCreateView; onPause, onResume and onDestroyView all use it, so they rely on
     * onCreateView having run first.
     */
    private lateinit var adView : AdView
    private lateinit var adRequest : AdRequest

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        simple_emi_viewModel =
                ViewModelProvider(this).get(SimpleEmiViewModel::class.java)
        val root = inflater.inflate(R.layout.simple_emi_fragment, container, false)

        // The drawer belongs to the activity, not this layout; the safe calls skip highlighting
        // when there is no activity or no nav_view.
        val navigationView = activity?.findViewById<NavigationView>(R.id.nav_view)
        navigationView?.setCheckedItem(R.id.nav_simple_emi)

        adRequest = AdRequest.Builder().build()
        adView  = root.findViewById(R.id.adView)
        adView.loadAd(adRequest)
        // Changes the default locale for the whole process, so every later default-locale
        // formatting is affected, not just this screen.
        Locale.setDefault(Locale.US)

        val calendar = Calendar.getInstance(Locale.US)
        // Milliseconds since the epoch, which is the form MaterialDatePicker expects for its
        // preselected date.
        val todayDate = calendar.time.time
        // Abbreviated month, two-digit day and four-digit year, always formatted in US locale.
        val todayDateFormat = "MMM dd, yyyy"

        val picker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Select Loan disbursement Date")
                    .setSelection(todayDate)
                    .build()
        val simpleDateFormat = SimpleDateFormat(todayDateFormat, Locale.US)
        // The reset listener captures this value, so reset restores the date from when the view
        // was built, not the date at the time of the click.
        var todayDateText = simpleDateFormat.format(calendar.time.time)
        val editTextLoanDate = root.findViewById<EditText>(R.id.editTextDate)
        editTextLoanDate.setText(todayDateText)

        // The field receives the picker's own header text, whose format comes from the picker, not
        // from simpleDateFormat.
        picker.addOnPositiveButtonClickListener {
            editTextLoanDate.setText(picker.headerText )
        }
        editTextLoanDate.setOnClickListener {
            // The same picker instance is shown again on each click.
            picker.show(childFragmentManager, picker.toString())
        }

        val calculateButton = root.findViewById<Button>(R.id.calculatebutton)
        val editTextSHGName = root.findViewById<EditText>(R.id.editTextSHGName)
        val editTextSHGMemberName = root.findViewById<EditText>(R.id.editTextSHGMemberName)
        val editTextLoanAmount = root.findViewById<EditText>(R.id.editTextLoanAmount)
        val editTextNoOfinstallments = root.findViewById<EditText>(R.id.editTextNoOfInstallments)
        val editTextROI = root.findViewById<EditText>(R.id.editTextROI)


        // Checks run in order and stop at the first failure; only that field gets an error.
        // Example: installments "abc" or "0" give 0 and fail the first check, while "61" parses
        // and fails the limit of 60. ROI "20" passes and "20.5" fails.
        calculateButton.setOnClickListener{

            if(editTextSHGName.text.isNullOrEmpty()){
                editTextSHGName.error = "Enter From Name - Lending Money as Loan."
            }
            else if(editTextSHGMemberName.text.isNullOrEmpty()){
                editTextSHGMemberName.error = "Enter To Name - taking Loan."
            }
            else if(editTextLoanDate.text.isNullOrEmpty()){
                editTextLoanDate.error = "Select Loan disbrusement Date."
            }
            else if(editTextLoanAmount.text.toString().toFloatOrNull() == null){
                editTextLoanAmount.error = "Enter Loan Amount."
            }
            else if((editTextNoOfinstallments.text.toString().toIntOrNull() ?: 0) < 1){
                editTextNoOfinstallments.error = "Enter No. of Installments for repayment."
            }
            else if(editTextNoOfinstallments.text.toString().toInt()>60){
                editTextNoOfinstallments.error = "No. of Installments cannot be greater than 60."
            }
            else if(editTextROI.text.toString().toFloatOrNull() == null){
                editTextROI.error = "Enter Annual Rate of Interest on Loan."
            }
            else if(editTextROI.text.toString().toFloat()>20){
                editTextROI.error = "Rate of Interest cannot be greater than 20%."
            }
            else{
                val fragment = SimpleEmiCalcFragment()
                val bundle = Bundle()
                // "From" and "To" carry fixed text; every other value is passed as the raw field
                // text, so numbers arrive unparsed.
                bundle.putString("From", "From")
                bundle.putString("To", "To")
                bundle.putString("SHGNAME", editTextSHGName.text.toString())
                bundle.putString("MEMBERNAME", editTextSHGMemberName.text.toString())
                bundle.putString("Loan_Date", editTextLoanDate.text.toString())
                bundle.putString("Loan_Amount", editTextLoanAmount.text.toString())
                bundle.putString("NoOfInstallments", editTextNoOfinstallments.text.toString())
                bundle.putString("ROI", editTextROI.text.toString())
                fragment.arguments = bundle
                // No addToBackStack call, so this transaction adds no back-stack entry for
                // returning to the form.
                val intr = parentFragmentManager.beginTransaction()
                intr.replace(R.id.nav_host_fragment, fragment)
                intr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                intr.commit()
            }
        }

        val resetButton = root.findViewById<Button>(R.id.resetbutton)
        // The defaults of 10 installments and a 12% rate both pass validation; the names and
        // amount are cleared, so they must be entered again.
        resetButton.setOnClickListener{
            editTextSHGName.setText("")
            editTextSHGMemberName.setText("")
            editTextLoanDate.setText(todayDateText)
            editTextLoanAmount.setText("")
            editTextNoOfinstallments.setText("10")
            editTextROI.setText("12")

        }

        return root
    }

    /**
     * Parses with the given pattern in US locale and returns null on a ParseException instead of
     * throwing.
     */
    fun String.toDate(format: String): Date? {
        val simpleDateFormat = SimpleDateFormat(format, Locale.US)
        return try{
            simpleDateFormat.parse(this)
        }catch(e: ParseException){
            null
        }
    }

    /**
     * The ad is paused before the fragment pauses and resumed only after super.onResume, so it
     * runs only while the fragment is resumed.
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
     * The ad's child views are cleared and the ad destroyed before the view is torn down, because
     * the view hierarchy does not outlive this call.
     */
    override fun onDestroyView() {
        adView.removeAllViews()
        adView.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the host is an AppCompatActivity; the title is set only when that
        // activity has a support action bar.
        val act=activity as AppCompatActivity
        val actionBar = act.supportActionBar
        if (actionBar != null) {
            actionBar.title = "Simple Fixed EMI"
        }
    }
}
