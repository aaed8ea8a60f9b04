/*
 * Holds two nullable image URLs, both null until they are assigned.
 */
package com.selvoto.android.models

class ImageModel {
    var s3URL: String? = null
    var imageURL: String? = null
}
