package com.r2675523192.ddz;

public final class R {

    public static final class anim {
        public static final int mnactionbutton_grid_pop_anim = 2130968577;
        public static final int mn_actionbutton_grid_pop_exit_anim = 2130968576;
        public static final int unzoom_in = 2130968578;
        public static final int unzoom_out = 2130968579;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int btmodule_horizontal_margin = 2131230720;
        public static final int btmodule_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int cancel_default = 2130837504;
        public static final int fnphotograph_cancel_bg = 2130837505;
        public static final int fnphotograph_cancel_bg_h = 2130837506;
        public static final int fnphotograph_cancel_btn_selector = 2130837507;
        public static final int fnphotograph_flashmode_auto = 2130837508;
        public static final int fnphotograph_flashmode_close = 2130837509;
        public static final int fnphotograph_flashmode_open = 2130837510;
        public static final int fnphotograph_ok = 2130837511;
        public static final int fnphotograph_ok_btn_selector = 2130837512;
        public static final int fnphotograph_ok_h = 2130837513;
        public static final int fnphotograph_rephotograph = 2130837514;
        public static final int fnphotograph_rephotograph_btn_selector = 2130837515;
        public static final int fnphotograph_rephotograph_h = 2130837516;
        public static final int fnphotograph_switchcamera = 2130837517;
        public static final int fnphotograph_switchcamera_btn_selector = 2130837518;
        public static final int fnphotograph_switchcamera_h = 2130837519;
        public static final int fnphotograph_takephoto_bg = 2130837520;
        public static final int fnphotograph_takephoto_bg_h = 2130837521;
        public static final int fnphotograph_takephoto_btn_selector = 2130837522;
        public static final int mo_bmap_cluster_icon_gcoding = 2130837523;
        public static final int mo_bmap_custom_info_bubble = 2130837524;
        public static final int mo_bmap_icon_gcoding = 2130837525;
        public static final int mo_bmap_popupmap = 2130837526;
        public static final int mo_btmodule_button = 2130837527;
        public static final int mo_btmodule_button_selector = 2130837528;
        public static final int mo_btmodule_pressed_button = 2130837529;
        public static final int mo_btmodule_round_dialog_drw = 2130837530;
        public static final int mo_calendar_item_background = 2130837531;
        public static final int mo_calendar_item_background_focused = 2130837532;
        public static final int mo_calendar_sport = 2130837533;
        public static final int mo_calendar_sport_choose = 2130837534;
        public static final int mo_chatbox_send = 2130837535;
        public static final int mo_chatbox_sendlight = 2130837536;
        public static final int mo_inputfield_round_edit = 2130837537;
        public static final int mo_uichatbox_face_btn = 2130837538;
        public static final int mo_uichatbox_keyboard_btn = 2130837539;
        public static final int mo_video_player_back = 2130837540;
        public static final int mo_video_player_light_big = 2130837541;
        public static final int mo_video_player_light_small = 2130837542;
        public static final int mo_video_player_next = 2130837543;
        public static final int mo_video_player_pause = 2130837544;
        public static final int mo_video_player_play = 2130837545;
        public static final int mo_video_player_set = 2130837546;
        public static final int mo_video_player_shape = 2130837547;
        public static final int mo_video_player_slider = 2130837548;
        public static final int mo_video_player_touch_backward = 2130837549;
        public static final int mo_video_player_touch_forward = 2130837550;
        public static final int mo_video_player_touch_light = 2130837551;
        public static final int mo_video_player_touch_volumn = 2130837552;
        public static final int mo_video_player_volumn_big = 2130837553;
        public static final int mo_video_player_volumn_small = 2130837554;
        public static final int mo_videoplayer_cancel_fullscreen = 2130837555;
        public static final int mo_videoplayer_fullscreen = 2130837556;
        public static final int pull_end_image_frame_01 = 2130837557;
        public static final int pull_end_image_frame_02 = 2130837558;
        public static final int pull_end_image_frame_03 = 2130837559;
        public static final int pull_end_image_frame_04 = 2130837560;
        public static final int pull_end_image_frame_05 = 2130837561;
        public static final int pull_image = 2130837562;
        public static final int refreshing_image_frame_01 = 2130837563;
        public static final int refreshing_image_frame_02 = 2130837564;
        public static final int refreshing_image_frame_03 = 2130837565;
        public static final int refreshing_image_frame_04 = 2130837566;
        public static final int refreshing_image_frame_05 = 2130837567;
        public static final int refreshing_image_frame_06 = 2130837568;
        public static final int refreshing_image_frame_07 = 2130837569;
        public static final int refreshing_image_frame_08 = 2130837570;
        public static final int uz_icon = 2130837571;
        public static final int uz_pull_down_refresh_arrow = 2130837572;
        public static final int uz_splash_bg = 2130837573;
    }

