/*
 * Mule callable that deletes .zip files from the JVM temporary directory and .log files from the
 * Mule logs directory when they were last modified more than an hour ago. onCall computes the
 * cutoff, deletes the old zips, then passes the same cutoff to cleanLogs. The incoming message is
 * returned unchanged.
 */
package com.dalrilio.common.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

import org.mule.api.MuleEventContext;
import org.mule.api.MuleMessage;
import org.mule.api.lifecycle.Callable;
import org.mule.util.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleanTempZipFiles implements Callable {

	private Logger logger = LoggerFactory.getLogger(CommonLayer.class);
	@Override
	public Object onCall(MuleEventContext eventContext) throws Exception {
		logger.debug("CleanTempZipFiles BEGIN");
		
		MuleMessage message = eventContext.getMessage();
		// The cutoff is 60 minutes back: on a run at 10:00, anything modified before 09:00
		// qualifies.
		int minutes = -60;
		Date nowDate = new Date();
	
		String tempPath = System.getProperty("java.io.tmpdir");
		logger.debug("CleanTempZipFiles Temporal Directory: " + tempPath);
		Date limite = DateUtils.addMinutes(nowDate, minutes);
		logger.debug("CleanTempZipFiles Limit: " + limite.toString());
		try {
			File tempDir = new File(tempPath);
			FileFilter oldZipFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					if (file.getName().endsWith(".zip")) {
						Date lastModified = new Date(file.lastModified());
						// Only files strictly before the cutoff match; a file modified exactly at
						// it is kept.
						return (lastModified.compareTo(limite) < 0);
					} else {
						return false;
					}
				}

			};
			// listFiles returns null if the directory cannot be listed; the resulting exception is
			// caught below and the log cleanup is skipped.
			for (File file : tempDir.listFiles(oldZipFilter)) {
				logger.debug("CleanTempZipFiles Deleting " + file.getName());
				file.delete();
				logger.debug("CleanTempZipFiles Deleted " + file.getName());
			}
			
			// Runs only after the zip pass completes without an exception.
			cleanLogs(limite);
			
		} catch (Exception e) {
			logger.error("CleanTempZipFiles. Error: " + e.getMessage(), e);
		}

		logger.debug("CleanTempZipFiles END");
		return message;
	}

	private void cleanLogs(Date limite) {

		// With MULE_HOME unset, the path begins with the text null, and the directory check below
		// decides whether anything is deleted.
		String muleDir = System.getProperty("MULE_HOME");
		logger.debug("CleanTempZipFiles Mule Log: " + muleDir);
		File logDir = new File(muleDir + File.separator + "logs");
		
		FileFilter oldLogFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (file.getName().endsWith(".log")) {
					Date lastModified = new Date(file.lastModified());
					return (lastModified.compareTo(limite) < 0);
				} else {
					return false;
				}
			}

		};
		// Deletes only when the logs path is an existing directory.
		if (logDir != null && logDir.isDirectory()){
			for (File file : logDir.listFiles(oldLogFilter)) {
				logger.debug("CleanTempZipFiles Deleting " + file.getName());
				file.delete();
				logger.debug("CleanTempZipFiles Deleted " + file.getName());
			}
		}


	}

}
