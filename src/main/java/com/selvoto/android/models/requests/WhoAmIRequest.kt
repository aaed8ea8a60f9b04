/*
 * Request body for the who-am-i call, adding no fields to ContextModel.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

class WhoAmIRequest : ContextModel()
