// Stand-in for the maker's refresh library: a pull down at the top refreshes, a pull up at the end loads more.
package co.galrilor.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class RefreshListenerAdapter {
    open fun onRefresh(refreshLayout: BxRefreshLayout?) {}
    open fun onLoadMore(refreshLayout: BxRefreshLayout?) {}
}

class BxRefreshLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var enableRefresh = true
    private var enableLoadMore = false
    private var listener: RefreshListenerAdapter? = null
    private var downY = 0f

    fun setEnableRefresh(enable: Boolean) { enableRefresh = enable }
    fun setEnableLoadMore(enable: Boolean) { enableLoadMore = enable }
    fun setOnRefreshListener(listener: RefreshListenerAdapter) { this.listener = listener }
    fun finishRefreshing() {}

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val pulled = event.y - downY
        if (event.action == MotionEvent.ACTION_DOWN) downY = event.y
        if (event.action == MotionEvent.ACTION_UP) {
            if (pulled > 100 && enableRefresh && !getChildAt(0).canScrollVertically(-1)) listener?.onRefresh(this)
            else if (pulled < -100 && enableLoadMore && !getChildAt(0).canScrollVertically(1)) listener?.onLoadMore(this)
        }
        super.dispatchTouchEvent(event)
        return true
    }
}
