package com.hg.sdkbasesupport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int hg_logo = 0x7f020007;
		public static final int hg_sg_icon = 0x7f02000c;
		public static final int welcome = 0x7f020076;
	};
	public static final class string {
		public static final int app_name = 0x7f080014;

		public static final int soft_senduserdata = 0x7f08003f;
		public static final int soft_update_url = 0x7f080040;

		public static final int soft_update_no = 0x7f080041;
		public static final int soft_update_fail = 0x7f080042;
		public static final int soft_update_storage = 0x7f080043;
		public static final int soft_update_info = 0x7f080044;
		public static final int soft_update_updatebtn = 0x7f080045;
		public static final int soft_update_later = 0x7f080046;
		public static final int soft_update_cancel = 0x7f080048;
		public static final int soft_updating = 0x7f080047;

		public static final int soft_update_loading = 0x7f080049;
		public static final int soft_update_title = 0x7f08004a;
		public static final int soft_update_down_speed = 0x7f08004b;
		public static final int soft_update_step = 0x7f08004c;
		public static final int soft_update_down_size = 0x7f08004d;
		public static final int soft_update_exit = 0x7f08004e;

		public static final int soft_update_step_wait = 0x7f08004f;
		public static final int soft_update_step_down = 0x7f080050;
		public static final int soft_update_step_newfile = 0x7f080051;
		public static final int soft_update_tips = 0x7f080052;
		public static final int appexitgametitle = 0x7f080053;
		public static final int appexitgame = 0x7f080054;
		public static final int appexitok = 0x7f080055;
		public static final int appexitcancel = 0x7f080056;
		public static final int apptip = 0x7f080057;
		public static final int appupdatesuccesscontent = 0x7f080058;
		public static final int cancelbutton = 0x7f080059;
		public static final int copyfilesalert = 0x7f08005a;
		public static final int copypercent = 0x7f08005b;
		public static final int copyfirstlogin = 0x7f08005c;
		public static final int copycurstep = 0x7f08005d;
		public static final int copysigposper = 0x7f08005e;
		public static final int copycurper = 0x7f08005f;
		public static final int copymergper = 0x7f080060;
		public static final int progversion = 0x7f080061;

		public static final int downbutton = 0x7f080062;
		public static final int closebutton = 0x7f080063;
		public static final int pausebutton = 0x7f080064;
		public static final int detectversion = 0x7f080065;
		public static final int respackexpire = 0x7f080066;
		public static final int progresstip = 0x7f080067;
		public static final int rateview = 0x7f080068;
		public static final int checknewver = 0x7f080069;
		public static final int forceupdate = 0x7f08006a;
		public static final int updfirstupdate = 0x7f08006b;
		public static final int upddownApkloading = 0x7f08006c;
		public static final int upddownResloading = 0x7f08006d;

		public static final int updunpressRes = 0x7f08006e;
		public static final int updupdatefaile = 0x7f08006f;
		public static final int updunpressfaile = 0x7f080070;
		public static final int updupdateinitfaile = 0x7f080071;
		public static final int updupdatefailecon = 0x7f080072;
		public static final int updunknowerror = 0x7f080073;
		public static final int updok = 0x7f080074;
		public static final int updcurper = 0x7f080075;
		public static final int hello = 0x7f080076;
		public static final int loadinitval = 0x7f080077;
		public static final int waitingtip = 0x7f080078;
		public static final int lunch = 0x7f080079;

		public static final int dinner = 0x7f08007a;
		public static final int nighteat = 0x7f08007b;
		public static final int vitfull = 0x7f08007c;
		public static final int wifinot = 0x7f08007d;
		public static final int xxx = 0x7f08007e;
		public static final int startgameupdate = 0x7f08007f;
		public static final int newupdatedesc = 0x7f080080;
		public static final int newdownload = 0x7f080081;
		public static final int editlimittips = 0x7f080082;
		public static final int copyfile_5p = 0x7f080083;
		public static final int copyfile_20p = 0x7f080084;
		public static final int copyfile_40p = 0x7f080085;
		public static final int copyfile_45p = 0x7f080086;

		public static final int copyfile_65p = 0x7f080087;
		public static final int copyfile_85p = 0x7f080088;
		public static final int copyfile_90p = 0x7f080089;
		public static final int copyfile_biger90p = 0x7f08008a;
		public static final int glsufaceview_overflow = 0x7f08008b;
		public static final int update_downloadprocess = 0x7f08008c;
		public static final int update_getnewestanddownload = 0x7f08008d;
		public static final int update_5p = 0x7f08008e;
		public static final int update_20p = 0x7f08008f;
		public static final int update_40p = 0x7f080090;
		public static final int update_45p = 0x7f080091;
		public static final int update_65p = 0x7f080092;

		public static final int update_85p = 0x7f080093;
		public static final int update_90p = 0x7f080094;
		public static final int update_biger90p = 0x7f080095;
		public static final int update_getnewestdownload = 0x7f080096;
		public static final int update_getannouncement = 0x7f080097;
		public static final int update_getserverlist = 0x7f080098;
		public static final int update_getfailed = 0x7f080099;
		public static final int update_checkversion = 0x7f08009a;
		public static final int update_outdlg_cancle = 0x7f08009b;
		public static final int update_outdlg_btn_cancle = 0x7f08009c;
		public static final int update_outdlg_btn_confirm = 0x7f08009d;
		public static final int update_outdlg_title = 0x7f08009e;
		public static final int newupdate_downloadfailed = 0x7f08009f;
		public static final int newupdate_downloadsuc = 0x7f0800a0;
		public static final int newupdate_filedownloadsuc = 0x7f0800a1;
		public static final int oldupdate_downloadtitle = 0x7f0800a2;
		public static final int oldupdate_versiontooold = 0x7f0800a3;
		public static final int oldupdate_confirm = 0x7f0800a4;

	};
	public static final class style {
		public static final int AppBaseTheme = 0x7f090015;
		public static final int AppTheme = 0x7f090016;
	};
}
