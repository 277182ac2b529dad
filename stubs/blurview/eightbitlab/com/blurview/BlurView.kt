/*
 * Stand-in for the BlurView library (eightbitlab.com.blurview), which Maven Central does not serve.
 * Own code with only the members the app calls: a FrameLayout usable as a layout view class, set up
 * with setupWith(root[, algorithm]).setBlurRadius(r) and setOverlayColor(color). It does not blur:
 * it fills itself with the overlay colour, so the content behind it is only dimmed.
 */
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/** The blur a BlurView would use; the stand-in keeps it only to answer setupWith. */
interface BlurAlgorithm

/** The API 31+ algorithm of the library. */
class RenderEffectBlur : BlurAlgorithm

/** The pre-API 31 algorithm of the library. */
class RenderScriptBlur(context: Context) : BlurAlgorithm

/** What setupWith returns: the blur's settings, chained. */
class BlurViewFacade internal constructor(private val view: BlurView) {
    fun setBlurRadius(radius: Float): BlurViewFacade {
        view.blurRadius = radius
        return this
    }
}

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    internal var blurRadius = 0f
    private var rootView: ViewGroup? = null
    private var algorithm: BlurAlgorithm? = null
    private var overlayColor = 0

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm? = null): BlurViewFacade {
        this.rootView = rootView
        this.algorithm = algorithm
        return BlurViewFacade(this)
    }

    fun setOverlayColor(color: Int): BlurViewFacade {
        overlayColor = color
        invalidate()
        return BlurViewFacade(this)
    }

    override fun onDraw(canvas: Canvas) {
        if (overlayColor != 0) canvas.drawColor(overlayColor)
        super.onDraw(canvas)
    }
}
