/*
 * Gson targets for the event list answer; JSON keys left out keep their defaults.
 */
package co.galrilor.android.plugin.movable.entity

class Movable(var event_id: String = "", var type: Int = 0, var title: String = "", var content: String = "")

class MovableResult(var msg: Int = 0, var param: String? = null, var data: MutableList<Movable>? = null)