    public static final class id {
        public static final int backImg = 2131296290;
        public static final int bmapView = 2131296345;
        public static final int button2 = 2131296287;
        public static final int button8 = 2131296288;
        public static final int button_scan = 2131296284;
        public static final int calendarView = 2131296294;
        public static final int cancelBtn = 2131296267;
        public static final int cancel_btn_layout = 2131296273;
        public static final int centerPlayBtn = 2131296342;
        public static final int center_process = 2131296334;
        public static final int cluster = 2131296258;
        public static final int customBtnLayout = 2131296341;
        public static final int customPicker = 2131296292;
        public static final int date = 2131296291;
        public static final int device_address = 2131296286;
        public static final int device_name = 2131296285;
        public static final int emoticons_grid = 2131296307;
        public static final int expand_grid = 2131296306;
        public static final int flashAuto = 2131296263;
        public static final int flashClose = 2131296265;
        public static final int flashLightSetting = 2131296262;
        public static final int flashModeBtn = 2131296266;
        public static final int flashOpen = 2131296264;
        public static final int gridview = 2131296303;
        public static final int indicatorLayout = 2131296275;
        public static final int indicatorLayout_relative = 2131296274;
        public static final int item = 2131296308;
        public static final int item_icon = 2131296304;
        public static final int item_layout = 2131296272;
        public static final int item_text = 2131296305;
        public static final int left_process = 2131296335;
        public static final int light_layout = 2131296328;
        public static final int light_seekBar = 2131296330;
        public static final int listView = 2131296289;
        public static final int ll_date = 2131296295;
        public static final int main_menu_viewPager = 2131296276;
        public static final int max_light = 2131296331;
        public static final int max_volume = 2131296327;
        public static final int menu_item_layout = 2131296277;
        public static final int menu_layout = 2131296279;
        public static final int menu_main_layout = 2131296278;
        public static final int min_light = 2131296329;
        public static final int min_volume = 2131296325;
        public static final int mo_video_player_seekBar = 2131296321;
        public static final int new_devices = 2131296283;
        public static final int okBtn = 2131296269;
        public static final int optLayout = 2131296268;
        public static final int paired_devices = 2131296281;
        public static final int previewImage = 2131296271;
        public static final int process_icon = 2131296333;
        public static final int repeatBtn = 2131296270;
        public static final int right_process = 2131296336;
        public static final int rl_map = 2131296344;
        public static final int scrollview = 2131296343;
        public static final int switchCameraBtn = 2131296261;
        public static final int tagText = 2131296293;
        public static final int takePhotoBtn = 2131296260;
        public static final int text = 2131296346;
        public static final int thumbnailImage = 2131296259;
        public static final int title_new_devices = 2131296282;
        public static final int title_paired_devices = 2131296280;
        public static final int touch_light_seekBar = 2131296338;
        public static final int touch_volumn_seekBar = 2131296340;
        public static final int tv_fri = 2131296301;
        public static final int tv_mon = 2131296297;
        public static final int tv_sat = 2131296302;
        public static final int tv_subtitle = 2131296257;
        public static final int tv_sun = 2131296296;
        public static final int tv_thurs = 2131296300;
        public static final int tv_title = 2131296256;
        public static final int tv_tue = 2131296298;
        public static final int tv_wed = 2131296299;
        public static final int video_player_back = 2131296313;
        public static final int video_player_currentTime = 2131296319;
        public static final int video_player_foot = 2131296316;
        public static final int video_player_fullscreen = 2131296322;
        public static final int video_player_head = 2131296312;
        public static final int video_player_img = 2131296310;
        public static final int video_player_light_layout = 2131296337;
        public static final int video_player_more = 2131296323;
        public static final int video_player_next = 2131296318;
        public static final int video_player_playOrPause = 2131296317;
        public static final int video_player_process_layout = 2131296332;
        public static final int video_player_progress = 2131296311;
        public static final int video_player_set = 2131296315;
        public static final int video_player_time = 2131296320;
        public static final int video_player_title = 2131296314;
        public static final int video_player_videoView = 2131296309;
        public static final int video_player_volumn_layout = 2131296339;
        public static final int volume_layout = 2131296324;
        public static final int volume_seekBar = 2131296326;
    }

