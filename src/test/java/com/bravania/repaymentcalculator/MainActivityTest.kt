/*
 * Walks the navigation drawer end to end. The app must start on HomeFragment with the home item
 * checked. Opening each drawer item in turn must then show that item's fragment class and title,
 * check the item and leave the drawer closed. The final checks look for one phrase each in the
 * About and Privacy Policy screens.
 */
package com.bravania.repaymentcalculator

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import com.bravania.repaymentcalculator.ui.about.AboutFragment
import com.bravania.repaymentcalculator.ui.gallery.GalleryFragment
import com.bravania.repaymentcalculator.ui.home.HomeFragment
import com.bravania.repaymentcalculator.ui.privacypolicy.PrivacyPolicyFragment
import com.bravania.repaymentcalculator.ui.simple_emi.Simple_emiFragment
import com.bravania.repaymentcalculator.ui.slideshow.SlideshowFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensOnHomeAndTheDrawerOpensEachScreen() {
        val screen = Screen()
        assertTrue(screen.fragment is HomeFragment)
        assertEquals("SHG Loan to Member", screen.title)
        val navView = screen.view<NavigationView>(R.id.nav_view)
        assertEquals(R.id.nav_home, navView.checkedItem?.itemId)

        val drawer = screen.view<DrawerLayout>(R.id.drawer_layout)

        // nav_home comes last, so returning home from another screen is checked as well as
        // starting there.
        val screens = listOf(
            Triple(R.id.nav_gallery, GalleryFragment::class.java, "VO Loan to SHG"),
            Triple(R.id.nav_slideshow, SlideshowFragment::class.java, "CLF Loan to VO"),
            Triple(R.id.nav_simple_emi, Simple_emiFragment::class.java, "Simple Fixed EMI"),
            Triple(R.id.nav_about, AboutFragment::class.java, "About"),
            Triple(R.id.nav_privacy_policy, PrivacyPolicyFragment::class.java, "Privacy Policy"),
            Triple(R.id.nav_home, HomeFragment::class.java, "SHG Loan to Member"))
        for ((item, fragment, title) in screens) {
            screen.open(item)
            // Compares exact classes, so a subclass of the expected fragment would fail.
            assertEquals(fragment, screen.fragment!!.javaClass)
            assertEquals(title, screen.title)
            assertEquals(item, navView.checkedItem?.itemId)
            // The drawer must be closed after each pick.
            assertFalse(drawer.isDrawerOpen(Gravity.START))
        }
        screen.open(R.id.nav_about)
        // single() also requires the About screen to hold exactly one TextView.
        assertTrue(Screen.texts(screen.fragment!!.requireView()).single().contains("Simple Fixed EMI"))
        screen.open(R.id.nav_privacy_policy)
        assertTrue(Screen.texts(screen.fragment!!.requireView()).single().contains("neither stored nor sent"))
    }
}
