package com.selnofen.activity;

public final class R {

  private R() {
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int wp_act_nav_back = 2131231252;
    public static final int wp_act_nav_close = 2131231253;
    public static final int wp_act_nav_front = 2131231254;
    public static final int wp_act_nav_open = 2131231255;
    public static final int wp_act_nav_refresh = 2131231256;
    public static final int wp_act_net_error = 2131231257;
    public static final int wp_act_net_error_retry = 2131231258;
  }

  public static final class color {

    private color() {
    }

    public static final int wp_act_net_error_tip = 2131099909;
    public static final int wp_act_net_progress_bar = 2131099910;
  }

  public static final class string {

    private string() {
    }

    public static final int wp_act_error_cancel = 2131755603;
    public static final int wp_act_error_net = 2131755605;
    public static final int wp_act_error_no_permission = 2131755606;
    public static final int wp_act_error_param = 2131755607;
    public static final int wp_act_domain_invalid = 2131755601;
    public static final int wp_act_error_app_not_implement = 2131755602;
    public static final int wp_act_error_function_not_exist = 2131755604;
    public static final int wp_act_img_js_failed = 2131755608;
    public static final int wp_act_img_js_success = 2131755609;
    public static final int wp_act_img_select = 2131755610;
    public static final int wp_act_net_error = 2131755611;
    public static final int wp_act_net_error_close = 2131755612;
    public static final int wp_act_net_error_retry = 2131755613;
    public static final int wp_act_net_error_tip = 2131755614;
    public static final int wp_act_security_domain_tip = 2131755615;
    public static final int wp_act_tip_open_camera = 2131755616;
    public static final int wp_act_tip_open_camera_and_storage_permission = 2131755617;
    public static final int wp_act_tip_open_camera_permission = 2131755618;
    public static final int wp_act_tip_read_external_storage = 2131755619;
    public static final int wp_act_tip_read_write_storage = 2131755620;
    public static final int wp_act_tip_retry_permission = 2131755621;
    public static final int wp_act_tip_write_external_storage = 2131755622;
    public static final int wp_act_web_first_page = 2131755623;
    public static final int wp_act_web_last_page = 2131755624;
    public static final int wp_act_dfga_not_impl = 2131755600;
    public static final int wp_log_start_success = 2131755625;
  }
}
