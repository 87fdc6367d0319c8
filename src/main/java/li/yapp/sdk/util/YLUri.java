package li.yapp.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * A URL seen from the app: whether it is http(s), whether it points at one of the app's own hosts
 * (the API endpoints and the hosts of the app's platform, web pages and CDN), whether it is the
 * API host in use, and whether it names an SDK asset (an image under /static/ or /asset/ on an own
 * host, of which the app may bundle a copy as assets/cache_image/&lt;file name&gt;).
 */
public class YLUri {
    /** Own domains: a host is own when it is one of these or a subdomain of one. */
    private static final String[] OWN_DOMAINS = {
            "platform.example",
            "platform-dev.example",
            "webhost.example",
            "service.example",
            "cdn.example",
            "dev.vendor.example",
    };

    /** First path segments of SDK assets on own hosts. */
    private static final String[] ASSET_PATH_SEGMENTS = {"static", "asset"};

    private final Context context;
    private final String uriString;
    private final Uri uri;

    public YLUri(Context context, String uriString) {
        this.context = context;
        this.uriString = uriString;
        this.uri = uriString != null ? Uri.parse(uriString) : null;
    }

    public static YLUri from(Context context, Uri uri) {
        return new YLUri(context, uri != null ? uri.toString() : null);
    }

    public static YLUri from(Context context, String uriString) {
        return new YLUri(context, uriString);
    }

    public boolean isHttpOrHttps() {
        if (uri == null) {
            return false;
        }
        final String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * True when the host is one of the API endpoints (the default one and those of the debug list)
     * or lies in an own domain. The scheme is not checked.
     */
    public boolean isYappli() {
        final String host = host();
        if (host == null || host.isEmpty()) {
            return false;
        }
        for (YLAPIUtil.Endpoint endpoint : YLAPIUtil.getEndpoints(context)) {
            if (host.equalsIgnoreCase(endpoint.getHost())) {
                return true;
            }
        }
        for (String domain : OWN_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the host is that of the API endpoint in use.
     */
    public boolean isApiHost() {
        final String host = host();
        if (host == null || host.isEmpty()) {
            return false;
        }
        return host.equalsIgnoreCase(YLAPIUtil.endpoint(context).getHost());
    }

    /**
     * True when the other URL has this URL's scheme, host, port and path; query and fragment don't
     * count. Used to match a page against the login page an account was saved for.
     */
    public boolean isSameOriginAndPathOnAccountType(String otherUrl) {
        final HttpUrl self = getHttpUrl();
        final HttpUrl other = otherUrl != null ? HttpUrl.parse(otherUrl) : null;
        if (self == null || other == null) {
            return false;
        }
        return self.scheme().equals(other.scheme())
                && self.host().equals(other.host())
                && self.port() == other.port()
                && self.encodedPath().equals(other.encodedPath());
    }

    public boolean isYappliAsset() {
        if (!isHttpOrHttps() || !isYappli()) {
            return false;
        }
        final List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return false;
        }
        for (String segment : ASSET_PATH_SEGMENTS) {
            if (segment.equals(segments.get(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file name (last path segment) of an SDK asset, or null when the URL is none.
     */
    public String getYappliAssetFilename() {
        if (!isYappliAsset()) {
            return null;
        }
        return uri.getLastPathSegment();
    }

    /**
     * The URL as an OkHttp HttpUrl, or null when it is no http(s) URL.
     */
    public HttpUrl getHttpUrl() {
        return uriString != null ? HttpUrl.parse(uriString) : null;
    }

    private String host() {
        if (uri == null) {
            return null;
        }
        final String host = uri.getHost();
        return host != null ? host.toLowerCase(Locale.ROOT) : null;
    }
}
