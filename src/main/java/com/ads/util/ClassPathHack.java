package com.ads.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

/**
 * Makes jars chosen at run time (e.g. a script's lib folder) loadable: their URLs are added to
 * one class loader, a child of the application's, which becomes the calling thread's context
 * class loader, where script engines look up classes.
 */
public final class ClassPathHack {

	private static final AddableClassLoader LOADER = new AddableClassLoader(ClassPathHack.class.getClassLoader());

	private ClassPathHack() {
	}

	public static synchronized void addURL(URL url) throws IOException {
		if (url == null) {
			throw new IOException("No URL to add to the class path");
		}
		if (!Arrays.asList(LOADER.getURLs()).contains(url)) {
			LOADER.add(url);
		}
		Thread.currentThread().setContextClassLoader(LOADER);
	}

	/** Adds every .jar file directly inside the folder, in name order; a missing folder adds none. */
	public static void addJarsFromFolder(String folder) throws IOException {
		File dir = new File(folder);
		File[] jars = dir.listFiles((parent, name) -> name.toLowerCase().endsWith(".jar"));
		if (jars == null) {
			return;
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			addURL(jar.toURI().toURL());
		}
	}

	private static final class AddableClassLoader extends URLClassLoader {
		AddableClassLoader(ClassLoader parent) {
			super(new URL[0], parent);
		}

		void add(URL url) {
			addURL(url);
		}
	}
}
