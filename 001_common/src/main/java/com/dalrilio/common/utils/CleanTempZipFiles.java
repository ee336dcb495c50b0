/*
 * Sweeps two folders with one shared cutoff, computed once in onCall and passed to cleanLogs: .zip
 * files in java.io.tmpdir and .log files under MULE_HOME/logs. Each step is logged at debug level
 * and also appended to a string list, which onCall returns as the call's result. Any exception is
 * caught, logged, and added to that list as an error line instead of being thrown to Mule.
 */
package com.dalrilio.common.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;

import org.mule.api.MuleEventContext;
import org.mule.api.lifecycle.Callable;
import org.mule.util.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes zip files in the temporary directory and log files in the Mule logs
 * directory that were last modified more than an hour ago.
 */
public class CleanTempZipFiles implements Callable {

	private Logger logger = LoggerFactory.getLogger(CleanTempZipFiles.class);

	@Override
	public Object onCall(MuleEventContext eventContext) throws Exception {
		logger.debug("CleanTempZipFiles BEGIN");

		ArrayList<String> datosEnvio = new ArrayList<String>();
		// The offset is negative so that addMinutes moves back in time. At 10:30 the cutoff is
		// 9:30, so a zip modified at 9:29 is deleted and one modified at 9:31 is kept.
		final int minutes = -60;
		Date nowDate = new Date();
		String tempPath = System.getProperty("java.io.tmpdir");
		logger.debug("CleanTempZipFiles Temporal Directory: " + tempPath);
		datosEnvio.add("CleanTempZipFiles Temporal Directory: " + tempPath);
		final Date limite = DateUtils.addMinutes(nowDate, minutes);
		logger.debug("CleanTempZipFiles Limit: " + limite.toString());
		datosEnvio.add("CleanTempZipFiles Limit: " + limite.toString());
		try {
			
			File tempDir = new File(tempPath);
			FileFilter oldZipFilter = new FileFilter() {
			
				@Override
				public boolean accept(File file) {
					// The suffix match is case-sensitive. Because compareTo must be below zero, a
					// file modified exactly at the cutoff is kept.
					if(file.getName().endsWith(".zip")){
						Date lastModified = new Date(file.lastModified());
						return(lastModified.compareTo(limite) < 0);
					}else{
						return false;
					}
				}
			};
			
			// find all files older than the limit.
			for (File file : tempDir.listFiles(oldZipFilter)) {
				logger.debug("CleanTempZipFiles Deleting ZIP file: " + file.getName());
				datosEnvio.add("CleanTempZipFiles Deleting ZIP file: " + file.getName());
				// The boolean returned by delete() is not checked, so the "Deleted" line is
				// recorded either way.
				file.delete();
				logger.debug("CleanTempZipFiles ZIP file Deleted: " + file.getName());
				datosEnvio.add("CleanTempZipFiles ZIP file Deleted: " + file.getName());
			}
			
			// Log cleanup runs inside the same try, so an exception during the zip sweep skips it
			// entirely.
			datosEnvio.addAll(cleanLogs(limite));
		} catch (Exception e) {
			logger.error("CleanTempZipFiles. Error: " + e.getMessage(), e);
			datosEnvio.add("CleanTempZipFiles. Error: " + e.getMessage());
		}

		logger.debug("CleanTempZipFiles END");
		return datosEnvio;
	}
	
	
	/**
	 * Builds its own list, which onCall appends after the zip entries.
	 */
	private ArrayList<String> cleanLogs(final Date limite){
		ArrayList<String> datosEnvio = new ArrayList<>();
		String muleDir = System.getProperty("MULE_HOME");
		logger.debug("CleanTempZipFiles Mule DIR Log (MULE_HOME): " + muleDir);
		datosEnvio.add("CleanTempZipFiles Mule DIR Log (MULE_HOME): " + muleDir);
		
		// If MULE_HOME is unset, string concatenation makes the path start with the text "null".
		File logDir = new File(muleDir +File.separator + "logs");
		FileFilter oldLogFilter = new FileFilter() {
		
			@Override
			public boolean accept(File file) {
				if(file.getName().endsWith(".log")){
					Date lastModified = new Date(file.lastModified());
					return(lastModified.compareTo(limite) < 0);
				}else{
					return false;
				}
			}
		};
		// When the logs folder is missing or is not a directory, the returned list holds only the
		// MULE_HOME line.
		if(logDir != null && logDir.isDirectory()){
			// find all logs older than the limit.
			for (File file : logDir.listFiles(oldLogFilter)) {
				logger.debug("CleanTempZipFiles Deleting log file: " + file.getName());
				datosEnvio.add("CleanTempZipFiles Deleting log file: " + file.getName());
				file.delete();
				logger.debug("CleanTempZipFiles Log File Deleted: " + file.getName());
				datosEnvio.add("CleanTempZipFiles Log File Deleted: " + file.getName());
			}
		}
		return datosEnvio;
		
	}

}
