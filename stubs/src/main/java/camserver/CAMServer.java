// Stands in for the CAM certificate-validation server that CAM_AAClient talks to (CAMADDRESS, port 7777).
// Protocol: one request and one reply per connection, every number 4 bytes little-endian.
// Request: version, body length, type 0x200 (AA_VALIDATE), [size][0] of the agency id, [size][0] of the
// certificate, then the agency id and the certificate (DER) bytes.
// Reply: version 3, body length, type 0x300, status, ACES profile check bits, [size][0] of the certificate text,
// [size][0] of the signed message, then their bytes.
// The status comes from the certificate itself: 0 valid, 2 expired, 4 not yet valid or bad self-signature,
// 6 not parsable, 0xA a request of another type.
// Run: java -cp stubs/target/classes camserver.CAMServer [port], or bin/services start.
package camserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class CAMServer {

    static final long AA_VALIDATE = 0x200L;
    static final long CAM_RESP_VALIDATE = 0x300L;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        while (true) {
            final Socket s = server.accept();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        answer(s);
                    } catch (IOException e) {
                        System.err.println("CAMServer: " + e);
                    } finally {
                        try {
                            s.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }).start();
        }
    }

    static long readInt(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }

    static void writeInt(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 4; i++)
            out.write((int) (v >> (8 * i)) & 0xFF);
    }

    static void answer(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        long version = readInt(in);
        byte[] body = new byte[(int) readInt(in)];
        in.readFully(body);
        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
        long status = 0xAL;
        long aces = 0;
        String text = "";
        if (body.length >= 20 && readInt(b) == AA_VALIDATE) {
            int idSize = (int) readInt(b);
            readInt(b);
            int certSize = (int) readInt(b);
            readInt(b);
            byte[] cert = new byte[certSize];
            b.skipBytes(idSize);
            b.readFully(cert);
            try {
                X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(cert));
                text = c.toString();
                aces = acesCheck(c);
                status = 0;
                c.checkValidity();
                if (c.getIssuerX500Principal().equals(c.getSubjectX500Principal()))
                    c.verify(c.getPublicKey());
            } catch (CertificateExpiredException e) {
                status = 2;
            } catch (CertificateNotYetValidException e) {
                status = 4;
            } catch (java.security.GeneralSecurityException e) {
                status = text.length() == 0 ? 6 : 4;
            } catch (RuntimeException e) {
                status = 6;
            }
        }
        byte[] ascii = text.getBytes("US-ASCII");
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        writeInt(reply, CAM_RESP_VALIDATE);
        writeInt(reply, status);
        writeInt(reply, aces);
        writeInt(reply, ascii.length);
        writeInt(reply, 0);
        writeInt(reply, 0);
        writeInt(reply, 0);
        reply.write(ascii);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        writeInt(message, version);
        writeInt(message, reply.size());
        reply.writeTo(message);
        s.getOutputStream().write(message.toByteArray());
        s.getOutputStream().flush();
    }

    // The ACES profile bits of CAMFieldAcesProfileCheckCode that the certificate's form fails.
    static long acesCheck(X509Certificate c) {
        long bits = 0;
        if (c.getVersion() != 3)
            bits |= 0x1;
        if (c.getSubjectX500Principal().getName().indexOf("CN=") < 0)
            bits |= 0x10;
        boolean[] usage = c.getKeyUsage();
        if (usage == null)
            bits |= 0x100;
        else {
            if (c.getCriticalExtensionOIDs() == null || !c.getCriticalExtensionOIDs().contains("2.5.29.15"))
                bits |= 0x200;
            if (!usage[0] || !usage[1])
                bits |= 0x400;
        }
        if (c.getExtensionValue("2.5.29.19") == null)
            bits |= 0x800;
        if (c.getExtensionValue("2.5.29.32") == null)
            bits |= 0x2000;
        return bits;
    }
}
