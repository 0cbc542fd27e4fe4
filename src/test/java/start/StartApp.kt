/*
 * Starts the launcher activity under Robolectric against a local purchases backend and lets the
 * main looper run for a while. It then lays the window out at a fixed size, prints the visible
 * view tree and renders the screen into a PNG. The companion's class-level hooks start the backend
 * once before the test and stop it afterwards.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.PurchasesBackendServer
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (run on its own: `-Dtest=StartApp`; the normal test run leaves it out): starts the app
 * from its launcher intent with the purchases-backend stand-in running, prints the shown screen's views and saves it
 * as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        private val backend = PurchasesBackendServer()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Set before the test builds the activity, so the property is already present when the
            // app starts.
            System.setProperty("purchases.baseUrl", backend.start())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // The app's own background work (remote config, purchases, ads) gets time to settle.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val decor = activity.window.decorView
        // The window is measured and laid out at exactly 1080 by 1920 pixels, so the bitmap of the
        // same size below receives a full frame.
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        decor.layout(0, 0, 1080, 1920)
        println("Screen of ${activity.javaClass.name}:")
        printViews(decor, "")
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        // PNG is lossless, so the quality value of 100 has no effect; the file path is relative to
        // the working directory.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    private fun printViews(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // An id that has no resource entry name is printed as its number, and a view without an id
        // is printed as a dash.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}") else "-"
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent$id ${view.javaClass.simpleName}$text")
        // Each level of children is indented by two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
