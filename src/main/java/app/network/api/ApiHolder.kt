/*
 * Builds one Retrofit client the first time service.value is read and keeps it for later reads;
 * its only call, sendFcm, posts a MainNotificationModel to fcm/send as Gson JSON.
 */
package app.network.api

import com.quamenex.baptisthymnals.contactus.MainNotificationModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The FCM-sending API. Its base URL is the system property fcm.api.url, else the FCM server. */
object ApiHolder {
    val service: Lazy<Api> = lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("fcm.api.url", "https://fcm.googleapis.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }

    interface Api {
        /**
         * A null timestamp leaves that query parameter out, and an HTTP error code comes back as
         * an unsuccessful Response rather than an exception.
         */
        @POST("fcm/send")
        suspend fun sendFcm(
            @Query("timestamp") timestamp: String?,
            @Query("sName") sName: String,
            @Body notification: MainNotificationModel
        ): Response<ResponseBody>
    }
}
