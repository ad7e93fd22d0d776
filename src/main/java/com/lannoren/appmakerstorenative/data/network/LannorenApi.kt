/*
 * Declares the app's HTTP endpoints as a Retrofit 1 interface. A RestAdapter turns each annotated
 * method into a request: it joins the slash-led path to its endpoint, fills each {placeholder}
 * from an @Path argument, builds the query string or form body from @Query, @Field and map
 * arguments, and converts the reply into the declared return type. No method takes a Callback, so
 * each call runs synchronously on the calling thread, and a non-2xx reply or I/O failure is thrown
 * as RetrofitError; callers therefore have to run these calls off the Android main thread. Most
 * paths are scoped to one app and, for gadget features, to an added widget id. A few reach shared
 * services such as forecast, countries, captcha, push registration and a Twitter proxy. The
 * companion holds version, uid and server address values.
 */
package com.lannoren.appmakerstorenative.data.network

import com.lannoren.appmakerstorenative.data.entity.AppCredentials
import com.lannoren.appmakerstorenative.data.entity.CalendarDataModel
import com.lannoren.appmakerstorenative.data.entity.Captcha
import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse
import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse
import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse
import com.lannoren.appmakerstorenative.data.entity.PromoCarts
import com.lannoren.appmakerstorenative.data.entity.RequestAccessModel
import com.lannoren.appmakerstorenative.data.entity.SearchItem
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrdersResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayUpdateCartEntity
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel
import com.lannoren.appmakerstorenative.data.entity.login.SignUpModel
import com.lannoren.appmakerstorenative.data.entity.login.SocialModel
import com.lannoren.appmakerstorenative.data.entity.program.FormResult
import com.lannoren.appmakerstorenative.data.entity.program.Participation
import com.lannoren.appmakerstorenative.data.entity.program.Program
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcRequest
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcResponse
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAparatItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.data.network.request.CreateEmailListItemRequest
import com.lannoren.appmakerstorenative.data.realm.AppPublishData
import com.lannoren.appmakerstorenative.data.realm.Country
import com.lannoren.appmakerstorenative.data.realm.InfoRating
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.realm.RealmPromoContent
import com.lannoren.appmakerstorenative.data.realm.TakeAwayTabsGadgetItems
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.booking.BookingDayJson
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedComment
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedFollowing
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedItem
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedMember
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem
import com.lannoren.appmakerstorenative.gadgets.notificator.model.NotificatorLog
import com.lannoren.appmakerstorenative.gadgets.notificator.model.NotificatorTemplate
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayGadgetItemWrapper
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.lannoren.appmakerstorenative.gadgets.twitter.realm.TwitterResponse
import com.google.gson.JsonObject

import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap
import retrofit.mime.MultipartTypedOutput

/**
 * Retrofit builds the implementation at runtime from these annotations, so they are the whole
 * contract. Changing a path, verb, parameter name or return type changes the request or its
 * parsing, and nothing checks the change against the server at compile time. Parameter order in a
 * signature does not affect the request, because each argument is placed by its own annotation.
 */
interface LannorenApi {
    @GET("/native/api/v19/apps/your-app-uid.json")
    fun getAppContent(@Query("session_id") sessionId: String?,
                      @Query("added_widget_ids") widgetIds: String?): RealmAppContent

    /**
     * Takes no arguments. The platform segment "android" is fixed in the path, so this call only
     * ever asks for the Android publish data.
     */
    @GET("/native/api/v19/apps/your-app-uid/publish_datas/android.json")
    fun getAppPublishData(): AppPublishData

    @GET("/native/api/v19/apps/your-app-uid/status.json")
    fun getAppStatusRequest(): RealmAppStatus

    @GET("/native/api/v19/apps/your-app-uid/credentials.json")
    fun getAppCredentials(): AppCredentials

    /**
     * The reply stays a raw Gson JsonObject, so callers read its members by name instead of
     * through a model class, and a renamed server field fails only at the point of reading.
     */
    @GET("/native/api/v19/apps/your-app-uid/end_users/me/check.json")
    fun isUserExists(): JsonObject

    /**
     * No user id is passed. Which user comes back is decided by the server from what accompanies
     * the request, not by any argument here.
     */
    @GET("/native/api/v19/apps/your-app-uid/end_users/me.json")
    fun getLoginUserItem(): RealmUser

