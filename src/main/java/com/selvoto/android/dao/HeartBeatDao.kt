/*
 * Saves location heartbeats in the default Realm database and deletes them again. setHeartBeatDB
 * copies a HeartBeatRequest into a new HeartBeatDaoModel whose key is one above the current
 * highest key. It also adds one ExtrasDaoModel per extra, and each extra carries that same key.
 * deleteHeartBeatDao later uses that shared key to remove a record together with its extras, and
 * getHeartBeatDB reads every stored row. Each write method opens its own Realm instance and closes
 * it after the transaction.
 */
package com.selvoto.android.dao

import android.content.Context
import android.util.Log

import com.selvoto.android.models.dao.ExtrasDaoModel
import com.selvoto.android.models.dao.HeartBeatDaoModel
import com.selvoto.android.models.requests.HeartBeatRequest
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil

import io.realm.Realm
import io.realm.RealmResults

class HeartBeatDao {

    private var mContext: Context? = null

    init {
        // Throws when SettingsUtil.mSettings has not been set before a HeartBeatDao is built.
        mContext = SettingsUtil.mSettings!!.mContext
    }

    fun setHeartBeatDB (mHeartBeatRequest: HeartBeatRequest) {
        try {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction(object: Realm.Transaction{

                override fun execute(transactionRealm: Realm?) {

                    // The new key is the max plus one. An empty table gives null, then 0, so the
                    // first id is 1; with ids 1 to 5 stored, the next is 6. Once the highest
                    // record is deleted, its id can be given out again.
                    var idHeartBeat = realm.where(HeartBeatDaoModel::class.java).max("idHeartBeat")?.toInt()
                    if(idHeartBeat == null) idHeartBeat = 0
                    idHeartBeat += 1
                    // The id is passed as the primary key value, so it is fixed when the object is
                    // created.
                    val mHeartBeatDaoModel = realm.createObject(HeartBeatDaoModel::class.java, idHeartBeat)

                    mHeartBeatDaoModel.latitude = mHeartBeatRequest.latitude
                    mHeartBeatDaoModel.longitude = mHeartBeatRequest.longitude
                    mHeartBeatDaoModel.beatAt = mHeartBeatRequest.beat_at
                    mHeartBeatDaoModel.altitude = mHeartBeatRequest.altitude
                    mHeartBeatDaoModel.speed = mHeartBeatRequest.speed
                    mHeartBeatDaoModel.accuracy = mHeartBeatRequest.accuracy
                    // A null extras list throws here, executeTransaction cancels the whole write,
                    // and the catch below reports the error, so no heartbeat is saved.
                    for(item in mHeartBeatRequest.extras!!) {
                        val extra = realm.createObject(ExtrasDaoModel::class.java)
                        // Each extra keeps its own copy of the heartbeat id so deleteHeartBeatDao
                        // can find it with a query.
                        extra.idHeartBeat = idHeartBeat
                        extra.key = item.key
                        extra.value = item.value
                        mHeartBeatDaoModel.extras!!.add(extra)
                    }

                }
            })
            Log.e("HeartBeat", "Database posterior ${realm.where(HeartBeatDaoModel::class.java).findAll().size}")
            if(!realm.isClosed) realm.close()
        }
        catch (e: Exception) {
            // Errors are logged and reported through MessageUtil but not rethrown, so the caller
            // cannot tell that the save failed.
            Log.e("HeartBeat", "Error en DB: ${e.message}")
            MessageUtil.setFabricMessage("Yopter", "FAILED", "Error en DB ${e.message}")
        }
    }

    /**
     * Any Realm error gives null instead of an exception.
     */
    fun getHeartBeatDB () :RealmResults<HeartBeatDaoModel>? {
        return try {
            Realm.getDefaultInstance().where(HeartBeatDaoModel::class.java).findAll()
        } catch (e: Exception) {
            null
        }
    }

    fun deleteHeartBeatDao(idHeartBeat: Int){
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // An id with no match yields empty results, so both deletes then remove nothing.
            val heartBeatResult = realm.where(HeartBeatDaoModel::class.java).equalTo("idHeartBeat", idHeartBeat).findAll()
            if (heartBeatResult != null){
                val extrasResult = realm.where(ExtrasDaoModel::class.java).equalTo("idHeartBeat", idHeartBeat).findAll()
                if (extrasResult != null){
                    // Extras are found by their copied idHeartBeat and removed in the same
                    // transaction as their heartbeat.
                    extrasResult.deleteAllFromRealm()
                }
                heartBeatResult.deleteAllFromRealm()
            }
        }
        if(!realm.isClosed) realm.close()
    }

    /**
     * Deletes every object of every class in the default Realm, not only heartbeats.
     */
    fun deleteAllDataBase () {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.deleteAll()
        realm.commitTransaction()
        if(!realm.isClosed) realm.close()
    }

}
