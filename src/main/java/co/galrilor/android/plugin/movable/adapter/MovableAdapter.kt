/*
 * Fills an item_movable row with one Movable's title and content, the same row
 * PersonalMessageActivity fills inline for a PersonalMessage.
 */
package co.galrilor.android.plugin.movable.adapter

import android.content.Context
import android.widget.TextView
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.android.plugin.movable.R
import co.galrilor.android.plugin.movable.entity.Movable

class MovableAdapter(context: Context, list: MutableList<Movable>) : BxRecyclerViewAdapter<Movable>(context, R.layout.item_movable, list) {
    override fun convert(holder: Holder, t: Movable, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = t.title
        holder.getView<TextView>(R.id.tv_content).text = t.content
    }
}
