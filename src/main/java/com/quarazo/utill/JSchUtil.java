package com.quarazo.utill;

import com.quarazo.util.properties.JSchProperties;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * Runs commands and copies files on a remote host over SSH (e.g. beeline scripts on a Hive edge
 * node). Each call opens its own session and closes it again. Remote file names are relative to the
 * login directory, which is also the directory the commands run in.
 */
public class JSchUtil {

	private static final Logger LOGGER = LogManager.getLogger(JSchUtil.class);

	/**
	 * Applied separately to the session connect and to each channel connect.
	 */
	private static final int CONNECT_TIMEOUT_MS = 30000;

	private static final JSchUtil INSTANCE = new JSchUtil();

	private JSchUtil() {
	}

	public static JSchUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Copies a local file to the remote host with scp.
	 *
	 * @param properties the SSH login
	 * @param localFile path of the local file
	 * @param remoteFileName name of the copy on the remote host
	 * @return true when the remote side acknowledged the whole file
	 */
	public boolean uploadFile(JSchProperties properties, String localFile, String remoteFileName) {
		if (localFile == null || remoteFileName == null) {
			return false;
		}
		File file = new SaferFile(localFile);
		Session session = null;
		ChannelExec channel = null;
		try {
			session = openSession(properties);
			channel = (ChannelExec) session.openChannel("exec");
			// "scp -t" puts the remote scp in receive mode. The name is quoted so that spaces and
			// shell characters stay part of the file name.
			channel.setCommand("scp -t " + shellQuote(remoteFileName));
			// The streams are taken before connect so that no early reply from the remote scp is
			// missed.
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect(CONNECT_TIMEOUT_MS);
			// The remote scp sends a first acknowledgement once it is ready to receive.
			if (!checkAck(in)) {
				return false;
			}
			// The header is mode, size and name. For example, a 1200-byte report.txt gives "C0644
			// 1200 report.txt\n". The newline ends the header, so any newline in the name is
			// replaced. The file must not change size while it is sent.
			out.write(("C0644 " + file.length() + " " + file.getName().replace('\n', '_') + "\n")
					.getBytes(StandardCharsets.UTF_8));
			out.flush();
			if (!checkAck(in)) {
				return false;
			}
			try (InputStream fileIn = new FileInputStream(file)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = fileIn.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			}
			// A zero byte marks the end of the data, and the remote side then sends its final
			// acknowledgement.
			out.write(0);
			out.flush();
			boolean copied = checkAck(in);
			out.close();
			return copied;
		} catch (JSchException | IOException e) {
			LOGGER.error("SCP upload of " + localFile + " to " + properties.getHost() + " failed: " + e.getMessage(), e);
			return false;
		} finally {
			disconnect(channel, session);
		}
	}

	/**
	 * Copies a local file to the remote host with SFTP.
	 *
	 * @return true when the file was written
	 */
	public boolean uploadFileSFTP(JSchProperties properties, String localFile, String remoteFileName) {
		if (localFile == null || remoteFileName == null) {
			return false;
		}
		Session session = null;
		ChannelSftp channel = null;
		try {
			session = openSession(properties);
			channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(CONNECT_TIMEOUT_MS);
			try (InputStream fileIn = new FileInputStream(new SaferFile(localFile))) {
				// OVERWRITE replaces any existing remote file of that name.
				channel.put(fileIn, remoteFileName, ChannelSftp.OVERWRITE);
			}
			return true;
		} catch (Exception e) {
			LOGGER.error("SFTP upload of " + localFile + " to " + properties.getHost() + " failed: " + e.getMessage(), e);
			return false;
		} finally {
			disconnect(channel, session);
		}
	}

