// Stand-in for the maker's adapter library.
package co.galrilor.adapter.recycler.base

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnItemClick {
    fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int)
    fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean
}
