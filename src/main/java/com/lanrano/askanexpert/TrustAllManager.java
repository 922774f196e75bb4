/*
 * Implements an X509 trust manager that hands every client and server certificate check to the
 * platform's default X509 trust manager. That delegate is looked up once per instance from a
 * TrustManagerFactory built with the default algorithm and key store; if none is found, every
 * check throws.
 */
package com.lanrano.askanexpert;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	
	// Platform trust manager that performs the actual certificate validation
	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();
	
	/**
	 * Initialising the factory with a null KeyStore selects the system default trust store; the
	 * first X509TrustManager it yields is used, and null is returned if there is none or setup
	 * throws.
	 */
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		// Without a delegate the check fails with a CertificateException instead of accepting the
		// chain.
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkClientTrusted(cert, authType);
	}
	
	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkServerTrusted(cert, authType);
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns null when no delegate exists; otherwise returns the platform's accepted issuers.
		if (defaultTrustManager == null) {
			return null;
		}
		return defaultTrustManager.getAcceptedIssuers();
	}
}
