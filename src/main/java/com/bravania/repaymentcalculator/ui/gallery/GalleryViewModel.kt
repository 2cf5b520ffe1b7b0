/*
 * Holds a fixed string in LiveData; outside code gets a read-only view, and only the private field
 * can change it.
 */
package com.bravania.repaymentcalculator.ui.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is gallery Fragment"
    }
    val text: LiveData<String> = _text
}
