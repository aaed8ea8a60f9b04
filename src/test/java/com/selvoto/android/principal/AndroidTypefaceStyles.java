/*
 * Registered in PrincipalTestBase's shadows list, so every Typeface.create(family, style) in these
 * tests passes through the masking below.
 */
package com.selvoto.android.principal;

import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * Typeface.create(family, style) as on a device: a style with bits beyond BOLD_ITALIC is NORMAL.
 * Robolectric's legacy typeface keeps such a style, which its text drawing then cannot index.
 */
@Implements(value = Typeface.class, isInAndroidSdk = false)
public class AndroidTypefaceStyles extends ShadowLegacyTypeface {
    @Implementation
    protected static Typeface create(Typeface family, int style) {
        // Example: 3 & ~3 is 0, so BOLD_ITALIC stays; 4 & ~3 is 4, so it becomes NORMAL.
        return ShadowLegacyTypeface.create(family, (style & ~Typeface.BOLD_ITALIC) != 0 ? Typeface.NORMAL : style);
    }
}
