/*
 * Builds the VO-to-SHG loan form. It loads a banner ad, fills the date field with today's date,
 * lets a Material date picker replace that date, and wires the calculate and reset buttons.
 * Calculate checks the fields in a fixed order and shows an error on the first bad one. If all
 * pass, it packs every field as text into a Bundle and swaps InstallmentsFragment into the nav
 * host container. The ad view is set up in onCreateView, and the pause, resume and destroy
 * callbacks all rely on that having run first.
 */
package com.bravania.repaymentcalculator.ui.gallery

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
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.bravania.repaymentcalculator.R
import com.bravania.repaymentcalculator.ui.installment.InstallmentsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GalleryFragment : Fragment() {

    private lateinit var galleryViewModel: GalleryViewModel
    private lateinit var adRequest: AdRequest
    private lateinit var adView : AdView
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        galleryViewModel = ViewModelProvider(this).get(GalleryViewModel::class.java)


        val root = inflater.inflate(R.layout.fragment_gallery, container, false)

        adRequest = AdRequest.Builder().build()
        adView = root.findViewById(R.id.adView)
        adView.loadAd(adRequest)

        ////////Date/////

        Locale.setDefault(Locale.US)
        val today = Date()
        val toDayInMillis = today.time

        // The picker opens with today's millis preselected, matching the text put in the field
        // below.
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTitleText("Select Loan disbursement Date")
        builder.setSelection(toDayInMillis)

        val picker = builder.build()
        val editTextDate = root.findViewById<EditText>(R.id.editTextDate)
        // Produces an abbreviated month, a two-digit day and a four-digit year, in US English
        // whatever the device locale.
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        val currentDate = dateFormat.format(today)
        editTextDate.setText(currentDate)
        // On confirm, the field takes the picker's own header text for the chosen date, not a
        // string built with dateFormat.
        picker.addOnPositiveButtonClickListener(object :MaterialPickerOnPositiveButtonClickListener<Any>{
            override fun onPositiveButtonClick(selection: Any?) {
                editTextDate.setText(picker.headerText)
            }

        })

        // The child fragment manager ties the picker dialog to this fragment rather than to the
        // activity.
        editTextDate.setOnClickListener { picker.show(this.childFragmentManager, picker.toString()) }
        ////End Date/////


        val calculatebutton = root.findViewById<Button>(R.id.calculatebutton)
        val resetbutton = root.findViewById<Button>(R.id.resetbutton)

        val voname = root.findViewById<EditText>(R.id.editTextSHGName)
        val shgname = root.findViewById<EditText>(R.id.editTextSHGMemberName)

        val loanamount = root.findViewById<EditText>(R.id.editTextLoanAmount)
        val no_of_inst = root.findViewById<EditText>(R.id.editTextNoOfInstallments)
        val roi = root.findViewById<EditText>(R.id.editTextROI)

        calculatebutton.setOnClickListener {

            // Only the first failing check sets an error per click. For installments, "abc" parses
            // to null, becomes 0 and fails; "0" fails; "61" passes here but fails the next check.
            if(voname.text.isNullOrEmpty()){
                voname.error = "Enter VO Name Lending Money as Loan."
            }else if(shgname.text.isNullOrEmpty()){
                shgname.error = "Enter SHG Name taking Loan."
            }else if(editTextDate.text.isNullOrEmpty()){
                editTextDate.error = "Select Loan disbrusement Date."
            }else if(loanamount.text.toString().toFloatOrNull() == null){
                loanamount.error = "Enter Loan Amount."
            }else if((no_of_inst.text.toString().toIntOrNull() ?: 0) < 1){
                no_of_inst.error = "Enter No. of Installments for repayment."
            }else if(no_of_inst.text.toString().toInt() > 60){
                no_of_inst.error = "No. of Installments cannot be greater than 60."
            }
            else if(roi.text.toString().toFloatOrNull() == null){
                roi.error = "Enter Annual Rate of Interest on Loan."
            } else if(roi.text.toString().toFloat() > 20){
                roi.error = "Rate of Interest cannot be greater than 20%."
            }
            else {
                val installmentsFragment = InstallmentsFragment()
                val mBundle = Bundle()
                // Every value travels as unparsed text, exactly as typed or picked.
                mBundle.putString("From","VO")
                mBundle.putString("To","SHG")
                mBundle.putString("SHGNAME",voname.text.toString())
                mBundle.putString("MEMBERNAME",shgname.text.toString())
                mBundle.putString("Loan_Date",editTextDate.text.toString())
                mBundle.putString("Loan_Amount",loanamount.text.toString())
                mBundle.putString("NoOfInstallments",no_of_inst.text.toString())
                mBundle.putString("ROI",roi.text.toString())
                installmentsFragment.arguments = mBundle

                val transaction = parentFragmentManager.beginTransaction()
                // Replacing without addToBackStack means Back does not return to this form.
                transaction.replace(R.id.nav_host_fragment, installmentsFragment)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                transaction.commit()

            }
        }

        resetbutton.setOnClickListener {
            voname.setText("")
            shgname.setText("")
            // currentDate was captured when the view was created, so reset restores that date
            // rather than the date at reset time.
            editTextDate.setText(currentDate)
            loanamount.setText("")
            // Defaults are 10 installments and a 9 percent annual rate.
            no_of_inst.setText("10")
            roi.setText("9")
        }


        return root
    }

    /**
     * The cast requires the host to be an AppCompatActivity; the title is set once the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title= "VO Loan to SHG"
    }

    override fun onPause() {
        // The ad pauses before the fragment pauses and resumes only after it resumes.
        adView.pause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        adView.resume()
    }

    override fun onDestroyView() {
        // Clears and destroys the banner when the fragment view is torn down.
        adView.removeAllViews()
        // The banner is released before the view goes away, since adView belongs to this view's
        // layout.
        adView.destroy()
        super.onDestroyView()
    }
}
