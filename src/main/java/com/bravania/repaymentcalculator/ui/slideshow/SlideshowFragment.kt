/*
 * Builds a loan entry form for a CLF lending to a VO, checks the input and opens
 * InstallmentsFragment with the values. onCreateView inflates the layout and loads a banner ad. It
 * then sets up a date picker, prefilled with today, and wires the calculate and reset buttons.
 * Calculate checks the fields in a fixed order and sets an error on the first invalid one; if all
 * pass, it packs the raw field text into a Bundle and swaps the new fragment into the nav host.
 * The ad view follows the fragment's pause, resume and view-destroy callbacks, and onViewCreated
 * sets the action bar title.
 */
package com.bravania.repaymentcalculator.ui.slideshow

import android.annotation.SuppressLint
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
import com.bravania.repaymentcalculator.R
import com.bravania.repaymentcalculator.ui.installment.InstallmentsFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SlideshowFragment : Fragment() {

    //Ads
    private lateinit var adView: AdView
    private lateinit var adRequest: AdRequest


    private lateinit var slideshowViewModel: SlideshowViewModel

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        slideshowViewModel =
            ViewModelProvider(this)[SlideshowViewModel::class.java]

        val root = inflater.inflate(R.layout.fragment_slideshow, container, false)

        //ADS
        adRequest = AdRequest.Builder().build()
        adView = root.findViewById(R.id.adView)
        adView.loadAd(adRequest)

        //Date Picker
        Locale.setDefault(Locale.US)
        val currentDate = Date()
        val timeInMillis: Long = currentDate.time
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
        datePickerBuilder.setTitleText("Select Loan disbursement Date")
        // Preselects the current instant, so the picker opens on today.
        datePickerBuilder.setSelection(timeInMillis)
        val picker = datePickerBuilder.build()

        val editTextDate = root.findViewById<EditText>(R.id.editTextDate)
        // Formatted once and reused by reset, so reset restores today's date rather than clearing
        // the field.
        val dateText: String = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(currentDate)
        editTextDate.setText(dateText)

        picker.addOnPositiveButtonClickListener {
            editTextDate.setText(picker.headerText)
        }

        editTextDate.setOnClickListener {
            // Shown through childFragmentManager, so the dialog is owned by this fragment.
            picker.show(childFragmentManager, picker.toString())
        }

        //get data from user
        val calculate = root.findViewById<Button>(R.id.calculatebutton)
        val editTextShgName = root.findViewById<EditText>(R.id.editTextSHGName)
        val editTextSHGMemberName : EditText = root.findViewById(R.id.editTextSHGMemberName)
        val editTextLoanAmount : EditText = root.findViewById(R.id.editTextLoanAmount)
        val editTextNoOfInstallments : EditText = root.findViewById(R.id.editTextNoOfInstallments)
        val editTextROI : EditText = root.findViewById(R.id.editTextROI)

        calculate.setOnClickListener {

            // Only the first failing check sets an error per tap. The order matters because the
            // later branches call toInt() and toFloat() and depend on the earlier null checks
            // having passed.
            when {
                editTextShgName.text.isNullOrEmpty() -> {
                    editTextShgName.error ="Enter CLF Name Lending Money as Loan."
                }
                editTextSHGMemberName.text.isNullOrEmpty() -> {
                    editTextSHGMemberName.error = "Enter VO Name taking Loan."
                }
                editTextDate.text.isNullOrEmpty() -> {
                    editTextDate.error = "Select Loan disbrusement Date."
                }
                // Empty or non-numeric text, such as "abc", yields null and is rejected.
                editTextLoanAmount.text.toString().toFloatOrNull() == null -> {
                    editTextLoanAmount.error = "Enter Loan Amount."
                }
                (editTextNoOfInstallments.text.toString().toIntOrNull() ?: 0) < 1 -> {
                    editTextNoOfInstallments.error = "Enter No. of Installments for repayment."
                }
                // Here the count is known to be a whole number of at least 1 within Int range, so
                // toInt() cannot throw.
                editTextNoOfInstallments.text.toString().toInt() > 60 -> {
                    editTextNoOfInstallments.error = "No. of Installments cannot be greater than 60."}
                editTextROI.text.toString().toFloatOrNull() == null -> {
                    editTextROI.error = "Enter Annual Rate of Interest on Loan."
                }
                // ROI is parsed only once it is known to be a number. Values above 20.0 are
                // rejected.
                editTextROI.text.toString().toFloat() > 20.0 -> {
                    editTextROI.error = "Rate of Interest cannot be greater than 20%."
                }
                else -> {
                    // All values travel as unparsed strings; "From" and "To" are fixed labels for
                    // this CLF-to-VO screen.
                    val newFragment : Fragment = InstallmentsFragment()
                    val bundle = Bundle()

                    bundle.putString("From","CLF")
                    bundle.putString("To","VO")
                    bundle.putString("SHGNAME", editTextShgName.text.toString())
                    bundle.putString("MEMBERNAME", editTextSHGMemberName.text.toString())
                    bundle.putString("Loan_Date", editTextDate.text.toString())
                    bundle.putString("Loan_Amount", editTextLoanAmount.text.toString())
                    bundle.putString("NoOfInstallments",editTextNoOfInstallments.text.toString())
                    bundle.putString("ROI",editTextROI.text.toString())
                    newFragment.arguments = bundle

                    val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
                    // Replaces whatever currently fills the nav_host_fragment container with the
                    // installments screen.
                    transaction.replace(R.id.nav_host_fragment, newFragment)
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    transaction.commit()
                }
            }

        }

        val reset = root.findViewById<Button>(R.id.resetbutton)
        reset.setOnClickListener {

            editTextShgName.setText("")
            editTextSHGMemberName.setText("")
            editTextDate.setText(dateText)
            editTextLoanAmount.setText("")
            // Reset restores the defaults of 10 installments and 6 percent interest instead of
            // blank fields.
            editTextNoOfInstallments.setText("10")
            editTextROI.setText("6")

        }

        return root
    }

    override fun onPause() {
        // The ad is paused before the fragment pauses and resumed after it resumes.
        adView.pause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        adView.resume()
    }
    override fun onDestroyView() {
        // The ad is released here because adView belongs to this view, which is recreated by the
        // next onCreateView.
        adView.removeAllViews()
        adView.destroy()
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = "CLF Loan to VO"
    }
}