    /**
     * Sign-in and sign-up both answer with a RealmUser, so success yields the user record
     * directly. A rejected login arrives as a thrown RetrofitError, not as a null result.
     */
    @POST("/native/api/v19/apps/your-app-uid/end_users/signin.json")
    fun endUserLogin(@Body loginModel: LoginModel): RealmUser

    @POST("/native/api/v19/apps/your-app-uid/end_users/signup.json")
    fun endUserSignUp(@Body loginModel: SignUpModel): RealmUser

    /**
     * Sends the same SignUpModel shape used for sign-up, but with PUT to the current user's update
     * path, so the fields the model serialises decide what gets overwritten.
     */
    @PUT("/native/api/v19/apps/your-app-uid/end_users/me/update.json")
    fun endUserUpdate(@Body loginModel: SignUpModel): RealmUser

    /**
     * Recovery and reset take a caller-built JsonObject, so the field names are fixed by the
     * caller and not checked here. The Void result carries nothing; success is known only because
     * the call returns without throwing.
     */
    @POST("/native/api/v19/apps/your-app-uid/end_users/forgot_password.json")
    fun restorePassword(@Body body: JsonObject): Void

    @POST("/native/api/v19/apps/your-app-uid/end_users/reset_password.json")
    fun resetPassword(@Body body: JsonObject): Void

    /**
     * The provider string becomes a path segment, so this pair of methods serves each social
     * provider. Linking uses PUT with a SocialModel body, and unlinking uses DELETE with no body.
     */
    @PUT("/native/api/v19/apps/your-app-uid/end_users/authentications/link/{provider}.json")
    fun linkEndUserAuthentication(@Path("provider") provider: String, @Body socialModel: SocialModel): SocialModel

    @DELETE("/native/api/v19/apps/your-app-uid/end_users/authentications/unlink/{provider}.json")
    fun unlinkEndUserAuthentication(@Path("provider") provider: String): SocialModel

