/*
 * Hosts the collage image filter panel. It inflates one layout and wires six titled sections
 * (lookup filters, adjust buttons, light leak, 3D, dust and gradient) to horizontal lists and
 * buttons. A title tap goes through onTitleSelected to showFilterType, which makes one section
 * visible. A list tap arrives in onItemSelected, which may show a lock dialog and then passes the
 * item to the delegate's applyFilter and to applyFilterChange, which writes the choice into the
 * effects. Each write goes to the delegate's single effect when one is set, otherwise to every
 * entry of its effects list, and most writes then mark the delegate dirty. Child views are found
 * once and kept by id in viewCache.
 */
package com.bridaren.view.collageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoren.vintagefilter.R
import com.camera.com.commonlib.CenterLinearManager
import com.camera.com.commonlib.TwoLineSeekBar
import com.camera.com.commonlib.activity.BaseActivity
import com.camera.com.commonlib.view.TypeBtnRecylerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorBalanceFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorMulFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorlevelGammaFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHSLFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHSVFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHazeFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustNormalFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustShadowHighlightFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustVignetteFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustWhitebalanceFilterContainerView
import com.lorsatec.comlib.view.NewImageTextButton
import java.text.DecimalFormat
import java.util.Locale
import unnamed.AdjustFilterInfo
import unnamed.AppSettings
import unnamed.BitmapUtils
import unnamed.CollageItem
import unnamed.ColorBlendFilterInfo
import unnamed.DustFilterInfo
import unnamed.ErrorLogger
import unnamed.FileUtils
import unnamed.FilterAdapter
import unnamed.FilterDelegate
import unnamed.FilterEffect
import unnamed.FilterItem
import unnamed.FilterCatalog
import unnamed.FilterParams
import unnamed.FilterSelectListener
import unnamed.FilterTarget
import unnamed.FontDialogHelper
import unnamed.FontUsageState
import unnamed.GlContextHolder
import unnamed.GlitchFilterInfo
import unnamed.GradientFilterInfo
import unnamed.InstagramFilterInfo
import unnamed.LightLeakFilterInfo
import unnamed.LookupFilterInfo
import unnamed.PopupPolicy
import unnamed.ThreeDFilterInfo
import unnamed.TitleAdapter
import unnamed.ViewAnimator
import unnamed.ViewHelper

/**
 * Acts as the item listener for the five filter adapters, which call back into onItemSelected and
 * setCurSliderState. It is also the title listener, so a tap on a section title reaches
 * onTitleSelected.
 */
class TcollageImageFilterContainerView : ConstraintLayout, FilterSelectListener, TitleAdapter.TitleSelectListener {
    /**
     * Taken from BaseActivity.currentActivity when the view is built, and never updated
     * afterwards. The layout managers and the popup checks in onItemSelected use it. Those checks
     * unwrap it with !!, and any throw there is caught and logged.
     */
    var activity: BaseActivity? = BaseActivity.currentActivity
    /**
     * Filled lazily by findCachedView. A lookup that finds nothing stores null, and get cannot
     * tell that apart from an absent key, so the search repeats on the next call.
     */
    private var viewCache = hashMapOf<Int, View?>()
    /**
     * Set only by setListener. Until then every safe call on it does nothing: no effect changes,
     * no value text and no dirty flag.
     */
    private var filterDelegate: FilterDelegate? = null
    /**
     * Starts at -1, which no real index equals, so the first selectTitleByName call always fires
     * onTitleSelected.
     */
    var currentTitlePosition = -1


    /**
     * Built in setupTitleList during construction. selectTitleByName reads its titles to turn a
     * name into a position.
     */
    var titleAdapter: TitleAdapter? = null


    /**
     * Changed only when an AdjustFilterInfo is applied. It is then copied into selectedFilterType.
     */
    var currentFilterType = FilterTarget.FILTER_NONE
    /**
     * Decides which FilterParams the seek bar reads in syncSeekBar and writes in the seek
     * listener. showFilterType sets it, and so does applying an AdjustFilterInfo.
     */
    private var selectedFilterType = FilterTarget.FILTER_NONE
    /**
     * The last item passed to onItemSelected. applyFilterChange picks its branch from this item's
     * runtime type. The delayed gradient runnable reads it again 2000 ms later, so it shows the
     * name of whatever is selected by then.
     */
    private var currentFilterInfo: FilterItem? = null
    /**
     * The view that the show and hide animations target. showAdjustPanel and setCurSliderState set
     * it, and hiding a panel leaves it in place.
     */
    var clickItemView: View? = null



