/*
 * Request body that carries only the fields inherited from ContextModel.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

class ActiveBeaconsRequest : ContextModel() {}
