/*
 * Wraps a list item view, caching its child views by id and offering chained text setters; inflate
 * builds the item view without attaching it to the parent.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()
    fun getItemView(): View {
        return itemView
    }

    fun <T : View> getViewById(id: Int): T {
        // Each id is searched in the item view only once; later calls read the view back from the
        // cache.
        var view: View? = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast to T is unchecked, so asking for the wrong view type fails with a
        // ClassCastException where the result is used.
        return view as T
    }

    fun setText(id: Int, text: CharSequence?): CommonViewHolder {
        getViewById<TextView>(id).text = text
        return this
    }

    companion object {
        fun wrap(view: View): CommonViewHolder {
            return CommonViewHolder(view)
        }

        fun inflate(context: Context?, parent: ViewGroup?, layoutId: Int): CommonViewHolder {
            val view: View = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return wrap(view)
        }
    }
}
