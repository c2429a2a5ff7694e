package cn.privitro.chargerbt;

public final class R {
  private R() {}

  public static final class array {
    public static final int TabTitles=2130903040;
    public static final int language=2130903041;
    public static final int temperature_unit=2130903042;

    private array() {}
  }
  public static final class color {
    public static final int bg=2131099681;
    public static final int black=2131099682;
    public static final int block_gb=2131099683;
    public static final int default_text_color=2131099697;
    public static final int gray=2131099744;
    public static final int purple_200=2131099842;
    public static final int purple_500=2131099843;
    public static final int purple_700=2131099844;
    public static final int status_title_text_color=2131099852;
    public static final int teal_200=2131099859;
    public static final int teal_700=2131099860;
    public static final int turquoise=2131099865;
    public static final int white=2131099866;
    public static final int yellow=2131099867;

    private color() {}
  }
  public static final class dimen {
    public static final int action_bar_text_size=2131165266;
    public static final int default_text_size=2131165280;
    public static final int history_text_size=2131165340;
    public static final int item_content_text_size=2131165341;
    public static final int item_title_text_size=2131165342;
    public static final int menu_title_text_size=2131165381;

    private dimen() {}
  }
  public static final class drawable {
    public static final int btn_bg=2131230807;
    public static final int progress=2131230860;
    public static final int progress_bar=2131230861;
    public static final int progress_bg=2131230862;
    public static final int setting_textfield_bg=2131230863;

    private drawable() {}
  }
  public static final class id {
    public static final int btn_item=2131296344;
    public static final int cl_item_device=2131296362;
    public static final int cl_local_no_device=2131296363;
    public static final int cl_main_help=2131296364;
    public static final int cl_main_settings=2131296365;
    public static final int cl_settings_temperature=2131296366;
    public static final int constraintLayout=2131296373;
    public static final int dl_main=2131296403;
    public static final int frameLayout=2131296434;
    public static final int frameLayout1=2131296435;
    public static final int frameLayout2=2131296436;
    public static final int imageView=2131296457;
    public static final int imageView1=2131296458;
    public static final int imageView2=2131296459;
    public static final int imageView3=2131296460;
    public static final int imageView4=2131296461;
    public static final int img_main_menu=2131296751;
    public static final int iv_help_back=2131296467;
    public static final int iv_item_bt=2131296468;
    public static final int iv_local_no_device=2131296469;
    public static final int iv_main_close=2131296470;
    public static final int iv_main_help=2131296471;
    public static final int iv_main_settings=2131296472;
    public static final int iv_settings_back=2131296473;
    public static final int ll_main_menu=2131296485;
    public static final int pb_history_current=2131296565;
    public static final int pb_history_cycle2=2131296566;
    public static final int pb_history_cycle3=2131296567;
    public static final int pb_history_cycle4=2131296568;
    public static final int pb_history_cycle5=2131296569;
    public static final int pb_history_cycle6=2131296570;
    public static final int progressBar=2131296576;
    public static final int rv_local=2131296589;
    public static final int rv_status_abnormal=2131296590;
    public static final int s_settings_temperature=2131296591;
    public static final int textView=2131296672;
    public static final int textView2=2131296673;
    public static final int textView3=2131296674;
    public static final int textView4=2131296675;
    public static final int textView5=2131296676;
    public static final int tf_settiong_battery_capacity=2131296686;
    public static final int tl_main=2131296691;
    public static final int tvSpinner=2131296704;
    public static final int tv_content=2131296705;
    public static final int tv_help=2131296706;
    public static final int tv_history_current_value=2131296707;
    public static final int tv_history_cycle2_value=2131296708;
    public static final int tv_history_cycle3_value=2131296709;
    public static final int tv_history_cycle4_value=2131296710;
    public static final int tv_history_cycle5_value=2131296711;
    public static final int tv_history_cycle6_value=2131296712;
    public static final int tv_item_bt_name=2131296713;
    public static final int tv_main_help=2131296714;
    public static final int tv_main_settings=2131296715;
    public static final int tv_settings=2131296716;
    public static final int tv_settings_software_version=2131296717;
    public static final int tv_settings_software_version_title=2131296718;
    public static final int tv_status_battery_current=2131296719;
    public static final int tv_status_battery_title=2131296720;
    public static final int tv_status_battery_voltage=2131296721;
    public static final int tv_status_current_1=2131296722;
    public static final int tv_status_current_2=2131296723;
    public static final int tv_status_current_3=2131296724;
    public static final int tv_status_current_hr_1=2131296725;
    public static final int tv_status_current_hr_2=2131296726;
    public static final int tv_status_current_hr_3=2131296727;
    public static final int tv_status_dc_current=2131296728;
    public static final int tv_status_dc_voltage=2131296729;
    public static final int tv_status_solar_current=2131296730;
    public static final int tv_status_solar_voltage=2131296731;
    public static final int tv_status_voltage_1=2131296732;
    public static final int tv_status_voltage_2=2131296733;
    public static final int tv_status_voltage_3=2131296734;
    public static final int tv_status_voltage_hr_1=2131296735;
    public static final int tv_status_voltage_hr_2=2131296736;
    public static final int tv_status_voltage_hr_3=2131296737;
    public static final int tv_title=2131296738;
    public static final int vp_main=2131296750;

