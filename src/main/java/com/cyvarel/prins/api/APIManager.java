/*
 * Wraps the law portal's REST API behind one Retrofit client, using Gson with custom Date parsing
 * and an OkHttp client whose cookie jar is backed by an in-memory cache and a SharedPreferences
 * store. Most public request methods enqueue a call asynchronously and return nothing. On success
 * they post the response body as an event through EventManager; getUserInfo instead writes the
 * user info to shared preferences. Every call is handled by ApiCallback, which logs it, routes
 * non-2xx responses to an HttpErrorEvent and transport failures to a NetworkErrorEvent. Session
 * state is the JSESSIONID cookie in the shared cache: getCookieValue and saveCookies read it, and
 * a successful logout empties both the cache and the store.
 */
package com.cyvarel.prins.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.GsonBuilder;
import com.cyvarel.prins.api.dto.ActViewDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchFilterDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchRequest;
import com.cyvarel.prins.api.dto.ArhslglSearchResult;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.LoginRequestDTO;
import com.cyvarel.prins.api.dto.LoginResponseDTO;
import com.cyvarel.prins.api.dto.LsdSearchResultDTO;
import com.cyvarel.prins.api.dto.MmlSearchFilterDTO;
import com.cyvarel.prins.api.dto.MmlSearchRequest;
import com.cyvarel.prins.api.dto.MmlSearchResult;
import com.cyvarel.prins.api.dto.RegSearchRequest;
import com.cyvarel.prins.api.dto.RegSearchResult;
import com.cyvarel.prins.api.dto.RegisterSearchFilterDTO;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.api.dto.SlglrsActViewDTO;
import com.cyvarel.prins.api.dto.SlglrsSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaActViewDTO;
import com.cyvarel.prins.api.dto.SupaSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaSearchRequest;
import com.cyvarel.prins.api.dto.SupaSearchResult;
import com.cyvarel.prins.api.dto.UnifiedSearchRequestDTO;
import com.cyvarel.prins.api.dto.UnifiedSearchResultWrapper;
import com.cyvarel.prins.api.dto.UserInfoDTO;
import com.cyvarel.prins.api.service.ArhslglService;
import com.cyvarel.prins.api.service.MmlService;
import com.cyvarel.prins.api.service.RegisterService;
import com.cyvarel.prins.api.service.SlglrsService;
import com.cyvarel.prins.api.service.SupaService;
import com.cyvarel.prins.api.service.UserService;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.fragment.HTMLViewerFragment;
import com.cyvarel.prins.gson.CustomDateDeserializer;
import com.cyvarel.prins.util.SharedPrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIManager {
    private static final String TAG = APIManager.class.getSimpleName();
    /**
     * Ends with a slash, which pathFromRelativePath relies on when it appends a path with its
     * leading slash removed.
     */
    public static final String BASE_URL = "https://www.lawportal.example/";
    public static final String DOMAIN_URL = "lawportal.example";
    /**
     * saveCookies keeps a session cookie only if its domain equals this string exactly.
     */
    public static final String COOKIE_DOMAIN = "lawportal.example";

    /**
     * Created lazily by getInstance, so whichever context reaches it first builds the client and
     * its cookie store.
     */
    private static APIManager instance = null;
    /**
     * Static, so the value is shared by every APIManager and is available before any instance
     * exists.
     */
    private static String authorizationToken = null;

    public static void setAuthorization(String token) {
        authorizationToken = token;
    }

    public static String getAuthorization() {
        return authorizationToken;
    }

    /**
     * Any context passed after the first creation is ignored, because the existing instance is
     * returned unchanged.
     */
    public static APIManager getInstance(Context context) {
        if (instance == null) {
            instance = new APIManager(context, BASE_URL);
        }

        return instance;
    }

    /**
     * Strips at most one leading slash and then prefixes BASE_URL. For example, "/docs/a" and
     * "docs/a" both become BASE_URL + "docs/a", while "//x" becomes BASE_URL + "/x".
     */
    public String pathFromRelativePath(String path) {
        String s = path.startsWith("/") ? path.substring(1) : path;
        s = BASE_URL + s;

        return s;
    }

    private final Retrofit retrofit;

    private final UserService userService;
    private final RegisterService registerService;
    private final ArhslglService arhslglService;
    private final SlglrsService slglrsService;
    private final MmlService mmlService;
    private final SupaService supaService;

    private final SharedPrefsHelper sharedPrefsHelper;

    /**
     * createClient runs during construction and fills the cookie fields as a side effect, so
     * cookieCache, cookieJar and cookiePersistor are set once the constructor returns.
     */
    public APIManager(Context context, String baseUrl) {
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(createGsonConverterFactory())
                .client(createClient(context))
                .build();

        // Each service interface is turned into a proxy that shares this Retrofit's base URL,
        // converter and OkHttp client, and so shares its cookies and timeouts.
        this.userService = retrofit.create(UserService.class);
        this.registerService = retrofit.create(RegisterService.class);
        this.arhslglService = retrofit.create(ArhslglService.class);
        this.slglrsService = retrofit.create(SlglrsService.class);
        this.mmlService = retrofit.create(MmlService.class);
        this.supaService = retrofit.create(SupaService.class);

        // Used only by getUserInfo, to store the fetched user info.
        this.sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
    }

    private GsonConverterFactory createGsonConverterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registered for Date only, so every Date field in every response DTO is parsed by
        // CustomDateDeserializer while other types use Gson's defaults.
        gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());

        return GsonConverterFactory.create(gsonBuilder.create());
    }

    /**
     * These three are assigned in createClient rather than at declaration, because the persistor
     * needs the Context passed to the constructor.
     */
    private SetCookieCache cookieCache;
    private CookieJar cookieJar;
    private SharedPrefsCookiePersistor cookiePersistor;

    private OkHttpClient createClient(Context context) {
        cookiePersistor = new SharedPrefsCookiePersistor(context);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and write wait up to 20 seconds each; no connect timeout is set here, so OkHttp's
        // default applies.
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        cookieCache = new SetCookieCache();
        // Seeds the in-memory cache with the cookies saved earlier, so a session cookie stored by
        // saveCookies is sent again after the app restarts.
        cookieCache.addAll(cookiePersistor.loadAll());

        // The jar reads from the cache on every request and writes cookies from responses to both
        // the cache and the persistor.
        cookieJar = new PersistentCookieJar(
                cookieCache,
                cookiePersistor);

        builder.cookieJar(cookieJar);

        return builder.build();
    }

    /**
     * Returns a Cookie-header style string for the first JSESSIONID in the cache, for example
     * "JSESSIONID=abc" when the value is abc. It returns null when the client has not been built
     * or no such cookie is held, and it does not check the cookie's domain.
     */
    public String getCookieValue() {
        if (cookieCache == null) {
            return null;
        }

        for (Cookie cookie : cookieCache) {
            if (cookie.name().equals("JSESSIONID")) {
                return String.format("%s=%s", cookie.name(), cookie.value());
            }
        }

        return null;
    }

    public void saveCookies() {
        try {
            List<Cookie> cookies = new ArrayList<>();

            for (Cookie cookie : cookieCache) {
                if ("JSESSIONID".equals(cookie.name()) &&
                        COOKIE_DOMAIN.equals(cookie.domain())) {
                    cookies.add(cookie);
                }
            }

            // Any exception from iterating the cache or writing the store is swallowed, so the
            // caller gets no sign that nothing was stored.
            cookiePersistor.saveAll(cookies);

        } catch (Exception e) {

        }
    }

    /**
     * Issues a HEAD request outside the Retrofit services and reports only the X-Extension
     * response header to the given fragment.
     */
    public void head(final HTMLViewerFragment viewerFragment, String url) {
        Request.Builder builder = new Request.Builder()
                .head().url(url);

        // Taking the call factory from Retrofit reuses the same OkHttp client, so this request
        // carries the session cookies and the 20-second timeouts.
        okhttp3.Call call = retrofit.callFactory().newCall(builder.build());

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On a transport failure the event carries a null header, which is the same value
                // a response without X-Extension produces.
                EventManager.emit(new Events.HttpHeadEvent(viewerFragment, null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // This runs for any HTTP status, including errors, and is emitted without the
                // sticky variant, unlike the service calls below.
                EventManager.emit(new Events.HttpHeadEvent(viewerFragment, response.header("X-Extension")));
            }
        });
    }

    public void login(String username, String password) {
        this.userService.login(new LoginRequestDTO(username, password)).enqueue(new ApiCallback<LoginResponseDTO>() {
            @Override
            public void onSuccess(Call<LoginResponseDTO> call, Response<LoginResponseDTO> response) {
                logResponse(call, response);
                // The body is passed as-is; HTTP error statuses never reach here, because
                // ApiCallback sends them to HttpErrorEvent instead.
                EventManager.emitSticky(new Events.LoginEvent(response.body()));
            }
        });
    }

    public void logout() {
        this.userService.logout().enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cookies are cleared only after the server confirms the logout with a 2xx status.
                // If the call fails, the session cookie stays in both the cache and the store.
                cookieCache.clear();
                cookiePersistor.clear();

                EventManager.emitSticky(new Events.LogoutEvent());
            }
        });
    }
    
    public void unifiedSearch(String terms) {
        UnifiedSearchRequestDTO requestDTO = new UnifiedSearchRequestDTO(terms);

        userService.unifiedSearch(requestDTO).enqueue(new ApiCallback<UnifiedSearchResultWrapper>() {
            @Override
            public void onSuccess(Call<UnifiedSearchResultWrapper> call, Response<UnifiedSearchResultWrapper> response) {
                logResponse(call, response);
                // Only the result map is forwarded, so the event does not carry the wrapper object
                // itself.
                EventManager.emitSticky(new Events.UnifiedSearchEvent(response.body().getResultMap()));
            }
        });
    }

    public void registerGetLatestActs() {
        this.registerService.getLatestActs().enqueue(new ApiCallback<List<LinkDTO>>() {
            @Override
            public void onSuccess(Call<List<LinkDTO>> call, Response<List<LinkDTO>> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterNewestActsEvent(response.body()));
            }
        });
    }

    public void registerGetSearchFilter() {
        registerService.getSearchFilter().enqueue(new ApiCallback<RegisterSearchFilterDTO>() {
            @Override
            public void onSuccess(Call<RegisterSearchFilterDTO> call, Response<RegisterSearchFilterDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterSearchFilterEvent(response.body()));
            }
        });
    }

    /**
     * The level is not sent to the server. It is only echoed into the event so subscribers can
     * tell which tier of the area tree this list belongs to.
     */
    public void registerGetRegAreas(long parentId, int level) {
        registerService.getRegAreas(parentId).enqueue(new ApiCallback<List<SelectItemDTO<Long>>>() {
            @Override
            public void onSuccess(Call<List<SelectItemDTO<Long>>> call, Response<List<SelectItemDTO<Long>>> response) {
                logResponse(call, response);
                // Each response carries the level captured when the call was made, so replies
                // arriving out of order are still labelled correctly.
                EventManager.emitSticky(new Events.RegisterRegAreasEvent(response.body(), level));
            }
        });
    }

    public void registerGetLawsAndSubareas(long parentId) {
        registerService.getLawsAndSubareas(parentId).enqueue(new ApiCallback<List<LinkDTO>>() {
            @Override
            public void onSuccess(Call<List<LinkDTO>> call, Response<List<LinkDTO>> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterLawsAndSubareasEvent(response.body()));
            }
        });
    }

    public void registerSearch(RegSearchRequest request) {
        registerService.search(request).enqueue(new ApiCallback<RegSearchResult>() {
            @Override
            public void onSuccess(Call<RegSearchResult> call, Response<RegSearchResult> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterSearchResultEvent(response.body()));
            }
        });
    }

    /**
     * Same request and event as the String overload below; the two differ only in how the act is
     * identified to RegisterService.
     */
    public void registerGetActView(long oid) {
        registerService.getActView(oid).enqueue(new ApiCallback<ActViewDTO>() {
            @Override
            public void onSuccess(Call<ActViewDTO> call, Response<ActViewDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterActViewEvent(response.body()));
            }
        });
    }

    public void registerGetActView(String actId) {
        registerService.getActView(actId).enqueue(new ApiCallback<ActViewDTO>() {
            @Override
            public void onSuccess(Call<ActViewDTO> call, Response<ActViewDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegisterActViewEvent(response.body()));
            }
        });
    }

    /**
     * The response is an untyped map, passed through unchanged for subscribers to read.
     */
    public void regHasChildActs(String actId) {
        registerService.hasChildActs(actId).enqueue(new ApiCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.RegHasChildActsEvent(response.body()));
            }
        });
    }

    public void arhslglGetSearchFilter(String collectionName) {
        arhslglService.getSearchFilter(collectionName).enqueue(new ApiCallback<ArhslglSearchFilterDTO>() {
            @Override
            public void onSuccess(Call<ArhslglSearchFilterDTO> call, Response<ArhslglSearchFilterDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.ArhslglSearchFilterEvent(response.body()));
            }
        });
    }

    public void arhslglSearch(String collectionName, ArhslglSearchRequest request) {
        arhslglService.search(collectionName, request).enqueue(new ApiCallback<ArhslglSearchResult>() {
            @Override
            public void onSuccess(Call<ArhslglSearchResult> call, Response<ArhslglSearchResult> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.ArhslglSearchResultEvent(response.body()));
            }
        });
    }

    public void slglrsGetSearchFilter(String collectionName) {
        slglrsService.getSearchFilter(collectionName).enqueue(new ApiCallback<SlglrsSearchFilterDTO>() {
            @Override
            public void onSuccess(Call<SlglrsSearchFilterDTO> call, Response<SlglrsSearchFilterDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SlglrsSearchFilterEvent(response.body()));
            }
        });
    }

    /**
     * Uses the Arhslgl request and result types, but sends the call through SlglrsService and
     * emits a Slglrs-specific event.
     */
    public void slglrsSearch(String collectionName, ArhslglSearchRequest request) {
        slglrsService.search(collectionName, request).enqueue(new ApiCallback<ArhslglSearchResult>() {
            @Override
            public void onSuccess(Call<ArhslglSearchResult> call, Response<ArhslglSearchResult> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SlglrsSearchResultEvent(response.body()));
            }
        });
    }

    public void slglrsGetActView(Long id) {
        slglrsService.getActView(id).enqueue(new ApiCallback<SlglrsActViewDTO>() {
            @Override
            public void onSuccess(Call<SlglrsActViewDTO> call, Response<SlglrsActViewDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SlglrsActViewEvent(response.body()));
            }
        });
    }

    /**
     * authorityGroup must be non-null, because comparing it with -1L unboxes it and a null value
     * would throw before any request is made.
     */
    public void mmlGetSearchFilter(Long authorityGroup) {
        // -1 is sent as no authority group; the result still carries the given id
        Long requestGroup = authorityGroup;
        if (authorityGroup == -1L) {
            requestGroup = null;
        }

        mmlService.getSearchFilter(requestGroup).enqueue(new ApiCallback<MmlSearchFilterDTO>() {
            @Override
            public void onSuccess(Call<MmlSearchFilterDTO> call, Response<MmlSearchFilterDTO> response) {
                logResponse(call, response);
                // The body is changed before it is emitted, so subscribers see the id the caller
                // asked for, for example -1, even though null was sent to the server.
                response.body().setAuthorityGroupId(authorityGroup);
                EventManager.emitSticky(new Events.MmlSearchFilterEvent(response.body()));
            }
        });
    }

    public void mmlSearch(MmlSearchRequest request) {
        mmlService.search(request).enqueue(new ApiCallback<MmlSearchResult>() {
            @Override
            public void onSuccess(Call<MmlSearchResult> call, Response<MmlSearchResult> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.MmlSearchResultEvent(response.body()));
            }
        });
    }

    public void mmlGetActView(String id) {
        mmlService.getActView(id).enqueue(new ApiCallback<LsdSearchResultDTO>() {
            @Override
            public void onSuccess(Call<LsdSearchResultDTO> call, Response<LsdSearchResultDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.MmlActViewEvent(response.body()));
            }
        });
    }

    public void supaGetSearchFilter() {
        supaService.getSearchFilter().enqueue(new ApiCallback<SupaSearchFilterDTO>() {
            @Override
            public void onSuccess(Call<SupaSearchFilterDTO> call, Response<SupaSearchFilterDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SupaSearchFilterEvent(response.body()));
            }
        });
    }

    /**
     * The list comes back as id and label pairs and is emitted as it arrived.
     */
    public void supaGetCourts(Long languageId) {
        supaService.getCourts(languageId).enqueue(new ApiCallback<List<SelectItemDTO<Long>>>() {
            @Override
            public void onSuccess(Call<List<SelectItemDTO<Long>>> call, Response<List<SelectItemDTO<Long>>> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SupaCourtsEvent(response.body()));
            }
        });
    }

    /**
     * Uses the same list shape as supaGetCourts, but the result is posted as a separate event
     * type, so court and department lists do not mix.
     */
    public void supaGetCourtDepartments(Long courtId) {
        supaService.getCourtDepartments(courtId).enqueue(new ApiCallback<List<SelectItemDTO<Long>>>() {
            @Override
            public void onSuccess(Call<List<SelectItemDTO<Long>>> call, Response<List<SelectItemDTO<Long>>> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SupaCourtDepartmentsEvent(response.body()));
            }
        });
    }

    public void supaSearch(SupaSearchRequest request) {
        supaService.search(request).enqueue(new ApiCallback<SupaSearchResult>() {
            @Override
            public void onSuccess(Call<SupaSearchResult> call, Response<SupaSearchResult> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SupaSearchResultEvent(response.body()));
            }
        });
    }

    public void supaGetActView(String oid) {
        supaService.getActView(oid).enqueue(new ApiCallback<SupaActViewDTO>() {
            @Override
            public void onSuccess(Call<SupaActViewDTO> call, Response<SupaActViewDTO> response) {
                logResponse(call, response);
                EventManager.emitSticky(new Events.SupaActViewEvent(response.body()));
            }
        });
    }

    /**
     * The three Boolean flags are passed straight to the service, and null values are forwarded as
     * they are.
     */
    public void supaGetContentSubtype(Boolean participant, Boolean group, Boolean special) {
        supaService.getContentSubtype(participant, group, special).enqueue(new ApiCallback<List<SelectItemDTO<Long>>>() {
            @Override
            public void onSuccess(Call<List<SelectItemDTO<Long>>> call, Response<List<SelectItemDTO<Long>>> response) {
                // No extra logResponse call here, but ApiCallback.onResponse has already logged
                // this response before onSuccess runs.
                EventManager.emitSticky(new Events.SupaContentSubtypesEvent(response.body()));
            }
        });
    }

    /**
     * Unlike the other calls, this emits no event; the result is only stored through
     * SharedPrefsHelper.
     */
    public void getUserInfo() {
        userService.getUserInfo().enqueue(new ApiCallback<UserInfoDTO>() {
            @Override
            public void onSuccess(Call<UserInfoDTO> call, Response<UserInfoDTO> response) {
                sharedPrefsHelper.setUserInfo(response.body());
            }
        });
    }

    /**
     * Subclasses implement only onSuccess, which is called just for 2xx responses, while this
     * class handles logging and both kinds of failure.
     */
    abstract static class ApiCallback<T> implements Callback<T> {
        public abstract void onSuccess(Call<T> call, Response<T> response);

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            // Logs the method and URL with the throwable, so transport errors such as timeouts can
            // be traced to their request.
            Log.e(TAG, String.format("%s %s onFailure:", call.request().method(), call.request().url().uri().toString()), throwable);

            // Transport failures are emitted without the sticky variant, while HTTP error statuses
            // below are emitted sticky.
            EventManager.emit(new Events.NetworkErrorEvent(throwable));
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            logResponse(call, response);

            // isSuccessful covers status codes 200 to 299; any other status, including redirects
            // that were not followed, goes to the error branch.
            if (response.isSuccessful()) {
                onSuccess(call, response);
            } else {
                String errorBody = null;
                if (response.errorBody() != null) {
                    try {
                        // Reading the error body consumes it, so it can be read only once. If
                        // reading throws, errorBody stays null and the event is still emitted.
                        errorBody = response.errorBody().string();
                    } catch (Exception e) {

                    }
                }

                // Carries the status code, for example 401 for a rejected login, together with the
                // raw error text or null.
                EventManager.emitSticky(new Events.HttpErrorEvent(response.code(), errorBody));
            }
        }
    }

    /**
     * Raw types let one helper log calls of any response type. On an error status the body is
     * null, so "null" is logged in its place.
     */
    private static void logResponse(Call call, Response response) {
        try {
            // Exceptions from building the message, such as a failing toString on a DTO, are
            // swallowed so logging never breaks the callback.
            Log.d(TAG, String.format("%s %s: code=%d, body=%s",
                    call.request().method(),
                    call.request().url().uri().toString(),
                    response.code(),
                    response.body() != null ? response.body().toString() : "null"));
        } catch (Exception e) {

        }
    }

    /**
     * Builds the Base64 form of "username:password" used in HTTP Basic credentials, without line
     * breaks; for example, "a" and "b" give "YTpi". getBytes uses the platform default charset.
     */
    public static final String credentialsToAuthToken(String username, String password) {
        return Base64.encodeToString(
                String.format("%s:%s", username, password).getBytes(),
                Base64.NO_WRAP);
    }
}
