/*
 * Runs a photo-filter editing screen: the chosen photo is drawn on a GL view, and every filter
 * choice is written into one shared FilterEffect that is rebuilt into a config and pushed back to
 * the view. The bottom bar picks a mode through onFilterSelected, which shows that mode's list. A
 * tap on a list item goes through onFilterItemSelected, which applies it, works out whether it is
 * locked, and refreshes the purchase panel and seek bar. The seek bar then changes the strength
 * for the current mode. Companion fields carry the config, a first-load flag and a crop-done flag
 * across screens, so onCreate, onResume and onDestroy must reset them in step.
 */
package com.belnoren.vintagefilter.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.camera.com.commonlib.CenterLinearManager
import com.camera.com.commonlib.TwoLineSeekBar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.belnoren.vintagefilter.R
import com.belnoren.vintagefilter.view.BlendFilterExtraFunctionView
import com.belnoren.vintagefilter.view.BottomFuncScrollView

import java.text.DecimalFormat
import java.util.Random

import kotlinx.android.synthetic.main.activity_mainhandle.*

import org.wysaid.view.ImageGLSurfaceView

import unnamed.ImageSaver
import unnamed.LifecycleHelper
import unnamed.FilterTarget
import unnamed.BitmapUtils
import unnamed.WatermarkDelegate
import unnamed.ViewHelper
import unnamed.ColorHelper
import unnamed.CameraSettings
import unnamed.FilterCatalog
import unnamed.FilterItem
import unnamed.FontUsageState
import unnamed.AdjustFilterAdapter
import unnamed.BlendFilterAdapter
import unnamed.ResourceCache
import unnamed.ThumbFilterAdapter
import unnamed.FilterEffect
import unnamed.OnFilterItemSelectedListener
import unnamed.AdjustFilterInfo
import unnamed.PermissionDialog
import unnamed.ExtraFilterInfo
import unnamed.AppSettings
import unnamed.FileUtils
import unnamed.PopupPolicy
import unnamed.DustFilterInfo
import unnamed.GradientFilterInfo
import unnamed.InstagramFilterInfo
import unnamed.LightLeakFilterInfo
import unnamed.LookupFilterInfo
import unnamed.ThreeDFilterInfo
import unnamed.ImageHolder
import unnamed.BitmapLoader

/**
 * Holds the mode state (currentMode, curAdjustType, isLookupMode, curFilterInfo). The filter
 * values themselves live in the companion's sFilterConfig, which is replaced outright on reset,
 * randomize and destroy.
 */
class MainHandleActivity : AppBaseActivity(), BottomFuncScrollView.BottomBarCallback, OnFilterItemSelectedListener {

    /**
     * Each adapter is built once in setupLists over its catalog list. Only the lookup and 3D
     * adapters get a thumbnail of the photo, in updateLookupThumbnails.
     */
    private var lookupAdapter: ThumbFilterAdapter? = null
    private var gradientAdapter: BlendFilterAdapter? = null
    private var threedAdapter: ThumbFilterAdapter? = null
    private var lightleakAdapter: BlendFilterAdapter? = null
    private var dustAdapter: BlendFilterAdapter? = null
    private var adjustAdapter: AdjustFilterAdapter? = null
    private var dialog: PermissionDialog? = null
    /**
     * True when the last lookup-list pick was a LookupFilterInfo and false for an
     * InstagramFilterInfo. applyFilterStrength uses it to send seek-bar values to FILTER_LOOKUP or
     * IFIMAGE.
     */
    private var isLookupMode = false
    /**
     * Last tapped list item; applyCurrentFilter and the lock checks read it rather than the
     * callback argument.
     */
    private var curFilterInfo: FilterItem? = null

    /**
     * Bottom-bar mode. The blend extra view's delegate reads it, so it is readable from outside
     * but only this class sets it.
     */
    var currentMode = FilterTarget.FILTER_NOSEL
        private set

