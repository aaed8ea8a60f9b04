/*
 * Pairs a MetaModel with an AfluentaModel list; neither is annotated, and both stay null until
 * filled.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.AfluentaModel
import com.android.sivaleservices.models.commons.MetaModel

class AfluentaResponse {
    var meta: MetaModel? = null

    var objects: List<AfluentaModel>? = null
}
