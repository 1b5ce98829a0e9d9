/*
 * Finds the issuer of a certificate among a fixed set of candidates. The constructor groups the
 * given certificates by subject name. a() looks up the group named by a certificate's issuer and
 * returns the first member whose public key verifies the certificate's signature, or null when
 * there is no group or no key verifies. Equality and hash code come from the grouped map alone.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateIssuerIndex implements x43 {
    /**
     * The linked map and sets keep the constructor's argument order, which decides which candidate
     * a() tries first. A certificate passed twice is stored once.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsBySubject;

    public CertificateIssuerIndex(X509Certificate... x509CertificateArr) {
        LinkedHashMap<X500Principal, Set<X509Certificate>> linkedHashMap = new LinkedHashMap<>();
        int length = x509CertificateArr.length;
        int i = 0;
        while (i < length) {
            X509Certificate x509Certificate = x509CertificateArr[i];
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            // Certificates with the same subject name share one set, created when that name is
            // first seen.
            Set<X509Certificate> linkedHashSet = linkedHashMap.get(subjectX500Principal);
            if (linkedHashSet == null) {
                linkedHashSet = new LinkedHashSet<>();
                linkedHashMap.put(subjectX500Principal, linkedHashSet);
            }
            linkedHashSet.add(x509Certificate);
            i++;
        }
        this.certsBySubject = linkedHashMap;
    }

    @Override
    public final X509Certificate a(X509Certificate x509Certificate) {
        X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        Set<X509Certificate> set = this.certsBySubject.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        // Candidates are tried in insertion order; verify throws for a key that did not sign the
        // certificate.
        for (X509Certificate x509Certificate2 : set) {
            try {
                x509Certificate.verify(x509Certificate2.getPublicKey());
                return x509Certificate2;
            } catch (Exception e) {
                // Not signed by this candidate; try the next one.
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof CertificateIssuerIndex) && ((CertificateIssuerIndex) obj).certsBySubject.equals(this.certsBySubject));
    }

    @Override
    public final int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
