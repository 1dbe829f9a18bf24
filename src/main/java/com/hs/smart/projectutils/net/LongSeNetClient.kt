/*
 * Lazily builds one shared OkHttpClient and one Retrofit-backed ConsumerServiceApi, kept in
 * companion-object fields so every caller reuses them. Both getOkHttpClient and
 * createConsumerService call createOkHttp first, so the service is built on the same client. Each
 * request goes through OkHttpLogger, then through an interceptor that may send it to the host
 * named by a system property. Timeouts come from the top-level constants at the end of the file.
 */
package com.hs.smart.projectutils.net

import com.hs.smart.projectutils.log.OkHttpLogger
import com.hs.smart.util.GsonUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager

/**
 * @description 接口请求相关
 */
class LongSeNetClient {

    companion object {
        /**
         * Null until the first createOkHttp call; after that it is never replaced.
         */
        private  var mOkHttpClient: OkHttpClient? = null
        private  var mConsumerServiceApi: ConsumerServiceApi? = null

        @JvmStatic
         fun getOkHttpClient(): OkHttpClient {
            // Builds the client on first use, which is what makes the non-null assertion below
            // hold.
            createOkHttp()
            return mOkHttpClient!!
        }

        @JvmStatic
        fun createConsumerService(): ConsumerServiceApi {

            createOkHttp()

            return if (mConsumerServiceApi != null) {
                mConsumerServiceApi!!
            } else {
                // Built only once; the Gson converter uses GsonUtil's shared Gson.
                mConsumerServiceApi = Retrofit.Builder()
                        .baseUrl("https://www.service.example/")
                        .client(mOkHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                        .build()
                        .create(ConsumerServiceApi::class.java)
                mConsumerServiceApi!!
            }

        }

        fun createOkHttp() {
            // Once a client exists the whole build is skipped, so later timeout changes never
            // reach it.
            if (mOkHttpClient == null) {
                val builder = OkHttpClient.Builder()

                // Seconds: 100 for reads, 60 for connect and write.
                builder.readTimeout(READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                builder.connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                builder.writeTimeout(WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
                //日志拦截器
                builder.addInterceptor(OkHttpLogger())
                // The "ownserver.url" setting points the own servers at a stand-in on this machine. It is read per
                // request (the client, which Glide's loads use too, may be built first); a request to its host, this machine, goes as it is.
                builder.addInterceptor { chain ->
                    val request = chain.request()
                    // An unset property, or one that does not parse as a URL, gives null, and the
                    // request goes out unchanged.
                    val local = System.getProperty("ownserver.url")?.toHttpUrlOrNull()
                    if (local == null || request.url.host == local.host) chain.proceed(request)
                    else chain.proceed(request.newBuilder().header("X-Original-Host", request.url.host)
                        .url(request.url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()).build())
                }
                mOkHttpClient = builder.build()
            }
        }

    }

    class TrustAllCerts : X509TrustManager {
        override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {

        }

        override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {

        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

}
const val CONNECT_TIMEOUT: Int = 60
/**
 * Unlike its neighbours this is not const.
 */
val READ_TIMEOUT: Int = 100
const val WRITE_TIMEOUT: Int = 60
