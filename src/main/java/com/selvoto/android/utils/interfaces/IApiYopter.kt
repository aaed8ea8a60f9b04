/*
 * Declares the Retrofit HTTP endpoints for login and signup, customer profile updates, offer
 * search and offer actions, notifications, beacon tracking, geofences and heartbeats. Each method
 * binds one HTTP verb to one relative path. Retrofit generates the implementation from a
 * configured Retrofit instance, whose base URL resolves these paths and whose converter decodes
 * the typed results. Every method returns an unexecuted Call, so no request is sent until the
 * caller runs execute or enqueue, and each Call can run only once. Authenticated methods take the
 * Authorization header value as a raw string, so callers must pass the complete header text.
 */
package com.selvoto.android.utils.interfaces

import com.selvoto.android.models.BeaconModel
import com.selvoto.android.models.CategoryModel
import com.selvoto.android.models.CustomerModel
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.StoreModel
import com.selvoto.android.models.StoreOfferAnnouncementModel
import com.selvoto.android.models.TrackingBeaconModel
import com.selvoto.android.models.requests.AppsRequest
import com.selvoto.android.models.requests.GeofenceRequest
import com.selvoto.android.models.requests.HeartBeatRequest
import com.selvoto.android.models.requests.LoginRequest
import com.selvoto.android.models.requests.OfferDeleteRequest
import com.selvoto.android.models.requests.OfferFavoritesRequest
import com.selvoto.android.models.requests.OfferRatingRequest
import com.selvoto.android.models.requests.OfferReportRequest
import com.selvoto.android.models.requests.OfferSearchByCategoryRequest
import com.selvoto.android.models.requests.OfferSearchRequest
import com.selvoto.android.models.requests.OfferTakenRequest
import com.selvoto.android.models.requests.OfferViewedRequest
import com.selvoto.android.models.requests.OffersShowRequest
import com.selvoto.android.models.requests.ShowConfirmationRequest
import com.selvoto.android.models.requests.StoreRequest
import com.selvoto.android.models.requests.SuccessNotificationRequest
import com.selvoto.android.models.requests.UpdateUserRequest
import com.selvoto.android.models.requests.WakeUpRequest
import com.selvoto.android.models.requests.WhoAmIRequest
import com.selvoto.android.models.responses.GeofenceResponse
import com.selvoto.android.models.responses.HeartBeatResponse
import com.selvoto.android.models.responses.LoginResponse
import com.selvoto.android.models.responses.OfferTakenResponse
import com.selvoto.android.models.responses.ShowConfirmationResponse
import com.selvoto.android.models.responses.SignupResponse
import com.selvoto.android.models.responses.ValidateTokenResponse
import com.selvoto.android.models.responses.WakeUpResponse
import com.selvoto.android.models.responses.WhoAmIResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only login, loginWithFacebook, signup and resetPassword take no Authorization argument; every
 * other method sends that header.
 */
interface IApiYopter {

    /**
     * This call needs no authentication: the credentials go in the body and the reply is decoded
     * into LoginResponse.
     */
    @POST("auth/login")
    fun login(@Body request: LoginRequest) : Call<LoginResponse>

    /**
     * The id replaces {idPushNotification} after URL encoding, so an id containing a slash or a
     * space still fills a single path segment.
     */
    @POST("push-notifications/{idPushNotification}/show-confirmation")
    fun confirmShow(@Header("Authorization") authorization: String,@Path("idPushNotification") idPushNotification: String, @Body showConfirmationRequest: ShowConfirmationRequest) : Call<ShowConfirmationResponse>

    @POST("token/check")
    fun validateToken(@Header("Authorization") authorization: String) : Call<ValidateTokenResponse>

    /**
     * Calls typed ResponseBody bypass the converter and return the raw stream, which the caller
     * must close or read fully to release the connection. The same holds for every other
     * ResponseBody method here.
     */
    @PUT("customer/{idCustomer}")
    fun updateSelvoToUser(@Header("Authorization") authorization: String, @Path("idCustomer") idCustomer: Long, @Body updateUserRequest: UpdateUserRequest) : Call<ResponseBody>

    @PUT("customer/v2/wakeup")
    fun wakeup(@Header("Authorization") authorization: String, @Body wakeUpRequest : WakeUpRequest) : Call<WakeUpResponse>

    @POST("pois/whereami")
    fun whereAmI(@Header("Authorization") authorization: String,@Body request : WhoAmIRequest) : Call<List<WhoAmIResponse>>

    @POST("geofences/centroid")
    fun getGeofences(@Header("Authorization") authorization: String,@Body request : GeofenceRequest) : Call<List<GeofenceResponse>>

    /**
     * This method shares its path with the overload below. Kotlin chooses between them by the
     * body's static type, and the server receives whichever request class was passed.
     */
    @POST("customer/v2/offer")
    fun getOffers(@Header("Authorization") authorization: String,@Body offerSearchRequest : OfferSearchRequest) : Call<List<OfferModel>>

    @POST("customer/v2/offer/home")
    fun getHome(@Header("Authorization") authorization: String,@Body offerSearchRequest : OfferSearchRequest) : Call<List<OfferModel>>

