package com.loopeer.android.apps.umeng.analyticsupdate;

public final class R {
	public static final class color {
		public static final int tb_munion_item_force = 0x7f0d005b;
	}

	public static final class drawable {
		public static final int tb_munion_icon = 0x7f0200f2;
		public static final int tb_munion_item_selector = 0x7f0200f3;
		public static final int umeng_common_gradient_green = 0x7f0200f7;
		public static final int umeng_common_gradient_orange = 0x7f0200f8;
		public static final int umeng_common_gradient_red = 0x7f0200f9;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200fa;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f0200fb;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200fc;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200fd;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f0200fe;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200ff;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f020100;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f020101;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f020102;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f020103;
		public static final int umeng_update_button_check_selector = 0x7f020104;
		public static final int umeng_update_button_close_bg_selector = 0x7f020105;
		public static final int umeng_update_button_ok_bg_focused = 0x7f020106;
		public static final int umeng_update_button_ok_bg_normal = 0x7f020107;
		public static final int umeng_update_button_ok_bg_selector = 0x7f020108;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020109;
		public static final int umeng_update_close_bg_normal = 0x7f02010a;
		public static final int umeng_update_close_bg_tap = 0x7f02010b;
		public static final int umeng_update_dialog_bg = 0x7f02010c;
		public static final int umeng_update_title_bg = 0x7f02010d;
		public static final int umeng_update_wifi_disable = 0x7f02010e;
	}

	public static final class id {
		public static final int ad_image = 0x7f0e0152;
		public static final int loading = 0x7f0e0156;
		public static final int progress_frame = 0x7f0e0154;
		public static final int promoter_frame = 0x7f0e0153;
		public static final int status_msg = 0x7f0e0155;
		public static final int umeng_common_icon_view = 0x7f0e0157;
		public static final int umeng_common_notification = 0x7f0e015b;
		public static final int umeng_common_notification_controller = 0x7f0e0158;
		public static final int umeng_common_progress_bar = 0x7f0e015e;
		public static final int umeng_common_progress_text = 0x7f0e015d;
		public static final int umeng_common_rich_notification_cancel = 0x7f0e015a;
		public static final int umeng_common_rich_notification_continue = 0x7f0e0159;
		public static final int umeng_common_title = 0x7f0e015c;
		public static final int umeng_update_content = 0x7f0e0162;
		public static final int umeng_update_frame = 0x7f0e015f;
		public static final int umeng_update_id_cancel = 0x7f0e0165;
		public static final int umeng_update_id_check = 0x7f0e0163;
		public static final int umeng_update_id_close = 0x7f0e0161;
		public static final int umeng_update_id_ignore = 0x7f0e0166;
		public static final int umeng_update_id_ok = 0x7f0e0164;
		public static final int umeng_update_wifi_indicator = 0x7f0e0160;
	}

	public static final class layout {
		public static final int tb_munion_aditem = 0x7f04007a;
		public static final int tb_munion_adview = 0x7f04007b;
		public static final int umeng_common_download_notification = 0x7f04007c;
		public static final int umeng_update_dialog = 0x7f04007d;
	}

	public static final class string {
		public static final int UMAppUpdate = 0x7f070103;
		public static final int UMBreak_Network = 0x7f070104;
		public static final int UMDialog_InstallAPK = 0x7f070105;
		public static final int UMGprsCondition = 0x7f070106;
		public static final int UMIgnore = 0x7f070107;
		public static final int UMNewVersion = 0x7f070108;
		public static final int UMNotNow = 0x7f070109;
		public static final int UMTargetSize = 0x7f07010a;
		public static final int UMToast_IsUpdating = 0x7f07010b;
		public static final int UMUpdateCheck = 0x7f07011e;
		public static final int UMUpdateContent = 0x7f07010c;
		public static final int UMUpdateNow = 0x7f07010d;
		public static final int UMUpdateSize = 0x7f07010e;
		public static final int UMUpdateTitle = 0x7f07010f;
		public static final int tb_munion_tip_download_prefix = 0x7f070138;
		public static final int umeng_common_action_cancel = 0x7f070110;
		public static final int umeng_common_action_continue = 0x7f070111;
		public static final int umeng_common_action_info_exist = 0x7f070112;
		public static final int umeng_common_action_pause = 0x7f070113;
		public static final int umeng_common_download_failed = 0x7f070114;
		public static final int umeng_common_download_finish = 0x7f070115;
		public static final int umeng_common_download_notification_prefix = 0x7f070116;
		public static final int umeng_common_icon = 0x7f07014f;
		public static final int umeng_common_info_interrupt = 0x7f070117;
		public static final int umeng_common_network_break_alert = 0x7f070118;
		public static final int umeng_common_patch_finish = 0x7f070119;
		public static final int umeng_common_pause_notification_prefix = 0x7f07011a;
		public static final int umeng_common_silent_download_finish = 0x7f07011b;
		public static final int umeng_common_start_download_notification = 0x7f07011c;
		public static final int umeng_common_start_patch_notification = 0x7f07011d;
	}
}
