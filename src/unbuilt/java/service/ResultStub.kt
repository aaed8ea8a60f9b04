/*
 * Binder stub that receives two transaction codes from a remote caller. Each transaction carries a
 * Status plus either a detail or an info parcelable. After rejecting unread trailing bytes,
 * onTransact passes code 1 to deliverDetail and code 2 to deliverResult. Those methods route by
 * kind into ResultDispatcher, which settles the shared task source. Kind 0 acts only on results,
 * and any other kind acts only on details.
 */
package service

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import j5.ResultDispatcher
import j7.StatusDetail
import j7.StatusInfo
import n.StringFormatter
import app.strings.StringDecoder

class ResultStub(
	@JvmField val kind: Int,
	@JvmField val taskSource: TaskCompletionSource<*>
) : Binder(), StatusCallback, IInterface {

	override fun asBinder(): IBinder = this

	/**
	 * Kinds other than 0 ignore results without completing the task.
	 */
	override fun deliverResult(status: Status, info: StatusInfo) {
		when (this.kind) {
			0 -> ResultDispatcher.dispatch(status, info, taskSource as TaskCompletionSource<Any?>)
		}
	}

	/**
	 * The inverse of deliverResult: kind 0 drops details, while every other kind dispatches them.
	 */
	override fun deliverDetail(status: Status, detail: StatusDetail) {
		when (this.kind) {
			0 -> return
			else -> ResultDispatcher.dispatch(status, detail, taskSource as TaskCompletionSource<Any?>)
		}
	}

	/**
	 * Initialization block - runs as part of primary constructor
	 */
	init {
		// Registers this object under its descriptor, so that an in-process queryLocalInterface
		// returns it directly.
		attachInterface(this, StringDecoder.decode("vw2Q"))
	}

	override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
		// 16777215 is LAST_CALL_TRANSACTION. Higher codes are system transactions handed to
		// Binder. If Binder does not handle one, it falls through and returns false, because it is
		// neither 1 nor 2.
		if (code > 16777215) {
			if (super.onTransact(code, data, reply, flags)) {
				return true
			}
		} else {
			// Throws SecurityException when the caller's interface token does not match this
			// stub's descriptor.
			data.enforceInterface(getInterfaceDescriptor())
		}

		val errorText: String = StringDecoder.decode("vw26")
		if (code == 1) {
			val status = ParcelHelper.read(data, Status.CREATOR)

			val statusDetail = ParcelHelper.read(data, StatusDetail.CREATOR)

			// Leftover data means the sender wrote more than was read. For example, 8 bytes
			// remaining throws instead of delivering.
			val bytesLeft = data.dataAvail()
			if (bytesLeft > 0) {
				throw BadParcelableException(StringFormatter.format(bytesLeft, errorText))
			}

			this.deliverDetail(status, statusDetail)
			return true
		} else if (code != 2) {
			return false
		}

		val status = ParcelHelper.read(data, Status.CREATOR)

		val statusInfo = ParcelHelper.read(data, StatusInfo.CREATOR)

		val bytesLeft = data.dataAvail()
		if (bytesLeft > 0) {
			throw BadParcelableException(StringFormatter.format(bytesLeft, errorText))
		}

		this.deliverResult(status, statusInfo)
		return true
	}

	private fun onStatusWithInfo(status: Status, info: StatusInfo) {}

	private fun onStatusWithDetail(status: Status, detail: StatusDetail) {}
}
