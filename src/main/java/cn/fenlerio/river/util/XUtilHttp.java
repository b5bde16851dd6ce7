package cn.fenlerio.river.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.fenlerio.river.mode.LocalMessage;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XUtilHttp {
	
	private static final String TAG = "XUtilHttpTest";
	
	/**
	 * Shared across calls: each httpPost and httpPostTest call replaces it with a new instance
	 * before sending.
	 */
	static RequestParams params = null;
	
	/**
	 * Fed into SHA1.getSHA1 together with the serialized payload and the nonce to produce the
	 * signature parameter.
	 */
	static final String DEFAULTTOKEN = "YOUR_SIGNING_TOKEN";
	public static int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;

	/**
	 * Assigned on every successful getSSLContext call, which builds a new context each time rather
	 * than returning this one.
	 */
	private static SSLContext mSSLContext = null; 

	/**
	 * HTTP组织POST请求的参数
	 */
	public static void  httpPost(Context mContext,String urlEnd,boolean tokenFlag,JSONObject jsDate, CommonCallback<String> back){
		
		// The offline check only shows a warning; the request is still built and sent. A null
		// context skips the check.
		if(mContext!=null){
			if (!PhoneUtils.isConnect(mContext)) {
				Toast.makeText(mContext, "网络连接异常,请检查网络后重试", Toast.LENGTH_SHORT).show();
			}			
		}
		
		String url = MyHttpCookies.getBaseUrl(urlEnd);
		params = new RequestParams(url);
		System.out.println("此次传递的数据为："+jsDate.toString());
		System.out.println("此次连接的url为："+url);
		// With tokenFlag set, the current user's id is added to the body beside the signed fields.
		if(tokenFlag){
			LocalMessage local=LocalMessage.getInstance(mContext);
			params.addBodyParameter("userId", local.getCurrentUser().getUserId());
		}
		String token = DEFAULTTOKEN;
		String sign="";
		// A new nonce per request means the same payload gets a different signature each time.
		String nonce = RandomUtil.getRandomStr();
		try {
			// If signing throws, sign stays the empty string and the request is still sent.
			sign = SHA1.getSHA1(token,jsDate.toString(),nonce);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.addBodyParameter("nonce", nonce);
		params.addBodyParameter("signature", sign);
		params.addBodyParameter("postData", jsDate.toString());
		// With JSON content enabled, xUtils sends the body parameters as one JSON object keyed
		// userId, nonce, signature and postData.
		params.setAsJsonContent(true);
		params.setCharset("utf-8");
		System.out.println("params参数："+jsDate+"-----"+params.toJSONString());
		// The scheme is chosen by substring match on the resolved URL, not by parsing it.
		if(url.contains("https://")){
			httpsPostMethod(mContext,params, back);
		}else{
			httpPostMethod(params, back);
		}
		
	}
	/**
	 * HTTP组织POST请求的参数
	 */
	public static void  httpPost(Context mContext,String urlEnd,boolean tokenFlag,String jsDate, CommonCallback<String> back){
			
			// Same steps as the JSONObject overload; here the payload is signed and sent exactly
			// as given.
			if(mContext!=null){
				if (!PhoneUtils.isConnect(mContext)) {
					Toast.makeText(mContext, "网络连接异常,请检查网络后重试", Toast.LENGTH_SHORT).show();
				}			
			}
			
			String url = MyHttpCookies.getBaseUrl(urlEnd);
			params = new RequestParams(url);
			System.out.println("此次传递的数据为："+jsDate.toString());
			System.out.println("此次连接的url为："+url);
			if(tokenFlag){
				LocalMessage local=LocalMessage.getInstance(mContext);
				params.addBodyParameter("userId", local.getCurrentUser().getUserId());
			}
			String token = DEFAULTTOKEN;
			String sign="";
			String nonce = RandomUtil.getRandomStr();
			try {
				sign = SHA1.getSHA1(token,jsDate.toString(),nonce);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			params.addBodyParameter("nonce", nonce);
			params.addBodyParameter("signature", sign);
			params.addBodyParameter("postData", jsDate.toString());
			params.setAsJsonContent(true);
			params.setCharset("utf-8");
			System.out.println("params参数："+jsDate+"-----"+params.toJSONString());
			if(url.contains("https://")){
				httpsPostMethod(mContext,params, back);
			}else{
				httpPostMethod(params, back);
			}
			
		}	
	
	/**
	 * HTTP访问数据的post方法
	 * 
	 * @param params
	 * 请求的参数
	 * @param back
	 * 数据请求结果回调的方法
	 */
	public static void httpPostMethod(RequestParams params,CommonCallback<String> back){
		x.http().post(params, back);
	}
	
	/**
	 * HTTP访问数据的get方法
	 * 
	 * @param params
	 * 请求的参数
	 * @param back
	 * 数据请求结果回调的方法
	 */
	public static void httpGetMethod(RequestParams params,CommonCallback<String> back){	
		
		x.http().get(params, back);
	}
	
	/**
	 * Unsigned GET using a local RequestParams, so the shared params field is left untouched.
	 */
	public static void httpGetSimple(Context mContext,String urlEnd, CommonCallback<String> back){
		String url = MyHttpCookies.getBaseUrl(urlEnd);
		RequestParams params = new RequestParams(url);
		System.out.println("此次连接的url为："+url);
		x.http().get(params, back);
	}
	
	/**
	 * HTTPS访问服务器方法，使用assets中的server.crt证书建立SSL连接
	 * @param params 请求的参数
	 * 
	 */
	public static void httpsPostMethod(final Context mContext , RequestParams params, CommonCallback<String> back) {
		// Age 0 disables response caching; the connect timeout is 30 seconds.
		params.setCacheMaxAge(0);
		params.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
		// The application context is used only to open the certificate asset.
		SSLContext sslContext = getSSLContext(mContext.getApplicationContext());
		// When no context could be built, only a toast is shown; the request is not sent and the
		// callback never fires.
		if(sslContext ==null){
			Toast.makeText(mContext, "系统证书异常,请联系客服或者留言", Toast.LENGTH_SHORT).show();
		}
		else{
			params.setSslSocketFactory(sslContext.getSocketFactory());
			x.http().post(params, back);
		}
		
	
	}
	
	
	/**
	 * 用assets中的server.crt证书构建SSLContext，失败时返回null
	 */
	private static SSLContext getSSLContext(Context mContext){
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			InputStream inputStream = mContext.getAssets().open("server.crt");
			Certificate cer ;
			try {
				 cer = certificateFactory.generateCertificate(inputStream);
			} finally {
				inputStream.close();
			}
			// Keystore.load(null, null) creates an empty store, which must happen before the
			// certificate entry can be set.
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keystore = KeyStore.getInstance(keyStoreType);
			keystore.load(null,null);
			keystore.setCertificateEntry("trust", cer);
			
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
			// The trust managers accept only chains that lead to the single certificate stored
			// above.
			trustManagerFactory.init(keystore);
			
			mSSLContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered.
			mSSLContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
			
			return mSSLContext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Posts the XML under the requestXml key to a full URL, with no signature and no https
	 * handling.
	 */
	public static void httpPostTest(String xml,String requestUrl ,CommonCallback<String> back){
		
		params = new RequestParams(requestUrl);
		params.addBodyParameter("requestXml", xml);
		params.setAsJsonContent(true);
		params.setCharset("utf-8");
		System.out.println(params.toJSONString());
		httpPostMethod(params,back);
	}

    /**
     * True only when an active network exists and reports itself available.
     */
    public static boolean isNetAvailable(Context context){
      ConnectivityManager connM=(ConnectivityManager) context
	   .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo=connM.getActiveNetworkInfo();
      if(netInfo!=null&&netInfo.isAvailable()){
    	 return true;
      }
      else{
    	return false;
      }
	}
}
