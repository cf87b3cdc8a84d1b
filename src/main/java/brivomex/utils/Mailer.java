/*
 * Builds a JavaMail session from the SMTP config keys and sends one plain-text message, using the
 * SMTP user as both sender and login. The stored password is decrypted first, and an empty
 * password turns SMTP authentication off. Any failure, whether from the settings, address parsing
 * or the server, is thrown to the caller.
 */
package brivomex.utils;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import brivomex.Common;
import brivomex.Config;

/**
 * Sends a plain-text email through the SMTP server of Settings > Email (smtp_host, smtp_port,
 * smtp_user, the encrypted smtp_pass and smtp_tls), from the SMTP user.
 */
public class Mailer {

    public static void send(String to, String subject, String text) throws Exception {
        Config c = Common.config;
        final String user = c.get("smtp_user");
        final String password = Common.getEncrypter().decrypt(c.get("smtp_pass"));
        Properties props = new Properties();
        props.put("mail.smtp.host", c.get("smtp_host"));
        props.put("mail.smtp.port", c.get("smtp_port"));
        // Connect and read timeouts of 60000 ms, one minute each, so an unresponsive server makes
        // the send fail after that time rather than wait without limit.
        props.put("mail.smtp.connectiontimeout", "60000");
        props.put("mail.smtp.timeout", "60000");
        props.put("mail.smtp.auth", Boolean.toString(!password.isEmpty()));
        // TLS is asked for only when smtp_tls is exactly "true".
        props.put("mail.smtp.starttls.enable", Boolean.toString("true".equals(c.get("smtp_tls"))));
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress(user));
        // to may hold several comma-separated addresses; a malformed one throws AddressException.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        message.setText(text);
        Transport.send(message);
    }
}
