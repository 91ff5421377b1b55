/*
 * Shows a pull-to-refresh list of Movable entries supplied by a presenter, with an empty-state
 * view when the list is empty. The data flow runs like this: initData creates MovablePresenter and
 * shows a loading dialog, each refresh calls mPresenter.getGameEventList, and results arrive in
 * refreshMovableUI. Tapping an item opens MovableDetailsActivity for that entry. For a user who is
 * logged in when the view is built, a Timer ticks every 200 ms to run a shake animation on the
 * title bar's right image. Tapping that image can open a gift dialog, and closing the dialog stops
 * the timer.
 */
package co.galrilor.android.plugin.movable.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.dialog.CanceledOnTouchOutsideInterf
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.movable.R
import co.galrilor.android.plugin.movable.adapter.MovableAdapter
import co.galrilor.android.plugin.movable.entity.Movable
import co.galrilor.android.plugin.movable.movable.MovableDetailsActivity
import co.galrilor.android.plugin.movable.presenter.MovableContract
import co.galrilor.android.plugin.movable.presenter.MovablePresenter
import co.galrilor.android.plugin.movable.utils.ShakeAminUtil
import co.galrilor.android.plugin.movable.utils.Utils
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_movable.*
import org.jetbrains.anko.runOnUiThread

class MovableActivity : BaseMvpActivity<MovableContract.Presenter>(), MovableContract.View, OnItemClick {

    /**
     * Replaces the contents of movableList in place rather than reassigning it, because the
     * adapter holds that same list and only needs notifyDataSetChanged. The adapter and layout
     * manager are created on the first non-empty result. Empty data hides the refresh layout and
     * shows rl_empty. The loading dialog is dismissed in both cases.
     */
    override fun refreshMovableUI(data: MutableList<Movable>) {
        refreshLayout.finishRefreshing()
        if (data.isNotEmpty()) {
            rl_empty.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            movableList.clear()
            movableList.addAll(data)
            if (adapter == null) {
                adapter = MovableAdapter(this, movableList)
                recycleView.layoutManager = LinearLayoutManager(this)
                recycleView.adapter = adapter
                adapter!!.setOnItemClickListener(this)
            } else {
                adapter!!.notifyDataSetChanged()
            }
            refreshLayout.finishRefreshing()
        } else {
            rl_empty.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
        LoadingView.dismiss()
    }

    override fun setPresenter(presenter: MovableContract.Presenter?) {
        // checkNotNull throws IllegalStateException on null, so mPresenter is never assigned null
        // here.
        mPresenter = checkNotNull(presenter)
    }

    override fun isActive(): Boolean {
        return !this.isFinishing
    }

    private var adapter: BxRecyclerViewAdapter<Movable>? = null
    private var rightImg: ImageView? = null
    var shakeAmin: ObjectAnimator? = null
    private var timeTask: TimerTask? = null
    private var timer: Timer? = null
    override fun bindLayout(): Int {
        return R.layout.activity_movable
    }

    override fun initView(view: View?) {
        rightImg = subordinate_title.rightImg
        // The timer starts only if the user is logged in when the view is built; logging in later
        // does not start it.
        if (LoginUtil.isLogin()){
            startTimer()
        }
        LoadingView.init(this)
    }

    /**
     * A repeatCount of 2 plays the animation three times per start. If rightImg is null, shakeAmin
     * stays null.
     */
    fun initShakeAnim() {

        if (rightImg != null) {
            shakeAmin = ShakeAminUtil.tada(rightImg!!)
            shakeAmin!!.repeatCount = 2
        }
    }

    override fun initPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        // Stops timer ticks that would otherwise keep posting animation work after the activity is
        // gone.
        cancelTimer()
    }


    override fun initData() {
        super.initData()
        // The new presenter is not kept in this line; mPresenter is only assigned in setPresenter.
        MovablePresenter(this)
        if (!this.isFinishing) {
            // The loading dialog stays up until refreshMovableUI dismisses it.
            LoadingView.show()
        }
    }

