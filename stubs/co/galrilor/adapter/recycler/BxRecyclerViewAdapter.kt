// Stand-in for the maker's adapter library.
package co.galrilor.adapter.recycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.galrilor.adapter.recycler.base.OnItemClick

abstract class BxRecyclerViewAdapter<T>(context: Context, private val layoutId: Int, private val mDatas: List<T>) :
        RecyclerView.Adapter<BxRecyclerViewAdapter.Holder>() {
    private var onItemClick: OnItemClick? = null

    abstract fun convert(holder: Holder, t: T, position: Int)

    fun setOnItemClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        convert(holder, mDatas[position], position)
        holder.itemView.setOnClickListener { onItemClick?.onItemClick(it, holder, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { onItemClick?.onItemLongClick(it, holder, holder.adapterPosition) ?: false }
    }

    override fun getItemCount() = mDatas.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <V : View> getView(id: Int): V = itemView.findViewById(id)
    }
}
