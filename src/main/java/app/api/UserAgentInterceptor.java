/*
 * Builds the User-Agent value for HTTP traffic and stamps it on each request passing through an
 * OkHttp client: a fixed client prefix followed by the platform's http.agent text from its first
 * space on.
 */
package app.api;

import java.io.IOException;
import java.util.Objects;

import app.text.StringUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts requests to an API endpoint and sets an appropriate user agent header.
 */
public class UserAgentInterceptor implements Interceptor
{
  /**
   * Caches the suffix across calls; while http.agent is unset it stays null and is looked up again
   * on the next call.
   */
  public static String userAgentSuffix;

  // ---------- Methods ----------

  public static String buildUserAgent()
  {
    StringBuilder ua = StringUtils.newBuilder("Incontrol/2.4.8");

    if (userAgentSuffix == null)
    {
      try
      {
        String defaultUserAgent = System.getProperty("http.agent");
        // substring from the first space keeps that space, so "A/1 (x; y)" yields " (x; y)".
        if (defaultUserAgent != null)
          userAgentSuffix = defaultUserAgent.substring(defaultUserAgent.indexOf(" "));
      }
      catch (SecurityException e)
      {
        userAgentSuffix = "";
      }
    }

    return ua.append(userAgentSuffix).toString();
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException
  {
    Interceptor.Chain realInterceptorChain = chain;

    // intercept request element
    Request interceptedRequest = realInterceptorChain.request();
    Objects.requireNonNull(interceptedRequest);
    Request.Builder builder = interceptedRequest.newBuilder();
    // header replaces any User-Agent already on the request instead of adding a second one.
    builder.header("User-Agent", buildUserAgent());
    interceptedRequest = builder.build();

    // execute modified request
    return realInterceptorChain.proceed(interceptedRequest);
  }
}
