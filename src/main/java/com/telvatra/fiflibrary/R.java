package com.telvatra.fiflibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int slide_bottom_in=0x7f010015;
		public static final int slide_bottom_out=0x7f010016;
		public static final int slide_left_in=0x7f010019;
		public static final int slide_left_out=0x7f01001a;
		public static final int slide_right_in=0x7f01001d;
		public static final int slide_right_out=0x7f01001e;
	}
	
	public static final class color {
		public static final int black=0x7f050016;
		public static final int blue_background=0x7f050019;
		public static final int blue_title_background=0x7f05001a;
		public static final int dark_blue_text=0x7f050029;
		public static final int dark_blue_title_background=0x7f05002a;
		public static final int dark_red_background=0x7f05002c;
		public static final int dark_red_text=0x7f05002d;
		public static final int dark_yellow_background=0x7f05002e;
		public static final int edit_bar_bg=0x7f05003e;
		public static final int gray_Dark=0x7f050044;
		public static final int gray_background=0x7f050046;
		public static final int gray_line=0x7f05004a;
		public static final int green_text=0x7f050050;
		public static final int light_gray_text=0x7f05005a;
		public static final int noraml_color=0x7f050069;
		public static final int pink_background=0x7f050074;
		public static final int red_text=0x7f05007e;
		public static final int theme_color=0x7f05008e;
		public static final int white=0x7f050096;
	}
	
	public static final class drawable {
		public static final int toast_bg=0x7f0701b6;
		public static final int toast_icon_error=0x7f0701b7;
		public static final int toast_icon_hook=0x7f0701b8;
		public static final int toast_icon_warning=0x7f0701b9;
	}
	
	public static final class id {
		public static final int icon=0x7f0800da;
		public static final int title=0x7f08021c;
	}
	
	public static final class layout {
		public static final int toast_error=0x7f0a011b;
		public static final int toast_hook=0x7f0a011c;
		public static final int toast_notice=0x7f0a011d;
	}
	
	public static final class string {
		public static final int info_net_error=0x7f0d0063;
		public static final int info_nonet=0x7f0d0064;
	}
	
	public static final class style {
		public static final int activityAnimation=0x7f0e014d;
	}
	
}
