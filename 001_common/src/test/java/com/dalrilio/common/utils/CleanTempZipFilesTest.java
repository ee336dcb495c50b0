/*
 * Checks that 001_common's CleanTempZipFiles, run as a Java component by Example's clean job,
 * deletes two-hour-old zip files in java.io.tmpdir and two-hour-old log files in MULE_HOME/logs.
 * It keeps fresh files and other extensions, and returns its messages as a list. TempFolders
 * points both folders at temporary directories of each test.
 */
package com.dalrilio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import com.dalrilio.common.Example;

/**
 * 001_common's CleanTempZipFiles, which returns the list of its messages.
 */
public class CleanTempZipFilesTest extends TempFolders {

	@Test
	public void deletesOldZipAndLogFilesAndListsThem() throws Exception {
		File oldZip = file(tmp, "old.zip", 2);
		File freshZip = file(tmp, "fresh.zip", 0);
		File oldText = file(tmp, "old.txt", 2);
		File oldLog = file(logs, "old.log", 2);
		File freshLog = file(logs, "fresh.log", 0);

		List<?> messages = (List<?>) Example.run("clean");
		// Seven messages are expected for these five files; only the two deletion messages are
		// checked by their text.
		assertEquals(7, messages.size());
		assertTrue(messages.contains("CleanTempZipFiles ZIP file Deleted: old.zip"));
		assertTrue(messages.contains("CleanTempZipFiles Log File Deleted: old.log"));
		assertFalse(oldZip.exists());
		assertFalse(oldLog.exists());
		assertTrue(freshZip.exists());
		assertTrue(oldText.exists());
		assertTrue(freshLog.exists());
	}

	@Test
	public void withoutLogsFolderCleansZipFilesAlone() throws Exception {
		File oldZip = file(tmp, "old.zip", 2);
		logs.delete();

		List<?> messages = (List<?>) Example.run("clean");
		assertFalse(oldZip.exists());
		// With the logs folder removed, the zip file is still deleted and the last message names
		// MULE_HOME.
		assertEquals("CleanTempZipFiles Mule DIR Log (MULE_HOME): " + muleHome, messages.get(messages.size() - 1));
	}
}
