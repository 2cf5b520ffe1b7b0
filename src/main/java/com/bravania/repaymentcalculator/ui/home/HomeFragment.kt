/*
 * Builds a loan entry form that checks its fields in order when Calculate is pressed and, once all
 * pass, hands their raw text in a Bundle to InstallmentsFragment, which replaces this fragment in
 * the nav host container. The date field starts at today and takes the header text of a Material
 * date picker. A banner ad is loaded when the view is created, then paused, resumed and destroyed
 * along with the fragment's lifecycle. Reset puts the fields back to their starting values.
 */
package com.bravania.repaymentcalculator.ui.home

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
import com.bravania.repaymentcalculator.ui.installment.InstallmentsFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : Fragment() {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Assigned in onCreateView, so the lifecycle overrides below rely on the view having been
     * created first.
     */
    private lateinit var adView : AdView
    private lateinit var adRequest: AdRequest

    // Returns null when the string does not match the given format
    fun String.toDate(format: String) : Date? {
        // Locale.US keeps month names parsed in English whatever the device locale is.
        var date: Date? = null
        try {
            date = SimpleDateFormat(format, Locale.US).parse(this)
        } catch (e: ParseException) {
        }
        return date
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        val v = inflater.inflate(R.layout.fragment_home,container,false)

        val navView = activity?.findViewById<NavigationView>(R.id.nav_view)
        navView?.setCheckedItem(R.id.nav_home)

        adRequest = AdRequest.Builder().build()
        adView = v.findViewById(R.id.adView)
        adView.loadAd(adRequest)

        // This changes the default locale for the whole process, not just this screen.
        Locale.setDefault(Locale.US)
        val date = Date()
        // The current time in epoch milliseconds becomes the picker's preselected day.
        val defaultDateinmills: Long = date.time

            val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTitleText("Select Loan disbursement Date")
        builder.setSelection(defaultDateinmills)

        val picker = builder.build()

        val editTextDate = v.findViewById<EditText>(R.id.editTextDate)
        val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        // This same string is reused by Reset, so the date goes back to the day the view was
        // built, not the day Reset is pressed.
        val defaultDate : String = sdf.format(date)
        editTextDate.setText(defaultDate)

        picker.addOnPositiveButtonClickListener {
            editTextDate.setText(picker.headerText)
        }
       
        editTextDate.setOnClickListener {
            // The picker's toString() serves as the fragment tag for the child fragment manager.
            picker.show(childFragmentManager,picker.toString())
        }

        val calculateButton = v.findViewById<Button>(R.id.calculatebutton)
        val editTextSHGName = v.findViewById<EditText>(R.id.editTextSHGName)
        val editTextSHGMemberName = v.findViewById<EditText>(R.id.editTextSHGMemberName)
        val editTextLoanAmount = v.findViewById<EditText>(R.id.editTextLoanAmount)
        val editTextNoOfInstallments = v.findViewById<EditText>(R.id.editTextNoOfInstallments)
        val editTextROI = v.findViewById<EditText>(R.id.editTextROI)

        // The branches stop at the first failing field, so only one error shows per click, in this
        // order: names, date, amount, installments, rate.
        calculateButton.setOnClickListener {
            if(editTextSHGName.text.isNullOrEmpty()){
                editTextSHGName.error = "Enter SHG Name Lending Money as Loan."
            }
            else if(editTextSHGMemberName.text.isNullOrEmpty()){
                editTextSHGMemberName.error = "Enter SHG Member Name taking Loan."
            }
            else if(editTextDate.text.isNullOrEmpty()){
                editTextDate.error = "Select Loan disbrusement Date."
            }
            else if(editTextLoanAmount.text.toString().toFloatOrNull() == null){
                editTextLoanAmount.error = "Enter Loan Amount."
            }
            else if((editTextNoOfInstallments.text.toString().toIntOrNull() ?: 0) < 1){
                editTextNoOfInstallments.error = "Enter No. of Installments for repayment."
            }
            else if(editTextNoOfInstallments.text.toString().toInt() > 60 ){
                editTextNoOfInstallments.error = "No. of Installments cannot be greater than 60."
            }
            else if(editTextROI.text.toString().toFloatOrNull() == null){
                editTextROI.error = "Enter Annual Rate of Interest on Loan."
            }
            else if(editTextROI.text.toString().toFloat() > 20.0 ){
                editTextROI.error = "Rate of Interest cannot be greater than 20%."
            }else{
                val installmentsFragment = InstallmentsFragment()
                val bundle = Bundle()
                // Values go in as the text the user typed, not as parsed numbers.
                bundle.putString("From", "SHG")
                bundle.putString("To", "MEMBER")
                bundle.putString("SHGNAME", editTextSHGName.text.toString())
                bundle.putString("MEMBERNAME", editTextSHGMemberName.text.toString())
                bundle.putString("Loan_Date", editTextDate.text.toString())
                bundle.putString("Loan_Amount", editTextLoanAmount.text.toString())
                bundle.putString("NoOfInstallments", editTextNoOfInstallments.text.toString())
                bundle.putString("ROI", editTextROI.text.toString())
                installmentsFragment.arguments = bundle

                // With no addToBackStack call, this replacement is not recorded on the back stack.
                val transaction = parentFragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, installmentsFragment)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit()
            }
          
        }
        val resetButton = v.findViewById<Button>(R.id.resetbutton)
        resetButton.setOnClickListener {
            editTextSHGName.setText("")
            editTextSHGMemberName.setText("")
            editTextDate.setText(defaultDate)
            editTextLoanAmount.setText("")
            // The defaults 10 and 12 already fall inside the 1–60 and at most 20 limits checked
            // above.
            editTextNoOfInstallments.setText("10")
            editTextROI.setText("12")
        }



        return v
    }

    override fun onPause() {
        adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView.resume()
    }

    override fun onDestroyView() {
        adView.removeAllViews()
        // The ad is destroyed together with the view because a new AdView is created each time
        // onCreateView runs.
        adView.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.title = "SHG Loan to Member"

    }

    }