    /**
     * Hides at most one panel per call, checking the adjust container before the seek bar
     * container, with a 300 ms animation toward clickItemView (or targetview when that is null).
     * It then puts the title list back. It returns true only if a visible panel was hidden, which
     * is how the complete button tells "close the panel" apart from "close the whole filter view".
     */
    fun hideAdjustPanel(): Boolean {
        // Fallback animation target when no button or list item has been recorded yet.
        var itemView : View? = findCachedView<View?>(R.id.targetview)
        if (clickItemView != null) {
            itemView = clickItemView!!
        }
        // The nullable lookup lets a layout without this container skip the check instead of
        // failing on visibility.
        if(findCachedView<FrameLayout?>(R.id.adjustviewcontainer) != null) {
            if (findCachedView<FrameLayout>(R.id.adjustviewcontainer).visibility == VISIBLE) {
                val animator = ViewAnimator.hide(findCachedView<FrameLayout>(R.id.adjustviewcontainer))
                animator.target(itemView)
                animator.duration(300)
                animator.start()
                switchTitleMode(false, "")
                return true
            }
        }
        // Checked only when the adjust container is not visible. A single press therefore never
        // closes both panels.
        if(findCachedView<FrameLayout?>(R.id.filterseekbarcontainer) != null) {
            if (findCachedView<FrameLayout>(R.id.filterseekbarcontainer).visibility == VISIBLE) {
                val animator = ViewAnimator.hide(findCachedView<FrameLayout>(R.id.filterseekbarcontainer))
                animator.target(itemView)
                animator.duration(300)
                animator.start()
                switchTitleMode(false, "")
                return true
            }
        }
        return false
    }



