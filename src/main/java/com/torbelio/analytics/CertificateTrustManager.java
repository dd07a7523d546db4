/*
 * Pins the TLS server by checking the first certificate in the presented chain, Base64-encoded
 * without line breaks, against two lists: one of encoded public keys and one of whole encoded
 * certificates. A match in either list accepts the connection. An empty chain, or no match,
 * throws. Client certificates are always refused.
 */
package com.torbelio.analytics;

import android.util.Base64;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when its certificate, or that certificate's public key, is one of the pinned
 * ones (Base64 of the encoded form).
 */
public class CertificateTrustManager implements X509TrustManager {

    private final List<String> publicKeys_;
    private final List<String> certificates_;

    public CertificateTrustManager(List<String> publicKeys, List<String> certificates) {
        publicKeys_ = publicKeys;
        certificates_ = certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("no server certificate");
        }
        // Only chain[0], the server's own certificate, is checked; certificates further up the
        // chain play no part.
        String key = Base64.encodeToString(chain[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
        String cert = Base64.encodeToString(chain[0].getEncoded(), Base64.NO_WRAP);
        // A null list is skipped, so when both lists are null every server certificate is
        // rejected.
        if ((publicKeys_ != null && publicKeys_.contains(key)) || (certificates_ != null && certificates_.contains(cert))) {
            return;
        }
        throw new CertificateException("server certificate is not pinned");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // No issuers are advertised, because acceptance rests only on the pinned lists.
        return new X509Certificate[0];
    }
}
