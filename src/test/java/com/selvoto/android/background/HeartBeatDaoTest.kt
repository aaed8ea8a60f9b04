package com.selvoto.android.background

import com.selvoto.android.dao.HeartBeatDao
import com.selvoto.android.models.ExtrasModel
import com.selvoto.android.models.requests.HeartBeatRequest
import io.realm.Realm
import com.selvoto.android.models.dao.ExtrasDaoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeartBeatDaoTest : BackgroundTestBase() {

    private fun beat(at: String, vararg extras: Pair<String, String>) = HeartBeatRequest().also { beat ->
        beat.latitude = 19.4326
        beat.longitude = -99.1332
        beat.beat_at = at
        beat.extras = ArrayList(extras.map { (k, v) -> ExtrasModel().also { it.key = k; it.value = v } })
    }

    @Test
    fun savesListsAndDeletesHeartbeatsWithTheirExtras() {
        val dao = HeartBeatDao()
        dao.deleteAllDataBase()
        dao.setHeartBeatDB(beat("2026-12-14T10:00:00", "origen" to "heartbeat", "red" to "wifi"))
        dao.setHeartBeatDB(beat("2026-12-14T10:15:00", "origen" to "desde wakeup"))

        val saved = dao.getHeartBeatDB()!!
        assertEquals(listOf(1, 2), saved.map { it.idHeartBeat })
        assertEquals("2026-12-14T10:00:00", saved[0].beatAt)
        assertEquals(19.4326, saved[0].latitude, 0.0)
        assertEquals(listOf("origen" to "heartbeat", "red" to "wifi"), saved[0].extras!!.map { it.key to it.value })

        dao.deleteHeartBeatDao(1)
        assertEquals(listOf(2), dao.getHeartBeatDB()!!.map { it.idHeartBeat })
        assertEquals(listOf("desde wakeup"), Realm.getDefaultInstance().where(ExtrasDaoModel::class.java).findAll().map { it.value })
        dao.setHeartBeatDB(beat("2026-12-14T10:30:00"))
        assertEquals(listOf(2, 3), dao.getHeartBeatDB()!!.map { it.idHeartBeat })
    }
}
