/*
 * Adjusts item span sizes in RecyclerView grids: applySpanSizeLookup replaces a
 * GridLayoutManager's lookup with one that passes each position, together with the manager and the
 * previous lookup, to a caller block, and setFullSpan makes an item stretch across every column of
 * a staggered grid.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 为 [RecyclerView] 适配不同布局管理器的网格列数
 */
object GridSpanHelper {

    fun applySpanSizeLookup(recyclerView: RecyclerView, block: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanSizeLookup = layoutManager.spanSizeLookup
            // The old lookup is kept and handed to block so the block can fall back to the
            // previous sizes; any other layout manager is left untouched.
            layoutManager.spanSizeLookup = SpanSizeAdapter(block, layoutManager, spanSizeLookup)
            layoutManager.spanCount = layoutManager.spanCount
        }
    }

    fun setFullSpan(viewHolder: RecyclerView.ViewHolder) {
        val lp = viewHolder.itemView.layoutParams
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    class SpanSizeAdapter constructor(private val block: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int, private val layoutManager: GridLayoutManager, private val spanSizeLookup: GridLayoutManager.SpanSizeLookup) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return block.invoke(layoutManager, spanSizeLookup, position)
        }

    }
}
