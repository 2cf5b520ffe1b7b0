package com.bravania.repaymentcalculator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not a test (Surefire's default run skips it):
 * `mvn -q test -Dtest=RunApp [-Dscreen=<drawer item id>] [-D<field id>=<text> ...]`.
 * Starts MainActivity, picks the drawer item, fills the given fields and taps Calculate if any
 * was given, then prints the title and every text on the screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        val screen = Screen()
        val activity = screen.activity
        // getIdentifier gives 0 for a name that is not an id, which the filter below relies on.
        fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)
        System.getProperty("screen")?.let { screen.open(id(it)) }
        // Any system property whose name is the id of an EditText on the current screen is typed
        // into that field.
        val fields = System.getProperties().stringPropertyNames()
            .filter { id(it) != 0 && activity.findViewById<View>(id(it)) is EditText }
        fields.forEach { screen.type(id(it), System.getProperty(it)) }
        // Calculate is tapped only when some field was given, so a bare run prints the form
        // itself.
        if (fields.isNotEmpty()) screen.tap(R.id.calculatebutton)

        println("== " + screen.title)
        fun show(view: View) {
            // RecyclerView and EditText come before their supertypes ViewGroup and TextView,
            // otherwise those branches would catch them first.
            when (view) {
                is RecyclerView -> screen.rows().forEach { println(it.joinToString("   ")) }
                is EditText -> println("${view.hint}: ${view.text}" + (view.error?.let { "   [$it]" } ?: ""))
                is TextView -> if (view.text.isNotEmpty()) println(view.text)
                is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
            }
        }
        show(screen.view(R.id.nav_host_fragment))

        val decor = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out, which setupActivity does.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality of 100
        // has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
