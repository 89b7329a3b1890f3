package com.draletro.wallpapergallery.pixbay;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Builds the image search service. The base URL and the API key are read from the system
 * properties pixabay.base.url and pixabay.api.key, so a run can point the app at another server.
 */
public class Fabric {

    public static final String BASE_URL = System.getProperty("pixabay.base.url", "https://pixabay.com/");
    public static final String API_KEY = System.getProperty("pixabay.api.key", "");

    public interface SearchApi {
        /**
         * An empty string means the parameter is not given; flag asks for editors' choice only.
         */
        @GET("api/")
        Call<SearchEntity> getSearchResult(@Query("q") String q, @Query("image_type") String imageType,
                                           @Query("category") String category, @Query("orientation") String orientation,
                                           @Query("page") int page, @Query("per_page") int perPage,
                                           @Query("editors_choice") boolean editorsChoice, @Query("order") String order);
    }

    public static SearchApi searchApi;

    public static synchronized SearchApi getSearchApi() {
        if (searchApi == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                HttpUrl url = chain.request().url().newBuilder().addQueryParameter("key", API_KEY).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
            // The callbacks touch views, so they are delivered on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            searchApi = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build().create(SearchApi.class);
        }
        return searchApi;
    }
}
