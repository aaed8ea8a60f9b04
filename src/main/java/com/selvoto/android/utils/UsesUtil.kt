/*
 * Supplies two service keys. Each is computed once by ConstantsUtil.encryptPass and cached on the
 * SelvoToSingletonUtil instance, so later reads skip the computation. Both getters follow one
 * pattern: read the cache, fill it when it is null, then return the value or throw.
 */
package com.selvoto.android.utils

class UsesUtil {
    companion object {

        val keyServices: String

            get() {
                var keyServices = SelvoToSingletonUtil.getInstance.keyServices
                if (keyServices == null) {
                    keyServices = ConstantsUtil.encryptPass(ConstantsUtil.passSVcms)
                    SelvoToSingletonUtil.getInstance.keyServices = keyServices
                }

                // If encryptPass returns null, the getter throws NullPointerException, and the
                // next read tries to compute the key again.
                if (keyServices != null) {
                    return keyServices
                } else {
                    throw NullPointerException()
                }
            }

        val keyServicesCards: String

            get() {
                var keyServicesCards = SelvoToSingletonUtil.getInstance.keyServicesCards
                if (keyServicesCards == null) {
                    keyServicesCards = ConstantsUtil.encryptPass(ConstantsUtil.passSV)
                    SelvoToSingletonUtil.getInstance.keyServicesCards = keyServicesCards
                }

                if (keyServicesCards != null) {
                    return keyServicesCards
                } else {
                    throw NullPointerException()
                }
            }

    }

}
