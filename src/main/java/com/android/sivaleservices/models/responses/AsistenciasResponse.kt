/*
 * Pairs a MetaModel with an AsistenciaModel list; neither is annotated, and both stay null until
 * filled.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.AsistenciaModel
import com.android.sivaleservices.models.commons.MetaModel

class AsistenciasResponse {
    var meta: MetaModel? = null

    var objects: List<AsistenciaModel>? = null
}
