/*
 * Sends a request object as JSON and turns a successful JSON reply into a resultClass instance
 * with Gson. executeRequest opens a connection through the inherited openConnection, writes the
 * body when the method has one, and passes the connection to parseResponse. parseResponse checks
 * the status and reads the reply through readStream. On failure it returns null and records the
 * error in the inherited result field.
 */
package app.api.http;

import android.util.Log;

import com.google.gson.Gson;

import com.ixtadex.inspect4all.common.api.v1.model.response.AbstractApiResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class JsonHttpRequest<ApiResult extends AbstractApiResult, ApiRequest> extends HttpRequest
{

  public final Class<ApiResult> resultClass;

  // ---------- Constructor ----------

  public JsonHttpRequest(Class<ApiResult> resultClass, String token, String endpoint)
  {
    super(token, endpoint);
    this.resultClass = resultClass;
  }

  // ---------- Methods ----------

  public final ApiResult executeRequest(ApiRequest requestObject, String method)
  {
    // A body is written only for methods other than GET and DELETE, which send none.
    HttpURLConnection connection = openConnection(method);
    // equalsIgnoreCase means a lowercase "get" or "delete" also skips the body.
    if (!"GET".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method))
    {
      connection.setDoOutput(true);
      String serializedObject = new Gson().toJson(requestObject);
      writeBody(connection, serializedObject);
    }
    return parseResponse(connection);
  }

  public final String readStream(InputStream stream, final boolean notifyListener)
  {
    try
    {
      BufferedReader rd = new BufferedReader(new InputStreamReader(stream) {
        @Override
        public int read(char[] chars, int start, int length) throws IOException
        {
          int read = super.read(chars, start, length);
          return read;
        }
      });

      // available() is only a capacity hint; a value of 0 still works because the builder grows as
      // needed.
      StringBuilder b = new StringBuilder(stream.available());
      String line;
      // readLine drops line breaks, so the lines "{", "\"a\":1", "}" are joined as {"a":1}; raw
      // newlines in JSON only sit between tokens, so parsing is unaffected.
      while ((line = rd.readLine()) != null)
      {
        b.append(line);
      }
      return b.toString();
    }
    catch (IOException e)
    {
      Log.e("Request", "Failed to read input stream", e);
    }
    catch (NullPointerException e)
    {
      // getErrorStream can return null, and wrapping null in InputStreamReader throws the
      // NullPointerException caught here.
      Log.e("Request", "Failed to read input stream", e);
    }
    return null;
  }

  public final ApiResult parseResponse(HttpURLConnection connection)
  {
    ApiResult object = null;

    connection.getContentLength();


    boolean success = true;
    int statusCode = -1;
    try
    {
      // If reading the status throws, statusCode stays -1 and the request counts as failed with
      // code "-1".
      statusCode = connection.getResponseCode();
    }
    catch (IOException ignored)
    {
    }
    // Any code outside 200–299 fails without reading the body: 204 goes on to parsing, while 404
    // records "404" and returns null.
    if (statusCode < 200 || statusCode >= 300)
    {
      success = false;
      result = new ApiObjectResult(false, false, null, String.valueOf(statusCode), null);
    }

    if (success)
    {
      InputStream inputStream;
      try
      {
        inputStream = connection.getInputStream();
        String jsonString = readStream(inputStream, true);
        // Gson returns null for null input, so a failed read yields a null object.
        object = new Gson().fromJson(jsonString, resultClass);
      }
      catch (IOException e)
      {
        // When the body of a 2xx reply cannot be opened, the error stream is read instead and its
        // text is stored in result.
        inputStream = connection.getErrorStream();
        String errorString = readStream(inputStream, false);

        Log.e("Request", "ConsumeError: " + errorString);
        result = new ApiObjectResult(false, false, errorString, null, null);
      }
    }

    return object;
  }


}
