package com.zalnorex.mm.util;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

/**
 * The SMTP server of the mail tests: GreenMail on a free loopback port, started once. {@link #start()} empties it and saves the
 * administrator's mail settings pointing at it, through the settings action (/mappingservlet/saveEmailDetails.erwin).
 */
public final class MailTestServer {

	private static GreenMail server;

	private MailTestServer() {
	}

	public static synchronized GreenMail start() throws Exception {
		if (server == null) {
			int port;
			// Binding port 0 makes the system pick a free loopback port. The socket is closed
			// before GreenMail binds that port.
			try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				port = socket.getLocalPort();
			}
			server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			server.start();
		}
		// Emptied on every call, so received() counts only the mails of the calling test.
		server.purgeEmailFromAllMailboxes();
		// The settings are saved on every call, pointing at plain SMTP on this port with no SSL,
		// no TLS and no authentication, matching the GreenMail setup.
		StrutsTestBase.post(AMMContextTestBase.loggedInSession(AMMContextTestBase.ADMIN), "/mappingservlet/saveEmailDetails.erwin", "type", "save",
				"fromEmail", "mm@localhost", "host", "127.0.0.1", "hostPort", "" + port(), "emailUseSSL", "0", "emailUseTSL", "0",
				"adminEmailUsername", "", "emailPreferenceType", "smtp", "enableAuthentication", "0");
		return server;
	}

	public static int port() {
		// Only valid after start(), because server stays null until then.
		return server.getSmtp().getPort();
	}

	/** The mails received once count of them have come (10 s at most). */
	public static MimeMessage[] received(int count) {
		// A timeout does not fail here. The array may hold fewer than count mails, or more when
		// more arrived.
		server.waitForIncomingEmail(10000, count);
		return server.getReceivedMessages();
	}

	/** "to-addresses|subject|HTML body" of a mail. */
	public static String text(MimeMessage mail) throws Exception {
		Object content = mail.getContent();
		// For a multipart mail, only the first part is used as the body.
		String body = content instanceof Multipart ? String.valueOf(((Multipart) content).getBodyPart(0).getContent()) : String.valueOf(content);
		return java.util.Arrays.toString(mail.getRecipients(Message.RecipientType.TO)) + "|" + mail.getSubject() + "|" + body;
	}
}
