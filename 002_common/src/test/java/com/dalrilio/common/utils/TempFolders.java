package com.dalrilio.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Gives each CleanTempZipFiles test a java.io.tmpdir and a MULE_HOME with a logs folder of its
 * own, and sets the system properties back afterwards.
 */
public abstract class TempFolders {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Properties saved = (Properties) System.getProperties().clone();

	protected File tmp;
	protected File muleHome;
	protected File logs;

	@Before
	public void useTempFolders() throws IOException {
		tmp = folder.newFolder("tmp");
		muleHome = folder.newFolder("mule");
		logs = folder.newFolder("mule", "logs");
		System.setProperty("java.io.tmpdir", tmp.getPath());
		System.setProperty("MULE_HOME", muleHome.getPath());
	}

	@After
	public void restoreProperties() {
		System.setProperties(saved);
	}

	/** An empty file in dir, last modified hoursOld hours ago. */
	protected static File file(File dir, String name, int hoursOld) throws IOException {
		File file = new File(dir, name);
		file.createNewFile();
		file.setLastModified(System.currentTimeMillis() - hoursOld * 3600000L);
		return file;
	}
}
