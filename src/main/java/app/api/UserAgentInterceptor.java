package app.api;

import java.io.IOException;
import java.util.Objects;

import app.text.StringUtils;

import m.e0;
import m.j0.g.f_2;
import m.t;
import m.z;

/**
 * Intercepts requests to an API endpoint and sets an appropriate user agent header.
 */
public class UserAgentInterceptor implements t
{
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
        // Keeps everything from the first space onward, including the space. For example,
        // "Dalvik/2.1.0 (Linux; U; Android 9)" becomes " (Linux; U; Android 9)".
        if (defaultUserAgent != null)
          userAgentSuffix = defaultUserAgent.substring(defaultUserAgent.indexOf(" "));
      }
      catch (SecurityException e)
      {
        // An empty suffix counts as computed, so the property lookup is not retried.
        userAgentSuffix = "";
      }
    }

    return ua.append(userAgentSuffix).toString();
  }

  @Override
  public e0 a(t.a chain) throws IOException
  {
    f_2 realInterceptorChain = (f_2)chain;

    // intercept request element
    z interceptedRequest = realInterceptorChain.f;
    Objects.requireNonNull(interceptedRequest);
    z.a builder = new z.a(interceptedRequest);
    builder.b("User-Agent", buildUserAgent());
    interceptedRequest = builder.a();

    // execute modified request
    return realInterceptorChain.b(interceptedRequest, realInterceptorChain.b_4, realInterceptorChain.c, realInterceptorChain.d);
  }
}
