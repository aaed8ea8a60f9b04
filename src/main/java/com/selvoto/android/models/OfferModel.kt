/*
 * Offer record whose reference fields are all nullable and start as null, while its Int fields
 * start at 0, so a partly filled offer can be read without any uninitialized-property exceptions.
 */
package com.selvoto.android.models

import com.selvoto.android.enumeration.TypeEnum

class OfferModel {
    var idOffer: Int = 0
    var title: String? = null
    var description: String? = null
    var conditions: String? = null
    var websiteURL: String? = null
    var images: List<ImageModel>? = null
    var permanent: Int = 0
    /**
     * startDate, endDate and createdAt are kept as nullable Strings rather than Date values,
     * unlike the date in MovementModel.
     */
    var startDate: String? = null
    var endDate: String? = null
    var createdAt: String? = null
    var offerTypes: OfferTypeModel? = null
    var offerStatus: OfferStatusModel? = null
    var categories: List<CategoryModel>? = null
    var viewed: Int = 0
    var favorite: Int = 0
    var deleted: Int = 0
    var virtual: Int = 0
    var type: TypeEnum? = null
    var commerce: CommerceModel? = null
    var keywords: List<KeywordModel>? = null
    var customerRequired: Int = 0
    var rating: RatingModel? = null
    var userRating: RatingModel? = null
}
