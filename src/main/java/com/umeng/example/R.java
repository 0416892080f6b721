package com.umeng.example;

/** 
 * 这个类是为了umeng而创建
 */
public final class R {
	public static final class color {
		public static final int tb_munion_item_force = 0x7f060000;
	}

	public static final class drawable {
		public static final int tb_munion_icon = 0x7f0200d2;
		public static final int tb_munion_item_selector = 0x7f0200d3;
		public static final int umeng_common_gradient_green = 0x7f0200d5;
		public static final int umeng_common_gradient_orange = 0x7f0200d6;
		public static final int umeng_common_gradient_red = 0x7f0200d7;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200d8;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f0200d9;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200da;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200db;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f0200dc;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200dd;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f0200de;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f0200df;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f0200e0;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f0200e1;
		public static final int umeng_update_button_check_selector = 0x7f0200e2;
		public static final int umeng_update_button_close_bg_selector = 0x7f0200e3;
		public static final int umeng_update_button_ok_bg_focused = 0x7f0200e4;
		public static final int umeng_update_button_ok_bg_normal = 0x7f0200e5;
		public static final int umeng_update_button_ok_bg_selector = 0x7f0200e6;
		public static final int umeng_update_button_ok_bg_tap = 0x7f0200e7;
		public static final int umeng_update_close_bg_normal = 0x7f0200e8;
		public static final int umeng_update_close_bg_tap = 0x7f0200e9;
		public static final int umeng_update_dialog_bg = 0x7f0200ea;
		public static final int umeng_update_title_bg = 0x7f0200eb;
		public static final int umeng_update_wifi_disable = 0x7f0200ec;
	}

	public static final class id {
		/** 广告图片 */
		public static final int ad_image = 0x7f090151;
		/** 广告layout */
		public static final int promoter_frame = 0x7f090152;
		/** 进度layout */
		public static final int progress_frame = 0x7f090153;
		/** 进度文字字样 */
		public static final int status_msg = 0x7f090154;
		/** 进度条 */
		public static final int loading = 0x7f090155;
		
		/** 通知图标 */
		public static final int umeng_common_icon_view = 0x7f090156;
		/** 通知控制器 */
		public static final int umeng_common_notification_controller = 0x7f090157;
		/** 通知继续下载id */
		public static final int umeng_common_rich_notification_continue = 0x7f090158;
		/** 通知取消下载id */
		public static final int umeng_common_rich_notification_cancel = 0x7f090159;
		/** 通知layout */
		public static final int umeng_common_notification = 0x7f09015a;
		/** 通知标题 */
		public static final int umeng_common_title = 0x7f09015b;
		/** 通知百分比 */
		public static final int umeng_common_progress_text = 0x7f09015c;
		/** 通知进度条 */
		public static final int umeng_common_progress_bar = 0x7f09015d;
		
		/** 更新对话框内容 */
		public static final int umeng_update_content = 0x7f090161;
		public static final int umeng_update_frame = 0x7f09015e;
		/** wifi网络显示 */
		public static final int umeng_update_wifi_indicator = 0x7f09015f;
		/** 更新对话框关闭按钮id */
		public static final int umeng_update_id_close = 0x7f090160;
		/** 单选id */
		public static final int umeng_update_id_check = 0x7f090162;
		/** 更新按钮id */
		public static final int umeng_update_id_ok = 0x7f090163;
		/** 忽略id */
		public static final int umeng_update_id_ignore = 0x7f090165;
		/** 取消id */
		public static final int umeng_update_id_cancel = 0x7f090164;
	}

	public static final class layout {
		public static final int tb_munion_aditem = 0x7f03007f;
		public static final int tb_munion_adview = 0x7f030080;
		/** 通知下载进度layout */
		public static final int umeng_common_download_notification = 0x7f030081;
		/** 更新对话框布局 */
		public static final int umeng_update_dialog = 0x7f030082;
	}

	public static final class string {
		public static final int tb_munion_tip_download_prefix = 0x7f070000;
		/** 消息附加信息 */
		public static final int umeng_common_action_info_exist = 0x7f070001;
		/** 中断下载提示 */
		public static final int umeng_common_info_interrupt = 0x7f070002;
		/** 中断按钮提示 */
		public static final int umeng_common_action_pause = 0x7f070003;
		/** 继续按钮提示 */
		public static final int umeng_common_action_continue = 0x7f070004;
		/** 取消按钮提示 */
		public static final int umeng_common_action_cancel = 0x7f070005;
		/** 通知下载字样 */
		public static final int umeng_common_download_notification_prefix = 0x7f070006;
		public static final int umeng_common_pause_notification_prefix = 0x7f070007;
		/** 通知开始下载提示 */
		public static final int umeng_common_start_download_notification = 0x7f070008;
		public static final int umeng_common_start_patch_notification = 0x7f070009;
		/** 网络中断提示 */
		public static final int umeng_common_network_break_alert = 0x7f07000a;
		/** 下载失败提示 */
		public static final int umeng_common_download_failed = 0x7f07000b;
		/** 下载完成提示 */
		public static final int umeng_common_download_finish = 0x7f07000c;
		/** 更新完成提示 */
		public static final int umeng_common_patch_finish = 0x7f07000d;
		/** app后台更新提示 */
		public static final int umeng_common_silent_download_finish = 0x7f07000e;
		public static final int umeng_common_icon = 0x7f07000f;
		public static final int UMBreak_Network = 0x7f070010;
		public static final int UMUpdateTitle = 0x7f070011;
		public static final int UMNewVersion = 0x7f070012;
		/** 版本更新内容 */
		public static final int UMUpdateContent = 0x7f070013;
		/** 更新大小 */
		public static final int UMUpdateSize = 0x7f070014;
		public static final int UMTargetSize = 0x7f070015;
		public static final int UMGprsCondition = 0x7f070016;
		/** 立即更新 */
		public static final int UMUpdateNow = 0x7f070017;
		/** 暂不更新 btn */
		public static final int UMNotNow = 0x7f070019;
		/** 忽略 */
		public static final int UMIgnore = 0x7f07001a;
		/** 正在更新 */
		public static final int UMToast_IsUpdating = 0x7f07001b;
		public static final int UMDialog_InstallAPK = 0x7f07001c;
		/** 是否提示更新 */
		public static final int UMUpdateCheck = 0x7f07001d;
		public static final int UMAppUpdate = 0x7f070018;
	}
}
