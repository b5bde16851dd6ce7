/*
 * Holds fixed relative file paths; RECORD_PATH joins the root and record directories into
 * "wxr/record/".
 */
package cn.fenlerio.river.voice.utils;

public class Constant {

	public static class FilePath {
		public static final String ROOT_PATH = "wxr/";
		public static final String RECORD_DIR = "record/";
		public static final String RECORD_PATH = ROOT_PATH + RECORD_DIR;
	}
	
}
