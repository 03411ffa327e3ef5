package android.arch.persistence.room.guava;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.arch.persistence.room.guava.R.attr.font, android.arch.persistence.room.guava.R.attr.fontWeight, android.arch.persistence.room.guava.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689719;
        public static final int TextAppearance_Compat_Notification_Info = 2131689720;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689721;
        public static final int TextAppearance_Compat_Notification_Time = 2131689722;
        public static final int TextAppearance_Compat_Notification_Title = 2131689723;
        public static final int Widget_Compat_NotificationActionContainer = 2131689829;
        public static final int Widget_Compat_NotificationActionText = 2131689830;


        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624118;


        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361997;
        public static final int notification_action_tombstone = 2131361998;
        public static final int notification_template_custom_big = 2131361999;
        public static final int notification_template_icon_group = 2131362000;
        public static final int notification_template_part_chronometer = 2131362001;
        public static final int notification_template_part_time = 2131362002;


        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296261;


        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230742;
        public static final int action_divider = 2131230744;
        public static final int action_image = 2131230745;
        public static final int action_text = 2131230751;
        public static final int actions = 2131230752;
        public static final int async = 2131230759;
        public static final int blocking = 2131230762;
        public static final int chronometer = 2131230820;
        public static final int forever = 2131230992;
        public static final int icon = 2131231018;
        public static final int icon_group = 2131231019;
        public static final int info = 2131231054;
        public static final int italic = 2131231056;
        public static final int line1 = 2131231233;
        public static final int line3 = 2131231234;
        public static final int normal = 2131231325;
        public static final int notification_background = 2131231326;
        public static final int notification_main_column = 2131231327;
        public static final int notification_main_column_container = 2131231328;
        public static final int right_icon = 2131231402;
        public static final int right_side = 2131231403;
        public static final int text = 2131231487;
        public static final int text2 = 2131231488;
        public static final int time = 2131231502;
        public static final int title = 2131231504;


        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165334;
        public static final int notification_bg = 2131165335;
        public static final int notification_bg_low = 2131165336;
        public static final int notification_bg_low_normal = 2131165337;
        public static final int notification_bg_low_pressed = 2131165338;
        public static final int notification_bg_normal = 2131165339;
        public static final int notification_bg_normal_pressed = 2131165340;
        public static final int notification_icon_background = 2131165341;
        public static final int notification_template_icon_bg = 2131165342;
        public static final int notification_template_icon_low_bg = 2131165343;
        public static final int notification_tile_bg = 2131165344;
        public static final int notify_panel_notification_icon_bg = 2131165345;


        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099747;
        public static final int compat_button_inset_vertical_material = 2131099748;
        public static final int compat_button_padding_horizontal_material = 2131099749;
        public static final int compat_button_padding_vertical_material = 2131099750;
        public static final int compat_control_corner_material = 2131099751;
        public static final int notification_action_icon_size = 2131100053;
        public static final int notification_action_text_size = 2131100054;
        public static final int notification_big_circle_margin = 2131100055;
        public static final int notification_content_margin_start = 2131100056;
        public static final int notification_large_icon_height = 2131100057;
        public static final int notification_large_icon_width = 2131100058;
        public static final int notification_main_column_padding_top = 2131100059;
        public static final int notification_media_narrow_margin = 2131100060;
        public static final int notification_right_icon_size = 2131100061;
        public static final int notification_right_side_padding_top = 2131100062;
        public static final int notification_small_icon_background_padding = 2131100063;
        public static final int notification_small_icon_size_as_large = 2131100064;
        public static final int notification_subtext_size = 2131100065;
        public static final int notification_top_pad = 2131100066;
        public static final int notification_top_pad_large_text = 2131100067;


        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034311;
        public static final int notification_icon_bg_color = 2131034312;
        public static final int ripple_material_light = 2131034335;
        public static final int secondary_text_default_material_light = 2131034337;


        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;


        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130903174;
        public static final int fontProviderAuthority = 2130903176;
        public static final int fontProviderCerts = 2130903177;
        public static final int fontProviderFetchStrategy = 2130903178;
        public static final int fontProviderFetchTimeout = 2130903179;
        public static final int fontProviderPackage = 2130903180;
        public static final int fontProviderQuery = 2130903181;
        public static final int fontStyle = 2130903182;
        public static final int fontWeight = 2130903183;


        private attr() {
        }
    }
}