    /**
     * q[text] is a single query name that contains brackets. A null query drops the parameter
     * entirely instead of searching for an empty string.
     */
    @GET("/native/api/v19/apps/your-app-uid/datas_search.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getSearchItems(@Query("q[text]") query: String?): SearchItem.SearchItemsList

    /**
     * This method and getInformationGadgetItem call the same URL and differ only in the model the
     * reply is parsed into. The caller must pick the one that matches the widget's kind; with the
     * wrong one, fields the reply does not carry simply stay at their defaults.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getTakeAwayGadgetItem(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("item-id") itemId: Long): RealmTakeAwayItem

    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getInformationGadgetItem(@Path("added-widget-id") addedWidgetId: Long,
                                 @Path("item-id") itemId: Long): RealmInformationItem

    /**
     * Creates an information item from a caller-built JSON body and returns the item as the server
     * stored it.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/information.json")
    fun createInformationItem(@Path("added-widget-id") addedWidgetId: Long,
                              @Body body: JsonObject): RealmInformationItem

    /**
     * Shares its POST URL with updateInformationItemImage. This method sends JSON, while the other
     * sends a MultipartTypedOutput so that a file part can travel with the fields.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItem(@Path("added-widget-id") addedWidgetId: Long, @Path("item-id") itemId: Long,
                              @Body body: JsonObject): RealmInformationItem

    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItemImage(@Path("added-widget-id") addedWidgetId: Long, @Path("item-id") itemId: Long,
                              @Body body: MultipartTypedOutput): RealmInformationItem


    /**
     * The sequence value fills the last path segment before .json. For example, widget 4, item 10
     * and sequence "next" give .../take_away/datas/10/next.json.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/datas/{item-id}/{next-or-prev}.json")
    fun getTakeAwayNextItem(@Path("added-widget-id") addedWidgetId: Long,
                            @Path("item-id") itemId: Long,
                            @Path("next-or-prev") sequence: String): RealmTakeAwayItem

    /**
     * Each nullable argument is dropped when null, so one method covers plain listing, paging,
     * category filtering and text search. With categoryId 7, page 2 and the rest null, the request
     * ends in datas.json?category_id=7&page=2. allLevels is sent as "scope" and elementType as
     * "load".
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/datas.json")
    fun getTakeAwayGadgetItems(@Path("added-widget-id") addedWidgetId: Long,
                               @Query("category_id") categoryId: Long?,
                               @Query("page") page: Int?,
                               @Query("per_page") perPage: Int?,
                               @Query("search[text]") searchQuery: String?,
                               @Query("scope") allLevels: String?,
                               @Query("load") elementType: String?): TakeAwayGadgetItemWrapper

    /**
     * Overload without a widget id. It searches through a separate app-wide path, and Kotlin picks
     * between the two getTakeAwayGadgetItems methods by their argument lists.
     */
    @GET("/native/api/v19/apps/your-app-uid/ta_datas_search.json")
    fun getTakeAwayGadgetItems(@Query("page") page: Int?,
                               @Query("per_page") perPage: Int?,
                               @Query("search[text]") searchQuery: String?): TakeAwayGadgetItemWrapper

    /**
     * Fetches the tab layout for one take-away widget. The widget id is its only input.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/tabs.json")
    fun getTakeAwayTabsItems(@Path("added-widget-id") addedWidgetId: Long): TakeAwayTabsGadgetItems

    /**
     * The category comes back as a RealmTakeAwayItem, the same model that single products use.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/categories/{category-id}.json")
    fun getTakeAwaCategoryById(@Path("added-widget-id") addedWidgetId: Long,
                               @Path("category-id") categoryId: Long): RealmTakeAwayItem

    /**
     * Works like getTakeAwayNextItem but steps through categories. perPage is the only query value
     * and is sent only when it is not null.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/categories/{category-id}/{next-or-prev}.json")
    fun getTakeAwayNextCategoryItems(@Path("added-widget-id") addedWidgetId: Long,
                                     @Path("category-id") categoryId: Long,
                                     @Path("next-or-prev") sequence: String,
                                     @Query("per_page") perPage: Int?): RealmTakeAwayItem

    /**
     * This path sits outside the versioned app API. Both arguments are sent under nested
     * twitter_api keys, and either one is omitted when null.
     */
    @GET("/proxy/twitter")
    fun getTwitterItemResponseList(@Query("twitter_api[path]") twitterApiPath: String?, @Query("twitter_api[params][screen_name]") userName: String?): TwitterResponse.TwitterResponseList

    /**
     * Posts a rating for one information item. The body is caller-built JSON, and the reply is
     * parsed as InfoRating.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/information/{item-id}/ratings/create.json")
    fun createRating(@Path("added-widget-id") addedWidgetId: Long,
                     @Path("item-id") itemId: Long,
                     @Body body: JsonObject): InfoRating

    /**
     * Not scoped to the app. Latitude and longitude travel as strings, so their formatting, such
     * as precision and decimal separator, is up to the caller; a null value drops that parameter.
     */
    @GET("/native/api/v19/forecast/ten_days.json")
    fun getForecastItem(@Query("latitude") latitude: String?,
                        @Query("longitude") longitude: String?,
                        @Query("locale") locale: String?): ForecastItem

    /**
     * The channel id is a path segment under the widget, and the reply is a wrapper of video
     * items.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/aparat/channel/{id}.json")
    fun getAparatVideos(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("id") channelId: Long): RealmAparatItem.RealmAparatItemsWrapper

    /**
     * Events items are created under the guestlist path; the reply is the stored RealmEventsItem.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/guestlist.json")
    fun createEventsItem(@Path("added-widget-id") addedWidgetId: Long,
                         @Body body: JsonObject): RealmEventsItem

    /**
     * Uses the same PUT URL as updateEventsItemImage. This method sends JSON, and the other sends
     * a multipart body for uploads.
     */
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItem(@Path("added-widget-id") addedWidgetId: Long,
                         @Path("item-id") itemId: Long,
                         @Body body: JsonObject): RealmEventsItem

    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItemImage(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("item-id") itemId: Long,
                              @Body body: MultipartTypedOutput): RealmEventsItem

    /**
     * A global list that is not scoped to the app. It takes no parameters.
     */
    @GET("/native/api/v19/countries.json")
    fun getCountryItems(): Country.CountryList

    /**
     * Push registration goes to a separate /pm_api path and wraps both the request and the reply
     * in JSON-RPC objects, unlike the plain REST calls around it.
     */
    @POST("/pm_api/gcm_registration")
    fun registerForPushes(@Body body: JsonRpcRequest): JsonRpcResponse

    /**
     * The event id is in the path, and uuid is an optional query value that is left out when null.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/events/{eventId}/attends.json")
    fun eventsAllAttends(@Path("added-widget-id") addedWidgetId: Long,
                         @Path("eventId") eventId: Long,
                         @Query("uuid") uuid: String?): EventsAllAttendsResponse

    /**
     * Form-encoded: attendId is sent as the field "id" and uuid as "uuid". Retrofit leaves a null
     * field out of the body.
     */
    @FormUrlEncoded
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/events/refuse.json")
    fun eventsRefusedAttend(@Path("added-widget-id") addedWidgetId: Long,
                            @Field("id") attendId: Long?,
                            @Field("uuid") uuid: String?): EventsRefuseAttendResponse

    /**
     * requestId is non-null and is always sent as the "id" query value; uuid is omitted when null.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/events/check_status.json")
    fun eventsCheckGuestStatus(@Path("added-widget-id") addedWidgetId: Long,
                               @Query("id") requestId: Long,
                               @Query("uuid") uuid: String?): EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList

    /**
     * Each map entry becomes one form field, so the map keys must match the server's field names
     * exactly. For example, mapOf("name" to "A") sends name=A.
     */
    @FormUrlEncoded
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/events/create")
    fun eventsCreateAttendee(@Path("added-widget-id") addedWidgetId: Long,
                             @FieldMap fields: Map<String, String>?): Void

    /**
     * Uses the same form-map approach to submit a form editor result. The keys and values come
     * entirely from the caller.
     */
    @FormUrlEncoded
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/form_editor/create_result.json")
    fun formEditorSendRequest(@Path("added-widget-id") addedWidgetId: Long,
                              @FieldMap fields: Map<String, String>?): Void

    /**
     * The address is sent under the nested form key email_data[email], and the reply is parsed
     * into CreateEmailListItemRequest.
     */
    @FormUrlEncoded
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/email/datas.json")
    fun createEmailListItem(@Path("added-widget-id") addedWidgetId: Long,
                            @Field("email_data[email]") email: String?): CreateEmailListItemRequest

    @GET("/native/api/v19/apps/your-app-uid/end_users/orders/period/{period}.json")
    fun getOrderHistory(@Path("period") period: String?): TakeAwayOrdersResponse

    /**
     * Stamp items are read for one widget, with the session id as an optional query value.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/stamp/items.json")
    fun getStampItems(@Path("added-widget-id") addedWidgetId: Long,
                      @Query("session_id") sessionId: String?): StampResponse

    /**
     * Mixes query parameters with a JSON body on a POST: stamp_data_id and session_id go in the
     * URL, and the body carries the rest. Here the id is required.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/stamp/create.json")
    fun createStamp(@Path("added-widget-id") addedWidgetId: Long,
                    @Query("stamp_data_id") id: Long,
                    @Query("session_id") sessionId: String?,
                    @Body body: JsonObject): StampResponse.StampCreate

    /**
     * Same shape as createStamp, except that the id is nullable. A null id sends no stamp_data_id
     * parameter at all.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/stamp/clear.json")
    fun clearStamp(@Path("added-widget-id") addedWidgetId: Long,
                   @Query("stamp_data_id") id: Long?,
                   @Query("session_id") sessionId: String?,
                   @Body body: JsonObject): StampResponse.StampCreate

    /**
     * Both SMS calls take caller-built JSON and return Void. Callers learn only whether the call
     * completed or threw.
     */
    @POST("/native/api/v19/apps/your-app-uid/end_users/me/confirm/sms.json")
    fun confirmUserSms(@Body body: JsonObject): Void

    @POST("/native/api/v19/apps/your-app-uid/end_users/me/confirm.json")
    fun requestNewSmsCode(@Body body: JsonObject): Void

    /**
     * The placeholder is gadget-id, not added-widget-id. Each queryMap entry is appended as an
     * extra query parameter; for example, mapOf("page" to "2") adds ?page=2.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{gadget-id}.json")
    fun getGadget(@Path("gadget-id") gadgetId: Long, @QueryMap queryMap: Map<String, String>?): RealmGadget

    /**
     * year, month and day are each dropped from the query when null, so the caller controls which
     * parts of the day are sent.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/booking/day.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getBooking(@Path("added-widget-id") addedWidgetId: Long,
                   @Query("year") year: Int?,
                   @Query("month") month: Int?,
                   @Query("day") day: Int?): BookingDayJson

    /**
     * Creates a booking from caller-built JSON. The Void result means that any server reply body
     * is not needed by the caller.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/booking/create.json")
    fun createBooking(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): Void

    /**
     * Fetches a captcha from a path outside the versioned API, keyed by the session token, which
     * is omitted when null.
     */
    @GET("/api_captcha/new.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getCaptcha(@Query("api_session_token") apiSessionToken: String?): Captcha

    /**
     * Returns Any, so no model is read from the reply; only completing without a RetrofitError
     * signals success.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/notificator/message_templates/{id}")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun removeNotificatorTemplate(@Path("added-widget-id") addedWidgetId: Long, @Path("id") templateId: Long): Any

    /**
     * Posts caller-built JSON and reads the created template back as a NotificatorTemplate.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/notificator/message_templates")
    fun createNotificatorTemplate(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): NotificatorTemplate

    /**
     * page and perPage are non-null Ints, so both are sent on every call. The reply must be a JSON
     * array to convert into the list.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/notificator/message_logs")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getAllNotificatorLogs(@Path("added-widget-id") addedWidgetId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): List<NotificatorLog>

    /**
     * Paginated like getAllNotificatorLogs, but over message templates.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/notificator/message_templates")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getAllNotificatorTemplates(@Path("added-widget-id") addedWidgetId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): List<NotificatorTemplate>

    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/notificator/message_logs")
    fun createNotificatorLog(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): NotificatorTemplate

    /**
     * Posts a RequestAccessModel body and reads the successful reply as an ErrorResponse. A
     * non-2xx status throws instead.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/end_users/request_access.json")
    fun requestAccess(@Body requestAccessModel: RequestAccessModel): ErrorResponse

    /**
     * search[start_at] and search[end_at] are sent as given, so their format is the caller's
     * concern. A null bound is simply not sent.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/calendar/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarListData(@Path("added-widget-id") addedWidgetId: Long,
                         @Query("search[start_at]") searchStartAt: String?,
                         @Query("search[end_at]") searchEndAt: String?): CalendarDataModel.CalendarDataList

    /**
     * Reads one calendar entry by its numeric id.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarGetData(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("calendar-data-id") calendarDataId: Long): CalendarDataModel.CalendarData

    /**
     * Sends the whole CalendarDataModel as the JSON body and returns the stored entry.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/calendar/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarCreateData(@Path("added-widget-id") addedWidgetId: Long,
                           @Body calendarDataModel: CalendarDataModel): CalendarDataModel.CalendarData

    /**
     * Here the id is a String, whereas calendarGetData takes a Long. Putting the body before the
     * path id is fine, since Retrofit places each argument by its annotation.
     */
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarEditData(@Path("added-widget-id") addedWidgetId: Long,
                         @Body calendarDataModel: CalendarDataModel,
                         @Path("calendar-data-id") calendarDataId: String): CalendarDataModel.CalendarData

    /**
     * The id fills a path segment, so a null calendarDataId is rejected by Retrofit before any
     * request is sent.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarRemoveData(@Path("added-widget-id") addedWidgetId: Long,
                           @Path("calendar-data-id") calendarDataId: String?): Void

    /**
     * Lists every program of the widget. getUserPrograms differs only by its my_list path.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/datas/my_list.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getUserPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    /**
     * The code travels as a query value; a null code drops it, leaving by_code.json with no code.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/datas/by_code.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramByCode(@Path("added-widget-id") addedWidgetId: Long, @Query("code") code: String?): Program

    /**
     * Fetches one program by its path id, and sends the optional code alongside it when not null.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/datas/{program_data_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramDetails(@Path("added-widget-id") addedWidgetId: Long,
                          @Path("program_data_id") programId: Long,
                          @Query("code") code: String?): Program

    /**
     * Moves a program forward with a caller-built JSON body and returns the resulting
     * Participation.
     */
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/datas/{program_data_id}/next_step.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun moveProgramToNextStep(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("program_data_id") programId: Long,
                              @Body body: JsonObject): Participation

    /**
     * Lists the widget's participations as one ParticipationsList.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/participations.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipations(@Path("added-widget-id") addedWidgetId: Long): Participation.ParticipationsList

    /**
     * The argument named programId fills {participation_id}. It is nullable, but a null value is
     * rejected because it is a path value.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/participations/{participation_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipation(@Path("added-widget-id") addedWidgetId: Long,
                                @Path("participation_id") programId: Long?): Participation

    /**
     * participationId and stepId both fill path segments. The body holds the form values, and the
     * reply is the saved FormResult.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/save_form.json")
    fun saveProgramStep(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("participation_id") participationId: Long,
                        @Path("step_id") stepId: Long,
                        @Body body: JsonObject): FormResult

    /**
     * Uses the same participation and step addressing as saveProgramStep, but POSTs to send_form
     * and returns Void.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/send_form.json")
    fun sendProgramFormResultsToUser(@Path("added-widget-id") addedWidgetId: Long,
                                     @Path("participation_id") participationId: Long,
                                     @Path("step_id") stepId: Long,
                                     @Body body: JsonObject): Void

    /**
     * page and perPage are non-null, so every newsfeed listing call sends both. The reply is
     * converted into a list of items.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/all_posts")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getNewsfeedItems(@Path("added-widget-id") addedWidgetId: Long,
                         @Query("page") page: Int,
                         @Query("per_page") perPage: Int): List<NewsfeedItem>

    /**
     * Same paging as getNewsfeedItems, restricted by path to the current user's posts.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/current_user_posts")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getMyNewsfeedItems(@Path("added-widget-id") addedWidgetId: Long,
                           @Query("page") page: Int,
                           @Query("per_page") perPage: Int): List<NewsfeedItem>

    /**
     * Shares its URL with getNewsfeedFollowerItems. This one is declared Any, so the reply is not
     * mapped to a model; the other parses it as a List<NewsfeedItem>.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/followers_posts.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getNewsfeedFollowerPosts(@Path("added-widget-id") addedWidgetId: Long,
                                 @Query("page") page: Int,
                                 @Query("per_page") perPage: Int): Any

    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/followers_posts.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getNewsfeedFollowerItems(@Path("added-widget-id") addedWidgetId: Long,
                                 @Query("page") page: Int,
                                 @Query("per_page") perPage: Int): List<NewsfeedItem>

    /**
     * Reads the current_user_followers path with the usual page and per_page values.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/current_user_followers")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getAllFollowings(@Path("added-widget-id") addedWidgetId: Long,
               @Query("page") page: Int,
               @Query("per_page") perPage: Int): List<NewsfeedMember>

    /**
     * Lists all members of the widget's newsfeed, one page at a time.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/all_members")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getAllMembers(@Path("added-widget-id") addedWidgetId: Long,
                      @Query("page") page: Int,
                      @Query("per_page") perPage: Int): List<NewsfeedMember>

    /**
     * name is omitted when null, so the request then carries only the paging values.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/search_users")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun searchMembers(@Path("added-widget-id") addedWidgetId: Long,
                      @Query("name") name: String?,
                      @Query("page") page: Int,
                      @Query("per_page") perPage: Int): List<NewsfeedMember>

    /**
     * Same shape as searchMembers, but searches the search_followers path.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/search_followers")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun searchFollowings(@Path("added-widget-id") addedWidgetId: Long,
                      @Query("name") name: String?,
                      @Query("page") page: Int,
                      @Query("per_page") perPage: Int): List<NewsfeedMember>

    /**
     * Both ids are required query values. The reply body is converted straight to a Boolean, so it
     * has to be a bare JSON true or false.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/is_following")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun isFollowing(@Path("added-widget-id") addedWidgetId: Long,
                    @Query("followed_by_id") followedById: Long,
                    @Query("follower_id") followerId: Long): Boolean

    /**
     * Sends a NewsfeedFollowing model rather than free-form JSON. The reply is declared Any and is
     * not mapped to a model.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/toggle_follow")
    fun toggleFollow(@Path("added-widget-id") addedWidgetId: Long, @Body body: NewsfeedFollowing): Any

    /**
     * Creates a post from caller-built JSON and returns Void.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/create_post")
    fun createNewsfeedPost(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): Void

    /**
     * Creates a comment from caller-built JSON and reads back the stored NewsfeedComment.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/create_comment")
    fun createNewsfeedPostComment(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): NewsfeedComment

    /**
     * Updates a post with PUT and caller-built JSON; the reply is left untyped as Any.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/update_post")
    fun updateNewsfeedPost(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): Any

    /**
     * The DELETE carries no body, so the post to remove is named by the post_id query value.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/remove_post")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun removeNewsfeedPost(@Path("added-widget-id") addedWidgetId: Long, @Query("post_id") postId: Long): Any

    /**
     * Posts caller-built JSON to the end user's register_device path; the reply is untyped.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/end_users/register_device")
    fun saveFIRToken(@Body body: JsonObject): Any

    /**
     * A like toggle returns the updated post inside a wrapper, so callers can refresh the item
     * from the reply.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/dog_pal/toggle_like")
    fun toggleNewsfeedPostLike(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): NewsfeedItem.RealmNewsfeedItemWrapper

    /**
     * Reads the promo content of one widget, with no other parameters.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/promo/datas.json")
    fun getPromoContent(@Path("added-widget-id") addedWidgetId: Long): RealmPromoContent

    /**
     * Changes the password with a PUT of caller-built JSON. Success shows only as the absence of a
     * thrown error.
     */
    @PUT("/native/api/v19/apps/your-app-uid/end_users/me/change_password.json")
    fun changePassword(@Body body: JsonObject): Void

    /**
     * Take away network functions
     */
    @PUT("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayUpdateCartItems(@Path("added-widget-id") addedWidgetId: Long,
                                @Body entity: TakeAwayUpdateCartEntity): Void

    /**
     * The cart is identified by api_session_token in the query. A null token is omitted, and the
     * server then gets no token.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayShowCartItems(@Path("added-widget-id") addedWidgetId: Long,
                              @Query("api_session_token") apiSessionToken: String?): TakeAwayOrder

    /**
     * Reads the promo widget's carts using the same session-token query as the take-away cart.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/promo/carts.json")
    fun promoShowCartItems(@Path("added-widget-id") addedWidgetId: Long,
                              @Query("api_session_token") apiSessionToken: String?): PromoCarts

    /**
     * Adds to the cart with a JSON TakeAwayAddToCartEntity body, and explicit JSON Accept and
     * Content-type headers.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/items.json")
    fun takeAwayAddToCart(@Path("added-widget-id") addedWidgetId: Long,
                          @Body request: TakeAwayAddToCartEntity): TakeAwayAddToCartResponse

    /**
     * Quick-add variant: the product id is in the path and the entity is still sent as the body,
     * without the explicit JSON headers that takeAwayAddToCart declares.
     */
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/add.json")
    fun takeAwayAddToCartFast(@Path("added-widget-id") addedWidgetId: Long,
                          @Path("product-id") productId: Long,
                          @Body request: TakeAwayAddToCartEntity): TakeAwayAddToCartResponse

    /**
     * itemType and itemId together fill two path segments that pick what to remove. The token goes
     * in the query because the DELETE has no body.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/{item-type}/{item-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun takeAwayRemoveItemFromCart(@Path("added-widget-id") addedWidgetId: Long,
                                   @Path("item-type") itemType: String,
                                   @Path("item-id") itemId: Long,
                                   @Query("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Quick-remove variant keyed by product id. It answers with the same response type as
     * takeAwayAddToCartFast.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/remove.json")
    fun takeAwayRemoveFromCartFast(@Path("added-widget-id") addedWidgetId: Long,
                                   @Path("product-id") productId: Long,
                                   @Query("api_session_token") apiSessionToken: String?): TakeAwayAddToCartResponse

    /**
     * A successful reply is parsed as ErrorResponse, as it is for the other purchase calls below.
     * The PayPal identifier is sent as the form field "identifier".
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/confirm.json")
    fun takeAwayConfirmPaypalOrder(@Path("added-widget-id") addedWidgetId: Long,
                                   @Field("identifier") paypalIdentifier: String?,
                                   @Field("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Only the session token is sent. It is the sole form field, so which cart is charged in
     * points depends on that token.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/purchase/points.json")
    fun takeAwayPointsPurchase(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Sends three form fields, the second under the key "[vipps]fallback" exactly as written. The
     * return type is nullable, so callers must handle a null result.
     */
    @FormUrlEncoded
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/purchase/vipps.json")
    fun takeAwayVippsPurchase(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("api_session_token") sessionToken: String?,
                               @Field("[vipps]fallback") fallback: String?,
                               @Field("phone") phone: String?): TakeAwayPaymentFragment.VippsResponse?

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/process.json")
    fun takeAwayProcessOrder(@Path("added-widget-id") addedWidgetId: Long,
                             @FieldMap fields: Map<String, String>): ErrorResponse

    /**
     * Requests an invoice for the cart named by the session token, sent as a form field.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/request_invoice.json")
    fun takeAwayRequestInvoice(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Passes the Stripe token and the session token as two form fields.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/purchase/stripe.json")
    fun takeAwayStripePurchase(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("stripe_token") stripeToken: String?,
                               @Field("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Declared nullable, like the Vipps call. The session token goes in the query of this GET.
     */
    @GET("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/cart/midtrans/token.json")
    fun takeAwayGetMidtransToken(@Path("added-widget-id") addedWidgetId: Long,
                                 @Query("api_session_token") sessionToken: String?): TakeAwayPaymentFragment.MidtransResponse?

    @POST("/native/api/v19/apps/your-app-uid/gadgets/{added-widget-id}/take_away/orders/{order-id}/reorder.json")
    fun takeAwayReorder(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("order-id") orderId: Long,
                        @Body jsonObject: JsonObject): TakeAwayOrder

    /**
     * Lists the current user's saved delivery locations.
     */
    @GET("/native/api/v19/apps/your-app-uid/end_users/locations.json")
    fun getDeliveryLocations(): DeliveryLocation.DeliveryLocationList

    /**
     * Creates a location from caller-built JSON. Update and delete below address a location by its
     * id in the path.
     */
    @POST("/native/api/v19/apps/your-app-uid/end_users/locations.json")
    fun createDeliveryLocation(@Body deliveryLocation: JsonObject): DeliveryLocation

    /**
     * Replaces a location's fields with PUT, using the id from the path.
     */
    @PUT("/native/api/v19/apps/your-app-uid/end_users/locations/{id}.json")
    fun updateDeliveryLocation(@Path("id") locationId: Long,
                               @Body deliveryLocation: JsonObject): DeliveryLocation

    /**
     * Removes a location and still reads a DeliveryLocation from the reply.
     */
    @DELETE("/native/api/v19/apps/your-app-uid/end_users/locations/{id}.json")
    fun removeDeliveryLocation(@Path("id") locationId: Long): DeliveryLocation


    /**
     * Holds compile-time constants plus one server address that can be changed at runtime.
     */
    companion object {
        /**
         * The paths above spell out v19 as literal text, so changing API_VERSION alone moves no
         * request to another version.
         */
        const val API_VERSION = 19
        /**
         * The paths likewise hold this uid as literal text rather than reading APP_UID, so both
         * would have to change together.
         */
        const val APP_UID = "your-app-uid"
        /**
         * Being a const, it has no setter, and setServerUrl leaves it unchanged.
         */
        const val BASE_APPM_DOMAIN = "https://app-server.example/appm/your-app-uid"
        /**
         * The setter is private, so only code inside this companion can change it: setServerUrl
         * does, and until it is called the value stays at its initial string.
         */
        var BASE_HTTPS_URL = "https://app-server.example"
            private set

        /**
         * Points the app at another server. It takes effect for AMSApplication.apiComponent only
         * when called before that is first used.
         */
        fun setServerUrl(url: String) {
            // The new url replaces the previous value for every later read of BASE_HTTPS_URL. No
            // check is made on its form.
            BASE_HTTPS_URL = url
        }
        /**
         * The getter returns a fixed literal on every read and does not follow BASE_HTTPS_URL, so
         * setServerUrl has no effect on BASE_URL.
         */
        val BASE_URL: String
            get() = "https://app-server.example"
    }
}
