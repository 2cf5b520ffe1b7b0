/*
 * Hosts the app's screens in one container. onCreate wires the navigation drawer to an action-bar
 * toggle and shows HomeFragment only on a first start. Picking a drawer item builds a new fragment
 * for it and swaps it into nav_host_fragment through show. It then sets the action-bar title to
 * the item's title and closes the drawer. The toggle is kept in a field because
 * onOptionsItemSelected hands the home button to it.
 */
package com.bravania.repaymentcalculator

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.bravania.repaymentcalculator.ui.about.AboutFragment
import com.bravania.repaymentcalculator.ui.gallery.GalleryFragment
import com.bravania.repaymentcalculator.ui.home.HomeFragment
import com.bravania.repaymentcalculator.ui.privacypolicy.PrivacyPolicyFragment
import com.bravania.repaymentcalculator.ui.simple_emi.Simple_emiFragment
import com.bravania.repaymentcalculator.ui.slideshow.SlideshowFragment

/**
 * Hosts every screen in nav_host_fragment; the drawer's items replace the screen shown there.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var toggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // syncState runs after the listener and home-as-up are set, so the action-bar icon matches
        // whether the drawer is open.
        toggle.syncState()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
            val fragment: Fragment = when (item.itemId) {
                R.id.nav_gallery -> GalleryFragment()
                R.id.nav_slideshow -> SlideshowFragment()
                R.id.nav_simple_emi -> Simple_emiFragment()
                R.id.nav_about -> AboutFragment.newInstance()
                R.id.nav_privacy_policy -> PrivacyPolicyFragment.newInstance()
                else -> HomeFragment()
            }
            show(fragment)
            supportActionBar?.title = item.title
            drawerLayout.closeDrawer(GravityCompat.START)
            // Returning true makes NavigationView show the picked item as checked, which the tests
            // read back through checkedItem.
            true
        }
        // After a recreation the fragment manager restores the shown fragment by itself, and
        // showing HomeFragment here would replace it.
        if (savedInstanceState == null) {
            show(HomeFragment())
        }
    }

    private fun show(fragment: Fragment) {
        // The transaction is not added to the back stack, so each pick replaces the previous
        // screen rather than stacking on it.
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
}