    private id() {}
  }
  public static final class layout {
    public static final int activity_help=2131492892;
    public static final int activity_main=2131492893;
    public static final int activity_settings=2131492894;
    public static final int activity_splash=2131492895;
    public static final int dialog_waiting=2131492912;
    public static final int fragment_history=2131492913;
    public static final int fragment_local=2131492914;
    public static final int fragment_status=2131492915;
    public static final int item_abnormal=2131492916;
    public static final int item_device=2131492917;
    public static final int spinner_dropdown_item=2131492970;
    public static final int spinner_item=2131492971;

    private layout() {}
  }
  public static final class mipmap {
    public static final int actionbar_logo=2131558400;
    public static final int block_bg=2131558401;
    public static final int history_bg1=2131558402;
    public static final int history_bg2=2131558403;
    public static final int ic_launcher=2131558404;
    public static final int icon_back=2131558405;
    public static final int icon_battery=2131558406;
    public static final int icon_bt=2131558407;
    public static final int icon_close=2131558408;
    public static final int icon_dcinput=2131558409;
    public static final int icon_help=2131558410;
    public static final int icon_menu=2131558411;
    public static final int icon_no_device=2131558412;
    public static final int icon_settings=2131558413;
    public static final int icon_solar=2131558414;
    public static final int icon_warning=2131558415;
    public static final int line=2131558416;
    public static final int menu_bg=2131558417;
    public static final int oval_bg=2131558418;
    public static final int spinner_bg=2131558419;
    public static final int splash_bg=2131558420;

    private mipmap() {}
  }
  public static final class string {
    public static final int abnormal_content_1=2131689499;
    public static final int abnormal_content_2=2131689500;
    public static final int abnormal_content_20=2131689501;
    public static final int abnormal_content_21=2131689502;
    public static final int abnormal_content_22=2131689503;
    public static final int abnormal_content_23=2131689504;
    public static final int abnormal_content_24=2131689505;
    public static final int abnormal_content_25=2131689506;
    public static final int abnormal_content_26=2131689507;
    public static final int abnormal_content_3=2131689508;
    public static final int abnormal_content_99=2131689509;
    public static final int abnormal_status=2131689510;
    public static final int abnormal_title_1=2131689511;
    public static final int abnormal_title_2=2131689512;
    public static final int abnormal_title_20=2131689513;
    public static final int abnormal_title_21=2131689514;
    public static final int abnormal_title_22=2131689515;
    public static final int abnormal_title_23=2131689516;
    public static final int abnormal_title_24=2131689517;
    public static final int abnormal_title_25=2131689518;
    public static final int abnormal_title_26=2131689519;
    public static final int abnormal_title_3=2131689520;
    public static final int abnormal_title_99=2131689521;
    public static final int app_name=2131689522;
    public static final int battery=2131689524;
    public static final int battery_capacity=2131689525;
    public static final int bt_unavailable=2131689528;
    public static final int current=2131689534;
    public static final int dc_input=2131689535;
    public static final int default_bt_name=2131689536;
    public static final int help=2131689541;
    public static final int history_current=2131689543;
    public static final int history_cycle2=2131689544;
    public static final int history_cycle3=2131689545;
    public static final int history_cycle4=2131689546;
    public static final int history_cycle5=2131689547;
    public static final int history_cycle6=2131689548;
    public static final int item_bt_connect=2131689550;
    public static final int item_bt_connected=2131689551;
    public static final int local_no_device_hint=2131689553;
    public static final int menu_help=2131689574;
    public static final int menu_settings=2131689575;
    public static final int over_charge=2131689611;
    public static final int settings=2131689618;
    public static final int software_version=2131689619;
    public static final int solar=2131689620;
    public static final int splash_dialog_cancel=2131689621;
    public static final int splash_dialog_ok=2131689622;
    public static final int splash_dialog_prompt=2131689623;
    public static final int splash_dialog_setting=2131689624;
    public static final int splash_manual_authorization=2131689625;
    public static final int status_hr=2131689627;
    public static final int temperature_unit=2131689628;
    public static final int voltage=2131689629;
    public static final int waiting=2131689630;

    private string() {}
  }
  public static final class style {
    public static final int Theme_ChargerBT=2131755419;

    private style() {}
  }
}
