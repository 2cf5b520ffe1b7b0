/*
 * Shows a static privacy policy layout with no input handling. Once the host activity is created,
 * it creates a view model scoped to this fragment and hides any soft keyboard still open, so the
 * keyboard does not cover the text.
 */
package com.bravania.repaymentcalculator.ui.privacypolicy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bravania.repaymentcalculator.R

class PrivacyPolicyFragment : Fragment() {

    companion object {
        fun newInstance() = PrivacyPolicyFragment()
    }

    private lateinit var viewModel: PrivacyPolicyViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.privacy_policy_fragment, container, false)
    }

    /**
     * Runs after onCreateView, so the inflated view exists here and its window token can be handed
     * to the input method manager.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PrivacyPolicyViewModel::class.java)
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Dismiss any open soft keyboard
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
