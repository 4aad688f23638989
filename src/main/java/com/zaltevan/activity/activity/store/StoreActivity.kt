/*
 * Shows a three-column grid of packs below a row of text tabs built from TAB_TITLES. selectTab
 * colours the chosen tab and fills the one shared PackAdapter: stickers and backgrounds arrive
 * through a callback from their managers, while fonts and filters are set at once from their
 * lists. Each cell shows the pack's preview, its name and a lock icon decided by isLocked, and a
 * tap opens WatchAdDetailPopup for that pack. onResume rebinds every cell, so lock icons are
 * worked out again whenever the store comes back to the front.
 */
package com.zaltevan.activity.activity.store

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoren.vintagefilter.R
import com.camera.com.commonlib.activity.BaseActivity
import com.lxj.xpopup.XPopup
import unnamed.CollageItem
import unnamed.ColorManager
import unnamed.FileUtils
import unnamed.FilterCatalog
import unnamed.FontManager
import unnamed.FontUsageState
import unnamed.StickerLoadCallback
import unnamed.StickerManager
import unnamed.WatchAdDetailPopup

/**
 * The material store: a tab per kind of pack (stickers, backgrounds, fonts, filters), each pack with its
 * preview and lock; a pack opens its detail popup, which unlocks it or puts it to use.
 */
class StoreActivity : BaseActivity() {

    companion object {
        /**
         * Intent key read in onCreate; when the extra is missing, tab 0 opens.
         */
        const val EXTRA_TAB_INDEX = "tab_index"
        val TAB_TITLES = arrayOf("Stickers", "Backgrounds", "Fonts", "Filters")

        fun start(activity: Activity, tabIndex: Int, requestCode: Int) {
            val intent = Intent(activity, StoreActivity::class.java)
            intent.putExtra(EXTRA_TAB_INDEX, tabIndex)
            // Started for a result, so the caller gets onActivityResult with requestCode when this
            // activity finishes.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Stays -1 until the first selectTab call in onCreate.
     */
    var currentTab = -1
    /**
     * One adapter serves every tab; selectTab only swaps its list.
     */
    val adapter = PackAdapter()
    lateinit var tabContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        findViewById<View>(R.id.storeclosebutton).setOnClickListener { finish() }
        val listView = findViewById<RecyclerView>(R.id.storelistview)
        listView.layoutManager = GridLayoutManager(this, 3)
        listView.adapter = adapter
        tabContainer = findViewById(R.id.storetabcontainer)
        // Child i of tabContainer matches TAB_TITLES[i], which selectTab relies on when it colours
        // tabs by index.
        for (i in TAB_TITLES.indices) {
            val tab = TextView(this)
            tab.text = TAB_TITLES[i]
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(i) }
            // Width 0 with weight 1 splits the row into four equal tabs.
            tabContainer.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // An index above 3 still loads filters through the else branch, but then no tab turns
        // white.
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, 0))
    }

    override fun onResume() {
        super.onResume()
        // Rebinding every row runs isLocked again, so a pack unlocked elsewhere loses its lock
        // icon on return.
        adapter.notifyDataSetChanged()
    }

    fun selectTab(index: Int) {
        currentTab = index
        for (i in 0 until tabContainer.childCount) {
            (tabContainer.getChildAt(i) as TextView).setTextColor(if (i == index) Color.WHITE else Color.GRAY)
        }
        // The sticker and background loaders hand their list to the adapter through this callback.
        val callback = StickerLoadCallback { items -> adapter.setPacks(items) }
        when (index) {
            0 -> StickerManager.getInstance().loadStickerGroups(this, callback)
            1 -> ColorManager.getInstance().loadBackgroundList(this, false, callback)
            2 -> adapter.setPacks(FontManager.getInstance().getFontList())
            else -> adapter.setPacks(FilterCatalog.createFilterItems())
        }
    }

    fun isLocked(item: CollageItem): Boolean {
        // A pack is unlocked when its lockState is USE or FileUtils records its unlock key; either
        // one is enough.
        return item.lockState != FontUsageState.USE && !FileUtils.isUnlocked(this, item.getUnlockKey())
    }

    fun openPack(item: CollageItem) {
        XPopup.Builder(this).asCustom(WatchAdDetailPopup(this, item, false)).show()
    }

    inner class PackAdapter : RecyclerView.Adapter<PackAdapter.PackHolder>() {
        var items = ArrayList<CollageItem>()

        fun setPacks(items: ArrayList<CollageItem>) {
            // Keeps the list it is given rather than a copy; the full notifyDataSetChanged follows
            // because the whole content may change.
            this.items = items
            notifyDataSetChanged()
        }

        inner class PackHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.storeitemimageview)
            val lockView: ImageView = view.findViewById(R.id.storeitemlockview)
            val textView: TextView = view.findViewById(R.id.storeitemtextview)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackHolder {
            return PackHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_store_item, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: PackHolder, position: Int) {
            val item = items[position]
            item.loadInto(holder.imageView)
            holder.textView.text = item.getName()
            // Worked out at bind time, so the icon changes only when the row is bound again, as in
            // onResume.
            holder.lockView.visibility = if (isLocked(item)) View.VISIBLE else View.GONE
            // Set on every bind, so a recycled row opens the pack it now shows.
            holder.itemView.setOnClickListener { openPack(item) }
        }
    }
}