    /**
     * Each of the twelve buttons passes its own FilterTarget and itself to showAdjustPanel.
     * Passing the button makes its text the panel title and makes it the animation target.
     */
    private fun setupFilterButtons() {
        findCachedView<NewImageTextButton>(R.id.contrast_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showAdjustPanel(FilterTarget.CONTRAST, view)
                }
            })
        findCachedView<NewImageTextButton>(R.id.brightness_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.BRIGHTNESS, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.exposure_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.EXPOSURE, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.SHARPEN_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.SHARPEN, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.VIGNETTE_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.VIGNETTE, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.HSL_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.HSL, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.HSV_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.HSV, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.shadowhighlight_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.Shadowhighlight, view)
            }
        })



        findCachedView<NewImageTextButton>(R.id.colorbalance_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.COLORBALANCE, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.haze_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.HAZE, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.color_multiply_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.COLORM, view)
            }
        })
        findCachedView<NewImageTextButton>(R.id.white_balance_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAdjustPanel(FilterTarget.WHITEBALNACE, view)
            }
        })
    }

    /**
     * Prefers the single effect, and otherwise falls back to the first entry of effects. It is
     * null when neither is set or the list is empty. With several effects, the labels built from
     * this reflect only the first one, even though the actions apply to all of them.
     */
    val currentEffect: FilterEffect?
        get() {
            if (filterDelegate?.effect != null)
            {
                return filterDelegate?.effect!!
            }
            else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0)
            {
                return filterDelegate?.effects!![0]
            }
            return null
        }



    /**
     * -----------------------------------所有滤镜列表------------------------------------------
     */
    private var lookupAdapter: FilterAdapter? = null

    private var leakAdapter: FilterAdapter? = null

    private var grainAdapter: FilterAdapter? = null
    /**
     * The adapter is created only on the first call, so its list and selection survive a repeat
     * call. Clearing itemAnimator turns off the RecyclerView change animations when items are
     * refreshed.
     */
    private fun setupDustList() {
        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.dustlistview2).layoutManager = layoutManager
        if (grainAdapter == null) {
            grainAdapter = FilterAdapter(FilterCatalog.loadDustFilters(), true)
        }
        grainAdapter?.setItemClickListener(this)
        findCachedView<RecyclerView>(R.id.dustlistview2).adapter = grainAdapter
        findCachedView<RecyclerView>(R.id.dustlistview2).itemAnimator = null
    }

    /**
     * Same pattern as the dust list. setRenderBmp later gives this adapter the thumbnail of the
     * image being edited.
     */
    private fun setupLookupList() {
        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.lookupfilterlistview).layoutManager = layoutManager
        if (lookupAdapter == null) {
            lookupAdapter = FilterAdapter(FilterCatalog.loadLookupFilters(), true)
        }
        lookupAdapter?.setItemClickListener(this)
        findCachedView<RecyclerView>(R.id.lookupfilterlistview).adapter = lookupAdapter
        findCachedView<RecyclerView>(R.id.lookupfilterlistview).itemAnimator = null
    }


    /**
     * gradient list
     */
    private var gradientAdapter: FilterAdapter? = null
    /**
     * The type button moves every effect to its next gradient, marks the delegate dirty and
     * relabels itself from currentEffect. For example, with two effects both advance, but the
     * label reads the first one. The label is upper-cased in the default locale.
     */
    private fun setupGradientList() {
        findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).typeButton
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (filterDelegate?.effect != null) {
                        filterDelegate?.effect!!.nextGradient()
                    } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                        for (e in filterDelegate?.effects!!) {
                            e.nextGradient()
                        }
                    }
                    filterDelegate?.setDirty(true)
                    findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).typeButton.setText(
                        currentEffect?.gradientName()?.uppercase(Locale.getDefault())
                    )
                }
            })
        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).recyclerView.layoutManager =
            layoutManager
        if (gradientAdapter == null) {
            gradientAdapter = FilterAdapter(FilterCatalog.loadGradientFilters(), true)
        }
        gradientAdapter?.setItemClickListener(this)
        findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).recyclerView.adapter =
            gradientAdapter
        findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).recyclerView.itemAnimator = null
        // During construction setListener has not run yet, so filterDelegate is null and this sets
        // a null label. updateTypeButtonTexts fills it in once an effect exists.
        findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).typeButton.setText(
            currentEffect?.gradientName()?.uppercase(Locale.getDefault())
        )
    }

    /**
     * leak list
     */
    private fun setupLeakList() {
        // Same list setup as the gradient section. Here the type button steps through light leaks
        // with nextLightLeak instead of gradients, then relabels from the first effect.
        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.layoutManager = layoutManager
        if (leakAdapter == null) {
            leakAdapter = FilterAdapter(FilterCatalog.loadLightLeakFilters(), true)
        }
        leakAdapter?.setItemClickListener(this)
        findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.adapter = leakAdapter
        findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (filterDelegate?.effect != null) {
                        filterDelegate?.effect!!.nextLightLeak()
                    } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                        for (e in filterDelegate?.effects!!) {
                            e.nextLightLeak()
                        }
                    }
                    filterDelegate?.setDirty(true)
                    findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.setText(
                        currentEffect?.lightLeakName()?.uppercase(Locale.getDefault())
                    )
                }
            })
        findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.itemAnimator = null
    }



    private var threeDAdapter: FilterAdapter? = null
    /**
     * Unlike the other lists, this adapter is built with false, keeps its item animator, and
     * starts with a bundled icon as its preview bitmap.
     */
    private fun setupThreeDList() {
        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.threedlistview2).layoutManager = layoutManager
        if (threeDAdapter == null) {
            threeDAdapter = FilterAdapter(FilterCatalog.loadThreeDFilters(), false)
        }
        // Reads BaseActivity.currentActivity directly, so it must be non-null when this view is
        // constructed.
        val originIcon: Bitmap? = BitmapFactory.decodeResource(
            BaseActivity.currentActivity!!.getResources(),
            R.drawable.icon_origin_threed
        )
        // Placeholder preview until setRenderBmp hands the adapter a thumbnail of the real image.
        threeDAdapter?.setBitmap(originIcon)
        threeDAdapter?.setItemClickListener(this)
        findCachedView<RecyclerView>(R.id.threedlistview2).adapter = threeDAdapter
    }

    /**
     * The order of this list fixes the positions that selectTitleByName and onTitleSelected use.
     * For example, the dust title is at index 4. onTitleSelected matches titles by prefix against
     * these same strings, so a renamed or added title needs a branch there too.
     */
    private fun setupTitleList() {
        val titles = ArrayList<String>()
        titles.add(resources.getString(R.string.filter_new))
        titles.add(resources.getString(R.string.edit_new))
        titles.add(resources.getString(R.string.LIGHT_LEAK))
        titles.add(resources.getString(R.string.THREE_D))
        titles.add(resources.getString(R.string.DUST))
        titles.add(resources.getString(R.string.GRADIENT))


        val layoutManager = CenterLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.titlerecylerview).layoutManager = layoutManager
        titleAdapter = TitleAdapter(titles)
        titleAdapter!!.setSelectListener(this)
        findCachedView<RecyclerView>(R.id.titlerecylerview).adapter = titleAdapter
        findCachedView<RecyclerView>(R.id.titlerecylerview).itemAnimator = null
    }

    /**
     * The !! makes a null context throw before inflation, so no view state is ever created from a
     * null context.
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Inflation has to come first, because every setup step looks up children of the inflated
     * layout through findCachedView, and the first lookup fills viewCache.
     */
    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_collage_total_imagefilter, this, true)

        this.setupLookupList()
        this.setupFilterButtons()


        this.setupLeakList()
        this.setupGradientList()
        this.setupDustList()
        this.setupThreeDList()
        this.setupTitleList()

        // The first press closes an open panel. Only when hideAdjustPanel finds nothing to hide
        // does the press reach the delegate's onPanelClosed.
        findCachedView<ImageButton>(R.id.filterconpletebutton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!hideAdjustPanel()) {
                        if (filterDelegate != null) {
                            filterDelegate!!.onPanelClosed()
                        }
                    }
                }
            })

        // Only progressP is used. progressV is ignored in both callbacks.
        findCachedView<TwoLineSeekBar>(R.id.filterSeekBar2)
            .setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
                override fun onSeekStarted() {
                }

                // While dragging, every effect gets the new value and the delegate is marked
                // dirty. onSeekStopped writes the value again and passes true for the text but does
                // not mark dirty.
                override fun onSeekChanged(progressP: Float, progressV: Float) {
                    if (filterDelegate?.effect != null) {
                        filterDelegate?.effect!!.applyValue(progressP, selectedFilterType)
                    } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                        for (e in filterDelegate?.effects!!) {
                            e.applyValue(progressP, selectedFilterType)
                        }
                    }
                    // DecimalFormat("##0.00") always keeps two decimals, so 0.5 becomes "0.50" and
                    // 1.0 becomes "1.00". Built this way it uses the default locale's separator,
                    // so some locales show "0,50".
                    val percent = DecimalFormat("##0.00").format(progressP.toDouble())
                    filterDelegate?.setValueText(percent, false)
                    filterDelegate?.setDirty(true)
                }

                override fun onSeekStopped(progressP: Float, progressV: Float) {
                    if (filterDelegate?.effect != null) {
                        filterDelegate?.effect!!.applyValue(progressP, selectedFilterType)
                    } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                        for (e in filterDelegate?.effects!!) {
                            e.applyValue(progressP, selectedFilterType)
                        }
                    }
                    val percent = DecimalFormat("##0.00").format(progressP.toDouble())
                    filterDelegate?.setValueText(percent, true)
                }
            })
    }

    /**
     * Picks a branch from the runtime type of currentFilterInfo and writes that choice into the
     * single effect or each listed effect. Whatever the type, it ends by reloading the seek bar
     * from the parameter for selectedFilterType, so the slider matches the new state.
     */
    private fun applyFilterChange() {
        val info: FilterItem? = currentFilterInfo
        if (info is LookupFilterInfo) {
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setLookupFilter(info.value)
                // Lookup and Instagram-style filters exclude each other. Picking one writes ""
                // into the other slot, on every effect.
                filterDelegate?.effect!!.setInstagramFilter("")
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setLookupFilter(info.value)
                    e.setInstagramFilter("")
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is InstagramFilterInfo) {
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setInstagramFilter(info.filterConfig)
                filterDelegate?.effect!!.setLookupFilter("")
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setInstagramFilter(info.filterConfig)
                    e.setLookupFilter("")
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is LightLeakFilterInfo) {
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setLightLeakFilter(info.value)
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setLightLeakFilter(info.value)
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is AdjustFilterInfo) {
            // An adjust item only changes which parameter the slider controls. It touches no
            // effect and does not mark the delegate dirty.
            currentFilterType = info.filterTarget
            selectedFilterType = currentFilterType
        } else if (info is DustFilterInfo) {
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setDustFilter(info.value)
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setDustFilter(info.value)
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is GradientFilterInfo) {
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setGradientFilter(info.value)
                val param: FilterParams? = filterDelegate?.effect?.getParams(FilterTarget.Gradient)
                // Raises a zero intensity to 0.5 so that a newly picked gradient is visible at
                // once. A nonzero value, for example 0.3, is kept as it is.
                if (param?.value == 0.0f) {
                    param?.value = 0.5f
                }
                filterDelegate?.setDirty(true)
                // This branch shows the gradient name with true, then posts a reset 2000 ms later.
                // Handler() binds to the calling thread's looper. The list branch below shows no
                // name.
                filterDelegate?.setValueText(info.name, true)
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        filterDelegate?.setValueText(currentFilterInfo?.name, false)
                    }
                }, 2000)
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setGradientFilter(info.value)
                    val param: FilterParams? = e.getParams(FilterTarget.Gradient)
                    if (param?.value == 0.0f) {
                        param?.value = 0.5f
                    }
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is ColorBlendFilterInfo) {
            val r: Float = info.red
            val g: Float = info.green
            val b: Float = info.blue
            var param: FilterParams? = null
            if (filterDelegate?.effect != null) {
                filterDelegate?.effect!!.setColorBlend(r, g, b)

                // An inverted item turns the blend off and any other item turns it on. The colour
                // is written first in both cases.
                if(info.isInverted) {
                    filterDelegate?.effect!!.setColorBlendEnabled(false)
                }
                else {
                    filterDelegate?.effect!!.setColorBlendEnabled(true)
                }

                param =
                    filterDelegate?.effect?.getParams(FilterTarget.ColorBlend)
                // Raises a zero blend strength to full (1.0) so the chosen colour shows. A value
                // that is already nonzero is kept.
                if (param?.value == 0.0f) {
                    param?.value = 1.0f
                }
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setColorBlend(r, g, b)

                    if(info.isInverted) {
                        e.setColorBlendEnabled(false)
                    }
                    else {
                        e.setColorBlendEnabled(true)
                    }

                    val p: FilterParams? = e.getParams(FilterTarget.ColorBlend)
                    if (p?.value == 0.0f) {
                        p?.value = 1.0f
                    }
                }
            }
            filterDelegate?.setDirty(true)
        } else if (info is ThreeDFilterInfo) {
            var param: FilterParams? = null
            if (filterDelegate?.effect != null) {
                // Passes the whole item rather than a single value. As with gradients, a zero
                // strength becomes 0.5.
                filterDelegate?.effect!!.setThreeDFilter(info)
                param = filterDelegate?.effect?.getParams(FilterTarget.ThreeD_Effect)
                if (param?.value == 0.0f) {
                    param?.value = 0.5f
                }
            } else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
                for (e in filterDelegate?.effects!!) {
                    e.setThreeDFilter(info)
                    val p: FilterParams? = e.getParams(FilterTarget.ThreeD_Effect)
                    if (p?.value == 0.0f) {
                        p?.value = 0.5f
                    }
                }
            }
            filterDelegate?.setDirty(true)
        }
        // Runs for every item type, including one that matched no branch.
        val seekBar = findCachedView<TwoLineSeekBar>(R.id.filterSeekBar2)
        syncSeekBar(seekBar, selectedFilterType)
    }

    /**
     * Pushes the shown effect into four adapters (not the lookup one) and refreshes the leak,
     * gradient and lomo mask button labels. It does nothing while there is no effect.
     */
    fun updateTypeButtonTexts() {
        if (currentEffect != null) {
            grainAdapter?.setSelectedEffect(currentEffect)
            leakAdapter?.setSelectedEffect(currentEffect)
            threeDAdapter?.setSelectedEffect(currentEffect)
            gradientAdapter?.setSelectedEffect(currentEffect)

            // These nullable probes skip a missing leak or lomo container. The gradient label in
            // between is set without a check.
            if (findCachedView<TypeBtnRecylerView?>(R.id.leaklistcontianer) != null) {
                if (findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton != null) {
                    findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.setText(
                        currentEffect?.lightLeakName()?.uppercase(Locale.getDefault())
                    )
                }
            }
            findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).typeButton.setText(
                currentEffect?.gradientName()?.uppercase(Locale.getDefault())
            )
            if (findCachedView<TypeBtnRecylerView?>(R.id.lomomaskcontianer) != null) {
                if (findCachedView<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton != null) {
                    findCachedView<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.setText(
                        currentEffect?.maskFilterName()?.uppercase(Locale.getDefault())
                    )
                }
            }
        }
    }




    //特效设置
    override fun setCurSliderState(itemView: View?) {
        // Does nothing while the seek bar panel is already showing, so repeated taps do not replay
        // the animation. Otherwise it titles the panel with adjustnamestr, loads the slider for
        // selectedFilterType and animates the panel in toward the tapped item, or toward
        // targetview when itemView is null.
        if (findCachedView<FrameLayout>(R.id.filterseekbarcontainer).visibility != VISIBLE) {
            switchTitleMode(true, adjustnamestr)
            syncSeekBar(findCachedView<TwoLineSeekBar>(R.id.filterSeekBar2), selectedFilterType)
            clickItemView = findCachedView(R.id.targetview)
            if (itemView != null) {
                clickItemView = itemView
            }
            findCachedView<FrameLayout>(R.id.filterseekbarcontainer).bringToFront()
            val animator = ViewAnimator.show(findCachedView<FrameLayout>(R.id.filterseekbarcontainer))
            animator.target(clickItemView)
            animator.duration(300)
            animator.start()
        }
    }

    /**
     * Holds the label that the panel titles use. showFilterType sets it for every section except
     * ADJUST, and showAdjustPanel replaces it with the tapped button's text.
     */
    var adjustnamestr = ""

    /**
     * Stores the delegate and hands the same instance to all ten adjust sub-panels, so they and
     * this view edit the same effects. Calling it again replaces the delegate everywhere.
     */
    fun setListener(delegate: FilterDelegate?) {
        this.filterDelegate = delegate
        findCachedView<AdjustNormalFilterContainerView>(R.id.normalAdjustView).setFilterDelegate(filterDelegate)
        findCachedView<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).setFilterDelegate(filterDelegate)
        findCachedView<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).setFilterDelegate(
            filterDelegate
        )
        findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).setFilterDelegate(
            filterDelegate
        )
        findCachedView<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).setFilterDelegate(
            filterDelegate
        )
        findCachedView<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).setFilterDelegate(
            filterDelegate
        )
        findCachedView<AdjustHSLFilterContainerView>(R.id.hslAdjustView).setFilterDelegate(filterDelegate)
        findCachedView<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).setFilterDelegate(filterDelegate)
        findCachedView<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).setFilterDelegate(filterDelegate)
        findCachedView<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).setFilterDelegate(filterDelegate)
    }

    /**
     * Makes the shorter side 200 px and scales the longer side in proportion, using integer
     * division. For example, 800x600 gives width 800*200/600 = 266 and height 200, and 600x900
     * gives height 300. A square image takes the else branch and stays 200x200. A null bitmap
     * throws at the !!.
     */
    fun setRenderBmp(bitmap: Bitmap?) {
        var recycleSource = false
        // the shorter side is scaled to 200 px
        var dstWidth = 200
        var dstHeight = 200
        if (bitmap!!.width < bitmap.height) {
            dstHeight = bitmap.height * 200 / bitmap.width
        } else {
            dstWidth = bitmap.width * 200 / bitmap.height
        }
        val thumbnail = BitmapUtils.scale(bitmap, recycleSource, dstHeight, dstWidth)
        // The GL context is released after scaling and before the adapters get the thumbnail.
        GlContextHolder.getInstance().release()
        // Only the 3D and lookup lists show previews of the edited image. The other adapters keep
        // whatever they had.
        threeDAdapter?.setBitmap(thumbnail)
        lookupAdapter?.setBitmap(thumbnail)
    }

    /**
     * Shows the container for the given type, brings it to the front and sets GONE on the other
     * six. A type with no matching container therefore hides all seven. The lomo mask container
     * only appears through MASKILTER, which has no title in setupTitleList.
     */
    fun showFilterType(type: FilterTarget) {
        selectedFilterType = type
        if(type == FilterTarget.FILTER_LOOKUP) {
            adjustnamestr = resources.getString(R.string.filter_new)
            findCachedView<RecyclerView>(R.id.lookupfilterlistview).visibility = VISIBLE
            findCachedView<RecyclerView>(R.id.lookupfilterlistview).bringToFront()
        }
        else{
            findCachedView<RecyclerView>(R.id.lookupfilterlistview).visibility = GONE
        }

        if(type == FilterTarget.LightLeak) {
            adjustnamestr = resources.getString(R.string.LIGHT_LEAK)
            findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).visibility = VISIBLE
            findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).bringToFront()
        }
        else{
            findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).visibility = GONE
        }

        if(type == FilterTarget.Grain) {
            adjustnamestr = resources.getString(R.string.DUST)
            findCachedView<RecyclerView>(R.id.dustlistview2).visibility = VISIBLE
            findCachedView<RecyclerView>(R.id.dustlistview2).bringToFront()
        }
        else{
            findCachedView<RecyclerView>(R.id.dustlistview2).visibility = GONE
        }
        if(type == FilterTarget.ThreeD_Effect) {
            adjustnamestr = resources.getString(R.string.THREE_D)
            findCachedView<RecyclerView>(R.id.threedlistview2).visibility = VISIBLE
            findCachedView<RecyclerView>(R.id.threedlistview2).bringToFront()
        }
        else{
            findCachedView<RecyclerView>(R.id.threedlistview2).visibility = GONE
        }

        if(type == FilterTarget.Gradient) {
            adjustnamestr = resources.getString(R.string.GRADIENT)
            findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).visibility = VISIBLE
            findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).bringToFront()
        }
        else{
            findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).visibility = GONE
        }

        if(type == FilterTarget.MASKILTER) {
            adjustnamestr = resources.getString(R.string.LOMO_MASK)
            findCachedView<TypeBtnRecylerView>(R.id.lomomaskcontianer).visibility = VISIBLE
            findCachedView<TypeBtnRecylerView>(R.id.lomomaskcontianer).bringToFront()
        }
        else{
            findCachedView<TypeBtnRecylerView>(R.id.lomomaskcontianer).visibility = GONE
        }

        // ADJUST leaves adjustnamestr unchanged. showAdjustPanel sets it from the tapped button
        // instead.
        if(type == FilterTarget.ADJUST) {
            findCachedView<HorizontalScrollView>(R.id.adjustbuttonscrollview).visibility = VISIBLE
            findCachedView<HorizontalScrollView>(R.id.adjustbuttonscrollview).bringToFront()
        }
        else{
            findCachedView<HorizontalScrollView>(R.id.adjustbuttonscrollview).visibility = GONE
        }

    }

    /**
     * Shows the one sub-panel that matches the type and sets GONE on the others. EXPOSURE,
     * BRIGHTNESS, HUE, BLUR, SHARPEN and CONTRAST share the normal panel, which is told the type.
     * The other panels reload through refreshState. Unlike setCurSliderState, it replays the show
     * animation on every call.
     */
    fun showAdjustPanel(type: FilterTarget, itemView: View?) {
        if (type == FilterTarget.EXPOSURE || type == FilterTarget.BRIGHTNESS || type == FilterTarget.HUE || type === FilterTarget.BLUR || type == FilterTarget.SHARPEN || type == FilterTarget.CONTRAST) {
            findCachedView<AdjustNormalFilterContainerView>(R.id.normalAdjustView).visibility = VISIBLE
            findCachedView<AdjustNormalFilterContainerView>(R.id.normalAdjustView).bringToFront()
            findCachedView<AdjustNormalFilterContainerView>(R.id.normalAdjustView).setCurrentFilterInfo(type)

        } else {
            findCachedView<AdjustNormalFilterContainerView>(R.id.normalAdjustView).visibility = GONE
        }
        if (type == FilterTarget.VIGNETTE) {
            findCachedView<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).visibility = VISIBLE
            findCachedView<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).bringToFront()
            findCachedView<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).refreshState()
        } else {
            findCachedView<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).visibility = GONE
        }
        if (type == FilterTarget.COLORLEVEL) {
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility =
                VISIBLE
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).bringToFront()
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).refreshState()
        } else {
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility = GONE
        }
        if (type == FilterTarget.COLORBALANCE) {
            findCachedView<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).visibility = VISIBLE
            findCachedView<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).bringToFront()
            findCachedView<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).refreshState()
        } else {
            findCachedView<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).visibility = GONE
        }

        if (type == FilterTarget.WHITEBALNACE) {
            findCachedView<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).visibility = VISIBLE
            findCachedView<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).bringToFront()
            findCachedView<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).refreshState()
        } else {
            findCachedView<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).visibility = GONE
        }

        if (type == FilterTarget.COLORLEVEL) {
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility =
                VISIBLE
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).bringToFront()
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).refreshState()
        } else {
            findCachedView<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility = GONE
        }
        if (type == FilterTarget.COLORM) {
            findCachedView<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).visibility = VISIBLE
            findCachedView<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).bringToFront()
            findCachedView<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).refreshState()
        } else {
            findCachedView<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).visibility = GONE
        }
        if (type == FilterTarget.HSL) {
            findCachedView<AdjustHSLFilterContainerView>(R.id.hslAdjustView).visibility = VISIBLE
            findCachedView<AdjustHSLFilterContainerView>(R.id.hslAdjustView).bringToFront()
            findCachedView<AdjustHSLFilterContainerView>(R.id.hslAdjustView).refreshState()
        } else {
            findCachedView<AdjustHSLFilterContainerView>(R.id.hslAdjustView).visibility = GONE
        }
        if (type == FilterTarget.HSV) {
            findCachedView<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).visibility = VISIBLE
            findCachedView<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).bringToFront()
            findCachedView<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).refreshState()
        } else {
            findCachedView<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).visibility = GONE
        }
        if (type == FilterTarget.Shadowhighlight) {
            findCachedView<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).visibility =
                VISIBLE
            findCachedView<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).bringToFront()
            findCachedView<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).refreshState()
        } else {
            findCachedView<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).visibility =
                GONE
        }
        if (type == FilterTarget.HAZE) {
            findCachedView<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).visibility = VISIBLE
            findCachedView<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).bringToFront()
            findCachedView<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).refreshState()
        } else {
            findCachedView<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).visibility = GONE
        }

        // Only a NewImageTextButton renames the panel. Any other view, or null, keeps the previous
        // adjustnamestr.
        if (itemView is NewImageTextButton) {
            adjustnamestr = itemView.textView.text.toString()
        }
        switchTitleMode(true, adjustnamestr)
        clickItemView = itemView
        findCachedView<FrameLayout>(R.id.adjustviewcontainer).bringToFront()

        val animator = ViewAnimator.show(findCachedView<FrameLayout>(R.id.adjustviewcontainer))
        animator.target(clickItemView)
        animator.duration(300)
        animator.start()
    }

    /**
     * Scrolls the list that owns the item so the tapped position is in view, and runs the lock and
     * rating gates. Unless a gate returns early, it hands the item to the delegate and writes it
     * into the effects.
     */
    override fun onItemSelected(collageItem: CollageItem?, filterItem: FilterItem, position: Int) {
        currentFilterInfo = filterItem
        if (currentFilterInfo is LightLeakFilterInfo) {
            findCachedView<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.smoothScrollToPosition(position)
        } else if (currentFilterInfo is DustFilterInfo) {
            findCachedView<RecyclerView>(R.id.dustlistview2).smoothScrollToPosition(position)
        } else if (currentFilterInfo is ThreeDFilterInfo){
            findCachedView<RecyclerView>(R.id.threedlistview2).smoothScrollToPosition(position)
        } else if (currentFilterInfo is LookupFilterInfo){
            findCachedView<RecyclerView>(R.id.lookupfilterlistview).smoothScrollToPosition(position)
        } else if (currentFilterInfo is GradientFilterInfo) {
            findCachedView<TypeBtnRecylerView>(R.id.gradientfiltercontainer).recyclerView.smoothScrollToPosition(position)
        }


        // Because && binds tighter than ||, a LOCK_WATCHADVIDEO item skips the gate when the
        // collage item's name or the filter's name is available through FileUtils.isAvailable. Any
        // other state except USE always enters the gate.
        val usageState = filterItem.lockState
        // locked items, unless an ad-unlocked item is already available
        if (usageState != FontUsageState.USE && (usageState != FontUsageState.LOCK_WATCHADVIDEO
                    || !FileUtils.isAvailable(context, collageItem?.name) && !FileUtils.isAvailable(context, filterItem.name))
        ) {
            try {
                // Colour blend, 3D and the "Glitch VHS" glitch effect skip the lock dialog. A
                // lookup item skips it only when its collage item's infoName contains "Paris".
                // Every other locked item shows the dialog and returns without being applied.
                if (!(filterItem is ColorBlendFilterInfo || filterItem is ThreeDFilterInfo || (filterItem is GlitchFilterInfo && filterItem.getEffectName() == "Glitch VHS"))) {
                    if (filterItem !is LookupFilterInfo || collageItem == null || collageItem.infoName == null) {
                        FontDialogHelper.getInstance().showDialog(BaseActivity.currentActivity, collageItem)
                        return
                    }
                    if (!collageItem.infoName!!.contains("Paris")) {
                        FontDialogHelper.getInstance().showDialog(BaseActivity.currentActivity, collageItem)
                        return
                    }
                }

                // Past the lock check, an item goes on to be applied in two cases: when popups are
                // enabled and the app-open count exceeds the limit (after showIfNeeded), or when
                // the user has given five stars. Otherwise the dialog is shown and the method
                // returns.
                if(AppSettings.getInstance().popupEnabled && PopupPolicy.getOpenAppNum(
                        context
                    ) > AppSettings.getInstance().maxOpenAppNum
                ) {
                    PopupPolicy.showIfNeeded(activity!!)
                }
                else if (!PopupPolicy.hasGivenFiveStar(activity!!)) {
                    FontDialogHelper.getInstance()
                        .showDialog(BaseActivity.currentActivity, collageItem)
                    return
                }
            }
            catch (t: Throwable) {
                ErrorLogger.log(t)
            }

        }

        // The delegate gets the item before applyFilterChange writes it into the effects and
        // resyncs the slider.
        filterDelegate?.applyFilter(currentFilterInfo)


        applyFilterChange()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view: View? = viewCache.get(id)
        if (view == null) {
            view = this.findViewById(id)
            viewCache[id] = view
        }
        return view as T
    }

    /**
     * Resets the bar, then sets its range, default, step and current value from the effect's
     * parameter for this type. With several effects each one overwrites the last, so the last
     * effect with that parameter decides what the bar shows. When the type or parameter is missing
     * the bar is left untouched.
     */
    private fun syncSeekBar(seekBar: TwoLineSeekBar?, type: FilterTarget?) {
        var param: FilterParams? = null
        if (filterDelegate?.effect != null) {
            param = filterDelegate?.effect?.getParams(type)
            if (param != null) {
                seekBar?.reset()
                seekBar?.setRange(param.minValue, param.maxValue, param.defaultValue, param.step)
                seekBar?.setValue(param.value)
            }
        }
        else if (filterDelegate?.effects != null && filterDelegate?.effects!!.size > 0) {
            for (e in filterDelegate?.effects!!) {
                param = e.getParams(type)
                if (param != null) {
                    seekBar?.reset()
                    seekBar?.setRange(param.minValue, param.maxValue, param.defaultValue, param.step)
                    seekBar?.setValue(param.value)
                }
            }
        }
    }

    /**
     * The label text is set in both modes. In adjust mode the label replaces the title list, and
     * the other mode brings the title list back and hides the label.
     */
    fun switchTitleMode(isAdjust: Boolean, adjusttext: String) {
        val tv = findCachedView<TextView>(R.id.adjustTextView)
        tv.text = adjusttext
        if (isAdjust) {
            ViewHelper.hide(findCachedView<RecyclerView>(R.id.titlerecylerview))
            ViewHelper.show(findCachedView<TextView>(R.id.adjustTextView))
        } else {
            ViewHelper.show(findCachedView<RecyclerView>(R.id.titlerecylerview))
            ViewHelper.hide(findCachedView<TextView>(R.id.adjustTextView))
        }
    }

    /**
     * Needs an exact title match. A name that matches nothing selects position 0, the first title.
     * For example, the dust title resolves to 4. onTitleSelected fires only when the position
     * changes, but the type button labels are refreshed on every call.
     */
    fun selectTitleByName(filterTypeName: String) {
        var pos = 0
        if (titleAdapter != null) {
            val count: Int = titleAdapter!!.getItemCount()
            for (i in 0 until count) {
                if (titleAdapter!!.getTitles().get(i) == filterTypeName) {
                    pos = i
                    break
                }
            }
            if (currentTitlePosition != pos) {
                currentTitlePosition = pos
                onTitleSelected(titleAdapter!!.getTitle(currentTitlePosition), pos)
            }
        }
        updateTypeButtonTexts();
    }

    /**
     * Matches titles by prefix, in the order below, and the first match wins. A title that matches
     * none scrolls and records the position but leaves the visible section and selectedFilterType
     * as they were.
     */
    override fun onTitleSelected(title: String, position: Int) {
        findCachedView<RecyclerView>(R.id.titlerecylerview).smoothScrollToPosition(position)
        currentTitlePosition = position

        if (title.startsWith(resources.getString(R.string.filter_new))) { //filters

            showFilterType(FilterTarget.FILTER_LOOKUP);

        }
        else if (title.startsWith(resources.getString(R.string.edit_new))) {

            showFilterType(FilterTarget.ADJUST);

        }
        else if (title.startsWith(resources.getString(R.string.LIGHT_LEAK))) {
            showFilterType(FilterTarget.LightLeak);
        }
        else if (title.startsWith(resources.getString(R.string.THREE_D))) {
            showFilterType(FilterTarget.ThreeD_Effect);

        }
        else if (title.startsWith(resources.getString(R.string.DUST))) {
            showFilterType(FilterTarget.Grain);
        }
        else if (title.startsWith(resources.getString(R.string.GRADIENT))) {
            showFilterType(FilterTarget.Gradient);
        }

    }
}
