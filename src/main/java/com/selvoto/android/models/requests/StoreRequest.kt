/*
 * Request body carrying only the fields inherited from ContextModel.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

class StoreRequest : ContextModel()
