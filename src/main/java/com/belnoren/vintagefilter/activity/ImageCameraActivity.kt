/*
 * Runs the filtered camera screen. onCreate binds the views, sets a square picture size and wires
 * the touch, grid, filter, shutter and close actions. filterIndex and filterEffect are the shared
 * state: nextFilter moves the index through the usable filters and loads the chosen one into
 * filterEffect. takePicture builds its config from that same effect, so the saved picture uses the
 * filter last chosen.
 */
package com.belnoren.vintagefilter.activity

import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.belnoren.vintagefilter.R
import com.belnoren.vintagefilter.view.GridLines
import com.camera.com.commonlib.view.AnimationImageView
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import unnamed.CameraSettings
import unnamed.DensityUtil
import unnamed.FileUtils
import unnamed.FilterCatalog
import unnamed.FilterEffect
import unnamed.FilterItem
import unnamed.FilterTarget
import unnamed.FontUsageState
import unnamed.ImageSaver
import unnamed.InstagramFilterInfo
import unnamed.LookupFilterInfo

/**
 * Camera screen: the preview through the current filter, tap to focus, the thirds grid, and a
 * shutter that saves the filtered picture.
 */
class ImageCameraActivity : AppBaseActivity() {

    val filterEffect = FilterEffect()
    /**
     * Index into the list that usableFilters() returns. It starts on the first entry, so the first
     * press of the filter button shows the second one.
     */
    var filterIndex = 0
    lateinit var cameraView: CameraGLSurfaceViewWithFrameRender
    lateinit var gridLines: GridLines
    lateinit var focusView: AnimationImageView
    lateinit var filterButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imagecamera)
        cameraView = findViewById(R.id.cameraview)
        gridLines = findViewById(R.id.cameragridlines)
        focusView = findViewById(R.id.focusview)
        filterButton = findViewById(R.id.camerafilterbutton)

        val imageSize = CameraSettings.getImageSize(this, DensityUtil.getScreenWidth(this))
        // The same size is given for both sides, so pictures come out square.
        cameraView.setPictureSize(imageSize, imageSize, true)
        // Only the finger's lift sets the focus. The listener returns true for every event so that
        // it keeps receiving the move and up events that follow the down.
        cameraView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                focusView.showAt(event)
                // Focus takes fractions of the view: a lift at (540, 960) on a 1080 by 1920 view
                // focuses at (0.5, 0.5).
                cameraView.focusAtPoint(event.x / v.width, event.y / v.height, null)
            }
            true
        }
        showGrid(CameraSettings.isCameraGrid(this))
        findViewById<View>(R.id.cameragridbutton).setOnClickListener {
            // The stored setting is flipped and saved before the grid follows it, so the choice
            // outlives this screen.
            val show = !CameraSettings.isCameraGrid(this)
            CameraSettings.saveCameraGrid(this, show)
            showGrid(show)
        }
        filterButton.setOnClickListener { nextFilter() }
        findViewById<View>(R.id.shutterbutton).setOnClickListener { takePicture() }
        findViewById<View>(R.id.cameraclosebutton).setOnClickListener { exitActivity() }
    }

    fun showGrid(show: Boolean) {
        gridLines.visibility = if (show) View.VISIBLE else View.GONE
        // The bounds are read after the next layout pass, because a view just switched from GONE
        // can still report zero width and height.
        gridLines.post {
            gridLines.setDrawBounds(RectF(0f, 0f, gridLines.width.toFloat(), gridLines.height.toFloat()))
        }
    }

    /**
     * The lookup filters the user may use: free ones, and locked ones once unlocked.
     */
    fun usableFilters(): List<FilterItem> {
        return FilterCatalog.loadLookupFilters().filter {
            // Filters whose lock state is not LOCK_WATCHADVIDEO always pass. Locked ones pass only
            // when FileUtils reports them unlocked for their name and target string.
            it.lockState != FontUsageState.LOCK_WATCHADVIDEO || FileUtils.isUnlocked(this, it.name, it.filterTarget.curString)
        }
    }

    /**
     * Steps to the next usable filter, after the last back to the first ("None").
     */
    fun nextFilter() {
        val filters = usableFilters()
        // With three usable filters the index goes 0, 1, 2, 0, as the modulo wraps back to the
        // first. The list is read again on each press, so a filter unlocked in the meantime joins
        // the cycle.
        filterIndex = (filterIndex + 1) % filters.size
        val filter = filters[filterIndex]
        // Only one kind of filter is set at a time: setting one clears the other with an empty
        // string.
        if (filter is LookupFilterInfo) {
            filterEffect.setLookupFilter(filter.value)
            filterEffect.setInstagramFilter("")
        } else if (filter is InstagramFilterInfo) {
            filterEffect.setInstagramFilter(filter.filterConfig)
            filterEffect.setLookupFilter("")
        }
        filterEffect.applyToCamera(1f, FilterTarget.FILTER_LOOKUP, cameraView)
        filterButton.text = filter.name
    }

    /**
     * Takes the picture through the current filter and saves it; a device without a camera gives
     * no picture.
     */
    fun takePicture() {
        cameraView.takePicture({ bmp ->
            runOnUiThread {
                if (bmp != null) {
                    ImageSaver.saveBitmap(this, bmp, true, null, ImageSaver.OnSaveListener { success, _ ->
                        if (success) Tools.saved(this)
                    })
                }
            }
        }, null, filterEffect.buildConfig(), 1f, CameraSettings.isMirrorCamera(this))
    }

    override fun onResume() {
        super.onResume()
        cameraView.onResume()
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
    }
}
