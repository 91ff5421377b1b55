/*
 * Shows one message from the intent's title and content extras, then asks the presenter to mark
 * the message with the id extra as read. An answer with msg 0 sets RESULT_OK, which makes
 * PersonalMessageActivity reload its list; any other msg toasts param.
 */
package co.galrilor.android.plugin.movable.activity

import android.view.View
import android.widget.Toast
import co.galrilor.android.plugin.movable.R
import co.galrilor.android.plugin.movable.presenter.PersonMsgDetPresenter
import co.galrilor.android.plugin.movable.presenter.PersonalMessageContract
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.item_movable.*

class PersonMsgDetActivity : BaseMvpActivity<PersonalMessageContract.PersonItemPresenter>(), PersonalMessageContract.PersonItemView {
    override fun bindLayout() = R.layout.item_movable

    override fun initView(view: View?) {
        tv_title.text = intent.getStringExtra("title")
        tv_content.text = intent.getStringExtra("content")
    }

    override fun initPresenter() {
        // The presenter is not kept here; mPresenter is assigned only in setPresenter, which
        // initData relies on.
        PersonMsgDetPresenter(this)
    }

    override fun initData() = mPresenter.updateMessageState(intent.getStringExtra("id")!!)

    override fun refreshMessageStateUI(msg: Int, param: String, data: String) {
        if (msg == 0) setResult(RESULT_OK) else Toast.makeText(this, param, Toast.LENGTH_SHORT).show()
    }

    override fun setPresenter(presenter: PersonalMessageContract.PersonItemPresenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun isActive() = !isFinishing
}
