/*
 * Builds the editor's catalog data: a list of nine adjustment entries and five premium filter
 * categories whose entries come from per-category loaders. Each loader fills a list in FilterCache
 * on its first call and returns that same list on later calls, treating a non-empty size as the
 * sign that it is built. Loaders put a none or origin entry first, then numbered entries that
 * point at bundled assets, and mark the later entries LOCK_WATCHADVIDEO only when
 * FileUtils.isUnlocked is false at build time. createFilterItems calls every loader and reads each
 * list's second entry, so every loader must return at least two items.
 */
package unnamed

import com.camera.com.commonlib.BaseApplication
import com.belnoren.vintagefilter.R

class FilterCatalog {

    /**
     * The builders are companion functions, so callers use FilterCatalog.createAdjustments() and
     * the like without an instance.
     */
    companion object {

        /**
         * Builds a new list on every call, with no caching, of nine AdjustFilterInfo entries in
         * the order added here; each entry pairs an icon drawable, a display name and a
         * FilterTarget.
         */
        fun createAdjustments(): ArrayList<FilterItem> {
            val adjustmentList = ArrayList<FilterItem>()
            val contrast = AdjustFilterInfo()
            contrast.resourceId = R.drawable.gr_color_contrast
            contrast.name = "Contrast"
            contrast.filterTarget = FilterTarget.CONTRAST
            adjustmentList.add(contrast)

            // Display names are not the target names: "Light" maps to BRIGHTNESS, "Dark" to
            // LEVEL_Dark and "Temp" to Whitebalance_Temp, so code that matches an entry should
            // compare filterTarget, not name.
            val brightness = AdjustFilterInfo()
            brightness.resourceId = R.drawable.gr_color_highlight
            brightness.name = "Light"
            brightness.filterTarget = FilterTarget.BRIGHTNESS
            adjustmentList.add(brightness)

            val dark = AdjustFilterInfo()
            dark.resourceId = R.drawable.dark
            dark.name = "Dark"
            dark.filterTarget = FilterTarget.LEVEL_Dark
            adjustmentList.add(dark)

            val sharpness = AdjustFilterInfo()
            sharpness.resourceId = R.drawable.gr_color_sharpen
            sharpness.name = "Sharpness"
            sharpness.filterTarget = FilterTarget.SHARPEN
            adjustmentList.add(sharpness)

            val hue = AdjustFilterInfo()
            hue.resourceId = R.drawable.gr_color_hue
            hue.name = "HUE"
            hue.filterTarget = FilterTarget.HUE
            adjustmentList.add(hue)

            val saturation = AdjustFilterInfo()
            saturation.resourceId = R.drawable.gr_color_saturation
            saturation.name = "Saturation"
            saturation.filterTarget = FilterTarget.SATURATION
            adjustmentList.add(saturation)

            val temperature = AdjustFilterInfo()
            temperature.resourceId = R.drawable.gr_color_temperature
            temperature.name = "Temp"
            temperature.filterTarget = FilterTarget.Whitebalance_Temp
            adjustmentList.add(temperature)

            val exposure = AdjustFilterInfo()
            exposure.resourceId = R.drawable.gr_color_gamma
            exposure.name = "Exposure"
            exposure.filterTarget = FilterTarget.EXPOSURE
            adjustmentList.add(exposure)

            val vignette = AdjustFilterInfo()
            vignette.resourceId = R.drawable.icon_vignette
            vignette.name = "Vignette"
            vignette.filterTarget = FilterTarget.VIGNETTE
            adjustmentList.add(vignette)

            return adjustmentList
        }

        /**
         * Builds five categories in a fixed order: Filter, Light Leak, Dust, Gradient and Glitch.
         * Each call makes new FilterCollageItem objects, but their items come from the cached
         * loader lists, so the FilterItem objects inside are the same across calls. Every category
         * is premium with LOCK_WATCHADVIDEO, and its unlockKey is registered with UnlockManager
         * right after the category is added, so a second call registers each key again.
         */
        fun createFilterItems(): ArrayList<CollageItem> {
            val filterItems = ArrayList<CollageItem>()

            val filterItem: FilterCollageItem = FilterCollageItem().apply {
                this.filterTarget = FilterTarget.FILTER_LOOKUP
                this.title = "Filter"
                this.name = this.title
                this.coverUrl = "kodacam/bigimage_pro.jpg"
                this.sourceType = SourceType.ASSET
                // Copies the cached lookup list's entries into items; the list itself is not
                // shared, but each entry object is, so changing an entry's fields, such as
                // lockState, shows wherever that entry is held.
                this.items.addAll(FilterCatalog.loadLookupFilters());
                // items[1] is the first entry after the None entry at index 0; for the lookup list
                // that is the first Instagram preset. A list with fewer than two entries fails
                // here with an index exception, and an entry that is not a MaterialItem throws
                // ClassCastException.
                this.previewName = (this.items[1] as MaterialItem).label;
                this.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                this.isPremium = true

            }
            filterItems.add(filterItem)
            UnlockManager.getInstance().register(filterItem.unlockKey);

            // Light Leak, like the other categories below, repeats the same steps with its own
            // target, cover asset and loader.
            val filterItem9 = FilterCollageItem().apply {
                this.filterTarget = FilterTarget.LightLeak
                this.title = "Light Leak"
                this.name = this.title
                this.coverUrl = "kodacam/bigimage_lightleak_model.jpg"
                this.sourceType = SourceType.ASSET
                this.items.addAll(FilterCatalog.loadLightLeakFilters());
                this.previewName = (this.items[1] as MaterialItem).label;
                this.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                this.isPremium = true
            }
            filterItems.add(filterItem9)
            UnlockManager.getInstance().register(filterItem9.unlockKey);

            // The Dust category uses the Grain target, the same one that every entry from
            // loadDustFilters carries.
            val filterItem10 = FilterCollageItem().apply {
                this.filterTarget = FilterTarget.Grain
                this.title = "Dust"
                this.name = this.title
                this.coverUrl = "kodacam/bigimage_lightleak_dust.jpg"
                this.sourceType = SourceType.ASSET
                this.items.addAll(FilterCatalog.loadDustFilters());
                this.previewName = (this.items[1] as MaterialItem).label;
                this.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                this.isPremium = true
            }
            filterItems.add(filterItem10)
            UnlockManager.getInstance().register(filterItem10.unlockKey);

            val filterItem11 = FilterCollageItem().apply {
                this.filterTarget = FilterTarget.Gradient
                this.title = "Gradient"
                this.name = this.title
                this.coverUrl = "kodacam/bigimage_cube.jpg"
                this.sourceType = SourceType.ASSET
                this.items.addAll(FilterCatalog.loadGradientFilters());
                this.previewName = (this.items[1] as MaterialItem).label;
                this.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                this.isPremium = true
            }
            filterItems.add(filterItem11)
            UnlockManager.getInstance().register(filterItem11.unlockKey);

            // Glitch uses the ThreeD_Effect target, and its entries come from loadThreeDFilters.
            val filterItem12 = FilterCollageItem().apply {
                this.filterTarget = FilterTarget.ThreeD_Effect
                this.title = "Glitch"
                this.name = this.title
                this.coverUrl = "kodacam/bigimage_glitch_threed.jpg"
                this.sourceType = SourceType.ASSET
                this.items.addAll(FilterCatalog.loadThreeDFilters());
                this.previewName = (this.items[1] as MaterialItem).label;
                this.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                this.isPremium = true
            }
            filterItems.add(filterItem12)
            UnlockManager.getInstance().register(filterItem12.unlockKey);
            return filterItems
        }

        fun loadDustFilters(): ArrayList<FilterItem> {
            // An empty cached list means not built yet; once filled, the list is returned as is,
            // so a later change in FileUtils.isUnlocked does not change the lock states of these
            // entries.
            if (FilterCatalog.FilterCache.dustFilters.size > 0) {
                return FilterCatalog.FilterCache.dustFilters
            } else {
                FilterCatalog.FilterCache.dustFilters = ArrayList<FilterItem>()
                val dustNoneFilter = DustFilterInfo()
                dustNoneFilter.value = ""
                dustNoneFilter.imageUrl = "file:///android_asset/origin.jpg"
                dustNoneFilter.name = "None"
                dustNoneFilter.filterTarget = FilterTarget.Grain
                FilterCatalog.FilterCache.dustFilters.add(dustNoneFilter)
                // Read once for the whole build, before the loop, so every numbered entry sees the
                // same unlock state.
                val shouldLock = !FileUtils.isUnlocked(BaseApplication.baseContext);
                for (i in 1..21) {
                    val filter = DustFilterInfo()
                    filter.value = "dust/dust_" + i + ".jpg"
                    filter.imageUrl = "file:///android_asset/dust/dust_" + i + ".jpg"
                    filter.name = "L" + i
                    filter.filterTarget = FilterTarget.Grain
                    filter.tag = "dustfilter $i"
                    // Locks only i from 14 to 21, the eight entries L14..L21; for example i = 13
                    // stays open, and i = 14 gets LOCK_WATCHADVIDEO when shouldLock is true.
                    if (i > 13 && shouldLock) {
                        filter.lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                    FilterCatalog.FilterCache.dustFilters.add(filter)
                }
                return FilterCatalog.FilterCache.dustFilters
            }
        }

        /**
         * The list is built in five blocks: Origin, G1..G12, C1..C20, then G13..G22 and C21..C38.
         * Only the last two blocks get a lock state. The total is 1 + 12 + 20 + 10 + 18 = 61
         * items, each once.
         */
        fun loadGradientFilters(): ArrayList<FilterItem> {

            if (FilterCatalog.FilterCache.gradientFilters.size > 0) {
                return FilterCatalog.FilterCache.gradientFilters;
            } else {
                FilterCatalog.FilterCache.gradientFilters = ArrayList<FilterItem>();
                val originFilter = GradientFilterInfo();
                originFilter.imageUrl = "file:///android_asset/origin.jpg";
                originFilter.name = "Origin";
                originFilter.value = "";
                originFilter.filterTarget = FilterTarget.Gradient
                FilterCatalog.FilterCache.gradientFilters.add(originFilter);

                // Tags here and below are built from the loop number, so "gradeint 3" and
                // "gradeint color 3" tell G3 and C3 apart.
                for (i in 1..12) {
                    val filter = GradientFilterInfo();
                    filter.imageUrl = "file:///android_asset/gradient/gradient_$i.jpg";
                    filter.name = "G$i";
                    filter.value = "gradient/gradient_$i.jpg";
                    filter.filterTarget = FilterTarget.Gradient
                    filter.tag = "gradeint $i";
                    FilterCatalog.FilterCache.gradientFilters.add(filter);
                }
                for (i in 1..20) {
                    val filter = GradientFilterInfo();
                    filter.imageUrl = "file:///android_asset/gradient/color_$i.jpg";
                    filter.name = "C$i";
                    filter.value = "gradient/color_$i.jpg";
                    filter.filterTarget = FilterTarget.Gradient
                    filter.tag = "gradeint color $i";
                    FilterCatalog.FilterCache.gradientFilters.add(filter);
                }
                val shouldLock = !FileUtils.isUnlocked(BaseApplication.baseContext);
                // Because C1..C20 come first, list positions are not in G order: Origin is index
                // 0, G1..G12 are 1..12, C1..C20 are 13..32, G13..G22 are 33..42 and C21..C38 are
                // 43..60.
                for (i in 13..22) {
                    val filter = GradientFilterInfo();
                    filter.imageUrl = "file:///android_asset/gradient/gradient_$i.jpg";
                    filter.name = "G$i";
                    filter.value = "gradient/gradient_$i.jpg";
                    filter.filterTarget = FilterTarget.Gradient
                    filter.tag = "gradeint $i";
                    if (shouldLock) {
                        filter.lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                    FilterCatalog.FilterCache.gradientFilters.add(filter);
                }
                for (i in 21..38) {
                    val filter = GradientFilterInfo();
                    filter.imageUrl = "file:///android_asset/gradient/color_$i.jpg";
                    filter.name = "C$i";
                    filter.value = "gradient/color_$i.jpg";
                    filter.filterTarget = FilterTarget.Gradient
                    filter.tag = "gradeint color $i";
                    if (shouldLock) {
                        filter.lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                    FilterCatalog.FilterCache.gradientFilters.add(filter);
                }
                return FilterCatalog.FilterCache.gradientFilters
            }
        }

        /**
         * Returns 27 entries: NONE at index 0, in upper case unlike the None used by the dust,
         * lookup and 3D loaders, then L1..L26 naming lightleak/lightleak_N.jpg. The names L1..L21
         * also occur among the dust entries, so a name alone does not identify an entry across
         * categories.
         */
        fun loadLightLeakFilters(): ArrayList<FilterItem> {
            if (FilterCatalog.FilterCache.lightLeakFilters.size > 0) {

                return FilterCatalog.FilterCache.lightLeakFilters
            } else {
                FilterCatalog.FilterCache.lightLeakFilters = ArrayList<FilterItem>()
                val lightLeakNoneFilter = LightLeakFilterInfo()
                lightLeakNoneFilter.value = ""
                lightLeakNoneFilter.imageUrl = "file:///android_asset/origin.jpg"
                lightLeakNoneFilter.name = "NONE"
                lightLeakNoneFilter.filterTarget = FilterTarget.LightLeak
                FilterCatalog.FilterCache.lightLeakFilters.add(lightLeakNoneFilter)
                val shouldLock = !FileUtils.isUnlocked(BaseApplication.baseContext);
                for (i in 1..26) {
                    val filter = LightLeakFilterInfo()
                    filter.value = "lightleak/lightleak_" + i + ".jpg"
                    filter.imageUrl = "file:///android_asset/lightleak/lightleak_" + i + ".jpg"
                    filter.name = "L" + i
                    filter.tag = "lightleak $i"
                    filter.filterTarget = FilterTarget.LightLeak
                    // Same threshold as dust: the thirteen entries L14..L26 are locked when
                    // shouldLock is true, and L1..L13 stay open.
                    if (i > 13 && shouldLock) {
                        filter.lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                    FilterCatalog.FilterCache.lightLeakFilters.add(filter)
                }
                return FilterCatalog.FilterCache.lightLeakFilters
            }
        }

        /**
         * Builds None, presets 0..5, L1..L11, the remaining presets, then L12..L22, so with n
         * presets the list holds n + 23 entries. Only the last two blocks can be locked. Reading
         * values() at indices 0..5 needs at least six InstagramPreset constants.
         */
        fun loadLookupFilters(): ArrayList<FilterItem> {

            // Unlike the other loaders, this one never assigns a new list and appends to the
            // existing cached list, so the emptiness check is all that keeps entries from being
            // added twice.
            if (FilterCatalog.FilterCache.lookupFilters.size > 0) {
                return FilterCatalog.FilterCache.lookupFilters
            }
            // The None entry has an empty filterConfig and the IFIMAGE target, and it is the only
            // entry here that sets imageUrl.
            val lookupNoneFilter = LookupFilterInfo().apply {
                filterConfig = ""
                filterTarget = FilterTarget.IFIMAGE
                name = "None"
                imageUrl = "file:///android_asset/origin.jpg"
                resourceId = com.belnoren.vintagefilter.R.drawable.premium_bg_round_image
            }
            FilterCatalog.FilterCache.lookupFilters.add(lookupNoneFilter)

            val shouldLock = !FileUtils.isUnlocked(BaseApplication.baseContext);

            // Tags use the preset index, so tag "instagram 4" is values()[4]; the same rule holds
            // in the later preset loop, which continues from index 6.
            for (i in 0..5) {
                val instagramPreset = InstagramPreset.values()[i]
                val filter = InstagramFilterInfo().apply {
                    filterConfig = instagramPreset.filterConfig
                    filterTarget = FilterTarget.IFIMAGE
                    name = instagramPreset.displayName
                    tag = "instagram $i"
                    resourceId = com.belnoren.vintagefilter.R.drawable.premium_bg_round_image
                }
                FilterCatalog.FilterCache.lookupFilters.add(filter)
            }

            // filterConfig and value both point at lookup/lookup_N.jpg, and the target is
            // FILTER_LOOKUP, while preset entries use IFIMAGE.
            for (i in 1..11) {
                val filter = LookupFilterInfo().apply {
                    filterConfig = "@adjust newlut lookup/lookup_$i.jpg 1"
                    value = "lookup/lookup_$i.jpg"
                    filterTarget = FilterTarget.FILTER_LOOKUP
                    name = "L$i"
                    tag = "lookup filter $i"
                    resourceId = com.belnoren.vintagefilter.R.drawable.premium_bg_round_image
                }
                FilterCatalog.FilterCache.lookupFilters.add(filter)
            }

            // Starts at 6 because presets 0..5 were added before the lookup block; with exactly
            // six presets this loop adds nothing.
            for (i in 6 until InstagramPreset.values().size) {
                val instagramPreset = InstagramPreset.values()[i]

                val filter = InstagramFilterInfo().apply {
                    filterConfig = instagramPreset.filterConfig
                    filterTarget = FilterTarget.IFIMAGE
                    name = instagramPreset.displayName
                    tag = "instagram $i"
                    resourceId = com.belnoren.vintagefilter.R.drawable.premium_bg_round_image
                    if (shouldLock) {
                        lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                }
                FilterCatalog.FilterCache.lookupFilters.add(filter)
            }

            // L12..L22 resume the lookup numbering after L11 and are placed after all presets.
            for (i in 12..22) {
                val filter = LookupFilterInfo().apply {
                    filterConfig = "@adjust newlut lookup/lookup_$i.jpg 1"
                    value = "lookup/lookup_$i.jpg"
                    filterTarget = FilterTarget.FILTER_LOOKUP
                    name = "L$i"
                    tag = "lookup filter $i"
                    resourceId = com.belnoren.vintagefilter.R.drawable.premium_bg_round_image
                    if (shouldLock) {
                        lockState = FontUsageState.LOCK_WATCHADVIDEO
                    }
                }
                FilterCatalog.FilterCache.lookupFilters.add(filter)
            }

            return FilterCatalog.FilterCache.lookupFilters
        }

        /**
         * Returns 13 entries: None with value -1, then TD0..TD11, whose value is the loop index
         * 0..11 and whose icon is threed_Icon/icon_N.jpg; here value is a number, not an asset
         * path.
         */
        fun loadThreeDFilters(): ArrayList<FilterItem> {

            if (FilterCatalog.FilterCache.threeDFilters.size > 0) {
                return FilterCatalog.FilterCache.threeDFilters;
            } else {
                FilterCatalog.FilterCache.threeDFilters = ArrayList<FilterItem>();
                val threeDNoneFilter = ThreeDFilterInfo();
                // -1 sets None apart from the numbered entries, which start at 0.
                threeDNoneFilter.value = -1;
                threeDNoneFilter.imageUrl = "file:///android_asset/origin.jpg";
                threeDNoneFilter.name = "None";
                threeDNoneFilter.filterTarget = FilterTarget.ThreeD_Effect;
                FilterCatalog.FilterCache.threeDFilters.add(threeDNoneFilter);
                val shouldLock = !FileUtils.isUnlocked(BaseApplication.baseContext);
                for (i in 0..11) {
                    val filter = ThreeDFilterInfo();
                    filter.imageUrl = "file:///android_asset/threed_Icon/icon_$i.jpg";
                    filter.name = "TD$i";
                    filter.value = i;
                    filter.filterTarget = FilterTarget.ThreeD_Effect;
                    // Only the numbered entries get the rounded_button drawable; None has no
                    // resourceId set here.
                    filter.resourceId = R.drawable.rounded_button
                    filter.tag = "threed $i";
                    // i > 7 locks TD8..TD11, four of the twelve, when shouldLock is true.
                    if (i > 7 && shouldLock) {
                        filter.lockState = FontUsageState.LOCK_WATCHADVIDEO;
                    }
                    FilterCatalog.FilterCache.threeDFilters.add(filter);
                }
                return FilterCatalog.FilterCache.threeDFilters
            }
        }
    }


    /**
     * Because it is an object, it holds the five loader lists for the life of the process. Each
     * list starts empty, which the loaders read as not yet built. The vars can be reassigned, and
     * assigning an empty list makes the matching loader rebuild it on its next call, reading the
     * unlock state again.
     */
    object FilterCache {

        var lookupFilters = ArrayList<FilterItem>();
        var lightLeakFilters = ArrayList<FilterItem>();
        var dustFilters = ArrayList<FilterItem>();
        var threeDFilters = ArrayList<FilterItem>();
        var gradientFilters = ArrayList<FilterItem>();
    }
}
