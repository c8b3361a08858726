/*
 * Builds and caches the one Retrofit client for the server API, running over OkHttp with long
 * timeouts, a network interceptor, optional body logging, Gson conversion and RxJava adaptation.
 * Callers go through getApiService, which creates the ApiService implementation on first use and
 * hands back the same instance afterwards. Two further methods prepare TLS pieces: a hostname
 * verifier that matches hosts against a given list, and a socket factory that trusts a certificate
 * bundled in the app's assets.
 */
package com.zenlerio.reliancesmartfire.api;

import android.util.Log;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.BuildConfig;
import com.zenlerio.reliancesmartfire.api.gson_converter.MyGsonConverterFactory;
import com.zenlerio.reliancesmartfire.api.interceptor.BasicParamsInterceptor;
import com.zenlerio.reliancesmartfire.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class Api {
    /**
     * Set once by getApiService and read on every later call. The synchronized method holds the
     * class lock, so two threads asking at the same moment still build only one client.
     */
    private static ApiService apiService;

    private Api() {
    }

    /**
     * BASE_URL is read when BuildConfig is initialized, and the service built here keeps that
     * address for the life of the process.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Request URLs carry credentials, so bodies are only logged in debug builds
            interceptor.setLevel(BuildConfig.LOG_DEBUG
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);

            String[] hostName =  {"https://www.smartfire.example"};
            // The second readTimeout call replaces the first, so reads wait up to 300 seconds,
            // writes up to 300 and connects up to 60. BasicParamsInterceptor is a network
            // interceptor, so it runs after the logging interceptor, which is an application
            // interceptor. Logged requests therefore do not show what it changes, and it runs
            // again for every redirect or retry hop.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS).
                    writeTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new BasicParamsInterceptor())
                    .addInterceptor(interceptor)
                    .build();
            // Retrofit resolves every ApiService path against this base URL. The converter factory
            // parses replies, and the RxJava factory turns calls into Observables.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(okHttpClient)
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Returns a verifier that accepts a host name only if it equals one of hostUrls, ignoring
     * case. An empty array rejects every host.
     */
    protected static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        Log.e("=========  api ======", String.valueOf(hostUrls));
        LogUtils.e("========  KeyStore.getDefaultType  =======",KeyStore.getDefaultType());
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostName, SSLSession session) {
                boolean ret = false;
                // The loop always visits every entry, even after a match; ret can only change from
                // false to true.
                for (String host : hostUrls) {
                    Log.e(" api hostName.......", hostName);
                    Log.e(" api host...........", host);
                    if (host.equalsIgnoreCase(hostName)) {
                        ret = true;
                    }
                }
                return ret;
            }
        };
        return hostnameVerifier;
    }

    /**
     * Builds a TLS socket factory whose trust store holds the one certificate read from the asset
     * xmf119.pem. If any of the caught exceptions is thrown, it prints the trace and returns null,
     * so a caller must check for null before using the result.
     */
    protected static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            //信任证书
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            // 得到证书的输入流
            InputStream inputStream = App.Companion.getInstance().getAssets().open("xmf119.pem");
            LogUtils.e("======== xmf119.jks  InputStream  =======",inputStream.toString());
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            //证书类型
            KeyStore keyStoreCA = KeyStore.getInstance("BKS");
            // load(null, null) initializes an empty key store; calling setCertificateEntry on a
            // store that was never loaded throws KeyStoreException.
            keyStoreCA.load(null, null);
            keyStoreCA.setCertificateEntry("ca", certificate);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            LogUtils.e("========  KeyStore.getDefaultType  =======",KeyStore.getDefaultType());
            TrustManagerFactory tmfCA = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust managers built from this store accept server chains that lead to the stored
            // certificate, instead of the platform's default roots.
            tmfCA.init(keyStoreCA);
            // No key managers are passed, so connections made with this context present no client
            // certificate.
            sslContext.init(null, tmfCA.getTrustManagers(), new SecureRandom());
            sSLSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sSLSocketFactory;
    }
}