    override fun initEvent() {
        super.initEvent()
        subordinate_title.setOnLeftImageClick { finish() }
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                mPresenter.getGameEventList()
            }
        })
        // The checks run in order: not logged in, then a cached "User-test" value equal to "2",
        // and only then the dialog.
        subordinate_title.setOnRightImageClick {
            if (!LoginUtil.isLogin()) {
                Toast.makeText(this, "请先登陆！", Toast.LENGTH_SHORT).show()
            } else if (LoginUtil.getCacheValue("User-test")=="2") {
                Toast.makeText(this, "试玩用户无权限访问！", Toast.LENGTH_SHORT).show()
            } else {
                showGiftDialog("18")
            }
        }
    }

    private fun showGiftDialog(giftStr: String) { //领取红包
        val view = LayoutInflater.from(this.mContext).inflate(R.layout.view_dialog_gift, null)
        // The %s slot receives giftStr, so "18" is shown inside big red font tags once
        // Utils.setTextForHtml renders the HTML.
        val resourceText = "获得<font color='#e33939'><big>%s</big></font>元彩金"
        val text = String.format(resourceText, giftStr)
        val tv_gift_price = view.findViewById<TextView>(R.id.tv_gift_price)
        tv_gift_price.text = Utils.setTextForHtml(text)
        val dialog = BxDialog(this, R.style.myDialog).loadLayout(view)
        dialog.setGCCanceledOnTouchOutside(true)
        // Both the close button and the outside-cancel listener dismiss the dialog and call
        // cancelTimer, so the shake stops whichever way the dialog closes.
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dialog.dismiss()
            cancelTimer()
        }
        dialog.setCanceledListener(object : CanceledOnTouchOutsideInterf {
            override fun CanceledListener() {
                dialog.dismiss()
                cancelTimer()
            }
        })
        if (!dialog.isShowing)
            dialog.show()
    }

    override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Positions are checked against the presenter's list, not movableList. For example, a
        // position of -1 is rejected here with a toast.
        if (mPresenter.getMovableList().isEmpty() || position < 0) {
            Toast.makeText(this, "优惠列表为空或点击的优惠异常!", Toast.LENGTH_SHORT).show()
            return
        }
        if (mPresenter.getMovableList().size > position) {
            val movable = mPresenter.getMovableList()[position]
            val intent = Intent(this, MovableDetailsActivity::class.java)
            intent.putExtra("eid", movable.event_id)
            intent.putExtra("etype", movable.type)
            this.startActivity(intent)
        } else {
            Toast.makeText(this, "优惠条目下标异常!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    /**
     * Each tick hops to the UI thread and starts the animation only if it is not already running.
     * As a result, ticks during a run do nothing.
     */
    private fun startTimer() {
        if (timer==null){
            timer = Timer()
        }
        if (timeTask==null){
            timeTask = object : TimerTask(){
                override fun run() {
                    mContext.runOnUiThread {
                        if (shakeAmin==null){
                            initShakeAnim()
                        }
                        if (!shakeAmin!!.isRunning){
                            shakeAmin!!.start()
                        }
                    }
                }
            }
        }
        // The task runs with no delay, then every 200 ms.
        timer!!.schedule(timeTask, 0,200)
    }

    /**
     * Nulling the timer and the task lets a later startTimer create fresh ones, since a cancelled
     * Timer or TimerTask cannot be scheduled again. The animator is only cancelled, so it is kept
     * and reused.
     */
    private fun cancelTimer(){
        if (timer!=null){
            timer!!.cancel()
            timer = null
        }
        if (timeTask!=null){
            timeTask!!.cancel()
            timeTask = null
        }

        if (shakeAmin!=null){
            shakeAmin!!.cancel()
        }
    }

    /**
     * This list is shared with the adapter, which is why refreshMovableUI mutates it instead of
     * replacing it.
     */
    private var movableList = ArrayList<Movable>()
}
