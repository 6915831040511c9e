/*
 * Performs one HTTPS GET against a base URL with query parameters appended, sends any entries
 * placed in headers, and returns the status code with the whole body read as UTF-8 text. fetch
 * builds the URL with buildUrl, sets ten-second timeouts, reads the body, and releases the stream
 * and connection in finally whether or not the request succeeds.
 */
package net.eldatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import ads.FetchResult;

public class UrlFetcher
{
	// instance fields
	public final String url;
	public final Map<String, String> params;
	public final Map<String, String> headers;
	
	public UrlFetcher(String u, Map<String, String> ps)
	{
		this.url = u;
		this.params = ps;
		this.headers = new HashMap<String, String>();
	}
	
	// separate the parameters of the given URL with ? and & accordingly
	public final String buildUrl(String url, Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		// build the queries string
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		if(iterator.hasNext())
		{
			Map.Entry<String, String> entry = iterator.next();
			// Keys and values are appended as given; a null value yields the key, an equals sign
			// and nothing after it.
			sb.append(entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
			while(iterator.hasNext())
			{
				entry = iterator.next();
				sb.append("&" + entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
			}
		}
		String queries = sb.toString();
		
		// With no parameters the URL is returned unchanged.
		if(queries.isEmpty())
		{
			return url;
		}
		// A URL that already has a query gets an ampersand before the new pairs unless it ends in
		// one; a?x=1 plus y=2 gives a?x=1&y=2.
		if(url.contains("?"))
		{
			return url + (url.endsWith("&") ? queries : ("&" + queries));
		}
		return url + "?" + queries;
	}
	
	public FetchResult fetch() throws IOException
	{
		// Stays -1 only until a response arrives; on failure the exception propagates instead of
		// returning it.
		int responseCode = -1;
		String json = null;
		HttpsURLConnection connection = null;
		InputStream inputStream = null;
		try
		{
			String fullUrl = buildUrl(url, params);
			// A plain http URL yields a non-HTTPS connection, so this cast throws
			// ClassCastException.
			URL url = new URL(fullUrl);
			connection = (HttpsURLConnection)url.openConnection();
			
			// set 10 second read timeout
			connection.setReadTimeout(10 * 1000);
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			
			// set any request headers
			for(Map.Entry<String, String> entry : headers.entrySet())
			{
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}
			
			// make request and process result
			connection.connect();
			responseCode = connection.getResponseCode();
			// getInputStream throws IOException for error statuses, so such a response propagates
			// as an exception rather than as a result.
			inputStream = connection.getInputStream();
			if(inputStream != null)
			{
				// convert the input stream into a String
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				char[] buffer = new char[8192];
				StringBuilder builder = new StringBuilder();
				// Reads up to 8192 chars per call and appends them until end of stream.
				for(int length; (length = bufferedReader.read(buffer)) != -1; builder.append(buffer, 0, length));
				json = builder.toString();
			}
		}
		finally
		{
			if(inputStream != null)
			{
				inputStream.close();
			}
			if(connection != null)
			{
				connection.disconnect();
			}
		}
		return new FetchResult(responseCode, json);
	}
}
