/*
 * Gson targets for message answers; missing keys keep their defaults, so msg is 0 unless given.
 */
package co.galrilor.android.plugin.movable.entity

class PersonalMessage(var id: String = "", var title: String = "", var content: String = "")

class PersonalMessageResult(var msg: Int = 0, var param: String? = null, var data: MutableList<PersonalMessage>? = null)