	/**
	 * Runs a command on the remote host and returns its standard output wrapped in one root element,
	 * e.g. the result sets that beeline prints with --outputformat=xmlelements become one XML document.
	 * The standard error output is only logged.
	 *
	 * @param properties the SSH login
	 * @param command the command line
	 * @param rootElement name of the element that wraps the output
	 * @param removeScript true when the command runs an uploaded script ("-f &lt;file&gt;"); the script
	 *            is deleted on the remote host afterwards
	 * @return the wrapped output, or "" when the command could not be run
	 */
	public String getCommandOutput(JSchProperties properties, String command, String rootElement, boolean removeScript) {
		Session session = null;
		try {
			session = openSession(properties);
			ByteArrayOutputStream stdout = new ByteArrayOutputStream();
			ByteArrayOutputStream stderr = new ByteArrayOutputStream();
			int exitStatus = execute(session, command, stdout, stderr);
			if (stderr.size() > 0) {
				LOGGER.warn("Remote command wrote to standard error: " + stderr.toString("UTF-8"));
			}
			if (exitStatus != 0) {
				LOGGER.warn("Remote command ended with exit status " + exitStatus);
			}
			// Runs in the same session after the main command. The exit status and output of the
			// removal are ignored.
			if (removeScript) {
				String script = scriptOf(command);
				if (script != null) {
					execute(session, "rm -f " + shellQuote(script), new ByteArrayOutputStream(),
							new ByteArrayOutputStream());
				}
			}
			// The output is inserted unescaped. A failure returns "", which is how it differs from
			// empty output, since that still gives "<root></root>".
			return "<" + rootElement + ">" + stdout.toString("UTF-8") + "</" + rootElement + ">";
		} catch (JSchException | IOException e) {
			LOGGER.error("Remote command on " + properties.getHost() + " failed: " + e.getMessage(), e);
			return "";
		} finally {
			disconnect(null, session);
		}
	}

	private int execute(Session session, String command, OutputStream stdout, OutputStream stderr)
			throws JSchException, IOException {
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		try {
			channel.setCommand(command);
			// The command gets no standard input.
			channel.setInputStream(null);
			InputStream out = channel.getInputStream();
			InputStream err = channel.getErrStream();
			channel.connect(CONNECT_TIMEOUT_MS);
			byte[] buffer = new byte[8192];
			while (true) {
				// The non-short-circuit | drains both streams each round. With ||, standard error
				// would be skipped whenever standard output had data, and it could fill up.
				boolean read = drain(out, stdout, buffer) | drain(err, stderr, buffer);
				if (channel.isClosed()) {
					// what arrived between the last read and the close
					drain(out, stdout, buffer);
					drain(err, stderr, buffer);
					break;
				}
				// Waits 100 ms only when neither stream had data, to avoid busy-waiting.
				if (!read) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// Restores the interrupt flag and stops waiting. The exit status may then
						// not be set yet.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
			return channel.getExitStatus();
		} finally {
			channel.disconnect();
		}
	}

	private static boolean drain(InputStream in, OutputStream target, byte[] buffer) throws IOException {
		boolean read = false;
		// available() keeps drain from blocking, so a quiet stream does not hold up the other one.
		while (in.available() > 0) {
			int n = in.read(buffer, 0, buffer.length);
			if (n < 0) {
				break;
			}
			target.write(buffer, 0, n);
			read = true;
		}
		return read;
	}

	/** The file given to "-f" in the command, unquoted, or null. */
	private static String scriptOf(String command) {
		// The last " -f " wins. For example, "beeline -u x -f 'run.hql' --silent" gives run.hql.
		// Only the text up to the next space is taken.
		int index = command.lastIndexOf(" -f ");
		if (index < 0) {
			return null;
		}
		String script = command.substring(index + 4).trim();
		int end = script.indexOf(' ');
		if (end > 0) {
			script = script.substring(0, end);
		}
		// The length check keeps a lone quote from being stripped to nothing.
		if (script.length() > 1 && script.startsWith("'") && script.endsWith("'")) {
			script = script.substring(1, script.length() - 1);
		}
		return script.isEmpty() ? null : script;
	}

	private Session openSession(JSchProperties properties) throws JSchException {
		JSch jsch = new JSch();
		Session session = jsch.getSession(properties.getUserName(), properties.getHost(), properties.getSSHPort());
		session.setPassword(properties.getSecretCode());
		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		session.setConfig(config);
		session.connect(CONNECT_TIMEOUT_MS);
		return session;
	}

	/** Reads the scp acknowledgement: 0 is success, 1 and 2 are followed by a message line. */
	private static boolean checkAck(InputStream in) throws IOException {
		// A stream that ends early reads -1 and is reported as an unexpected answer.
		int b = in.read();
		if (b == 0) {
			return true;
		}
		if (b == 1 || b == 2) {
			StringBuilder message = new StringBuilder();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				message.append((char) c);
			}
			LOGGER.error("SCP error: " + message);
		} else {
			LOGGER.error("SCP: unexpected answer " + b);
		}
		return false;
	}

	private static String shellQuote(String value) {
		// Each single quote becomes '\'' inside single quotes. For example, a'b becomes 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * The channel is closed before the session it belongs to. Either may be null when opening
	 * failed part-way.
	 */
	private static void disconnect(com.jcraft.jsch.Channel channel, Session session) {
		if (channel != null) {
			channel.disconnect();
		}
		if (session != null) {
			session.disconnect();
		}
	}
}
