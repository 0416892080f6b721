package com.garvatra.garvatra;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int alpha_on=0x7f040001;
        public static final int bottom_in=0x7f040002;
        public static final int bottom_out=0x7f040003;
        public static final int left_in=0x7f040004;
        public static final int left_out=0x7f040005;
        public static final int no_move=0x7f040006;
        public static final int right_in=0x7f040007;
        public static final int right_out=0x7f040008;
        public static final int top_in=0x7f040009;
        public static final int top_out=0x7f04000a;
    }
    public static final class attr {
        public static final int internalLayout=0x7f01001e;
        public static final int internalMaxHeight=0x7f01001b;
        public static final int internalMaxWidth=0x7f01001d;
        public static final int internalMinHeight=0x7f01001a;
        public static final int internalMinWidth=0x7f01001c;
        public static final int numberPickerStyle=0x7f010015;
        public static final int ptr_content=0x7f01000d;
        public static final int ptr_duration_to_close=0x7f010010;
        public static final int ptr_duration_to_close_header=0x7f010011;
        public static final int ptr_header=0x7f01000c;
        public static final int ptr_keep_header_when_refresh=0x7f010013;
        public static final int ptr_pull_to_fresh=0x7f010012;
        public static final int ptr_ratio_of_header_height_to_refresh=0x7f01000f;
        public static final int ptr_resistance=0x7f01000e;
        public static final int ptr_rotate_ani_time=0x7f010014;
        public static final int riv_border_color=0x7f010006;
        public static final int riv_border_width=0x7f010005;
        public static final int riv_corner_radius=0x7f010000;
        public static final int riv_corner_radius_bottom_left=0x7f010003;
        public static final int riv_corner_radius_bottom_right=0x7f010004;
        public static final int riv_corner_radius_top_left=0x7f010001;
        public static final int riv_corner_radius_top_right=0x7f010002;
        public static final int riv_mutate_background=0x7f010007;
        public static final int riv_oval=0x7f010008;
        public static final int riv_tile_mode=0x7f010009;
        public static final int riv_tile_mode_x=0x7f01000a;
        public static final int riv_tile_mode_y=0x7f01000b;
        public static final int selectionDivider=0x7f010017;
        public static final int selectionDividerHeight=0x7f010018;
        public static final int selectionDividersDistance=0x7f010019;
        /**  Set a solid color.
         */
        public static final int solidColor=0x7f010016;
        /**  Defines the Drawable to show in the virtual button.
         */
        public static final int virtualButtonPressedDrawable=0x7f01001f;
    }
    public static final class color {
        public static final int tb_munion_item_force=0x7f060000;
        public static final int transparent=0x7f060001;
        public static final int wrihte=0x7f060002;
    }
    public static final class drawable {
        public static final int arrow_blue=0x7f020000;
        public static final int arrow_grey=0x7f020001;
        public static final int bg_about=0x7f020002;
        public static final int bg_action_cancel=0x7f020003;
        public static final int bg_btn_enbled_selector=0x7f020004;
        public static final int bg_checked=0x7f020005;
        public static final int bg_detail_see=0x7f020006;
        public static final int bg_dialog_white=0x7f020007;
        public static final int bg_donation_see_btn=0x7f020008;
        public static final int bg_edittext=0x7f020009;
        public static final int bg_edittext_white=0x7f02000a;
        public static final int bg_find_option=0x7f02000b;
        public static final int bg_find_title=0x7f02000c;
        public static final int bg_guide_dot=0x7f02000d;
        public static final int bg_guide_dot_selected=0x7f02000e;
        public static final int bg_guide_dot_unselected=0x7f02000f;
        public static final int bg_guide_five=0x7f020010;
        public static final int bg_guide_four=0x7f020011;
        public static final int bg_guide_one=0x7f020012;
        public static final int bg_guide_three=0x7f020013;
        public static final int bg_guide_two=0x7f020014;
        public static final int bg_id_card_b=0x7f020015;
        public static final int bg_id_card_z=0x7f020016;
        public static final int bg_image=0x7f020017;
        public static final int bg_mobile=0x7f020018;
        public static final int bg_pay=0x7f020019;
        public static final int bg_pay_success_dialog=0x7f02001a;
        public static final int bg_phone=0x7f02001b;
        public static final int bg_recommend_search=0x7f02001c;
        public static final int bg_red_position=0x7f02001d;
        public static final int bg_review=0x7f02001e;
        public static final int bg_review_on=0x7f02001f;
        public static final int bg_see_commintity_selector=0x7f020020;
        public static final int bg_see_donation_selector=0x7f020021;
        public static final int bg_see_selector=0x7f020022;
        public static final int bg_see_text_color=0x7f020023;
        public static final int bg_select_money=0x7f020024;
        public static final int bg_textview_border=0x7f020025;
        public static final int bg_underline=0x7f020026;
        public static final int bg_unpay=0x7f020027;
        public static final int bg_vote_radio=0x7f020028;
        public static final int bg_vote_radio_on=0x7f020029;
        public static final int bg_wait_dialog=0x7f02002a;
        public static final int bg_welcome=0x7f02002b;
        public static final int boder=0x7f02002c;
        public static final int buildings=0x7f02002d;
        public static final int capture=0x7f02002e;
        public static final int checkbox_attention=0x7f02002f;
        public static final int checkbox_donation_text=0x7f020030;
        public static final int checkbox_find_arrow=0x7f020031;
        public static final int checkbox_find_arrow_color=0x7f020032;
        public static final int checkbox_find_arrow_down=0x7f020033;
        public static final int checkbox_gaze=0x7f020034;
        public static final int donation=0x7f020035;
        public static final int end_date=0x7f020036;
        public static final int find_search=0x7f020037;
        public static final int help=0x7f020038;
        public static final int ic_account=0x7f020039;
        public static final int ic_act=0x7f02003a;
        public static final int ic_action=0x7f02003b;
        public static final int ic_add=0x7f02003c;
        public static final int ic_add_image=0x7f02003d;
        public static final int ic_arrow_blue=0x7f02003e;
        public static final int ic_arrow_grey=0x7f02003f;
        public static final int ic_atten=0x7f020040;
        public static final int ic_attention=0x7f020041;
        public static final int ic_attention_on=0x7f020042;
        public static final int ic_back=0x7f020043;
        public static final int ic_bad=0x7f020044;
        public static final int ic_check_people=0x7f020045;
        public static final int ic_checkbox_checked=0x7f020046;
        public static final int ic_checkbox_unchecked=0x7f020047;
        public static final int ic_checked=0x7f020048;
        public static final int ic_community=0x7f020049;
        public static final int ic_community_on=0x7f02004a;
        public static final int ic_communtity=0x7f02004b;
        public static final int ic_communtity_more=0x7f02004c;
        public static final int ic_communtity_num=0x7f02004d;
        public static final int ic_communyiyu_search=0x7f02004e;
        public static final int ic_delect=0x7f02004f;
        public static final int ic_donation=0x7f020050;
        public static final int ic_donation_hope=0x7f020051;
        public static final int ic_donation_location=0x7f020052;
        public static final int ic_donation_share=0x7f020053;
        public static final int ic_down=0x7f020054;
        public static final int ic_dustbin=0x7f020055;
        public static final int ic_edit_state=0x7f020056;
        public static final int ic_end_date=0x7f020057;
        public static final int ic_end_date_opt=0x7f020058;
        public static final int ic_exit=0x7f020059;
        public static final int ic_feedback=0x7f02005a;
        public static final int ic_find=0x7f02005b;
        public static final int ic_find_on=0x7f02005c;
        public static final int ic_general=0x7f02005d;
        public static final int ic_guide=0x7f02005e;
        public static final int ic_hastime=0x7f02005f;
        public static final int ic_help=0x7f020060;
        public static final int ic_high_praise=0x7f020061;
        public static final int ic_home=0x7f020062;
        public static final int ic_home_on=0x7f020063;
        public static final int ic_hope=0x7f020064;
        public static final int ic_hot=0x7f020065;
        public static final int ic_info_home=0x7f020066;
        public static final int ic_info_location=0x7f020067;
        public static final int ic_launcher=0x7f020068;
        public static final int ic_location=0x7f020069;
        public static final int ic_love_count=0x7f02006a;
        public static final int ic_love_num=0x7f02006b;
        public static final int ic_mailbox=0x7f02006c;
        public static final int ic_map_back=0x7f02006d;
        public static final int ic_map_confirm=0x7f02006e;
        public static final int ic_map_location=0x7f02006f;
        public static final int ic_map_poi=0x7f020070;
        public static final int ic_masses=0x7f020071;
        public static final int ic_message=0x7f020072;
        public static final int ic_middle_praise=0x7f020073;
        public static final int ic_mobile_no=0x7f020074;
        public static final int ic_money=0x7f020075;
        public static final int ic_mutual_aid=0x7f020076;
        public static final int ic_nearby=0x7f020077;
        public static final int ic_newest=0x7f020078;
        public static final int ic_next=0x7f020079;
        public static final int ic_notice=0x7f02007a;
        public static final int ic_out=0x7f02007b;
        public static final int ic_password=0x7f02007c;
        public static final int ic_people_num=0x7f02007d;
        public static final int ic_phone=0x7f02007e;
        public static final int ic_poor_praise=0x7f02007f;
        public static final int ic_pop_down=0x7f020080;
        public static final int ic_praise=0x7f020081;
        public static final int ic_praise_bule=0x7f020082;
        public static final int ic_qrcode=0x7f020083;
        public static final int ic_rating=0x7f020084;
        public static final int ic_rating_on=0x7f020085;
        public static final int ic_right_arrow=0x7f020086;
        public static final int ic_scan=0x7f020087;
        public static final int ic_search=0x7f020088;
        public static final int ic_search_white=0x7f020089;
        public static final int ic_see_commintity=0x7f02008a;
        public static final int ic_see_commintity_on=0x7f02008b;
        public static final int ic_see_donation=0x7f02008c;
        public static final int ic_see_donation_on=0x7f02008d;
        public static final int ic_service=0x7f02008e;
        public static final int ic_share=0x7f02008f;
        public static final int ic_share_white=0x7f020090;
        public static final int ic_sina=0x7f020091;
        public static final int ic_sponsor_action=0x7f020092;
        public static final int ic_sponsor_appeal=0x7f020093;
        public static final int ic_sponsor_menu=0x7f020094;
        public static final int ic_sponsor_share=0x7f020095;
        public static final int ic_sponsor_vote=0x7f020096;
        public static final int ic_statement=0x7f020097;
        public static final int ic_still=0x7f020098;
        public static final int ic_t_box=0x7f020099;
        public static final int ic_time=0x7f02009a;
        public static final int ic_underline=0x7f02009b;
        public static final int ic_underline1=0x7f02009c;
        public static final int ic_up=0x7f02009d;
        public static final int ic_vote=0x7f02009e;
        public static final int ic_wechat=0x7f02009f;
        public static final int ic_wehcatmoments=0x7f0200a0;
        public static final int icon=0x7f0200a1;
        public static final int item_background_holo_dark=0x7f0200a2;
        public static final int item_background_holo_light=0x7f0200a3;
        public static final int list_focused_holo=0x7f0200a4;
        public static final int list_longpressed_holo=0x7f0200a5;
        public static final int list_pressed_holo_dark=0x7f0200a6;
        public static final int list_pressed_holo_light=0x7f0200a7;
        public static final int list_selector_background_transition_holo_dark=0x7f0200a8;
        public static final int list_selector_background_transition_holo_light=0x7f0200a9;
        public static final int list_selector_disabled_holo_dark=0x7f0200aa;
        public static final int list_selector_disabled_holo_light=0x7f0200ab;
        public static final int map_search_frame=0x7f0200ac;
        public static final int nearby=0x7f0200ad;
        public static final int newest=0x7f0200ae;
        public static final int newhot=0x7f0200af;
        public static final int np_numberpicker_selection_divider=0x7f0200b0;
        public static final int people=0x7f0200b1;
        public static final int progressbar_color=0x7f0200b2;
        public static final int progressbar_color_finsh=0x7f0200b3;
        public static final int ptr_rotate_arrow=0x7f0200b4;
        public static final int radio_communtity_on_color=0x7f0200b5;
        public static final int radio_communtity_state=0x7f0200b6;
        public static final int radio_commutity_type=0x7f0200b7;
        public static final int radio_commutity_type_color=0x7f0200b8;
        public static final int radio_donation_underline=0x7f0200b9;
        public static final int radio_end_date=0x7f0200ba;
        public static final int radio_evaluation_high=0x7f0200bb;
        public static final int radio_evaluation_middle=0x7f0200bc;
        public static final int radio_evaluation_poor=0x7f0200bd;
        public static final int radio_evaluation_type_color=0x7f0200be;
        public static final int radio_find_color=0x7f0200bf;
        public static final int radio_find_on_color=0x7f0200c0;
        public static final int radio_find_option=0x7f0200c1;
        public static final int radio_find_option_color=0x7f0200c2;
        public static final int radio_home_on_color=0x7f0200c3;
        public static final int radio_home_type_color=0x7f0200c4;
        public static final int radio_newest_color=0x7f0200c5;
        public static final int radio_review=0x7f0200c6;
        public static final int radio_review_color=0x7f0200c7;
        public static final int radio_select_money=0x7f0200c8;
        public static final int radio_type_title_color=0x7f0200c9;
        public static final int radio_underline=0x7f0200ca;
        public static final int radio_vote_detail=0x7f0200cb;
        public static final int ratingbar_drawable=0x7f0200cc;
        public static final int round_grey=0x7f0200cd;
        public static final int scan_line=0x7f0200ce;
        public static final int scan_mask=0x7f0200cf;
        public static final int sky=0x7f0200d0;
        public static final int sun=0x7f0200d1;
        public static final int tb_munion_icon=0x7f0200d2;
        public static final int tb_munion_item_selector=0x7f0200d3;
        public static final int time=0x7f0200d4;
        public static final int umeng_common_gradient_green=0x7f0200d5;
        public static final int umeng_common_gradient_orange=0x7f0200d6;
        public static final int umeng_common_gradient_red=0x7f0200d7;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200d8;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0200d9;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200da;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200db;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0200dc;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200dd;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0200de;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0200df;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0200e0;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200e1;
        public static final int umeng_update_button_check_selector=0x7f0200e2;
        public static final int umeng_update_button_close_bg_selector=0x7f0200e3;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200e4;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200e5;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200e6;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200e7;
        public static final int umeng_update_close_bg_normal=0x7f0200e8;
        public static final int umeng_update_close_bg_tap=0x7f0200e9;
        public static final int umeng_update_dialog_bg=0x7f0200ea;
        public static final int umeng_update_title_bg=0x7f0200eb;
        public static final int umeng_update_wifi_disable=0x7f0200ec;
        public static final int user_btn=0x7f0200ed;
        public static final int user_btn_blue=0x7f0200ee;
        public static final int user_btn_frame=0x7f0200ef;
        public static final int user_btn_out=0x7f0200f0;
        public static final int user_btn_round=0x7f0200f1;
        public static final int user_btn_round_blue=0x7f0200f2;
        public static final int user_dividing_line=0x7f0200f3;
        public static final int user_icon=0x7f0200f4;
        public static final int user_icon_rectangular=0x7f0200f5;
        public static final int user_out_btn=0x7f0200f6;
        public static final int user_rectangle=0x7f0200f7;
        public static final int user_rectangle_frame_blue=0x7f0200f8;
        public static final int user_rectangle_frame_grey=0x7f0200f9;
        public static final int user_round_frame_blue=0x7f0200fa;
        public static final int user_search=0x7f0200fb;
    }
    public static final class id {
        public static final int action=0x7f090018;
        public static final int action_cancel=0x7f090121;
        public static final int action_distance=0x7f090146;
        public static final int action_icon=0x7f090128;
        public static final int action_info=0x7f090120;
        public static final int action_layout=0x7f0900d6;
        public static final int action_num=0x7f09012a;
        public static final int action_number=0x7f09010b;
        public static final int action_time=0x7f09012b;
        public static final int action_title=0x7f090129;
        public static final int action_type=0x7f090017;
        public static final int ad_image=0x7f090151;
        public static final int add=0x7f0900a6;
        public static final int add_option=0x7f0900e1;
        public static final int address=0x7f09001a;
        public static final int addressLl=0x7f0900ac;
        public static final int agreement=0x7f090097;
        public static final int all_check=0x7f090078;
        public static final int all_complete=0x7f090079;
        public static final int amount=0x7f0900f6;
        public static final int anonymous=0x7f0900a7;
        public static final int appeal=0x7f090101;
        public static final int appealPeople=0x7f090123;
        public static final int appeal_approver=0x7f090133;
        public static final int appeal_distance=0x7f090145;
        public static final int appeal_icon=0x7f090130;
        public static final int appeal_owner=0x7f090132;
        public static final int appeal_title=0x7f090131;
        public static final int apply_join=0x7f090050;
        public static final int apply_out=0x7f090051;
        public static final int approver=0x7f090066;
        public static final int approverDate=0x7f090067;
        public static final int attention=0x7f0900d3;
        public static final int avatar=0x7f0900ce;
        public static final int back=0x7f09003e;
        public static final int back_view=0x7f090005;
        public static final int background=0x7f090119;
        public static final int bmap_view=0x7f09003d;
        public static final int bottom=0x7f090021;
        public static final int bottom_mask=0x7f0900b5;
        public static final int cancel=0x7f0900ea;
        public static final int capture_containter=0x7f0900b0;
        public static final int capture_crop_layout=0x7f0900b3;
        public static final int capture_preview=0x7f0900b1;
        public static final int capture_scan_line=0x7f0900b4;
        public static final int catalog=0x7f09016a;
        public static final int catalog_layout=0x7f09016b;
        public static final int center=0x7f09008d;
        public static final int checbox=0x7f09013d;
        public static final int check=0x7f090096;
        public static final int checkPeople=0x7f090124;
        public static final int check_code=0x7f0900dc;
        public static final int checked=0x7f090134;
        public static final int circle=0x7f0900d2;
        public static final int circle_introduce=0x7f09004d;
        public static final int city=0x7f090042;
        public static final int city_list=0x7f090044;
        public static final int clamp=0x7f090002;
        public static final int closing_of_entries=0x7f090016;
        public static final int comment=0x7f09013b;
        public static final int commtityList=0x7f09008f;
        public static final int communtity=0x7f090036;
        public static final int communtity_list=0x7f090049;
        public static final int communtity_name=0x7f090136;
        public static final int complete=0x7f09007a;
        public static final int concept_communication=0x7f090106;
        public static final int confirm=0x7f09003f;
        public static final int confirmpassword=0x7f0900ba;
        public static final int containerSv=0x7f090025;
        public static final int content=0x7f09001e;
        public static final int content_title=0x7f0900bc;
        public static final int count=0x7f0900a5;
        public static final int date=0x7f09011f;
        public static final int delect=0x7f0900bd;
        public static final int delete=0x7f09007b;
        public static final int des=0x7f0900b7;
        public static final int description=0x7f090099;
        public static final int detail_layout=0x7f09013f;
        public static final int dialog_type=0x7f090102;
        public static final int distance=0x7f090125;
        public static final int district=0x7f090108;
        public static final int district_layout=0x7f09014e;
        public static final int donateDate=0x7f0900f9;
        public static final int donation=0x7f090006;
        public static final int donation_feedback=0x7f090062;
        public static final int donation_icon=0x7f09012c;
        public static final int donation_layout=0x7f0900d5;
        public static final int donation_love=0x7f09012f;
        public static final int donation_num=0x7f09012e;
        public static final int donation_record=0x7f090061;
        public static final int donation_title=0x7f09012d;
        public static final int donations=0x7f090112;
        public static final int donor=0x7f0900f7;
        public static final int edit=0x7f090075;
        public static final int edit_evaluation=0x7f090139;
        public static final int edit_layout=0x7f090077;
        public static final int email=0x7f09000a;
        public static final int email_layout=0x7f0900c3;
        public static final int endDate=0x7f09011b;
        public static final int end_date=0x7f090011;
        public static final int enddate=0x7f090012;
        public static final int enter=0x7f0900ef;
        public static final int evaluation=0x7f090138;
        public static final int exist_icon=0x7f090140;
        public static final int exit=0x7f0900cc;
        public static final int expectedAmount=0x7f090058;
        public static final int expireDate=0x7f09005a;
        public static final int expiredate=0x7f090015;
        public static final int feedback=0x7f0900da;
        public static final int feedback_layout=0x7f09003c;
        public static final int find_list=0x7f090109;
        public static final int fivebucks=0x7f09009d;
        public static final int footer_view=0x7f090167;
        public static final int forget_password=0x7f09008b;
        public static final int get_checkcode=0x7f0900b8;
        public static final int get_verification_code=0x7f090072;
        public static final int gridView=0x7f090052;
        public static final int group=0x7f090076;
        public static final int groupLl=0x7f0900f3;
        public static final int groupName=0x7f0900f4;
        public static final int guide=0x7f09000c;
        public static final int hasUnittAmount=0x7f0900a0;
        public static final int head=0x7f0900aa;
        public static final int head_portrait=0x7f0900c0;
        public static final int help=0x7f0900d4;
        public static final int help_list=0x7f090092;
        public static final int help_type=0x7f09007f;
        public static final int hide=0x7f09014d;
        public static final int hint=0x7f090038;
        public static final int historical=0x7f090069;
        public static final int love=0x7f09006c;
        public static final int history_city_layout=0x7f09010d;
        public static final int homeTown=0x7f0900ae;
        public static final int homeTownLl=0x7f0900ad;
        public static final int home_list=0x7f09010a;
        public static final int hometown=0x7f0900ca;
        public static final int hometown_textview=0x7f0900cb;
        public static final int hot=0x7f090117;
        public static final int icon=0x7f09004a;
        public static final int id_number=0x7f090095;
        public static final int info=0x7f090034;
        public static final int invoice=0x7f090137;
        public static final int isFollowed=0x7f090022;
        public static final int iv_layout=0x7f090166;
        public static final int join=0x7f0900f5;
        public static final int join_action=0x7f090086;
        public static final int judgedDate=0x7f09014b;
        public static final int judger=0x7f090148;
        public static final int judgerLv=0x7f090149;
        public static final int juge=0x7f09005c;
        public static final int jugeTimes=0x7f09005e;
        public static final int keep=0x7f0900e9;
        public static final int launch=0x7f090047;
        public static final int launch_action=0x7f090087;
        public static final int lecture=0x7f090104;
        public static final int letter=0x7f090147;
        public static final int listView=0x7f090065;
        public static final int listview=0x7f090056;
        public static final int loading=0x7f090155;
        public static final int location=0x7f090019;
        public static final int login=0x7f09008a;
        public static final int login_register=0x7f0900d1;
        public static final int love_number=0x7f090110;
        public static final int lsitview=0x7f090091;
        public static final int mailbox=0x7f090009;
        public static final int map=0x7f09002f;
        public static final int market=0x7f090105;
        public static final int maxPeople=0x7f09002d;
        public static final int maxnum=0x7f090014;
        public static final int menu=0x7f090080;
        public static final int message=0x7f0900d9;
        public static final int message_layout=0x7f0900d8;
        public static final int minnum=0x7f090013;
        public static final int minus=0x7f0900a4;
        public static final int mirror=0x7f090003;
        public static final int mobile=0x7f0900ed;
        public static final int mobile_no=0x7f090088;
        public static final int money=0x7f090082;
        public static final int monthly_finance=0x7f090063;
        public static final int more=0x7f09010f;
        public static final int mutual_aid=0x7f0900db;
        public static final int name=0x7f090083;
        public static final int name_check=0x7f0900c4;
        public static final int nearby=0x7f09008e;
        public static final int newest=0x7f090116;
        public static final int newest_list=0x7f090081;
        public static final int newpassword=0x7f0900b9;
        public static final int next=0x7f0900af;
        public static final int nickName=0x7f0900ab;
        public static final int noUnittAmount=0x7f09009a;
        public static final int no_icon=0x7f090143;
        public static final int note=0x7f090085;
        public static final int notice=0x7f0900ee;
        public static final int nowPeople=0x7f09002c;
        public static final int np__decrement=0x7f090001;
        public static final int np__increment=0x7f090000;
        public static final int np__numberpicker_input=0x7f09014c;
        public static final int np_date=0x7f090053;
        public static final int np_hour=0x7f090054;
        public static final int np_minute=0x7f090055;
        public static final int number=0x7f0900a2;
        public static final int onebucks=0x7f09009b;
        public static final int option=0x7f09006d;
        public static final int options=0x7f090144;
        public static final int organization=0x7f09004c;
        public static final int original=0x7f090035;
        public static final int other=0x7f090107;
        public static final int outDonations=0x7f090113;
        public static final int over=0x7f090122;
        public static final int ower=0x7f0900ec;
        public static final int owner=0x7f090031;
        public static final int ownerImg=0x7f090030;
        public static final int ownerLv=0x7f090032;
        public static final int padding=0x7f09009f;
        public static final int participation=0x7f090142;
        public static final int pass=0x7f0900f0;
        public static final int password=0x7f090089;
        public static final int pay=0x7f0900a8;
        public static final int people_num=0x7f09004b;
        public static final int percent=0x7f090169;
        public static final int phone=0x7f090084;
        public static final int photo=0x7f090098;
        public static final int photo_album=0x7f0900f2;
        public static final int pic_1=0x7f09001b;
        public static final int pic_2=0x7f09001c;
        public static final int pic_3=0x7f09001d;
        public static final int pic_state=0x7f09013c;
        public static final int picture=0x7f09006a;
        public static final int point=0x7f090115;
        public static final int poistion=0x7f090135;
        public static final int post_evaluation=0x7f09006e;
        public static final int praise=0x7f09014a;
        public static final int progressBar=0x7f09002b;
        public static final int progress_frame=0x7f090153;
        public static final int project=0x7f0900f8;
        public static final int project_num=0x7f09004e;
        public static final int promoter_frame=0x7f090152;
        public static final int ptr_classic_header_rotate_view=0x7f0900e7;
        public static final int ptr_classic_header_rotate_view_header_last_update=0x7f0900e6;
        public static final int ptr_classic_header_rotate_view_header_text=0x7f0900e4;
        public static final int ptr_classic_header_rotate_view_header_title=0x7f0900e5;
        public static final int ptr_classic_header_rotate_view_progressbar=0x7f0900e8;
        public static final int publishedDate=0x7f090033;
        public static final int qr_code=0x7f090100;
        public static final int qrcode=0x7f0900fa;
        public static final int radiogroup=0x7f090060;
        public static final int ratingBar=0x7f09005d;
        public static final int recent_city=0x7f09010c;
        public static final int reduce_option=0x7f0900e0;
        public static final int register=0x7f09008c;
        public static final int release=0x7f09001f;
        public static final int remark=0x7f0900e3;
        public static final int remarkRl=0x7f0900e2;
        public static final int repeat=0x7f090004;
        public static final int replace_city=0x7f09014f;
        public static final int reportLl=0x7f0900fb;
        public static final int residence=0x7f0900c8;
        public static final int residence_textview=0x7f0900c9;
        public static final int review=0x7f09005b;
        public static final int scan=0x7f0900cd;
        public static final int score=0x7f090114;
        public static final int search=0x7f090041;
        public static final int searchLl=0x7f090040;
        public static final int search_content=0x7f090043;
        public static final int select_vote=0x7f09011c;
        public static final int send_mobile_no=0x7f090071;
        public static final int serice=0x7f09010e;
        public static final int service=0x7f090103;
        public static final int sex=0x7f0900c7;
        public static final int sex_layout=0x7f0900c6;
        public static final int sex_man=0x7f0900fc;
        public static final int sex_woman=0x7f0900fd;
        public static final int share=0x7f090024;
        public static final int show_menu=0x7f090037;
        public static final int side_bar=0x7f090045;
        public static final int sina_weibo=0x7f0900fe;
        public static final int special_list=0x7f0900bb;
        public static final int sponsor=0x7f090090;
        public static final int start=0x7f09007e;
        public static final int startDate=0x7f09002e;
        public static final int start_date=0x7f09000f;
        public static final int startdate=0x7f090010;
        public static final int state=0x7f09007d;
        public static final int state_layout=0x7f090027;
        public static final int state_list=0x7f090068;
        public static final int statement=0x7f09000b;
        public static final int status=0x7f090029;
        public static final int status_msg=0x7f090154;
        public static final int subject=0x7f09002a;
        public static final int submit=0x7f090070;
        public static final int sumAccount=0x7f09013a;
        public static final int suspend_Ll=0x7f090039;
        public static final int suspend_menu=0x7f09003a;
        public static final int swiperefresh_layout=0x7f090048;
        public static final int take_picture=0x7f0900f1;
        public static final int target=0x7f090141;
        public static final int target_amount=0x7f09006b;
        public static final int text=0x7f09005f;
        public static final int textView1=0x7f090046;
        public static final int threebucks=0x7f09009c;
        public static final int time=0x7f0900eb;
        public static final int title=0x7f09000e;
        public static final int titleLl=0x7f090028;
        public static final int titleRl=0x7f0900b6;
        public static final int title_layout=0x7f09003b;
        public static final int toDetail=0x7f09011e;
        public static final int toPay=0x7f090023;
        public static final int to_help=0x7f09013e;
        public static final int top=0x7f090020;
        public static final int top_mask=0x7f0900b2;
        public static final int total=0x7f090118;
        public static final int totalAmount=0x7f09009e;
        public static final int totalPrice=0x7f0900a3;
        public static final int totalRaiseAmount=0x7f090057;
        public static final int totalRaiseTimes=0x7f090059;
        public static final int true_name=0x7f090094;
        public static final int type=0x7f09006f;
        public static final int typeOneTv=0x7f090168;
        public static final int type_layout=0x7f090150;
        public static final int umeng_common_icon_view=0x7f090156;
        public static final int umeng_common_notification=0x7f09015a;
        public static final int umeng_common_notification_controller=0x7f090157;
        public static final int umeng_common_progress_bar=0x7f09015d;
        public static final int umeng_common_progress_text=0x7f09015c;
        public static final int umeng_common_rich_notification_cancel=0x7f090159;
        public static final int umeng_common_rich_notification_continue=0x7f090158;
        public static final int umeng_common_title=0x7f09015b;
        public static final int umeng_update_content=0x7f090161;
        public static final int umeng_update_frame=0x7f09015e;
        public static final int umeng_update_id_cancel=0x7f090164;
        public static final int umeng_update_id_check=0x7f090162;
        public static final int umeng_update_id_close=0x7f090160;
        public static final int umeng_update_id_ignore=0x7f090165;
        public static final int umeng_update_id_ok=0x7f090163;
        public static final int umeng_update_wifi_indicator=0x7f09015f;
        public static final int unJudgeTotal=0x7f090111;
        public static final int unittAmount=0x7f0900a1;
        public static final int update=0x7f0900be;
        public static final int update_name=0x7f0900c2;
        public static final int update_phone=0x7f0900bf;
        public static final int user_icon=0x7f0900c1;
        public static final int user_name=0x7f0900cf;
        public static final int verification=0x7f090074;
        public static final int verification_code=0x7f090073;
        public static final int verified=0x7f0900c5;
        public static final int version=0x7f09000d;
        public static final int view_pager=0x7f090026;
        public static final int viewpager=0x7f09007c;
        public static final int vote=0x7f09004f;
        public static final int vote_layout=0x7f0900d7;
        public static final int vote_list=0x7f090093;
        public static final int vote_num=0x7f090127;
        public static final int vote_option=0x7f0900df;
        public static final int vote_result=0x7f09011d;
        public static final int vote_time=0x7f0900dd;
        public static final int vote_title=0x7f090126;
        public static final int votedate=0x7f0900de;
        public static final int voteed=0x7f09011a;
        public static final int webView=0x7f090064;
        public static final int webview=0x7f0900a9;
        public static final int wechat=0x7f090007;
        public static final int wechat1=0x7f090008;
        public static final int wechat_moments=0x7f0900ff;
        public static final int welcomes=0x7f0900d0;
    }
    public static final class layout {
        public static final int activity_about_help=0x7f030000;
        public static final int activity_action=0x7f030001;
        public static final int activity_action_detail=0x7f030002;
        public static final int activity_action_feedback=0x7f030003;
        public static final int activity_baidu_map=0x7f030004;
        public static final int activity_city=0x7f030005;
        public static final int activity_city_two=0x7f030006;
        public static final int activity_community_home=0x7f030007;
        public static final int activity_communtity=0x7f030008;
        public static final int activity_communtity_list=0x7f030009;
        public static final int activity_date_time=0x7f03000a;
        public static final int activity_donation=0x7f03000b;
        public static final int activity_donation_detail=0x7f03000c;
        public static final int activity_donation_feedback=0x7f03000d;
        public static final int activity_donation_feedback_detail=0x7f03000e;
        public static final int activity_donation_feedback_web=0x7f03000f;
        public static final int activity_donation_list=0x7f030010;
        public static final int activity_donation_original=0x7f030011;
        public static final int activity_donation_review=0x7f030012;
        public static final int activity_edit_state=0x7f030013;
        public static final int activity_evaluation=0x7f030014;
        public static final int activity_feekback=0x7f030015;
        public static final int activity_forget_password=0x7f030016;
        public static final int activity_gaze=0x7f030017;
        public static final int activity_guide=0x7f030018;
        public static final int activity_help=0x7f030019;
        public static final int activity_hot=0x7f03001a;
        public static final int activity_invoice=0x7f03001b;
        public static final int activity_joinaction=0x7f03001c;
        public static final int activity_login=0x7f03001d;
        public static final int activity_main=0x7f03001e;
        public static final int activity_message=0x7f03001f;
        public static final int activity_my_communtity=0x7f030020;
        public static final int activity_my_help=0x7f030021;
        public static final int activity_my_vote=0x7f030022;
        public static final int activity_name_check=0x7f030023;
        public static final int activity_nearby=0x7f030024;
        public static final int activity_newest=0x7f030025;
        public static final int activity_pay=0x7f030026;
        public static final int activity_pay_web=0x7f030027;
        public static final int activity_perfect_info=0x7f030028;
        public static final int activity_qr_scan=0x7f030029;
        public static final int activity_recommend=0x7f03002a;
        public static final int activity_register=0x7f03002b;
        public static final int activity_review_history=0x7f03002c;
        public static final int activity_set_password=0x7f03002d;
        public static final int activity_special=0x7f03002e;
        public static final int activity_update_name=0x7f03002f;
        public static final int activity_update_phone=0x7f030030;
        public static final int activity_update_pwd=0x7f030031;
        public static final int activity_user_datum=0x7f030032;
        public static final int activity_usercenter=0x7f030033;
        public static final int activity_verification=0x7f030034;
        public static final int activity_vote=0x7f030035;
        public static final int activity_vote_detail=0x7f030036;
        public static final int activity_vote_in=0x7f030037;
        public static final int activity_vote_list=0x7f030038;
        public static final int activity_webview=0x7f030039;
        public static final int activity_welcome=0x7f03003a;
        public static final int cube_ptr_classic_default_header=0x7f03003b;
        public static final int cube_ptr_simple_loading=0x7f03003c;
        public static final int dialog_action_cancel=0x7f03003d;
        public static final int dialog_action_info=0x7f03003e;
        public static final int dialog_end_date=0x7f03003f;
        public static final int dialog_image=0x7f030040;
        public static final int dialog_message=0x7f030041;
        public static final int dialog_pay_success=0x7f030042;
        public static final int dialog_qr_code=0x7f030043;
        public static final int dialog_report=0x7f030044;
        public static final int dialog_sex=0x7f030045;
        public static final int dialog_share=0x7f030046;
        public static final int dialog_signup_success=0x7f030047;
        public static final int dialog_sponsor=0x7f030048;
        public static final int dialog_type_data=0x7f030049;
        public static final int dialog_wait=0x7f03004a;
        public static final int fragment_communtity=0x7f03004b;
        public static final int fragment_donation_feedback=0x7f03004c;
        public static final int fragment_find=0x7f03004d;
        public static final int fragment_home=0x7f03004e;
        public static final int head_acion=0x7f03004f;
        public static final int head_action_feedback=0x7f030050;
        public static final int head_city=0x7f030051;
        public static final int head_community_home=0x7f030052;
        public static final int head_communtity=0x7f030053;
        public static final int head_communtity_page=0x7f030054;
        public static final int head_communtity_state=0x7f030055;
        public static final int head_donation=0x7f030056;
        public static final int head_donation_report=0x7f030057;
        public static final int head_donation_review=0x7f030058;
        public static final int head_edit_state=0x7f030059;
        public static final int head_gaze=0x7f03005a;
        public static final int head_home=0x7f03005b;
        public static final int head_my_help=0x7f03005c;
        public static final int head_vote=0x7f03005d;
        public static final int head_vote_detail=0x7f03005e;
        public static final int item_action=0x7f03005f;
        public static final int item_action_feedback=0x7f030060;
        public static final int item_action_record=0x7f030061;
        public static final int item_appeal=0x7f030062;
        public static final int item_city=0x7f030063;
        public static final int item_community_home=0x7f030064;
        public static final int item_communtity=0x7f030065;
        public static final int item_communtity_list=0x7f030066;
        public static final int item_donation=0x7f030067;
        public static final int item_donation_feedback=0x7f030068;
        public static final int item_donation_record=0x7f030069;
        public static final int item_donation_report=0x7f03006a;
        public static final int item_edit_state=0x7f03006b;
        public static final int item_find=0x7f03006c;
        public static final int item_gaze=0x7f03006d;
        public static final int item_history=0x7f03006e;
        public static final int item_message=0x7f03006f;
        public static final int item_my_help=0x7f030070;
        public static final int item_my_help_details=0x7f030071;
        public static final int item_nearby=0x7f030072;
        public static final int item_option=0x7f030073;
        public static final int item_radiobtn=0x7f030074;
        public static final int item_review=0x7f030075;
        public static final int item_type=0x7f030076;
        public static final int item_vote=0x7f030077;
        public static final int number_picker_with_selector_wheel=0x7f030078;
        public static final int page_communtity=0x7f030079;
        public static final int popup_communtity=0x7f03007a;
        public static final int popup_district=0x7f03007b;
        public static final int popup_label=0x7f03007c;
        public static final int popup_option=0x7f03007d;
        public static final int popup_sponsor=0x7f03007e;
        public static final int tb_munion_aditem=0x7f03007f;
        public static final int tb_munion_adview=0x7f030080;
        public static final int umeng_common_download_notification=0x7f030081;
        public static final int umeng_update_dialog=0x7f030082;
        public static final int view_back=0x7f030083;
        public static final int view_feedback=0x7f030084;
        public static final int view_footer_view=0x7f030085;
        public static final int view_headerview_myaction=0x7f030086;
        public static final int view_report_item=0x7f030087;
        public static final int view_vote_result=0x7f030088;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f070018;
        public static final int UMBreak_Network=0x7f070010;
        public static final int UMNewVersion=0x7f070012;
        public static final int UMDialog_InstallAPK=0x7f07001c;
        public static final int UMUpdateNow=0x7f070017;
        public static final int UMTargetSize=0x7f070015;
        public static final int UMUpdateContent=0x7f070013;
        public static final int UMIgnore=0x7f07001a;
        public static final int UMUpdateTitle=0x7f070011;
        public static final int UMToast_IsUpdating=0x7f07001b;
        public static final int UMGprsCondition=0x7f070016;
        public static final int UMUpdateSize=0x7f070014;
        public static final int UMUpdateCheck=0x7f07001d;
        public static final int UMNotNow=0x7f070019;
        public static final int app_name=0x7f07001e;
        public static final int baidutieba=0x7f07005b;
        public static final int baidutieba_client_inavailable=0x7f07002d;
        public static final int bluetooth=0x7f070051;
        public static final int cube_ptr_hours_ago=0x7f070078;
        public static final int cube_ptr_last_update=0x7f070075;
        public static final int cube_ptr_minutes_ago=0x7f070077;
        public static final int cube_ptr_pull_down=0x7f070070;
        public static final int cube_ptr_pull_down_to_refresh=0x7f070071;
        public static final int cube_ptr_refresh_complete=0x7f070074;
        public static final int cube_ptr_refreshing=0x7f070073;
        public static final int cube_ptr_release_to_refresh=0x7f070072;
        public static final int cube_ptr_seconds_ago=0x7f070076;
        public static final int define_roundedimageview=0x7f070065;
        public static final int douban=0x7f07003e;
        public static final int dropbox=0x7f070048;
        public static final int email=0x7f070039;
        public static final int evernote=0x7f070040;
        public static final int facebook=0x7f070035;
        public static final int facebookmessenger=0x7f07005a;
        public static final int flickr=0x7f070046;
        public static final int foursquare=0x7f070043;
        public static final int google_plus_client_inavailable=0x7f070024;
        public static final int googleplus=0x7f070042;
        public static final int instagram=0x7f07004a;
        public static final int instagram_client_inavailable=0x7f070027;
        public static final int instapager_email_or_password_incorrect=0x7f070059;
        public static final int instapager_login_html=0x7f07001f;
        public static final int instapaper=0x7f070054;
        public static final int instapaper_email=0x7f070055;
        public static final int instapaper_login=0x7f070057;
        public static final int instapaper_logining=0x7f070058;
        public static final int instapaper_pwd=0x7f070056;
        public static final int kaixin=0x7f070038;
        public static final int kakaostory=0x7f07004f;
        public static final int kakaostory_client_inavailable=0x7f07002b;
        public static final int kakaotalk=0x7f07004e;
        public static final int kakaotalk_client_inavailable=0x7f07002a;
        public static final int laiwang=0x7f07005c;
        public static final int laiwang_client_inavailable=0x7f07002e;
        public static final int laiwangmoments=0x7f07005d;
        public static final int library_roundedimageview_author=0x7f070066;
        public static final int library_roundedimageview_authorWebsite=0x7f070067;
        public static final int library_roundedimageview_isOpenSource=0x7f07006d;
        public static final int library_roundedimageview_libraryDescription=0x7f070069;
        public static final int library_roundedimageview_libraryName=0x7f070068;
        public static final int library_roundedimageview_libraryVersion=0x7f07006a;
        public static final int library_roundedimageview_libraryWebsite=0x7f07006b;
        public static final int library_roundedimageview_licenseId=0x7f07006c;
        public static final int library_roundedimageview_repositoryLink=0x7f07006e;
        public static final int line=0x7f070050;
        public static final int line_client_inavailable=0x7f070029;
        public static final int linkedin=0x7f070041;
        public static final int mingdao=0x7f07004d;
        public static final int mingdao_share_content=0x7f070061;
        public static final int neteasemicroblog=0x7f07003d;
        public static final int pinterest=0x7f070045;
        public static final int pinterest_client_inavailable=0x7f070026;
        public static final int pocket=0x7f070053;
        public static final int qq=0x7f070044;
        public static final int qq_client_inavailable=0x7f070025;
        public static final int qzone=0x7f070031;
        public static final int renren=0x7f070037;
        public static final int scan_tips=0x7f07006f;
        public static final int share_to_baidutieba=0x7f07005e;
        public static final int share_to_mingdao=0x7f070062;
        public static final int share_to_qq=0x7f070060;
        public static final int share_to_qzone=0x7f07005f;
        public static final int share_to_qzone_default=0x7f070063;
        public static final int shortmessage=0x7f07003a;
        public static final int sinaweibo=0x7f07002f;
        public static final int sohumicroblog=0x7f07003b;
        public static final int sohusuishenkan=0x7f07003c;
        public static final int tb_munion_tip_download_prefix=0x7f070000;
        public static final int tencentweibo=0x7f070030;
        public static final int tumblr=0x7f070047;
        public static final int twitter=0x7f070036;
        public static final int umeng_common_action_cancel=0x7f070005;
        public static final int umeng_common_action_continue=0x7f070004;
        public static final int umeng_common_action_info_exist=0x7f070001;
        public static final int umeng_common_action_pause=0x7f070003;
        public static final int umeng_common_download_failed=0x7f07000b;
        public static final int umeng_common_download_finish=0x7f07000c;
        public static final int umeng_common_download_notification_prefix=0x7f070006;
        public static final int umeng_common_icon=0x7f07000f;
        public static final int umeng_common_info_interrupt=0x7f070002;
        public static final int umeng_common_network_break_alert=0x7f07000a;
        public static final int umeng_common_patch_finish=0x7f07000d;
        public static final int umeng_common_pause_notification_prefix=0x7f070007;
        public static final int umeng_common_silent_download_finish=0x7f07000e;
        public static final int umeng_common_start_download_notification=0x7f070008;
        public static final int umeng_common_start_patch_notification=0x7f070009;
        public static final int use_login_button=0x7f070064;
        public static final int vkontakte=0x7f070049;
        public static final int website=0x7f070021;
        public static final int wechat=0x7f070032;
        public static final int wechat_client_inavailable=0x7f070023;
        public static final int wechatfavorite=0x7f070034;
        public static final int wechatmoments=0x7f070033;
        public static final int weibo_oauth_regiseter=0x7f070020;
        public static final int weibo_upload_content=0x7f070022;
        public static final int whatsapp=0x7f070052;
        public static final int whatsapp_client_inavailable=0x7f07002c;
        public static final int yixin=0x7f07004b;
        public static final int yixin_client_inavailable=0x7f070028;
        public static final int yixinmoments=0x7f07004c;
        public static final int youdao=0x7f07003f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int DialogAnimBottom=0x7f080007;
        public static final int DialogAnimTop=0x7f080008;
        public static final int FullScreenDialog=0x7f080006;
        public static final int GazeCheckbox=0x7f08000c;
        public static final int NPWidget=0x7f080002;
        public static final int NPWidget_Holo_Light_NumberPicker=0x7f080005;
        public static final int NPWidget_Holo_NumberPicker=0x7f080004;
        public static final int NPWidget_NumberPicker=0x7f080003;
        public static final int RatingBar=0x7f08000b;
        public static final int SampleTheme=0x7f08000d;
        public static final int SampleTheme_Light=0x7f08000e;
        public static final int title_layout=0x7f080009;
        public static final int title_text=0x7f08000a;
    }
    public static final class styleable {
        /**  Attributes that can set on a NumberPicker. 
         */
        public static final int[] NumberPicker={
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_internalLayout
         */
        public static final int NumberPicker_internalLayout=8;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_internalMaxHeight
         */
        public static final int NumberPicker_internalMaxHeight=5;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_internalMaxWidth
         */
        public static final int NumberPicker_internalMaxWidth=7;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_internalMinHeight
         */
        public static final int NumberPicker_internalMinHeight=4;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_internalMinWidth
         */
        public static final int NumberPicker_internalMinWidth=6;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_selectionDivider
         */
        public static final int NumberPicker_selectionDivider=1;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_selectionDividerHeight
         */
        public static final int NumberPicker_selectionDividerHeight=2;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_selectionDividersDistance
         */
        public static final int NumberPicker_selectionDividersDistance=3;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_solidColor
         */
        public static final int NumberPicker_solidColor=0;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#NumberPicker_virtualButtonPressedDrawable
         */
        public static final int NumberPicker_virtualButtonPressedDrawable=9;
        public static final int[] PtrClassicHeader=new int[]{
            0x7f010014
        };
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrClassicHeader_ptr_rotate_ani_time
         */
        public static final int PtrClassicHeader_ptr_rotate_ani_time=0;
        public static final int[] PtrFrameLayout={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_content
         */
        public static final int PtrFrameLayout_ptr_content=1;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_duration_to_close
         */
        public static final int PtrFrameLayout_ptr_duration_to_close=4;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_duration_to_close_header
         */
        public static final int PtrFrameLayout_ptr_duration_to_close_header=5;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_header
         */
        public static final int PtrFrameLayout_ptr_header=0;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_keep_header_when_refresh
         */
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh=7;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_pull_to_fresh
         */
        public static final int PtrFrameLayout_ptr_pull_to_fresh=6;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_ratio_of_header_height_to_refresh
         */
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh=3;
        /**
           @attr ref com.garvatra.garvatra.R.styleable#PtrFrameLayout_ptr_resistance
         */
        public static final int PtrFrameLayout_ptr_resistance=2;
        public static final int[] RoundedImageView={
            0x0101011d, 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b
        };
        /**
           @attr ref com.garvatra.garvatra.R.styleable#RoundedImageView_android_scaleType
         */
        public static final int RoundedImageView_android_scaleType=0;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_border_color=7;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_border_width=6;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_corner_radius=1;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_corner_radius_bottom_left}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_corner_radius_bottom_left=4;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_corner_radius_bottom_right}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_corner_radius_bottom_right=5;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_corner_radius_top_left}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_corner_radius_top_left=2;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_corner_radius_top_right}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_corner_radius_top_right=3;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_mutate_background=8;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_oval=9;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_tile_mode}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_tile_mode=10;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_tile_mode_x}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_tile_mode_x=11;
        /**
          <p>This symbol is the offset where the {@link com.garvatra.garvatra.R.attr#riv_tile_mode_y}
          attribute's value can be found in the {@link #RoundedImageView} array.
        */
        public static final int RoundedImageView_riv_tile_mode_y=12;
    };
}
