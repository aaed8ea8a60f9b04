/*
 * Declares an empty support Fragment with no view or behaviour.
 */
package com.selvoto.android.ui.fragments

import android.support.v4.app.Fragment

class PrincipalBillPromoFragment : Fragment()
