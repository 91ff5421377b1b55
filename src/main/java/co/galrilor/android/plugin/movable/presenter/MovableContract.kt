/*
 * Pairs the event list screen with its presenter: getGameEventList fetches, the view gets the list
 * through refreshMovableUI, and getMovableList returns the last list kept.
 */
package co.galrilor.android.plugin.movable.presenter

import co.galrilor.android.plugin.movable.entity.Movable
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface MovableContract {
    interface View : BaseView<Presenter> {
        fun refreshMovableUI(data: MutableList<Movable>)
    }

    interface Presenter : BasePresenter {
        fun getGameEventList()
        fun getMovableList(): MutableList<Movable>
    }
}
