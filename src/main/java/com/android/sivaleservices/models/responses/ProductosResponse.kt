/*
 * Pairs a MetaModel with a ProductoModel list; neither is annotated, and both stay null until
 * filled.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.MetaModel
import com.android.sivaleservices.models.commons.ProductoModel

class ProductosResponse {
    var meta: MetaModel? = null

    var objects: List<ProductoModel>? = null
}
