/*
 * Pairs a MetaModel with a PromocionModel list; neither is annotated, and both stay null until
 * filled.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.MetaModel
import com.android.sivaleservices.models.commons.PromocionModel

class PromocionesResponse {
    var meta: MetaModel? = null

    var objects: List<PromocionModel>? = null
}