    @POST("customer/v2/offer")
    fun getOffers(@Header("Authorization") authorization: String,@Body offerSearchRequest : OfferSearchByCategoryRequest) : Call<List<OfferModel>>

    /**
     * The whole list travels as one request body, so a batch of tracking entries costs one call.
     * An empty list still sends a request.
     */
    @PUT("customer/v3/beacon/tracking")
    fun trackingBeacon(@Header("Authorization") authorization: String, @Body beaconTrackingRequest: List<TrackingBeaconModel>) : Call<ResponseBody>

    @GET("customer/v1/category")
    fun getCategories(@Header("Authorization") authorization: String) : Call<List<CategoryModel>>

    @POST("customer/v1/offer/favorite")
    fun getFavoritesOffers(@Header("Authorization") authorization: String,@Body offerSearchRequest : OfferSearchRequest) : Call<List<OfferModel>>

    @PUT("customer/v2/offer/show")
    fun setShow(@Header("Authorization") authorization: String,@Body offersShowRequests : List<OffersShowRequest>) : Call<ResponseBody>

    /**
     * The access token goes in the URL path, not in a header or body, and Retrofit URL-encodes it.
     */
    @GET("customer/v2/signup/facebook/{accessToken}")
    fun loginWithFacebook(@Path("accessToken") accessToken : String) : Call<LoginResponse>

    @PUT("customer/v1/offer/{idOffer}/take")
    fun takeOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body offerTakenRequest : OfferTakenRequest) : Call<OfferTakenResponse>

    /**
     * Heartbeats are batched into a single list body, as with tracking and show updates. Unlike
     * those, the reply is decoded into HeartBeatResponse.
     */
    @PUT("customer/v1/heartbeat")
    fun setHeartbeat(@Header("Authorization") authorization: String,@Body heartBeatsRequest : List<HeartBeatRequest>) : Call<HeartBeatResponse>

    /**
     * This method and the one below take the same request type and differ only in the final path
     * segment.
     */
    @PUT("customer/notification/{idNotification}/arrived")
    fun arrivedNotification(@Header("Authorization") authorization: String,@Path("idNotification") idNotification : Long, @Body successNotificationRequest : SuccessNotificationRequest) : Call<ResponseBody>

    @PUT("customer/notification/{idNotification}/readed")
    fun successNotification(@Header("Authorization") authorization: String,@Path("idNotification") idNotification : Long, @Body successNotificationRequest : SuccessNotificationRequest) : Call<ResponseBody>

    @PUT("customer/v1/offer/{idOffer}/viewed")
    fun viewedOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Int, @Body offerViewedRequest : OfferViewedRequest) : Call<ResponseBody>

    @PUT("customer/v1/offer/{idOffer}/rating")
    fun rateOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body offerRatingRequest : OfferRatingRequest) : Call<ResponseBody>

    @PUT("customer/v1/offer/{idOffer}/favorite")
    fun favoriteOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body offerFavoritesRequest : OfferFavoritesRequest) : Call<ResponseBody>

    @PUT("customer/v1/offer/{idOffer}/delete")
    fun deleteOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body offerDeleteRequest : OfferDeleteRequest) : Call<ResponseBody>

    @PUT("customer/v1/offer/{idOffer}/report")
    fun reportOffer(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body offerReportRequest : OfferReportRequest) : Call<ResponseBody>

    /**
     * The request is an OfferSearchRequest, but the reply is decoded as a list of stores, not
     * offers.
     */
    @POST("customer/v1/store/search")
    fun getNearOffers(@Header("Authorization") authorization: String,@Body offerSearchRequest : OfferSearchRequest) : Call<List<StoreModel>>

    @POST("customer/v1/offer/{idOffer}/store")
    fun getStore(@Header("Authorization") authorization: String,@Path("idOffer") idOffer : Long, @Body storeRequest : StoreRequest) : Call<List<StoreModel>>

    @POST("customer/v2/signup")
    fun signup(@Body customer: CustomerModel): Call<SignupResponse>

    /**
     * This call sends no body; apart from the path, the Authorization header is all the server
     * receives.
     */
    @POST("auth/logout")
    fun out(@Header("Authorization") authorization: String): Call<ResponseBody>

    @GET("offers/customer/commerce/{idCommerce}")
    fun getOffersByIDCommerce(@Header("Authorization") authorization: String,@Path("idCommerce") idCommerce : Long): Call<List<OfferModel>>

    /**
     * Like signup, this sends a whole CustomerModel and no Authorization header.
     */
    @POST("customer/v2/password/reset")
    fun resetPassword(@Body customer: CustomerModel): Call<ResponseBody>

    @POST("customer/v1/offer/beacon/announcement")
    fun getOfferFromBeacon(@Header("Authorization") authorization: String, @Body beacons: List<BeaconModel>): Call<List<StoreOfferAnnouncementModel>>

    @PUT("customer/save-ThirdPartyApps")
    fun sendApps(@Header("Authorization") authorization: String, @Body appsRequest : AppsRequest): Call<ResponseBody>

    /**
     * The query is URL-encoded and appended as the q parameter. An empty string still sends q with
     * an empty value.
     */
    @GET("customer/v2/offer/suggest")
    fun getSuggestions(@Header("Authorization") authorization: String,
                 @Query("q") query: String): Call<List<String>>

}
