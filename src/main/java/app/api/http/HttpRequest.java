/*
 * Sends HTTP requests through HttpURLConnection with JSON headers and an optional Authorization
 * value. The constructor parses the URL once, and openConnection prepares a connection for a given
 * method. sendForBytes posts a Gson-serialized object through writeBody and collects the whole
 * reply as bytes. IOExceptions are logged rather than thrown, and sendForBytes then returns null.
 */
package app.api.http;

import android.os.Build;
import android.util.Log;

import app.api.UserAgentInterceptor;

import com.google.gson.Gson;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest
{
  /**
   * Starts as a failed result with null fields; JsonHttpRequest replaces it when a request fails.
   */
  public ApiObjectResult result = new ApiObjectResult(false, false, null, null, null);
  public final String authorization;
  public URL url;
  public HttpRequest.RequestListener listener;

  // ---------- Constructor ----------

  public HttpRequest(String authorization, String url)
  {
    this.authorization = authorization;
    try
    {
      // If the text is not a valid URL, the error is logged and url stays null.
      this.url = new URL(url);
    }
    catch (MalformedURLException e)
    {
      Log.e("Request", e.getMessage(), e);
    }
  }

  // ---------- Methods ----------
  public HttpURLConnection openConnection(String method)
  {

    HttpURLConnection connection = null;

    try
    {
      if (url.toString().startsWith("https"))
        connection = (HttpsURLConnection)url.openConnection();

      else
        connection = (HttpURLConnection)url.openConnection();

      connection.setReadTimeout(120000);
      connection.setConnectTimeout(15000);
      connection.setRequestProperty("User-Agent", UserAgentInterceptor.buildUserAgent());
      connection.addRequestProperty("Content-type", "application/json; charset=UTF-8");

      // On API level 20 and below, a DELETE goes out as a POST carrying X-HTTP-Method-Override:
      // DELETE, so the server must honor that header for it to act as a delete.
      if (Build.VERSION.SDK_INT <= 20 && method.equals("DELETE"))
      {
        connection.setRequestProperty("X-HTTP-Method-Override", "DELETE");
        connection.setRequestMethod("POST");
      }
      else
        connection.setRequestMethod(method);

      if (authorization != null)
        connection.setRequestProperty("Authorization", authorization);
    }
    catch (IOException e)
    {
      Log.e("Request", e.getMessage(), e);
    }
    // Null if opening itself threw; if a later step threw, the partly configured connection is
    // returned.
    return connection;
  }

  public <ApiRequest> byte[] sendForBytes(ApiRequest requestObject)
  {
    HttpURLConnection connection = openConnection("POST");
    connection.setDoOutput(true);

    String serializedObject = new Gson().toJson(requestObject);
    writeBody(connection, serializedObject);

    // Asking for the content length makes the connection send the request and read the response
    // headers before the body is read.
    connection.getContentLength();

    int read = 0;
    byte[] bytes = null;
    try
    {
      InputStream inputStream = connection.getInputStream();
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

      byte[] buffer = new byte[1024];
      // Copies up to 1024 bytes at a time until read returns -1 at the end of the stream.
      while (read != -1)
      {
        read = inputStream.read(buffer);
        if (read != -1)
        {
          outputStream.write(buffer, 0, read);
        }
      }
      outputStream.close();
      bytes = outputStream.toByteArray();
    }
    catch (IOException e)
    {
      Log.e("Request", e.getMessage(), e);
    }
    return bytes;
  }

  public void writeBody(HttpURLConnection connection, String serializedObject)
  {
    try
    {
      // Write json string into output stream
      byte[] byteArray = serializedObject.getBytes();
      // The header carries the byte count, not the character count: "é" is one char but two bytes
      // in UTF-8, Android's default charset. It must be set before getOutputStream, which starts
      // the request.
      connection.setRequestProperty("Content-Length", String.valueOf(byteArray.length));
      OutputStream outputStream = connection.getOutputStream();
      outputStream.write(byteArray);
      outputStream.close();
    }
    catch (IOException e)
    {
      Log.e("Request", e.getMessage(), e);
    }
  }



  // ---------- Nested type: RequestListener ----------


  public interface RequestListener
  {
  }

}
