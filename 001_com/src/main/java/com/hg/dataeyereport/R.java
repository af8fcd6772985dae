package com.hg.dataeyereport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

	public static final class string {
		public static final int app_name = 0x7f080014;
	};

	public static final class style {
		public static final int AppBaseTheme = 0x7f090015;
		public static final int AppTheme = 0x7f090016;
	};
}
