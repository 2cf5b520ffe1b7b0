/*
 * Gives the tests and RunApp one MainActivity each and acts on it the way a user would. Every view
 * lookup goes through that activity, so a form's fields are found only while its fragment is
 * shown. open and tap idle the main looper after clicking, so posted fragment transactions have
 * run before the caller reads fragment, title or texts.
 */
package com.bravania.repaymentcalculator

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.MenuView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Drives MainActivity as a user does, for the tests and RunApp. */
class Screen {
    val activity: MainActivity = Robolectric.setupActivity(MainActivity::class.java)

    /**
     * A missing action bar or title yields the text "null", since toString is called on a nullable
     * value.
     */
    val title get() = activity.supportActionBar?.title.toString()

    /**
     * The fragment currently in nav_host_fragment, or null before one is added.
     */
    val fragment: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    /**
     * Runs every task queued on the main looper, such as committed fragment transactions.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the drawer's item, as a user does. */
    fun open(item: Int) {
        // Searches the NavigationView's own views for the menu item view with this id and clicks
        // it, so the drawer's listener runs as for a real tap. The !! throws if the menu has no
        // such item.
        find(view<NavigationView>(R.id.nav_view)) { (it as? MenuView.ItemView)?.itemData?.itemId == item }!!.performClick()
        idle()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun error(id: Int) = view<TextView>(id).error?.toString()

    /**
     * setText changes the text directly and sends no key events.
     */
    fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    /** Types the texts into the form's fields, in the order of [fields]. */
    fun fill(vararg texts: String) = fields.zip(texts).forEach { (id, text) -> type(id, text) }

    fun tap(id: Int) {
        // performClick runs the listener at once, and idle then runs whatever it posted.
        view<View>(id).performClick()
        idle()
    }

    /** The schedule's rows as their texts, read through the adapter so that rows off screen count too. */
    fun rows(): List<List<String>> {
        // Creating and binding a holder for each position reads every row, whether or not it is
        // laid out.
        val list = view<RecyclerView>(R.id.recyclerViewInstallments)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView)
        }
    }

    companion object {
        /**
         * The form's fields in the order the tests pass their texts.
         */
        val fields = listOf(R.id.editTextSHGName, R.id.editTextSHGMemberName, R.id.editTextDate,
            R.id.editTextLoanAmount, R.id.editTextNoOfInstallments, R.id.editTextROI)

        /**
         * Depth-first search that tests a parent before its children and returns the first match.
         */
        fun find(view: View, test: (View) -> Boolean): View? = when {
            test(view) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
            else -> null
        }

        /**
         * Collects texts depth-first in child order. EditTexts and Buttons count as TextViews, and
         * views that are neither a TextView nor a ViewGroup add nothing.
         */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
