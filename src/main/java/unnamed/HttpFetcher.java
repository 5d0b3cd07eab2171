/*
 * Base class for HTTP GET requests. A subclass sets requestUrl, calls openStream, and wraps a
 * non-null stream in a ResponseParser stored in result. openStream uses the system proxy when
 * NetUtil says to, asks for gzip and unwraps it, and returns null on a non-200 reply or any
 * failure. On a failure it also shows a network error toast when the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Proxy;

import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public abstract class HttpFetcher {
    protected Context context;
    protected ResponseParser result;
    /**
     * 基本路径
     */
    protected String baseUrl = "http://" + MyApplication.getInstance().getIpAddress("203.0.113.20") + ":8100/";
    /**
     * 签名
     */
    protected String signParam = "sign=";
    /**
     * 城市ID
     */
    protected String cityParam = "cityId=";
    /**
     * 用户ID
     */
    protected String userParam = "userId=";
    /**
     * 查询目录
     */
    protected String categoryParam = "catagory=";
    /**
     * 每页查询记录数
     */
    protected String pageSizeParam = "pageSize=";
    /**
     * 页码
     */
    protected String pageIndexParam = "pageIndex=";
    /**
     * 请求路径
     */
    protected String requestUrl = baseUrl;
    protected boolean running;

    public HttpFetcher(Context pContext) {
        context = pContext;
        running = false;
    }

    /**
     * Does blocking network I/O, so it must not run on the Android main thread.
     */
    protected final InputStream openStream() {
        try {
            URL u = new URL(requestUrl);
            HttpURLConnection urlCon;
            if (NetUtil.shouldUseProxy(context)) {
                String proxyHost = Proxy.getDefaultHost();
                // With no system default proxy host, it falls back to a direct connection even
                // when a proxy was wanted.
                if (proxyHost != null) {
                    int proxyPort = Proxy.getDefaultPort();
                    urlCon = (HttpURLConnection) u.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
                } else {
                    urlCon = (HttpURLConnection) u.openConnection();
                }
            } else {
                urlCon = (HttpURLConnection) u.openConnection();
            }
            urlCon.setRequestMethod("GET");
            urlCon.setRequestProperty("Accept-Encoding", "gzip");
            // The 60-second limit bounds only the connect phase.
            urlCon.setConnectTimeout(60 * 1000);
            if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Decompresses only when the server labels the body gzip; otherwise the raw stream
                // is returned.
                if ("gzip".equalsIgnoreCase(urlCon.getContentEncoding())) {
                    return new GZIPInputStream(urlCon.getInputStream());
                } else {
                    return urlCon.getInputStream();
                }
            }
            // Reached only for non-200 replies: the connection is closed and null is returned.
            urlCon.disconnect();
        } catch (Exception e) {
            // A ClassCastException is thrown when the context is not an Activity; it is caught,
            // the toast is skipped, and null is still returned.
            try {
                ((Activity) context).runOnUiThread(new ErrorToastRunnable(this));
            } catch (ClassCastException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return null;
    }
}
