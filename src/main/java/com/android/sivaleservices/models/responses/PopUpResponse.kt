/*
 * Pairs a MetaModel with a PopUpModel list; neither is annotated, and both stay null until
 * populated.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.MetaModel
import com.android.sivaleservices.models.commons.PopUpModel

class PopUpResponse {
    var meta: MetaModel? = null

    var objects: List<PopUpModel>? = null
}
