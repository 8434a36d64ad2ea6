package ru.seltevo.myprovider;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 0x7f060032;
        public static final int colorButtonNegative = 0x7f060033;
        public static final int colorButtonPositive = 0x7f060034;
        public static final int colorDivider = 0x7f060035;
        public static final int colorLoginButton = 0x7f060036;
        public static final int colorLoginButtonAccept = 0x7f060037;
        public static final int colorPrimary = 0x7f060039;
        public static final int colorPrimaryDark = 0x7f06003a;
        public static final int colorSelectContractButton = 0x7f06003b;
        public static final int colorSmall2 = 0x7f06003c;
        public static final int ic_launcher_background = 0x7f0600a2;
        public static final int negativeColor = 0x7f0603dc;
        public static final int neutralColor = 0x7f0603dd;
        public static final int positiveColor = 0x7f0603e1;
        public static final int test = 0x7f06044f;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_vertical_margin = 0x7f070052;
        public static final int fab_margin = 0x7f07009f;
        public static final int nav_header_height = 0x7f070423;
        public static final int nav_header_vertical_spacing = 0x7f070424;
        public static final int text_margin = 0x7f070534;

        private dimen() {}
    }
    public static final class drawable {
        public static final int attach = 0x7f08008d;
        public static final int balance_detail = 0x7f08009a;
        public static final int baseline_add_black_48 = 0x7f08009b;
        public static final int baseline_delete_black_36 = 0x7f08009c;
        public static final int bg_logo_red = 0x7f08009e;
        public static final int button_neg = 0x7f0800b6;
        public static final int button_pos = 0x7f0800b7;
        public static final int button_pos_green = 0x7f0800b8;
        public static final int default_placeholder = 0x7f0800ce;
        public static final int flashtelecom_logo2 = 0x7f0800d8;
        public static final int global_tv = 0x7f0800d9;
        public static final int greenline_pl = 0x7f0800dc;
        public static final int gtnet_vertical = 0x7f0800dd;
        public static final int ic_launcher_background = 0x7f08017e;
        public static final int ic_launcher_foreground = 0x7f08017f;
        public static final int ic_menu_camera = 0x7f08018d;
        public static final int ic_menu_gallery = 0x7f08018e;
        public static final int ic_menu_manage = 0x7f08018f;
        public static final int ic_menu_send = 0x7f080190;
        public static final int ic_menu_share = 0x7f080191;
        public static final int ic_menu_slideshow = 0x7f080192;
        public static final int ic_notification = 0x7f0801a8;
        public static final int ic_pl_dvtk = 0x7f0801c0;
        public static final int ic_pls_tctr_blue = 0x7f0801c1;
        public static final int icn = 0x7f080221;
        public static final int kabsystem = 0x7f080222;
        public static final int kes = 0x7f080223;
        public static final int list_divider = 0x7f080227;
        public static final int list_divider_wide_full = 0x7f080228;
        public static final int login_background = 0x7f08022a;
        public static final int logo = 0x7f08022b;
        public static final int logospa = 0x7f08022c;
        public static final int mks_vertical = 0x7f080243;
        public static final int nav_balance = 0x7f080269;
        public static final int nav_help = 0x7f08026a;
        public static final int nav_helpdesk = 0x7f08026b;
        public static final int nav_home = 0x7f08026c;
        public static final int nav_limit = 0x7f08026d;
        public static final int nav_logout = 0x7f08026e;
        public static final int nav_news = 0x7f08026f;
        public static final int nav_notification = 0x7f080270;
        public static final int nav_status = 0x7f080271;
        public static final int nav_tariff = 0x7f080272;
        public static final int nav_tariff_option = 0x7f080273;
        public static final int pl_arktik = 0x7f08029e;
        public static final int pl_seltevo = 0x7f08029f;
        public static final int pl_crelcom = 0x7f0802a0;
        public static final int pl_crime = 0x7f0802a1;
        public static final int pl_expert_telecom = 0x7f0802a2;
        public static final int pl_kvant = 0x7f0802a3;
        public static final int pl_rubinet = 0x7f0802a4;
        public static final int pl_svyaz = 0x7f0802a5;
        public static final int pl_televox = 0x7f0802a6;
        public static final int pl_therion = 0x7f0802a7;
        public static final int pl_vostkom = 0x7f0802a8;
        public static final int pls_svyaz = 0x7f0802a9;
        public static final int pls_vostkom = 0x7f0802aa;
        public static final int red_circle = 0x7f0802ac;
        public static final int rounded_rectangle_received = 0x7f0802ad;
        public static final int rounded_rectangle_send = 0x7f0802ae;
        public static final int satcom = 0x7f0802af;
        public static final int serdi = 0x7f0802b0;
        public static final int side_nav_bar = 0x7f0802b1;
        public static final int sktv_pl = 0x7f0802b2;
        public static final int small_lock = 0x7f0802b3;
        public static final int small_user = 0x7f0802b4;
        public static final int smart_com = 0x7f0802b5;
        public static final int ug_link = 0x7f0802fa;
        public static final int vega_logo = 0x7f0802fb;
        public static final int vostok_telekom = 0x7f0802fc;
        public static final int zelenaya_volna = 0x7f080354;
        public static final int zencom_logo = 0x7f080355;

        private drawable() {}
    }
    public static final class id {
        public static final int ContractTitleTextView = 0x7f0a0004;
        public static final int TAG_MODE_ID = 0x7f0a000d;
        public static final int TAG_OPTION_ID = 0x7f0a000e;
        public static final int acceptTermsFragment = 0x7f0a0013;
        public static final int action_delete_all_notification = 0x7f0a0043;
        public static final int action_delete_notification = 0x7f0a0044;
        public static final int action_menu_add_provider = 0x7f0a0047;
        public static final int action_save = 0x7f0a004d;
        public static final int action_to_distribute = 0x7f0a004f;
        public static final int addAttachButton = 0x7f0a0053;
        public static final int addContractButton = 0x7f0a0054;
        public static final int appBarLayout = 0x7f0a0068;
        public static final int appBarLayout2 = 0x7f0a0069;
        public static final int attachDeleteOneImageButton = 0x7f0a006e;
        public static final int attachDeleteTwoImageButton = 0x7f0a006f;
        public static final int attachImage = 0x7f0a0070;
        public static final int attachOneImageView = 0x7f0a0071;
        public static final int attachSentImage = 0x7f0a0072;
        public static final int attachTwoImageView = 0x7f0a0073;
        public static final int attachedImageView = 0x7f0a0074;
        public static final int authFinishingFailureFragment = 0x7f0a0076;
        public static final int authFinishingSuccessFragment = 0x7f0a0077;
        public static final int authLoadingFragment = 0x7f0a0078;
        public static final int auxTokenIssueFragment = 0x7f0a0080;
        public static final int balanceList = 0x7f0a0085;
        public static final int buttonActivateOption = 0x7f0a009f;
        public static final int buttonAddNewContract = 0x7f0a00a0;
        public static final int buttonChangeProvider = 0x7f0a00a1;
        public static final int buttonChangeTariff = 0x7f0a00a2;
        public static final int buttonCreateTopic = 0x7f0a00a3;
        public static final int buttonDistribute = 0x7f0a00a4;
        public static final int buttonLeft = 0x7f0a00a5;
        public static final int buttonLimitMove = 0x7f0a00a6;
        public static final int buttonLogin = 0x7f0a00a7;
        public static final int buttonOtherContracts = 0x7f0a00a8;
        public static final int buttonPay = 0x7f0a00aa;
        public static final int buttonRight = 0x7f0a00ab;
        public static final int buttonToPay = 0x7f0a00ac;
        public static final int button_attach = 0x7f0a00ad;
        public static final int button_chatbox_send = 0x7f0a00ae;
        public static final int cancelScheduledButton = 0x7f0a00b7;
        public static final int chapterStatusTextView = 0x7f0a00ca;
        public static final int confirmationHelpFragment = 0x7f0a00dd;
        public static final int constraintLayout = 0x7f0a00df;
        public static final int constraintLayout2 = 0x7f0a00e0;
        public static final int constraintLayoutCategory = 0x7f0a00e1;
        public static final int contactEditText = 0x7f0a00e3;
        public static final int contactTextInputLayout = 0x7f0a00e4;
        public static final int content = 0x7f0a00e7;
        public static final int contractInput = 0x7f0a00ef;
        public static final int contractInputLoyout = 0x7f0a00f0;
        public static final int contractSpinner = 0x7f0a00f2;
        public static final int contractTitleDistributeTextView = 0x7f0a00f3;
        public static final int contractTypeTextView = 0x7f0a00f4;
        public static final int coordinatorLayout = 0x7f0a00f6;
        public static final int deleteAttachImageButton = 0x7f0a0109;
        public static final int divider = 0x7f0a011e;
        public static final int divider1 = 0x7f0a011f;
        public static final int divider2 = 0x7f0a0120;
        public static final int divider3 = 0x7f0a0121;
        public static final int divider4 = 0x7f0a0122;
        public static final int divider5 = 0x7f0a0123;
        public static final int dividerSupport = 0x7f0a0124;
        public static final int drawer_layout = 0x7f0a012d;
        public static final int dropTitleTextView = 0x7f0a012e;
        public static final int editTextLogin = 0x7f0a0135;
        public static final int editTextMessage = 0x7f0a0136;
        public static final int editTextPassword = 0x7f0a0137;
        public static final int editTextSum = 0x7f0a0138;
        public static final int edittext_chatbox = 0x7f0a013c;
        public static final int emailConfirmFragment = 0x7f0a013e;
        public static final int emailEnterFragment = 0x7f0a013f;
        public static final int floatingActionButton = 0x7f0a016e;
        public static final int guideline2 = 0x7f0a017d;
        public static final int httpAddress = 0x7f0a018b;
        public static final int identificationInfoFragment = 0x7f0a0190;
        public static final int imageButtonBalanceDetail = 0x7f0a0195;
        public static final int imageView2 = 0x7f0a0196;
        public static final int imageView3 = 0x7f0a0197;
        public static final int imageView4 = 0x7f0a0198;
        public static final int imageViewBackground = 0x7f0a0199;
        public static final int imageViewLogoProvider = 0x7f0a019a;
        public static final int imageViewProviderLogo = 0x7f0a019b;
        public static final int layoutId = 0x7f0a01af;
        public static final int layoutLoginPwd = 0x7f0a01b0;
        public static final int layoutMove = 0x7f0a01b1;
        public static final int layoutNewLoginPwd = 0x7f0a01b2;
        public static final int layout_chatbox = 0x7f0a01b3;
        public static final int linearLayout = 0x7f0a01c1;
        public static final int linearLayout10 = 0x7f0a01c2;
        public static final int linearLayout11 = 0x7f0a01c3;
        public static final int linearLayout12 = 0x7f0a01c4;
        public static final int linearLayout13 = 0x7f0a01c5;
        public static final int linearLayout14 = 0x7f0a01c6;
        public static final int linearLayout15 = 0x7f0a01c7;
        public static final int linearLayout2 = 0x7f0a01c8;
        public static final int linearLayout3 = 0x7f0a01c9;
        public static final int linearLayout4 = 0x7f0a01ca;
        public static final int linearLayout5 = 0x7f0a01cb;
        public static final int linearLayout6 = 0x7f0a01cc;
        public static final int linearLayout7 = 0x7f0a01cd;
        public static final int linearLayout8 = 0x7f0a01ce;
        public static final int linearLayout9 = 0x7f0a01cf;
        public static final int list = 0x7f0a01d1;
        public static final int listContract = 0x7f0a01d2;
        public static final int listLimitActive = 0x7f0a01d3;
        public static final int listOptionActivate = 0x7f0a01d5;
        public static final int listProvider = 0x7f0a01d6;
        public static final int listPushNotification = 0x7f0a01d7;
        public static final int listStatus = 0x7f0a01d8;
        public static final int loginEnterFragment = 0x7f0a01e1;
        public static final int mainList = 0x7f0a01e6;
        public static final int main_container = 0x7f0a01e7;
        public static final int masked = 0x7f0a01e9;
        public static final int nav_graph = 0x7f0a0227;
        public static final int nav_view = 0x7f0a022a;
        public static final int newsList = 0x7f0a0238;
        public static final int nicknameFragment = 0x7f0a023a;
        public static final int oauthFailureFragment = 0x7f0a0244;
        public static final int oauthNotFoundFragment = 0x7f0a0245;
        public static final int passportProfileFragment = 0x7f0a0268;
        public static final int passwordCreateFragment = 0x7f0a0269;
        public static final int passwordEnterFragment = 0x7f0a026a;
        public static final int passwordFinishFragment = 0x7f0a026b;
        public static final int paymentSumCommentTextView = 0x7f0a0270;
        public static final int paymentSumText = 0x7f0a0271;
        public static final int paymentWeb = 0x7f0a0273;
        public static final int phoneConfirmFragment = 0x7f0a0277;
        public static final int phoneEnterFragment = 0x7f0a0278;
        public static final int progress_bar = 0x7f0a0287;
        public static final int providerTitle = 0x7f0a028b;
        public static final int qrAuthFailureFragment = 0x7f0a028c;
        public static final int qrAuthInfoFragment = 0x7f0a028d;
        public static final int qrAuthSuccessFragment = 0x7f0a028e;
        public static final int recyclerView = 0x7f0a0293;
        public static final int refresh = 0x7f0a0294;
        public static final int refreshLimit = 0x7f0a0295;
        public static final int refreshStatus = 0x7f0a0296;
        public static final int reyclerview_message_list = 0x7f0a029d;
        public static final int scrollView2 = 0x7f0a02be;
        public static final int scrollView3 = 0x7f0a02bf;
        public static final int selectAccountFragment = 0x7f0a02cd;
        public static final int selectContractButton = 0x7f0a02ce;
        public static final int slideLogoImageView = 0x7f0a02e1;
        public static final int spinner = 0x7f0a03e6;
        public static final int spinnerCategory = 0x7f0a03e7;
        public static final int spinnerDays = 0x7f0a03e8;
        public static final int spinnerDistribute = 0x7f0a03e9;
        public static final int spinnerSubcategory = 0x7f0a03ea;
        public static final int statusActionButton = 0x7f0a03fc;
        public static final int statusChangeLayout = 0x7f0a03fd;
        public static final int statusChangeScheduledLayout = 0x7f0a03fe;
        public static final int statusCommentSheduledTextView = 0x7f0a03ff;
        public static final int statusCommentTextView = 0x7f0a0400;
        public static final int statusFromEditText = 0x7f0a0401;
        public static final int statusFromSpinner = 0x7f0a0402;
        public static final int statusPeriodTextView = 0x7f0a0403;
        public static final int statusTitleChangeTextView = 0x7f0a0404;
        public static final int statusValueTextView = 0x7f0a0405;
        public static final int statusWrongTextView = 0x7f0a0406;
        public static final int subjectTextInput = 0x7f0a040c;
        public static final int sumAvailableForDistribute = 0x7f0a0411;
        public static final int sumForDistributeEditText = 0x7f0a0412;
        public static final int sumPayEditText = 0x7f0a0413;
        public static final int sumTextView = 0x7f0a0414;
        public static final int tabs = 0x7f0a041a;
        public static final int tariffPeriod = 0x7f0a0429;
        public static final int tariffTitle = 0x7f0a042a;
        public static final int textInputLayout = 0x7f0a042e;
        public static final int textInputLayoutSubject = 0x7f0a042f;
        public static final int textView10 = 0x7f0a0435;
        public static final int textView11 = 0x7f0a0436;
        public static final int textView13 = 0x7f0a0437;
        public static final int textView17 = 0x7f0a0438;
        public static final int textView3 = 0x7f0a0439;
        public static final int textView4 = 0x7f0a043a;
        public static final int textView5 = 0x7f0a043b;
        public static final int textView6 = 0x7f0a043c;
        public static final int textView7 = 0x7f0a043d;
        public static final int textView8 = 0x7f0a043e;
        public static final int textView9 = 0x7f0a043f;
        public static final int textViewAbout = 0x7f0a0440;
        public static final int textViewAddressComment = 0x7f0a0441;
        public static final int textViewBalanc = 0x7f0a0442;
        public static final int textViewBalanceDate = 0x7f0a0443;
        public static final int textViewBalanceTitleItem = 0x7f0a0444;
        public static final int textViewBalanceValueItem = 0x7f0a0445;
        public static final int textViewBill = 0x7f0a0446;
        public static final int textViewCityProvider = 0x7f0a0447;
        public static final int textViewComment = 0x7f0a0448;
        public static final int textViewCopyright = 0x7f0a0449;
        public static final int textViewCountNotReedMess = 0x7f0a044a;
        public static final int textViewDateBalance = 0x7f0a044b;
        public static final int textViewDateCancel = 0x7f0a044c;
        public static final int textViewDateFrom = 0x7f0a044d;
        public static final int textViewDateSendNotification = 0x7f0a044e;
        public static final int textViewError = 0x7f0a044f;
        public static final int textViewHelpdesk = 0x7f0a0450;
        public static final int textViewLastMessDate = 0x7f0a0451;
        public static final int textViewLimitComment = 0x7f0a0452;
        public static final int textViewLimitSum = 0x7f0a0453;
        public static final int textViewNewsDate = 0x7f0a0454;
        public static final int textViewNewsText = 0x7f0a0455;
        public static final int textViewNewsTitle = 0x7f0a0456;
        public static final int textViewNotificationText = 0x7f0a0457;
        public static final int textViewOptionTitle = 0x7f0a0458;
        public static final int textViewOrg = 0x7f0a0459;
        public static final int textViewPrivacyPolicy = 0x7f0a045a;
        public static final int textViewProviderTitle = 0x7f0a045b;
        public static final int textViewStatus = 0x7f0a045c;
        public static final int textViewSubject = 0x7f0a045d;
        public static final int textViewSum = 0x7f0a045e;
        public static final int textViewSupport = 0x7f0a045f;
        public static final int textViewTariffPeriod = 0x7f0a0460;
        public static final int textViewTariffTitle = 0x7f0a0461;
        public static final int textViewTitle = 0x7f0a0462;
        public static final int textViewTitleDateCancel = 0x7f0a0463;
        public static final int textViewVer = 0x7f0a0464;
        public static final int textViewWish = 0x7f0a0465;
        public static final int text_message_body = 0x7f0a046a;
        public static final int text_message_name = 0x7f0a046b;
        public static final int text_message_time = 0x7f0a046c;
        public static final int toolbar = 0x7f0a0479;
        public static final int typeContract = 0x7f0a048e;
        public static final int view = 0x7f0a049b;
        public static final int view2 = 0x7f0a049c;
        public static final int viewpager = 0x7f0a04a4;
        public static final int visible = 0x7f0a04a5;
        public static final int warningTextView = 0x7f0a04a7;
        public static final int web = 0x7f0a04a8;

        private id() {}
    }
    public static final class layout {
        public static final int activity_about = 0x7f0d001c;
        public static final int activity_distribute = 0x7f0d0020;
        public static final int activity_help_desk_new_topic = 0x7f0d0021;
        public static final int activity_help_desk_topic = 0x7f0d0022;
        public static final int activity_login = 0x7f0d0023;
        public static final int activity_navigation_slide = 0x7f0d0024;
        public static final int activity_news = 0x7f0d0025;
        public static final int activity_notification = 0x7f0d0026;
        public static final int activity_pay = 0x7f0d0027;
        public static final int activity_pay_web = 0x7f0d0028;
        public static final int activity_payment_sum = 0x7f0d0029;
        public static final int activity_select_contract = 0x7f0d002b;
        public static final int activity_select_provider = 0x7f0d002c;
        public static final int activity_tariff_option_activate = 0x7f0d002d;
        public static final int activity_web = 0x7f0d002e;
        public static final int app_bar_navigation_slide = 0x7f0d002f;
        public static final int content_navigation_slide = 0x7f0d0031;
        public static final int dialog_new_contract = 0x7f0d0042;
        public static final int dialog_new_provider = 0x7f0d0043;
        public static final int fragment_balance = 0x7f0d0045;
        public static final int fragment_help = 0x7f0d0046;
        public static final int fragment_item = 0x7f0d0047;
        public static final int fragment_item_list = 0x7f0d0048;
        public static final int fragment_main = 0x7f0d0049;
        public static final int fragment_news = 0x7f0d004a;
        public static final int item_help_desk_message_received = 0x7f0d0051;
        public static final int item_help_desk_message_sent = 0x7f0d0052;
        public static final int item_helpdesk_topic = 0x7f0d0053;
        public static final int list_item_balance_date = 0x7f0d0054;
        public static final int list_item_balance_header = 0x7f0d0055;
        public static final int list_item_balance_item = 0x7f0d0056;
        public static final int list_item_contract = 0x7f0d0057;
        public static final int list_item_limit_header = 0x7f0d0058;
        public static final int list_item_limit_row = 0x7f0d0059;
        public static final int list_item_limit_row_active = 0x7f0d005a;
        public static final int list_item_news = 0x7f0d005b;
        public static final int list_item_notification_row = 0x7f0d005c;
        public static final int list_item_provider = 0x7f0d005d;
        public static final int list_item_status_header = 0x7f0d005e;
        public static final int list_item_status_row = 0x7f0d005f;
        public static final int list_item_tariff = 0x7f0d0060;
        public static final int list_item_tariff_option_activation = 0x7f0d0061;
        public static final int list_item_tariff_options = 0x7f0d0062;
        public static final int nav_header_navigation_slide = 0x7f0d0098;
        public static final int page_layout = 0x7f0d00a8;
        public static final int row_contract = 0x7f0d00aa;
        public static final int row_contract_select = 0x7f0d00ab;
        public static final int row_option_mode = 0x7f0d00ac;
        public static final int row_option_mode_select = 0x7f0d00ad;
        public static final int row_sum_distribute = 0x7f0d00ae;
        public static final int row_sum_distribute_select = 0x7f0d00af;
        public static final int sub_fragment_help_desk = 0x7f0d00ed;
        public static final int sub_fragment_limit = 0x7f0d00ee;
        public static final int sub_fragment_notification = 0x7f0d00ef;
        public static final int sub_fragment_status = 0x7f0d00f0;
        public static final int sub_fragment_tariff = 0x7f0d00f1;
        public static final int sub_fragment_tariff_options = 0x7f0d00f2;

        private layout() {}
    }
    public static final class menu {
        public static final int action_menu_help_desk_topic_create = 0x7f0f0000;
        public static final int activity_navigation_slide_drawer = 0x7f0f0001;
        public static final int menu_balance_fragment = 0x7f0f0002;
        public static final int menu_notification = 0x7f0f0003;
        public static final int menu_notification_fragment = 0x7f0f0004;
        public static final int menu_select_provider = 0x7f0f0005;

        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f100000;
        public static final int ic_launcher_foreground = 0x7f100001;
        public static final int ic_launcher_round = 0x7f100002;

        private mipmap() {}
    }
    public static final class navigation {
        public static final int auth_account_nav_graph = 0x7f110000;
        public static final int auth_nav_graph = 0x7f110001;
        public static final int aux_token_nav_graph = 0x7f110002;
        public static final int qr_auth_nav_graph = 0x7f110003;

        private navigation() {}
    }
    public static final class raw {
        public static final int default_config_provider = 0x7f130000;

        private raw() {}
    }
    public static final class string {
        public static final int action_settings = 0x7f14001b;
        public static final int app_name = 0x7f14001d;
        public static final int balance = 0x7f14010b;
        public static final int contractTitle = 0x7f140131;
        public static final int default_empty_text = 0x7f140132;
        public static final int default_notification_channel_id = 0x7f140135;
        public static final int default_web_client_id = 0x7f140137;
        public static final int error_no_entry = 0x7f14013c;
        public static final int exit = 0x7f14013d;
        public static final int firebase_database_url = 0x7f140149;
        public static final int gcm_defaultSenderId = 0x7f14014a;
        public static final int google_api_key = 0x7f14014e;
        public static final int google_app_id = 0x7f14014f;
        public static final int google_crash_reporting_api_key = 0x7f140150;
        public static final int google_storage_bucket = 0x7f140151;
        public static final int help = 0x7f140152;
        public static final int help_about = 0x7f140153;
        public static final int help_about_copyright = 0x7f140154;
        public static final int help_about_org = 0x7f140155;
        public static final int help_error = 0x7f140156;
        public static final int help_privacy_policy = 0x7f140157;
        public static final int help_support = 0x7f140158;
        public static final int help_wish = 0x7f140159;
        public static final int limit = 0x7f140161;
        public static final int limitButtonSet = 0x7f140162;
        public static final int limitNaSummu = 0x7f140163;
        public static final int limitPonizitNa = 0x7f140164;
        public static final int limit_comment = 0x7f140165;
        public static final int main = 0x7f1401b9;
        public static final int mainContractTitle = 0x7f1401ba;
        public static final int myProvider = 0x7f140213;
        public static final int navigation_drawer_close = 0x7f140218;
        public static final int navigation_drawer_open = 0x7f140219;
        public static final int news = 0x7f14021b;
        public static final int news_publish = 0x7f14021c;
        public static final int project_id = 0x7f140223;
        public static final int status_about = 0x7f1402ce;
        public static final int status_canCancelChange = 0x7f1402d0;
        public static final int status_changeDate_placeholder = 0x7f1402d1;
        public static final int status_changeForbidden = 0x7f1402d2;
        public static final int status_changeForbiddenByStatus = 0x7f1402d3;
        public static final int status_changeScheduled = 0x7f1402d4;
        public static final int tariff = 0x7f1402d7;
        public static final int tariffChangeButton = 0x7f1402d8;
        public static final int tariffOptionDeactivate = 0x7f1402d9;
        public static final int tariffOptionReactivate = 0x7f1402da;
        public static final int tariff_option = 0x7f1402db;
        public static final int toPaymentButtonSet = 0x7f1402de;

        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 0x7f15000d;
        public static final int AppTheme_AppBarOverlay = 0x7f15000e;
        public static final int AppTheme_NoActionBar = 0x7f15000f;
        public static final int AppTheme_PopupOverlay = 0x7f150010;

        private style() {}
    }
    public static final class xml {
        public static final int network_security_config = 0x7f170004;

        private xml() {}
    }
}
