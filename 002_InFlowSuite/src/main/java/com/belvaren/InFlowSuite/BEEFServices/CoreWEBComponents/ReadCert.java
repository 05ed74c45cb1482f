package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.io.InputStream;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ReadCert {

    /**
     * Does nothing.  Note that this is a method, not a constructor.
     */
    public void ReadCert() {
    }

    /**
     * This method gets the necessary information
     * from the given certificate.  All the user
     * related credentials from the re-signed ACES
     * certs are embedded in the SUBJECT of the
     * certificate.  By tokenizing the SUBJECT into
     * a DN, extracting the user credentials is a
     * simple task.
     * @param  strCert stream of the standard format X.509 certificate
     * @return   a Hashtable with the needed data, or null if the certificate cannot be read
     */
    public Hashtable getCertInfo(InputStream strCert) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance(
                    "X.509");
            X509Certificate x509Cert = (X509Certificate)cf.
                    generateCertificate(strCert);
            return getCertInfo(x509Cert);
        } catch (CertificateException t) {
            return null;
        }
    }

    /**
     * This method gets the necessary information
     * from the given certificate.  All the user
     * related credentials from the re-signed ACES
     * certs are embedded in the SUBJECT of the
     * certificate.  By tokenizing the SUBJECT into
     * a DN, extracting the user credentials is a
     * simple task.
     * @param  x509Cert the standard format X.509 certificate
     * @return   a Hashtable with the needed data
     */
    public Hashtable getCertInfo(X509Certificate x509Cert) {

        Hashtable certInfo = new Hashtable();
        String token;
        String name = "";
        String value = "";
        int idx = 0;
        StringTokenizer st;

        Principal tempPr = x509Cert.getSubjectDN();
        st = new StringTokenizer(tempPr.toString(), ",");

        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.endsWith(",")) {
                token = token.substring(0, token.length() - 1);
            }
            idx = token.indexOf("=");
            if (idx > 0) {
                name = token.substring(0, idx).trim();
                value = token.substring(idx + 1, token.length()).trim();
                certInfo.put(name, value); // The SUBJECT of the cert.
            }
        }

        certInfo.put("CERTSERIALNUMBER", x509Cert.getSerialNumber().toString());
        // Need to get VALIDITY DATE

        return certInfo;
    }

    /**
     * This method gets the necessary information
     * from the given certificate.  All the user
     * related credentials from the re-signed ACES
     * certs are embedded in the SUBJECT of the
     * certificate.  By tokenizing the SUBJECT into
     * a DN, extracting the user credentials is a
     * simple task.
     * @param  x509Cert the standard format X.509 certificate
     * @param  CertType the certificate type, only "ACES" is handled
     * @return   a Hashtable with the needed data, or null for other types.
     *
     * Note: Use of this method allows us to extract info
     * which isn't thawed out when using standard certs.
     * It allows us to extract info from the certs, incuding
     * commas.
     */
    public Hashtable getCertInfo(X509Certificate x509Cert, String CertType) {

        if (!CertType.equalsIgnoreCase("ACES")) {
            return null;
        }

        Hashtable certInfo = new Hashtable();
        String token;
        String name = "";
        String value = "";
        String StrTemp = "";
        int idx = 0;
        StringTokenizer st;

        int insideQuotes = 0;
        int quoteLoc = -1;
        insideQuotes = 0;
        int commaLoc = 0;

        Principal tempPr = x509Cert.getSubjectDN();
        StrTemp = tempPr.toString();
        // remove the first comma inside each quoted value
        quoteLoc = StrTemp.indexOf("\"");
        while (quoteLoc > 0) {
            insideQuotes = (insideQuotes + 1) % 2;
            if (insideQuotes == 0) {
                commaLoc = StrTemp.substring(idx, quoteLoc + 1).indexOf(",");
                if (commaLoc > 0) {
                    StrTemp = StrTemp.substring(0, idx + commaLoc) +
                            StrTemp.substring(idx + commaLoc + 1);
                }
            } else {
                idx = quoteLoc;
            }
            quoteLoc = StrTemp.indexOf("\"", quoteLoc + 1);
        }

        st = new StringTokenizer(StrTemp, ",");

        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.endsWith(",")) {
                token = token.substring(0, token.length() - 1);
            }
            idx = token.indexOf("=");
            if (idx > 0) {
                name = token.substring(0, idx).trim();
                value = token.substring(idx + 1, token.length());
                if (value.startsWith("\"")) {
                    value = value.substring(1);
                }
                if (value.endsWith("\"")) {
                    value = value.substring(0, value.length() - 1);
                }
                if (name.equalsIgnoreCase("OU") && value.startsWith("Optional")) {
                    name = "USERTYPE";
                }
                certInfo.put(name, value.trim()); // The SUBJECT of the cert.
            }
        }

        certInfo.put("CERTSERIALNUMBER", x509Cert.getSerialNumber().toString());
        // Need to get VALIDITY DATE
        return certInfo;
    }

    /**
     * This method gets the necessary information from the
     * given certificate.  All the user
     * related credentials from the re-signed ACES
     * certs are embedded in the SUBJECT of the
     * certificate.  By tokenizing the SUBJECT into
     * a DN, extracting the user credentials is a
     * simple task.
     * @param  in stream of the standard format X.509 certificate
     * @param  CertType the certificate type, only "ACES" is handled
     * @return   a Hashtable with the needed data, or null
     */
    public Hashtable getCertInfo(InputStream in, String CertType) {

        if (!CertType.equalsIgnoreCase("ACES")) {
            return null;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance(
                    "X.509");
            X509Certificate x509Cert = (X509Certificate)cf.
                    generateCertificate(in);
            return getCertInfo(x509Cert, "ACES");
        }
        catch (CertificateException t) {
            return null;
        }
    }

}
