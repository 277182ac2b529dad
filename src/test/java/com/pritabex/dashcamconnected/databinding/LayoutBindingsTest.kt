/*
 * Finds every *Binding.java source under the databinding package, loads the class of the same name
 * and calls its static inflate into a throwaway FrameLayout. The inflater is themed with AppTheme.
 * Names with no loaded class are skipped. Each failure records its root cause, and the test
 * reports them all at once.
 */
package com.pritabex.dashcamconnected.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.pritabex.dashcamconnected.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Inflates every layout whose Binding class is in the build through that class, so a missing or mistyped view fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutBindingsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // A relative path, so the test must run from the module directory; list() returns null
        // otherwise and !! fails.
        val names = File("src/main/java/com/pritabex/dashcamconnected/databinding").list()!!
            .filter { it.endsWith("Binding.java") }.map { it.removeSuffix(".java") }.sorted()
        val failures = mutableListOf<String>()
        var inflated = 0
        for (name in names) {
            val cls = try { Class.forName("com.pritabex.dashcamconnected.databinding.$name") } catch (e: ClassNotFoundException) { continue }
            val parent = FrameLayout(context)
            try {
                // Prefers the three-argument inflate with attachToParent false; classes with only
                // the two-argument form are called with that.
                val threeArgs = cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
                if (threeArgs != null) threeArgs.invoke(null, inflater, parent, false)
                else cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                inflated++
            } catch (e: Exception) {
                // Reflection wraps errors in InvocationTargetException, so the cause chain is
                // walked to its innermost throwable.
                val root = generateSequence<Throwable>(e) { it.cause }.last()
                failures += "$name: ${root.javaClass.simpleName}: ${root.message}"
            }
        }
        // Guards against every name being skipped, which would otherwise pass with nothing
        // inflated.
        assertTrue("no binding class in the build", inflated > 0)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