    public static final class layout {
        public static final int bmap_cluster_infowindow = 2130903040;
        public static final int bmap_cluster_view = 2130903041;
        public static final int fnphotograph_camera_footer_layout = 2130903042;
        public static final int fnphotograph_camera_header_layout = 2130903043;
        public static final int fnphotograph_imagepreview_layout = 2130903044;
        public static final int mn_actionbutton_btn_item_layout = 2130903045;
        public static final int mn_actionbutton_main_layout = 2130903046;
        public static final int mn_actionbutton_menu_item_layout = 2130903047;
        public static final int mn_actionbutton_page_layout = 2130903048;
        public static final int mo_bluetooth_device_list = 2130903049;
        public static final int mo_bluetooth_device_name = 2130903050;
        public static final int mo_btmodule_list_items_layout = 2130903051;
        public static final int mo_btmodule_listactivity_layout = 2130903052;
        public static final int mo_calendar_calendar_item = 2130903053;
        public static final int mo_custom_picker_layout = 2130903054;
        public static final int mo_uicalendar_view_layout = 2130903055;
        public static final int mo_uichatbox_expand_girdview_item = 2130903056;
        public static final int mo_uichatbox_expand_grid = 2130903057;
        public static final int mo_uichatbox_grid = 2130903058;
        public static final int mo_uichatbox_gridview_item = 2130903059;
        public static final int mo_video_player_layout = 2130903060;
        public static final int mo_video_player_layout_v1 = 2130903061;
        public static final int test_activity = 2130903062;
        public static final int text_bubble = 2130903063;
    }

    public static final class raw {
        public static final int locations = 2131034112;
    }

    public static final class string {
        public static final int Cancel = 2131165193;
        public static final int app_name = 2131165195;
        public static final int back = 2131165196;
        public static final int cancel = 2131165198;
        public static final int confirm = 2131165197;
        public static final int end = 2131165194;
        public static final int mo_bluetooth_button_scan = 2131165186;
        public static final int mo_bluetooth_none_found = 2131165190;
        public static final int mo_bluetooth_none_paired = 2131165187;
        public static final int mo_bluetooth_not_connected = 2131165191;
        public static final int mo_bluetooth_scanning = 2131165188;
        public static final int mo_bluetooth_select_device = 2131165189;
        public static final int mo_bluetooth_title_other_devices = 2131165185;
        public static final int mo_bluetooth_title_paired_devices = 2131165184;
        public static final int prompt = 2131165199;
        public static final int scan = 2131165192;
    }

    public static final class style {
        public static final int AppTheme = 2131099654;
        public static final int Bubble_TextAppearance_Dark = 2131099648;
        public static final int Bubble_TextAppearance_Light = 2131099649;
        public static final int ClusterIcon_TextAppearance = 2131099650;
        public static final int cameraViewTheme = 2131099653;
        public static final int common_button_style = 2131099651;
        public static final int dialog_round = 2131099652;
    }
}
