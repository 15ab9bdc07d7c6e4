/*
 * Decides whether a TLS peer certificate is valid for a host name, as a javax.net.ssl
 * HostnameVerifier. verify takes the session's first peer certificate and passes it to verifyHost.
 * verifyHost sends IP-literal hosts to an exact text match against IP address entries, and other
 * hosts to wildcard-aware matching against DNS name entries. Both paths reread the subject
 * alternative names through getAltNamesOfType, and the common name is never consulted.
 */
package crossword.net.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import crossword.net.AddressUtil;

/**
 * Checks a host name against the DNS name and IP address subject alternative names
 * of the peer certificate.
 */
public final class StrictHostnameVerifier implements HostnameVerifier {

  public static final StrictHostnameVerifier instance = new StrictHostnameVerifier();

  // subject alternative name types: 7 is an IP address, 2 is a DNS name
  public static List<String> getSubjectAltNames(X509Certificate cert) {
    List<String> ipAddresses = getAltNamesOfType(cert, 7);
    List<String> dnsNames = getAltNamesOfType(cert, 2);
    // IP address entries come first in the result, then DNS names.
    List<String> altNames = new ArrayList<>(ipAddresses.size() + dnsNames.size());
    altNames.addAll(ipAddresses);
    altNames.addAll(dnsNames);

    return altNames;
  }

  private static List<String> getAltNamesOfType(X509Certificate cert, int type) {
    List<String> altNames = new ArrayList<>();
    try {
      // A parse failure of the extension lands in the catch and yields an empty list, so that
      // certificate matches no host.
      Collection subjectAltNames = cert.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      // Each entry is a list of an Integer type tag and a value; entries that are too short, or
      // that have a null tag or value, are skipped.
      for (List entry : (Collection<List>) subjectAltNames) {
        if (entry == null || entry.size() < 2) {
          continue;
        }
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) {
          continue;
        }
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            altNames.add(altName);
          }
        }
      }
      return altNames;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  private StrictHostnameVerifier() {

  }

  private boolean verifyDnsName(String host, X509Certificate cert) {
    boolean validHostnameFound = false;
    // matchesHostname lower-cases only the certificate name, so the host is lower-cased here to
    // make matching case-insensitive.
    String lowerCasedHost = host.toLowerCase(Locale.US);
    for (String altName : getAltNamesOfType(cert, 2)) {
      if (matchesHostname(lowerCasedHost, altName)) {
        validHostnameFound = true;
        break;
      }
    }
    return validHostnameFound;
  }

  private boolean verifyIpAddress(String host, X509Certificate cert) {
    boolean validAddressFound = false;
    List<String> ipAddresses = getAltNamesOfType(cert, 7);
    for (int i = 0, size = ipAddresses.size(); i < size; ++i) {
      // Compared as plain text with case ignored, so a host matches only an entry written in
      // exactly the same form.
      if (host.equalsIgnoreCase(ipAddresses.get(i))) {
        validAddressFound = true;
        break;
      }
    }
    return validAddressFound;
  }

  public boolean verifyHost(String host, X509Certificate cert) {
    // An IP literal is never compared against DNS names, and a name is never compared against IP
    // entries.
    return AddressUtil.isIpAddress(host) ? verifyIpAddress(host, cert)
        : verifyDnsName(host, cert);
  }

  /**
   * Matches a lower-cased host name against a certificate name, which may hold a
   * single leading "*." wildcard label.
   */
  public boolean matchesHostname(String hostname, String cnOrSubjectAltName) {

    // reject empty or malformed names
    if (hostname == null || hostname.length() == 0
        || hostname.startsWith(".") || hostname.endsWith("..")
        || cnOrSubjectAltName == null || cnOrSubjectAltName.length() == 0
        || cnOrSubjectAltName.startsWith(".")
        || cnOrSubjectAltName.endsWith("..")) {
      return false;
    }

    // change to absolute domain names
    if (!hostname.endsWith(".")) {
      // The trailing dot makes "example.com" and "example.com." compare equal.
      hostname += '.';
    }
    if (!cnOrSubjectAltName.endsWith(".")) {
      cnOrSubjectAltName += '.';
    }

    cnOrSubjectAltName = cnOrSubjectAltName.toLowerCase(Locale.US);

    if (!cnOrSubjectAltName.contains("*") ) {
      // return true only if cname matches hostname
      return hostname.equals(cnOrSubjectAltName);
    }

    // Only a single "*." at the very start is accepted; a "*" anywhere else, or a second "*",
    // fails.
    boolean hasStar = cnOrSubjectAltName.startsWith("*.") &&
        cnOrSubjectAltName.indexOf('*',1)==-1;
    // other wildcard forms are not supported
    if (!hasStar) {
      return false;
    }

    // A host shorter than the pattern cannot match, so "example.com." (12 chars) fails against
    // "*.example.com." (14).
    if (hostname.length() < cnOrSubjectAltName.length()) {
      return false;
    }

    // A bare "*." would otherwise match every single-label host.
    if ("*.".equals(cnOrSubjectAltName)) {
      return false;
    }

    // the part after the '*' must end the host name
    String sub = cnOrSubjectAltName.substring(1);
    if(!hostname.endsWith(sub)){
      return false;
    }

    // the wildcard covers exactly one label
    int prefixlength = hostname.length()-sub.length();
    return prefixlength <= 0 || hostname.lastIndexOf('.', prefixlength - 1) == -1;


  }

  @Override public boolean verify(String host, SSLSession session) {
    try {
      // Index 0 of the peer chain is the peer's own certificate; an unverified peer throws
      // SSLPeerUnverifiedException, a subclass of SSLException, which becomes false.
      X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
      return verifyHost(host, cert);
    } catch (SSLException ex) {
      return false;
    }
  }
}
