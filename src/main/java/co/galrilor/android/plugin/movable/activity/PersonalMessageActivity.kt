/*
 * Lists personal messages of the type in the intent's type extra, one page per request, through
 * the presenter. getPage stores the page number before asking, so the callbacks can tell page 1,
 * which replaces the rows, from later pages, which append. Pull down asks for page 1 and pull up
 * for the next page; loadMore and notPersonMessage switch pulling up on and off. A tapped row
 * opens PersonMsgDetActivity for a result, and RESULT_OK back reloads page 1.
 */
package co.galrilor.android.plugin.movable.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.movable.R
import co.galrilor.android.plugin.movable.entity.PersonalMessage
import co.galrilor.android.plugin.movable.presenter.PersonalMessageContract
import co.galrilor.android.plugin.movable.presenter.PersonalMessagePresenter
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_movable.*

class PersonalMessageActivity : BaseMvpActivity<PersonalMessageContract.Presenter>(), PersonalMessageContract.View, OnItemClick {
    // Shared with the adapter from initView: it is changed in place and the adapter notified,
    // never replaced.
    private val messages = ArrayList<PersonalMessage>()
    // Page of the latest request, set before its answer arrives.
    private var page = 1

    override fun bindLayout() = R.layout.activity_movable

    override fun initView(view: View?) {
        subordinate_title.rightImg.visibility = View.GONE
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = object : BxRecyclerViewAdapter<PersonalMessage>(this, R.layout.item_movable, messages) {
            override fun convert(holder: Holder, t: PersonalMessage, position: Int) {
                holder.getView<TextView>(R.id.tv_title).text = t.title
                holder.getView<TextView>(R.id.tv_content).text = t.content
            }
        }.apply { setOnItemClickListener(this@PersonalMessageActivity) }
        LoadingView.init(this)
    }

    override fun initPresenter() {
        PersonalMessagePresenter(this)
    }

    override fun initData() = getPage(1)

    override fun initEvent() {
        subordinate_title.setOnLeftImageClick { finish() }
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) = getPage(1)

            // After pages 1 and 2 this asks for page 3.
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) = getPage(page + 1)
        })
    }

    private fun getPage(page: Int) {
        this.page = page
        LoadingView.show()
        mPresenter.getPersonMsgData(intent.getIntExtra("type", 0), page)
    }

    override fun refreshPersonMsgUI(data: MutableList<PersonalMessage>?) {
        LoadingView.dismiss()
        // With page 1 giving d, e and page 2 giving f, the list reads d, e, f; a new page 1 starts
        // over.
        if (page == 1) messages.clear()
        // The list must not be null; the !! throws otherwise.
        messages.addAll(data!!)
        recycleView.adapter!!.notifyDataSetChanged()
    }

    override fun loadMore() = refreshLayout.setEnableLoadMore(true)

    override fun notPersonMessage() {
        LoadingView.dismiss()
        refreshLayout.setEnableLoadMore(false)
        // Only an empty first page swaps in the empty view; an empty later page keeps the rows
        // shown.
        if (page == 1) {
            rl_empty.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
    }

    override fun dismissLoading(param: String?) {
        LoadingView.dismiss()
        Toast.makeText(this, param, Toast.LENGTH_SHORT).show()
    }

    override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val message = messages[position]
        // onActivityResult ignores the request code 1 and reloads on any RESULT_OK.
        startActivityForResult(Intent(this, PersonMsgDetActivity::class.java).putExtra("id", message.id)
                .putExtra("title", message.title).putExtra("content", message.content), 1)
    }

    // Returns false so a long press is not consumed.
    override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) getPage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
    }

    override fun setPresenter(presenter: PersonalMessageContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun isActive() = !isFinishing
}
