/*
 * Builds one Retrofit service that sends GET requests to the version server, parses the SOAP XML
 * answer into GetVersionResponseEnvelope through Simple XML and returns it as an RxJava
 * Observable. getInstance keeps a single cached client and rebuilds it whenever the configured
 * base URL differs from the one it was built with.
 */
package com.norverio.econtrol.api;

import com.norverio.econtrol.api.response.GetVersionResponseEnvelope;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit client of the version server. The server address is a setting: the system property
 * "econtrol.versionServer" (e.g. http://127.0.0.1:8090/), read on each getInstance.
 */
public class HttpClient {
    public static final String SERVER_PROPERTY = "econtrol.versionServer";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8090/";
    private static HttpClient httpClient;

    private final String baseUrl;
    public SoapApiService soapApiService;

    public static synchronized HttpClient getInstance() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (httpClient == null || !httpClient.baseUrl.equals(url)) {
            httpClient = new HttpClient(url);
        }
        return httpClient;
    }

    private HttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
        soapApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SoapApiService.class);
    }

    /**
     * SOAP 1.2 response pattern: a plain GET whose answer is a SOAP envelope.
     */
    public interface SoapApiService {
        @Headers("Accept: application/soap+xml")
        @GET("GetVersion")
        Observable<GetVersionResponseEnvelope> getVersion(@Query("deviceType") String deviceType,
                                                          @Query("project") String project,
                                                          @Query("lang") String lang);
    }
}
