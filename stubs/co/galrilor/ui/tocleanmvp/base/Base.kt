// Stand-in for the maker's MVP base.
package co.galrilor.ui.tocleanmvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

interface BasePresenter {
    fun start()
    fun onDestory()
}

interface BaseView<P> {
    fun setPresenter(presenter: P?)
    fun isActive(): Boolean
}

abstract class BaseMvpActivity<P : BasePresenter> : Activity() {
    protected lateinit var mPresenter: P
    protected lateinit var mContext: Context

    abstract fun bindLayout(): Int
    abstract fun initView(view: View?)
    abstract fun initPresenter()
    open fun initData() {}
    open fun initEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(this, bindLayout(), null)
        setContentView(view)
        mContext = this
        initView(view)
        initPresenter()
        initData()
        initEvent()
        mPresenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestory()
    }
}
