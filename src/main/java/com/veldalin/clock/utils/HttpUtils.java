/*
 * Sends HTTP requests and reads their replies using two client stacks: HttpURLConnection for JSON
 * posts, file downloads and bitmap loading, and the Apache HttpClient for GET with query
 * parameters and for multipart uploads. Each call builds its own connection or client with a 20
 * second connect timeout and a 30 second read timeout, so calls share no connection state. The one
 * exception is postJsonTrustAll, which changes the process-wide HTTPS defaults. Failures are
 * caught inside each method, printed, and sent through AppLogger.logRemote with a short prefix
 * naming the exception kind, so the caller sees null, an empty string or false instead of an
 * exception.
 */
package com.veldalin.clock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldalin.clock.base.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {
	/**
	 * Tag passed to every AppLogger.logRemote call in this class; the first argument ("M", "H" or
	 * "D") varies by call site.
	 */
	private static String logTag="HR";
	/**
	 * Charset name used for the response body when the connection reports no Content-Encoding
	 * header.
	 */
	private static String defaultEncoding="UTF-8";
	
 	/**
 	 * Reads the whole reply of a request that has already been sent into an HttpResult. Every line
 	 * is kept both in the lines vector and in body, where each line ends with CRLF, so a reply
 	 * "a\nb" gives lines [a, b] and body "a\r\nb\r\n". The url argument is stored as given, while
 	 * the URL parts come from conn.getURL(). The reader is closed here, so callers only need to
 	 * disconnect.
 	 */
 	private static     HttpResult readResponse(String url,HttpURLConnection conn) throws           IOException{
 		HttpResult httpResult = new HttpResult();
 		InputStream inStream = conn.getInputStream();
 		BufferedReader reader=new BufferedReader(new InputStreamReader(inStream));
 		String readerLine;
 		Vector<String> lines=new Vector<String>();
 		httpResult.lines=lines;
 		StringBuffer buffer=new StringBuffer();
 		readerLine= reader.readLine();
 		while (readerLine !=null) {
 			lines.add(readerLine);
 			buffer.append(readerLine).append("\r\n");
 			readerLine= reader.readLine();
 		}
 		reader.close();
 		// When the Content-Encoding header is present, its value is passed as the charset name to
 		// the String constructor below, and a name Java does not know raises
 		// UnsupportedEncodingException to the caller.
 		String encoding = conn.getContentEncoding();
 		if (encoding == null) {
 			encoding = defaultEncoding;
		}
 		
 		httpResult.url=url;
 		httpResult.defaultPort=conn.getURL().getDefaultPort();
 		httpResult.file=conn.getURL().getFile();
 		httpResult.host=conn.getURL().getHost();
 		httpResult.path=conn.getURL().getPath();
 		httpResult.port=conn.getURL().getPort();
 		httpResult.protocol=conn.getURL().getProtocol();
 		httpResult.query=conn.getURL().getQuery();
 		httpResult.ref=conn.getURL().getRef();
 		httpResult.userInfo=conn.getURL().getUserInfo();
 		// The buffer is turned into bytes with the platform default charset and then decoded again
 		// with encoding; when both are UTF-8 the text comes through unchanged.
 		httpResult.body=new String(buffer.toString().getBytes(),encoding);
 		httpResult.charset=encoding;
 		httpResult.responseCode=conn.getResponseCode();
 		httpResult.responseMessage=conn.getResponseMessage();
 		httpResult.contentType=conn.getContentType();
 		httpResult.requestMethod=conn.getRequestMethod();
 		return httpResult;
 	}   
 	
	/**
	 * POSTs body as JSON and returns the parsed reply, or null when any exception or
	 * OutOfMemoryError is caught. The body bytes use the platform default charset. The finally
	 * block disconnects after readResponse has already read and closed the stream, so the returned
	 * HttpResult holds no open connection.
	 */
	public static   HttpResult postJson(String url,String body){
 		HttpURLConnection conn=null;
 		try{
 			URL ul=new URL(url);
 			conn=(HttpURLConnection) ul.openConnection();
 			conn.setRequestProperty("Content-Type", "application/json");
 			conn.setRequestProperty("Accept", "application/json");
 			conn.setRequestMethod("POST");
 			conn.setConnectTimeout(20 * 1000);
 			conn.setReadTimeout(30 * 1000);
 			conn.setDoOutput(true);
 			conn.setDoInput(true);
 			conn.setUseCaches(false);
 			// Writing to the output stream is what sends the request; setDoOutput(true) must be
 			// called first, otherwise getOutputStream throws.
 			conn.getOutputStream().write(body.getBytes());
 			conn.getOutputStream().flush();
 			conn.getOutputStream().close();
 			HttpResult httpResult = readResponse(url, conn);
 			return httpResult;
 		}catch (ClientProtocolException e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
		}catch (ConnectTimeoutException e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
		}catch (java.net.SocketTimeoutException  e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
		} catch (IOException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ioe="+(e!=null?e.getMessage():""));
		} catch (OutOfMemoryError e){
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"oome="+(e!=null?e.getMessage():""));
		}catch(Exception e){
			e.printStackTrace();
			AppLogger.logRemote("M",logTag,"e="+(e!=null?e.getMessage():""));
		}finally{
			try {
				if (conn!=null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
 		// Reached only after a catch, so a null result always means the request failed.
 		return null;
 	}
 	
 	// Installs a trust manager and host name verifier that accept any server as the HTTPS defaults
 	public static   HttpResult postJsonTrustAll(String url,String body){
 		HttpsURLConnection conn=null;
 		try {
 			 SSLContext sc=null;
 			 sc = SSLContext.getInstance("TLS");
 			 sc.init(null, new TrustManager[] { new TrustAllManager() },
 			  new java.security.SecureRandom());
 			 // The defaults must be set before openConnection, because a new HttpsURLConnection
 			 // takes the default socket factory and verifier when it is created. They also stay in
 			 // effect for every later HttpsURLConnection in the process.
 			 HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
 			 HttpsURLConnection.setDefaultHostnameVerifier(new AllowAllHostnameVerifier());
 			 URL ul=new URL(url);
 			 conn=(HttpsURLConnection)ul.openConnection();
 			 
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.getOutputStream().write(body.getBytes());
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			HttpResult httpResult = readResponse(url, conn);
			return httpResult;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
		}catch (java.net.SocketTimeoutException  e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
		} catch (IOException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ioe="+(e!=null?e.getMessage():""));
		}
catch (Exception e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"e="+(e!=null?e.getMessage():""));
		}finally{
			try {
				if (conn!=null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
 		return null;
 	}
 	
	
 	/**
 	 * GETs url with parameter appended as a query string. It returns the reply text with line
 	 * breaks removed, an empty string for any status other than 200, or null on a caught
 	 * exception. Unlike the other methods it is an instance method, so callers need an HttpUtils
 	 * object.
 	 */
 	public String sendGet(String url,Map<String, String> parameter){
 		try {
 		BasicHttpParams params=new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
 		HttpClient client=new DefaultHttpClient(params);
 		
 		if (parameter!=null) {
 			StringBuffer paramBuffer = new StringBuffer();
			ArrayList<String> array=new ArrayList<String>(parameter.keySet());
			for (int i = 0; i < array.size(); i++) {				
				if (i==0 && url.indexOf("?")==-1) {
					paramBuffer.append("?");
				}else {
					paramBuffer.append("&");
				}
				paramBuffer.append(array.get(i)).append("=").append(parameter.get(array.get(i)));
							}
			url+=paramBuffer;
		}
 		HttpGet get=new HttpGet(url);
 		
 		StringBuffer context=new StringBuffer();
 		
			HttpResponse response = client.execute(get);
			int stateCode=response.getStatusLine().getStatusCode();
			// The status is logged remotely for every GET, before the body is read.
			AppLogger.logRemote("H",logTag,"sendGet stateCode="+stateCode);
			BufferedReader reader = null;
			if (stateCode==200) {
				HttpEntity entity = response.getEntity();
				if (entity!=null) {
					InputStream is = entity.getContent();
					reader=new BufferedReader(new InputStreamReader(is));
					String readerLine;
					// readLine strips line terminators and nothing adds them back, so a two-line
					// reply "a\nb" comes back as "ab".
					while ((readerLine=reader.readLine())!=null) {
						context.append(readerLine);
					}
				}
			}
			return context.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
		}catch (java.net.SocketTimeoutException  e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
		} catch (IOException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ioe="+(e!=null?e.getMessage():""));
		}catch (Exception e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"e="+(e!=null?e.getMessage():""));
		}
 		return null;
 	}
 	
 	/**
 	 * POSTs each map entry as a UTF-8 text part and, if file exists, the file as a part named
 	 * fileKey. The reply is handled as in sendGet: joined lines for status 200, an empty string
 	 * for other statuses, and null on a caught exception. A null or empty map, or a null or
 	 * missing file, simply leaves those parts out.
 	 */
 	public static String postMultipart(String url,Map<String,String> parameterMap,File file,String fileKey){
 		try {
 		HttpPost post = new HttpPost(url);
 		MultipartEntity mpEntiry = new MultipartEntity();
 		
 		if ((parameterMap!=null && !parameterMap.isEmpty()) ) {
 			for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
 				StringBody body = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
 				mpEntiry.addPart(entry.getKey(), body);
			}
		}
 		
 		if (file != null && file.exists()) {
			mpEntiry.addPart(fileKey, new FileBody(file));
		}
 		
 		post.setEntity(mpEntiry);
 		
 		BasicHttpParams params=new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        HttpClient client = new DefaultHttpClient(params);
			HttpResponse response = client.execute(post);
			int stateCode = response.getStatusLine().getStatusCode();
			StringBuffer content=new StringBuffer();
			if (stateCode == 200) {
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					InputStream is = resEntity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					String readerLine;
					while ((readerLine = reader.readLine()) != null) {
						content.append(readerLine);
					}

				}

			}
			return content.toString();
		}catch (ClientProtocolException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
		}catch (java.net.SocketTimeoutException  e) {
 			// This catch only logs; unlike its neighbours, it prints no stack trace.
 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
		} catch (IOException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ioe="+(e!=null?e.getMessage():""));
		}catch (Exception e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"e="+(e!=null?e.getMessage():""));
		}
 		return null;
 	}
 	
 	/**
 	 * Sends every file in one multipart request. For each file the loop adds userId, session,
 	 * fmd5, flen (length in bytes), the file under fileKey plus a 1-based index, and scene. With
 	 * two files and key "img" that gives parts img1 and img2, and each text field appears twice.
 	 * An empty list posts an empty body, and a null list throws NullPointerException, which is
 	 * logged under the e prefix.
 	 */
 	public static String uploadFiles(String url,List<File> files,String fileKey,String sceneValue){
 		try {
 		 HttpPost post = new HttpPost(url);
 		 MultipartEntity mpEntiry = new MultipartEntity();
 		 // Supplies the user id and session id that are repeated in every file's group of parts.
 		 MyApplication m=MyApplication.getInstance();
	        for (int i = 0; i < files.size(); i++){
	        	StringBody userId = new StringBody(m.getUserId(), Charset.forName("UTF-8"));
	        	mpEntiry.addPart("userId", userId);
	        	StringBody session = new StringBody(m.getSessionId(), Charset.forName("UTF-8"));
	        	mpEntiry.addPart("session", session);
	        	// The digest reads the whole file before the request is built; FileBody reads it
	        	// again when the entity is written out during execute.
	        	String md5 = Md5Util.md5File(files.get(i));
	        	StringBody imageMd5 = new StringBody(md5, Charset.forName("UTF-8"));
	        	mpEntiry.addPart("fmd5", imageMd5);
	        	StringBody fileSize = new StringBody(String.valueOf(files.get(i).length()), Charset.forName("UTF-8"));
	        	mpEntiry.addPart("flen", fileSize);
	        	mpEntiry.addPart(fileKey+String.valueOf(i+1), new FileBody(files.get(i)));
	        	StringBody scene = new StringBody(sceneValue, Charset.forName("UTF-8"));
	        	mpEntiry.addPart("scene", scene);
			}
	         post.setEntity(mpEntiry);
	         
	         
	         BasicHttpParams params=new BasicHttpParams();
		     HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		     HttpConnectionParams.setSoTimeout(params, 30 * 1000);
	         HttpClient client = new DefaultHttpClient(params);
				HttpResponse response = client.execute(post);
				int stateCode = response.getStatusLine().getStatusCode();
				StringBuffer content=new StringBuffer();
				if (stateCode == 200) {
					HttpEntity resEntity = response.getEntity();
					if (resEntity != null) {
						InputStream is = resEntity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is));
						String readerLine;
						while ((readerLine = reader.readLine()) != null) {
							content.append(readerLine);
						}
					}
				}
				return content.toString();
			}catch (ClientProtocolException e) {
				e.printStackTrace();
				AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
			}catch (ConnectTimeoutException e) {
				e.printStackTrace();
				AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
			}catch (java.net.SocketTimeoutException  e) {
	 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
	 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
			} catch (IOException e) {
				e.printStackTrace();
	 			AppLogger.logRemote("M",logTag,"ioe="+(e!=null?e.getMessage():""));
			}catch (Exception e) {
				e.printStackTrace();
	 			AppLogger.logRemote("M",logTag,"e="+(e!=null?e.getMessage():""));
			}
	         return null;
 	}
 	
	/**
	 * Streams urlString into path/fileName in 1 KB chunks and reports the outcome as a boolean. If
	 * size is above zero it is compared with the bytes written: size 2048 with 2000 bytes received
	 * returns false, while a size of zero or less skips the check. An existing file with the same
	 * name is overwritten, because FileOutputStream truncates it. urlName, from
	 * ClockHelper.getFileName, only tags the log lines.
	 */
	public static boolean downloadFile(String path,String urlString,String fileName,int size) {
		InputStream inputStream = null;
		BufferedInputStream inStream = null;
		FileOutputStream fs = null;
		HttpURLConnection conn=null;
		File targetFile = new File(path,fileName);
		// Computed before the try so that every catch below can include it in its log line.
		String urlName = ClockHelper.getFileName(urlString);
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			inputStream = conn.getInputStream();
			fs = new FileOutputStream(targetFile);
			inStream = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int byteRead = 0;
			int downloadSize = 0;
			while ((byteRead = inStream.read(buffer)) !=  -1) {
				fs.write(buffer, 0, byteRead);
				downloadSize+=byteRead;
			}
			AppLogger.logRemote("D", logTag, "u="+urlName+",n="+fileName+",ds="+downloadSize+",s="+size);
			// A positive expected size must match the number of bytes written
			if (size>0 && downloadSize!=size) {
				return false;
			}
			return true;
		}catch (ClientProtocolException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
 			return true;
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
 			return true;
		}catch (java.net.SocketTimeoutException  e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ste="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
 			targetFile.delete();
 			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
 			return true;
		} catch (IOException e) {
			e.printStackTrace();
 			AppLogger.logRemote("D",logTag,"ioeurl="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
 			return false;
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logRemote("D", logTag, "eurl="+urlName+",size="+size+","+(e!=null?e.getMessage():""));
			return false;
		} finally {
			// Runs after every return above, including the early false. Closing the
			// BufferedInputStream also closes inputStream beneath it, then the file is closed,
			// then the connection is dropped.
			closeQuietly(conn, inStream, fs);
		}
	}

	/**
	 * Decodes the reply body directly into a Bitmap. It returns null when BitmapFactory cannot
	 * decode the data or when any exception is caught. The stream is not passed to closeQuietly,
	 * so only the disconnect in finally releases it.
	 */
	public static Bitmap loadBitmap(String url) {
		HttpURLConnection conn=null;
		try {
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream	is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cpe="+(e!=null?e.getMessage():""));
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"cte="+(e!=null?e.getMessage():""));
		}catch (java.net.SocketTimeoutException  e) {
 			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"ste="+(e!=null?e.getMessage():""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"uee="+(e!=null?e.getMessage():""));
		}catch (java.net.MalformedURLException e) {
			e.printStackTrace();
 			AppLogger.logRemote("M",logTag,"mue="+(e!=null?e.getMessage():""));
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.logRemote("D",logTag,"ioeurl="+(e!=null?e.getMessage():""));
		}  catch (Exception e) {
			e.printStackTrace();
			AppLogger.logRemote("D", logTag, "eurl="+(e!=null?e.getMessage():""));
		} finally {
			closeQuietly(conn, null, null);
		}
		return null;
	}

	/**
	 * Closes the stream, then the file, then the connection, each in its own guard so that a
	 * failure in one still lets the others run. Any argument may be null and is then skipped, and
	 * errors are only printed, never rethrown.
	 */
	public static void closeQuietly(HttpURLConnection conn,
			BufferedInputStream inStream, FileOutputStream fs) {
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fs != null) {
			try {
				fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			if (conn!=null) {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
