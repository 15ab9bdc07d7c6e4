/*
 * Checks StrictHostnameVerifier against a real certificate loaded from a test resource and handed
 * over through a mocked SSLSession. It also checks the wildcard rules of matchesHostname and the
 * IP-literal detection of AddressUtil on their own. The mock is the only source of certificates,
 * so each verify result depends only on the host string and that one certificate.
 */
package crossword.net.tls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

import crossword.net.AddressUtil;

public class StrictHostnameVerifierTest {
    private final StrictHostnameVerifier verifier = StrictHostnameVerifier.instance;

    /** The certificate names game.example.com, *.rooms.example.com, 127.0.0.1 and 2001:db8::1. */
    private SSLSession session() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/tls/server.pem"));
        SSLSession session = mock(SSLSession.class);
        when(session.getPeerCertificates()).thenReturn(new Certificate[]{cert});
        return session;
    }

    @Test
    public void verifiesDnsAndIpNamesOfARealCertificate() throws Exception {
        SSLSession session = session();
        assertTrue(verifier.verify("game.example.com", session));
        // Host names match without regard to case.
        assertTrue(verifier.verify("GAME.Example.com", session));
        assertTrue(verifier.verify("127.0.0.1", session));
        assertTrue(verifier.verify("2001:db8::1", session));
        assertFalse(verifier.verify("127.0.0.2", session));
        assertFalse(verifier.verify("other.example.com", session));
        // an IP address is matched only against IP names, never against DNS names
        assertFalse(verifier.verify("2001:db8::2", session));
    }

    @Test
    public void aWildcardCoversExactlyOneLabel() throws Exception {
        SSLSession session = session();
        assertTrue(verifier.verify("a.rooms.example.com", session));
        // A wildcard stands for one label only: a.b.rooms.example.com has two labels below it and
        // rooms.example.com has none.
        assertFalse(verifier.verify("a.b.rooms.example.com", session));
        assertFalse(verifier.verify("rooms.example.com", session));
        // matchesHostname takes the host first and the pattern second. A bare "*." matches
        // nothing, a wildcard outside the leftmost label is refused, and a trailing dot on the
        // host is ignored.
        assertFalse(verifier.matchesHostname("x.example.com", "*."));
        assertFalse(verifier.matchesHostname("x.y.example.com", "x.*.example.com"));
        assertTrue(verifier.matchesHostname("example.com.", "example.com"));
    }

    @Test
    public void anUnverifiedPeerFails() throws Exception {
        SSLSession session = mock(SSLSession.class);
        // When no peer was verified, verify returns false instead of throwing.
        when(session.getPeerCertificates()).thenThrow(new SSLPeerUnverifiedException("none"));
        assertFalse(verifier.verify("game.example.com", session));
    }

    @Test
    public void tellsIpAddressesFromHostNames() {
        // The accepted forms include the unspecified "::", a full eight-group address and an
        // address with an IPv4 tail.
        for (String ip : new String[]{"127.0.0.1", "255.255.255.255", "::1", "::", "2001:db8::1",
                "fe80:0:0:0:0:0:0:1", "::ffff:192.168.0.1", "1:2:3:4:5:6:7:8"}) {
            assertTrue(ip, AddressUtil.isIpAddress(ip));
        }
        // Refused: an octet over 255, too few or too many IPv4 parts, an empty part, nine IPv6
        // groups, two "::", a five-digit group, a non-hex digit, a plain name and the empty
        // string.
        for (String host : new String[]{"example.com", "256.1.1.1", "1.2.3", "1.2.3.4.5", "1..2.3",
                "1:2:3:4:5:6:7:8:9", "1::2::3", "12345::1", "g::1", "localhost", ""}) {
            assertFalse(host, AddressUtil.isIpAddress(host));
        }
    }
}
