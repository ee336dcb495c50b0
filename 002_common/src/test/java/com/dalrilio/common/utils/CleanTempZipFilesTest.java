/*
 * Checks that 002_common's CleanTempZipFiles, run by Example's clean job, deletes two-hour-old zip
 * and log files and keeps fresh files and other extensions. The payload comes back unchanged as
 * the input text "clean".
 */
package com.dalrilio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.dalrilio.common.Example;

public class CleanTempZipFilesTest extends TempFolders {

	@Test
	public void deletesOldZipAndLogFilesAndReturnsTheMessage() throws Exception {
		File oldZip = file(tmp, "old.zip", 2);
		File freshZip = file(tmp, "fresh.zip", 0);
		File oldText = file(tmp, "old.txt", 2);
		File oldLog = file(logs, "old.log", 2);
		File freshLog = file(logs, "fresh.log", 0);

		assertEquals("clean", Example.run("clean"));
		assertFalse(oldZip.exists());
		assertFalse(oldLog.exists());
		assertTrue(freshZip.exists());
		assertTrue(oldText.exists());
		assertTrue(freshLog.exists());
	}
}
