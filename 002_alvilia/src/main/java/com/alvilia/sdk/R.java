package com.alvilia.sdk;

public final class R {
    public static final class attr {
    };
    public static final class color {
        public static final int black=0x7f040002;
        public static final int transparent_bground=0x7f040001;
        public static final int white=0x7f040000;
    };
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    };
    public static final class drawable {
        public static final int bq_authcode_logo=0x7f020000;
        public static final int bq_bg_top=0x7f020001;
        public static final int bq_btn_normal=0x7f020002;
        public static final int bq_btn_pressed=0x7f020003;
        public static final int bq_checked=0x7f020004;
        public static final int bq_clear_name_logo=0x7f020005;
        public static final int bq_corner_bg=0x7f020006;
        public static final int bq_default_pic_code=0x7f020007;
        public static final int bq_go=0x7f020008;
        public static final int bq_hide_pwd_logo=0x7f020009;
        public static final int bq_loading=0x7f02000a;
        public static final int bq_login_logo=0x7f02000b;
        public static final int bq_password_logo=0x7f02000c;
        public static final int bq_pay_ali_logo=0x7f02000d;
        public static final int bq_pay_fail_logo=0x7f02000e;
        public static final int bq_pay_qb_logo=0x7f02000f;
        public static final int bq_pay_success_logo=0x7f020010;
        public static final int bq_pic_code_logo=0x7f020011;
        public static final int bq_qbao_pay_logo=0x7f020012;
        public static final int bq_show_pwd_logo=0x7f020013;
        public static final int bq_textview_border=0x7f020014;
        public static final int bq_title_back=0x7f020015;
        public static final int bq_title_back_down=0x7f020016;
        public static final int bq_title_close=0x7f020017;
        public static final int bq_title_close_down=0x7f020018;
        public static final int bq_title_logo=0x7f020019;
        public static final int bq_unchecked=0x7f02001a;
        public static final int bq_username_logo=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
    };
    public static final class layout {
        public static final int main_menu_item=0x7f030000;
    };
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    };
    public static final class style {
        public static final int DomeTransparent=0x7f060000;
        public static final int PayCancelDialog=0x7f060001;
        public static final int PayResultDialog=0x7f060002;
    };
}
