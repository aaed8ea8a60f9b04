/*
 * Heartbeat record extending ContextModel, adding a numeric id and a beatAt string.
 */
package com.selvoto.android.models

class HeartBeatModel: ContextModel() {
    var id:Long = 0
    lateinit var beatAt:String
    /**
     * Builds text like HeartBeat{id=0,latitude=…,longitude=…,beatAt=…}, and throws if beatAt was
     * never set because it is lateinit.
     */
    override fun toString(): String {
        var builder = StringBuilder("HeartBeat{")
        builder.append("id=").append(id)
        builder.append(",latitude=").append(latitude)
        builder.append(",longitude=").append(longitude)
        builder.append(",beatAt=").append(beatAt)
        val result = builder.append("}").toString()
        return result
    }
}
