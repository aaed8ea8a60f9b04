/*
 * Fragment subclass that adds nothing to the base class, so it creates no view of its own.
 */
package com.selvoto.android.ui.fragments

import android.support.v4.app.Fragment

class PrincipalMyPromotionsFragment : Fragment()
