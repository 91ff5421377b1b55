/*
 * Pairs the message list and single message screens each with a presenter. List callbacks deliver
 * a page of rows, switch loading more on or off, or pass text to toast; the item side reports back
 * after marking a message read.
 */
package co.galrilor.android.plugin.movable.presenter

import co.galrilor.android.plugin.movable.entity.PersonalMessage
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface PersonalMessageContract {
    interface View : BaseView<Presenter> {
        fun refreshPersonMsgUI(data: MutableList<PersonalMessage>?)
        fun loadMore()
        fun notPersonMessage()
        fun dismissLoading(param: String?)
    }

    interface Presenter : BasePresenter {
        fun getPersonMsgData(currentType: Int, page: Int)
    }

    interface PersonItemView : BaseView<PersonItemPresenter> {
        fun refreshMessageStateUI(msg: Int, param: String, data: String)
    }

    interface PersonItemPresenter : BasePresenter {
        fun updateMessageState(uid: String)
    }
}