    /**
     * Which adjustment the seek bar drives while currentMode is ADJUST. It is set by tapping an
     * AdjustFilterInfo and cleared to FILTER_NOSEL by resetFilterState.
     */
    private var curAdjustType = FilterTarget.FILTER_NOSEL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the first setupImageView call fit the container, build thumbnails and fill the
        // before-image view.
        sNeedFirstLoaded = true
        ResourceCache.getInstance().clear()
        setContentView(R.layout.activity_mainhandle)
        filterlistviewcontainer.visibility = View.GONE
        funcScrollView.bottomBarCallBack = this
        setupLists()
        setupSeekBar()
        setupTouch()
        setupButtons()
        setupSurfaceCallback()
        setupBlendView()
        // Must come after setupLists and setupButtons, because it reads funcScrollView and updates
        // the purchase view. It leaves currentMode at FILTER_NOSEL, so the next line is not taken
        // as a repeat tap and does open the lookup list.
        resetFilterState(false)
        onFilterSelected(FilterTarget.FILTER_LOOKUP)
    }

    /**
     * The delegate returns currentMode and sFilterConfig on each call, not copies taken here. So
     * the blend extra view always sees the config currently assigned, even after it is replaced by
     * reset or randomize.
     */
    fun setupBlendView() {
        blendextraview.delegate = object : BlendFilterExtraFunctionView.FilterDelegate {
            override fun getSurfaceView(): GLSurfaceView {
                return filterglview as ImageGLSurfaceView
            }

            override fun getFilterType(): FilterTarget {
                return currentMode
            }

            override fun getFilterEffect(): FilterEffect {
                return sFilterConfig
            }
        }
    }

    /**
     * Handles a bottom-bar choice. A second tap on the active mode only clears currentMode; the
     * visible list is left as it is, since emptyHook does nothing. CROP hands the current photo to
     * the crop screen without changing the mode. Any other mode becomes current and its list is
     * shown.
     */
    override fun onFilterSelected(filterType: FilterTarget) {
        if (currentMode == filterType) {
            currentMode = FilterTarget.FILTER_NOSEL
            emptyHook()
            return
        }

        if (filterType == FilterTarget.CROP) {
            ImageHolder.image = ImageHolder.sourceBitmap
            startActivity(Intent(this, ImageCropActivity::class.java))
            return
        }

        currentMode = filterType
        updateListVisibility(filterType)

        // FILTER_NONE throws away all filters. resetState sets currentMode back to FILTER_NOSEL
        // right after it was set to FILTER_NONE, so choosing NONE twice runs the full reset both
        // times.
        if (filterType == FilterTarget.FILTER_NONE) {
            sFilterConfig = FilterEffect()
            resetState()
            filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
        }
    }

    /**
     * Shows at most one list, the one whose mode equals type. A mode with no list here, such as
     * VIGNETTE, still opens the container, but every list stays hidden. The seek bar appears only
     * for ADJUST and is loaded with the current values before it is shown.
     */
    fun updateListVisibility(type: FilterTarget) {
        if (type != FilterTarget.FILTER_NONE) {
            showFilterListContainer()
        } else {
            emptyHook()
        }

        watermarkcontainerview.visibility = if (type == FilterTarget.WATERMARK) View.VISIBLE else View.GONE
        dustListView.visibility = if (type == FilterTarget.Grain) View.VISIBLE else View.GONE
        lookupListView.visibility = if (type == FilterTarget.FILTER_LOOKUP) View.VISIBLE else View.GONE
        lightleakListViewContainer.visibility = if (type == FilterTarget.LightLeak) View.VISIBLE else View.GONE
        gradientListViewContainer.visibility = if (type == FilterTarget.Gradient) View.VISIBLE else View.GONE
        threedListView.visibility = if (type == FilterTarget.ThreeD_Effect) View.VISIBLE else View.GONE

        val isAdjust = (type == FilterTarget.ADJUST)
        if (isAdjust) {
            syncSeekBar()
            ViewHelper.show(filterSeekBar)
        } else {
            ViewHelper.hide(filterSeekBar)
        }
        adjustListView.visibility = if (isAdjust) View.VISIBLE else View.GONE
    }

    /**
     * Loads the seek bar with the range, default, step and current value of one parameter:
     * curAdjustType in ADJUST mode, currentMode otherwise. When the config has no parameter for
     * that key, the bar keeps its previous range and value.
     */
    fun syncSeekBar() {
        if (currentMode == FilterTarget.ADJUST) {
            val param = sFilterConfig.getParams(curAdjustType)
            if (param != null) {
                filterSeekBar.reset()
                filterSeekBar.setRange(param.minValue, param.maxValue, param.defaultValue, param.step)
                filterSeekBar.value = param.value
            }
        } else {
            val param = sFilterConfig.getParams(currentMode)
            if (param != null) {
                filterSeekBar.reset()
                filterSeekBar.setRange(param.minValue, param.maxValue, param.defaultValue, param.step)
                filterSeekBar.value = param.value
            }
        }
    }

    /**
     * Drag updates render live through applyFilterStrength, which skips the two LEVEL types. Those
     * are applied only once on release, through applyLevelAdjust. So each value change goes down
     * exactly one of the two paths.
     */
    fun setupSeekBar() {
        filterSeekBar.setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            override fun onSeekStarted() {}
            override fun onSeekStopped(value: Float, percent: Float) {
                ViewHelper.hide(showProgressTextView)
                applyLevelAdjust(value)
            }
            override fun onSeekChanged(value: Float, percent: Float) {
                showProgress(value)
                applyFilterStrength(value)
            }
        })
    }

    /**
     * All six lists scroll horizontally and report taps to this activity through
     * onFilterItemSelected. The watermark panel is wired at the end of this step.
     */
    fun setupLists() {
        lookupAdapter = ThumbFilterAdapter(FilterCatalog.loadLookupFilters()).also {
            lookupListView.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            lookupListView.adapter = it
            it.setOnItemSelectedListener(this)
        }

        gradientAdapter = BlendFilterAdapter(FilterCatalog.loadGradientFilters()).also {
            gradientListViewContainer.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            gradientListViewContainer.adapter = it
            it.setOnItemSelectedListener(this)
        }

        threedAdapter = ThumbFilterAdapter(FilterCatalog.loadThreeDFilters()).also {
            threedListView.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            threedListView.adapter = it
            it.setOnItemSelectedListener(this)
        }

        dustAdapter = BlendFilterAdapter(FilterCatalog.loadDustFilters()).also {
            dustListView.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            dustListView.adapter = it
            it.setOnItemSelectedListener(this)
        }

        lightleakAdapter = BlendFilterAdapter(FilterCatalog.loadLightLeakFilters()).also {
            lightleakListViewContainer.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            lightleakListViewContainer.adapter = it
            it.setOnItemSelectedListener(this)
        }

        adjustAdapter = AdjustFilterAdapter(FilterCatalog.createAdjustments()).also {
            adjustListView.layoutManager = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
            adjustListView.adapter = it
            it.setOnItemSelectedListener(this)
        }

        setupWatermark()
    }

    /**
     * Press-and-hold compare. ACTION_DOWN lifts the untouched photo in originImageView above the
     * GL view, and any later non-move event (up, cancel) brings the filtered view back to the
     * front. Returning true consumes every touch on the container.
     */
    fun setupTouch() {
        imagecontainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    originImageView.visibility = View.VISIBLE
                    originImageView.bringToFront()
                }
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    filterglview?.bringToFront()
                    filterglview?.visibility = View.VISIBLE
                }
            }
            true
        }
    }

    fun setupButtons() {
        // The camera button only closes this screen.
        shareButton.setOnClickListener { saveImage() }
        cameraButton.setOnClickListener { finish() }
        randomButton.setOnClickListener {
            // Randomize filters
            sFilterConfig = FilterEffect()
            // Starts from an empty FilterEffect, then adds independent random layers, each with
            // its own draw from 0 to 9. The 3D effect is added with a 30% chance (values 0–2),
            // vignette 40% (6–9), a random lookup 70% (3–9), a light leak 60% (4–9) and the
            // watermark 50% (5–9).
            resetState()
            val random = Random()
            if (random.nextInt(10) < 3) {
                sFilterConfig.getParams(FilterTarget.ThreeD_Effect).value = 0.5f
                val threeDFilters = FilterCatalog.loadThreeDFilters()
                // Uses a fixed catalog entry and casts it to ThreeDFilterInfo, so it depends on
                // the 3D catalog having at least six entries with that type at index 5.
                sFilterConfig.setThreeDFilter(threeDFilters[5] as ThreeDFilterInfo)
            }
            if (random.nextInt(10) > 5) {
                sFilterConfig.getParams(FilterTarget.VIGNETTE).value = 0.4f
            }
            if (random.nextInt(10) >= 3) {
                val lookups = FilterCatalog.loadLookupFilters()
                val item = lookups[random.nextInt(lookups.size)]
                // Only lookup-list entries of these two types change the config; any other type
                // picked here adds no lookup layer.
                when (item) {
                    is InstagramFilterInfo -> sFilterConfig.setInstagramFilter(item.filterConfig)
                    is LookupFilterInfo -> sFilterConfig.setLookupFilter(item.value)
                }
            }
            if (random.nextInt(10) >= 4) {
                val leaks = FilterCatalog.loadLightLeakFilters()
                val item = leaks[random.nextInt(leaks.size)]
                if (item is LightLeakFilterInfo) {
                    sFilterConfig.setLightLeakFilter(item.value)
                    sFilterConfig.getParams(FilterTarget.LightLeak).value = 0.85f
                }
            }
            if (random.nextInt(10) >= 5) {
                val watermark = sFilterConfig.watermark
                watermark.setDateText(CameraSettings.formatDateWithContext(this, "mm dd yyyy"))
                watermark.setFontName("Digital.otf")
                watermark.setColor(Color.parseColor("#ff8c00"))
                // The watermark is sized to the image currently held by the GL view before it is
                // refreshed.
                watermark.setImageSize(filterglview.imageWidth.toFloat(), filterglview.imageheight.toFloat())
                watermark.refresh(this)
            }
            filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            // Redraws once after all layers are set, then marks the bottom-bar entries that now
            // have active filters.
            funcScrollView.highlightActiveFilters(sFilterConfig)
        }
    }

    // The image is loaded once the GL surface exists.
    fun setupSurfaceCallback() {
        filterglview?.setSurfaceCreatedCallback {
            // setupImageView touches views, so it is moved onto the UI thread from the surface
            // callback.
            runOnUiThread { setupImageView() }
        }
    }

    /**
     * Chooses the photo in this order: a bitmap decoded from inputUri (capped at ImageHolder's max
     * size), else the existing ImageHolder.sourceBitmap, else the bundled test drawable. It stores
     * the choice back so the crop screen gets the same photo.
     */
    private fun setupImageView() {
        var bitmap: Bitmap? = ImageHolder.sourceBitmap
        inputUri?.let { uri ->
            BitmapLoader.loadBitmap(uri.toString(), this, ImageHolder.getMaxImageSize(this))?.let {
                bitmap = it
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.testbmp)
        }
        // The shown photo is what the crop screen gets.
        ImageHolder.sourceBitmap = bitmap

        // Layout and thumbnail work runs only on first load or after a crop. The GL view itself
        // always gets the photo and the current config, so a recreated surface shows the same edit
        // again.
        if (sNeedFirstLoaded) {
            ResourceCache.getInstance().clear()
            bitmap?.let {
                fitImageContainer(it)
                updateLookupThumbnails(it)
            }
            sNeedFirstLoaded = false
            originImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            originImageView.setImageBitmap(bitmap)
        }

        filterglview?.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL)
        filterglview?.setImageBitmap(bitmap)
        filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
    }

    /**
     * Scales the photo so its shorter side is 200 px. A 1000×2000 portrait gives width 200 and
     * finalHeight 400. A 2000×1000 landscape gives width 400 and finalHeight 200, and a square
     * gives 200×200. The variable named height is only the landscape width.
     */
    fun updateLookupThumbnails(bitmap: Bitmap) {
        ImageSaver.init(this)
        var width = 200
        val height = bitmap.width * 200 / bitmap.height
        val finalHeight: Int
        if (bitmap.width < bitmap.height) {
            finalHeight = bitmap.height * 200 / bitmap.width
        } else {
            width = height
            finalHeight = 200
        }
        val thumb = BitmapUtils.scale(bitmap, false, finalHeight, width)
        // The lookup and 3D lists share this one thumbnail and are redrawn at once so the previews
        // show the new photo.
        lookupAdapter?.setThumbBitmap(thumb)
        lookupAdapter?.notifyDataSetChanged()
        threedAdapter?.setThumbBitmap(thumb)
        threedAdapter?.notifyDataSetChanged()
    }

    fun setupWatermark() {
        // The setters only change the shared watermark settings. Nothing is drawn until the
        // watermark panel calls updateWatermark, which sizes the watermark to the image, refreshes
        // it and rebuilds the GL config.
        watermarkcontainerview.setCurrentDelegate(object : WatermarkDelegate {
            override fun updateWatermark() {
                val watermark = sFilterConfig.watermark
                watermark.setImageSize(filterglview.imageWidth.toFloat(), filterglview.imageheight.toFloat())
                watermark.refresh(this@MainHandleActivity)
                filterglview.setFilterWithConfig(sFilterConfig.buildConfig())
            }

            override fun setDateText(text: String) {
                sFilterConfig.watermark.setDateText(text)
            }

            override fun setTextScale(value: Float) {
                sFilterConfig.watermark.setTextScale(value)
            }

            override fun setTextColor(color: Int) {
                sFilterConfig.watermark.setColor(color)
            }

            override fun setFontName(font: String) {
                sFilterConfig.watermark.setFontName(font)
            }
        })
        // Sizes and refreshes the watermark once at setup, using whatever image size the GL view
        // reports at this point.
        val watermark = sFilterConfig.watermark
        watermark.setImageSize(filterglview.imageWidth.toFloat(), filterglview.imageheight.toFloat())
        watermark.refresh(this)
    }

    /**
     * Sets the container's constraint ratio to the photo's pixel size, for example "1080:1920", so
     * the GL and before-image views keep the photo's shape.
     */
    fun fitImageContainer(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        val layoutParams = imagecontainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "$width:$height"
        imagecontainer.layoutParams = layoutParams
    }

    /**
     * Scrolls the matching list to the tapped item and applies it at once, so even a locked item
     * is previewed. After that it decides whether the item is locked.
     */
    override fun onFilterItemSelected(item: FilterItem?, position: Int) {
        curFilterInfo = item
        when (curFilterInfo) {
            is LightLeakFilterInfo -> lightleakListViewContainer.smoothScrollToPosition(position)
            is DustFilterInfo -> dustListView.smoothScrollToPosition(position)
            is LookupFilterInfo -> lookupListView.smoothScrollToPosition(position)
            is InstagramFilterInfo -> lookupListView.smoothScrollToPosition(position)
            is GradientFilterInfo -> gradientListViewContainer.smoothScrollToPosition(position)
            is ThreeDFilterInfo -> threedListView.smoothScrollToPosition(position)
            is AdjustFilterInfo -> adjustListView.smoothScrollToPosition(position)
        }
        applyCurrentFilter()

        // Items behind a rewarded video stay locked unless already unlocked.
        if (curFilterInfo?.lockState != FontUsageState.LOCK_WATCHADVIDEO) {
            CameraSettings.setFilterLocked(curFilterInfo, false)
        } else {
            val name = curFilterInfo?.name
            val typeString = curFilterInfo?.filterTarget?.curString

            if (FileUtils.isUnlocked(this, name, typeString)) {
                CameraSettings.setFilterLocked(curFilterInfo, false)
            } else {
                val isLookupItem = (item is LookupFilterInfo) || (item is InstagramFilterInfo)
                var hasUnlocked = false

                if (isLookupItem) {
                    hasUnlocked = FileUtils.isUnlocked(this, curFilterInfo?.name, FilterTarget.FILTER_LOOKUP.curString)
                    if (!hasUnlocked) {
                        hasUnlocked = FileUtils.isUnlocked(this, curFilterInfo?.name, FilterTarget.IFIMAGE.curString)
                    }
                }

                if (hasUnlocked) {
                    CameraSettings.setFilterLocked(curFilterInfo, false)
                } else {
                    // Still locked. 3D and extra items can still be freed in two ways: when the
                    // free-unlock setting is on and the popup unlock count is above the threshold,
                    // which also resets the count, or when PopupPolicy allows a free unlock.
                    CameraSettings.setFilterLocked(curFilterInfo, true)
                    if (item is ThreeDFilterInfo || item is ExtraFilterInfo) {
                        if (AppSettings.getInstance().freeUnlockEnabled && PopupPolicy.getUnlockCount(this) > AppSettings.getInstance().freeUnlockThreshold) {
                            PopupPolicy.resetUnlockCount(this)
                            CameraSettings.setFilterLocked(curFilterInfo, false)
                        } else if (PopupPolicy.canUnlockForFree(this)) {
                            CameraSettings.setFilterLocked(curFilterInfo, false)
                        }
                    }
                }
            }
        }

        // The purchase panel follows the lock state set above. saveImage refuses to save while
        // that panel is visible.
        updatePurchaseView()
        funcScrollView.highlightActiveFilters(sFilterConfig)
        syncSeekBar()
    }

    /**
     * Writes the tapped item into the shared config and redraws, except for adjust items. Those
     * only pick which parameter the seek bar drives and show the bar.
     */
    fun applyCurrentFilter() {
        val filter = curFilterInfo ?: return
        when (filter) {
            is LookupFilterInfo -> {
                isLookupMode = true
                // Lookup and Instagram filters exclude each other: setting one clears the other
                // with an empty string, and isLookupMode records which one is active.
                sFilterConfig.setLookupFilter(filter.value)
                sFilterConfig.setInstagramFilter("")
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
            is InstagramFilterInfo -> {
                isLookupMode = false
                sFilterConfig.setInstagramFilter(filter.filterConfig)
                sFilterConfig.setLookupFilter("")
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
            is AdjustFilterInfo -> {
                curAdjustType = filter.filterTarget
                ViewHelper.show(filterSeekBar)
            }
            is LightLeakFilterInfo -> {
                sFilterConfig.setLightLeakFilter(filter.value)
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
            is DustFilterInfo -> {
                sFilterConfig.setDustFilter(filter.value)
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
            is GradientFilterInfo -> {
                sFilterConfig.setGradientFilter(filter.value)
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
            is ThreeDFilterInfo -> {
                // A 3D effect at strength 0 would be invisible, so its first selection starts it
                // at 0.5. A strength the user already set is kept.
                if (sFilterConfig.getParams(FilterTarget.ThreeD_Effect).value == 0f) {
                    sFilterConfig.getParams(FilterTarget.ThreeD_Effect).value = 0.5f
                }
                sFilterConfig.setThreeDFilter(filter)
                filterglview?.setFilterWithConfig(sFilterConfig.buildConfig())
            }
        }
    }

    /**
     * Applies LEVEL_Dark and LEVEL_Light values only in ADJUST mode and only when the seek bar is
     * released.
     */
    private fun applyLevelAdjust(value: Float) {
        if (currentMode == FilterTarget.ADJUST &&
            (curAdjustType == FilterTarget.LEVEL_Dark || curAdjustType == FilterTarget.LEVEL_Light)) {
            sFilterConfig.applyValue(value, curAdjustType, filterglview)
            funcScrollView.highlightActiveFilters(sFilterConfig)
        }
    }

    private fun showProgress(value: Float) {
        // Shows the value with two decimals, for example 0.5 as "0.50"; the label is hidden again
        // on release.
        showProgressTextView.text = DecimalFormat("##0.00").format(value.toDouble())
        ViewHelper.show(showProgressTextView)
    }

    /**
     * Sends the live seek value to the parameter for the current mode. In ADJUST mode that is
     * curAdjustType, except for the two LEVEL types, which applyLevelAdjust handles on release.
     * The lookup mode sends it to FILTER_LOOKUP or IFIMAGE, depending on which kind of lookup item
     * was picked last.
     */
    private fun applyFilterStrength(value: Float) {
        if (currentMode == FilterTarget.ADJUST) {
            if (curAdjustType != FilterTarget.LEVEL_Dark && curAdjustType != FilterTarget.LEVEL_Light) {
                sFilterConfig.applyValue(value, curAdjustType, filterglview)
            }
        } else if (currentMode == FilterTarget.FILTER_LOOKUP) {
            if (isLookupMode) {
                sFilterConfig.applyValue(value, FilterTarget.FILTER_LOOKUP, filterglview)
            } else {
                sFilterConfig.applyValue(value, FilterTarget.IFIMAGE, filterglview)
            }
        } else {
            sFilterConfig.applyValue(value, currentMode, filterglview)
        }
        funcScrollView.highlightActiveFilters(sFilterConfig)
    }

    /**
     * After a 200 ms delay, shows the purchase panel for the last entry CameraSettings reports
     * among its recent filters, or hides the panel when it reports none.
     */
    fun updatePurchaseView() {
        var lastFilter = ""
        if (CameraSettings.hasRecentFilters()) {
            if (lastFilter.isEmpty()) {
                lastFilter = CameraSettings.getLastRecentFilter()
            }
            Handler().postDelayed({ apppurchaseview.showPanel(lastFilter) }, 200)
        } else {
            Handler().postDelayed({ apppurchaseview.hide() }, 200)
        }
    }

    /**
     * In the four blend modes this opens the blend extra controls only if they are not already
     * visible. In every other mode it toggles the seek bar, syncing the bar's values before
     * showing it.
     */
    override fun onAdjustClicked() {
        if (currentMode == FilterTarget.ColorBlend ||
            currentMode == FilterTarget.LightLeak ||
            currentMode == FilterTarget.Gradient ||
            currentMode == FilterTarget.Grain) {
            if (blendextraview.visibility != View.VISIBLE) {
                blendextraview.updateControls()
            }
        } else if (filterSeekBar.visibility == View.VISIBLE) {
            ViewHelper.hide(filterSeekBar)
        } else {
            syncSeekBar()
            ViewHelper.show(filterSeekBar)
        }
    }

    fun showFilterListContainer() {
        ViewHelper.show(filterlistviewcontainer)
    }

    override fun onResume() {
        super.onResume()
        // The GL surface must follow the activity lifecycle, so it is resumed and paused together
        // with the activity.
        filterglview?.onResume()
        // Back from the crop screen with a cropped photo: it replaces the shown one.
        if (imageChanged) {
            // The crop screen left a new photo in ImageHolder.image. Clearing inputUri stops
            // setupImageView from decoding the old photo again. The first-load flag makes it refit
            // the container and rebuild the thumbnails for the cropped photo.
            imageChanged = false
            ImageHolder.sourceBitmap = ImageHolder.image
            inputUri = null
            sNeedFirstLoaded = true
            setupImageView()
        }
    }

    override fun onPause() {
        super.onPause()
        filterglview?.onPause()
    }

    override fun onBackPressed() {
        finish()
    }

    fun emptyHook() {}

    private fun resetState() {
        resetFilterState(true)
    }

    /**
     * Clears the mode and the adjustment target, hides the lock view and seek bar, and clears
     * CameraSettings' locked filters before the purchase panel is refreshed. It leaves
     * sFilterConfig untouched; callers that want a clean edit replace it first.
     */
    fun resetFilterState(callHook: Boolean) {
        currentMode = FilterTarget.FILTER_NOSEL
        curAdjustType = currentMode
        funcScrollView.highlightActiveFilters(sFilterConfig)
        lockview.visibility = View.GONE
        if (callHook) {
            emptyHook()
        }
        ViewHelper.hide(filterSeekBar)
        CameraSettings.clearLockedFilters()
        updatePurchaseView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the purchase view, which may be waiting on a result it started.
        apppurchaseview.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Closes any open permission dialog and clears the static photo and config, so the next
        // instance of this screen starts with no photo and no filters.
        LifecycleHelper.onActivityDestroyed(this)
        super.onDestroy()
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        ImageHolder.sourceBitmap = null
        apppurchaseview.release()
        sFilterConfig = FilterEffect()
    }

    /**
     * Static so the crop screen and the blend extra view can reach them. sNeedFirstLoaded gates
     * first-load work, sFilterConfig is the one live edit, and imageChanged tells onResume a
     * cropped photo is waiting.
     */
    companion object {
        var sNeedFirstLoaded = false
        var sFilterConfig = FilterEffect()
        var imageChanged = false
    }

    /**
     * Saving is blocked while the purchase panel is up. Otherwise it asks for storage read and
     * write permission. Once both are granted it waits 300 ms, reads the rendered bitmap back from
     * the GL view, and saves it on the UI thread with a progress dialog shown until the save
     * listener reports back.
     */
    private fun saveImage() {
        try {
            if (apppurchaseview.visibility == View.VISIBLE) {
                Toast.makeText(this, "Please unlock all filters~", Toast.LENGTH_SHORT).show()
                return
            }
            Dexter.withActivity(this)
                .withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            Handler().postDelayed({
                                filterglview.getResultBitmap(object : ImageGLSurfaceView.QueryResultBitmapCallback {
                                    override fun get(bitmap: Bitmap?) {
                                        runOnUiThread {
                                            showProgressDialog("")
                                            ImageSaver.saveBitmap(this@MainHandleActivity, bitmap, true, null, object : ImageSaver.OnSaveListener {
                                                override fun onSaved(success: Boolean, path: String?) {
                                                    Tools.saved(this@MainHandleActivity)
                                                    dismissProgressDialog()
                                                }
                                            })
                                        }
                                    }
                                })
                            }, 300)
                        } else {
                            // Denial shows the permission dialog and keeps a reference to it so
                            // onDestroy can dismiss it.
                            dialog = ColorHelper.createPermissionDialog(this@MainHandleActivity)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: List<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        dialog = ColorHelper.createPermissionDialog(this@MainHandleActivity)
                        // The request must be continued after the rationale dialog, or Dexter
                        // leaves it pending.
                        token.continuePermissionRequest()
                    }
                }).check()
        } catch (e: Throwable) {
        }
    }
}
