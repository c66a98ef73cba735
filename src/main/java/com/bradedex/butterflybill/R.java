package com.bradedex.butterflybill;

public final class R {
    public static final class anim {
        /**
         * 进度条转动动画
         */
        public static final int rotate_loading=0x7f040000;
    }
    public static final class array {
        public static final int coupons_array=0x7f050000;
    }
    public static final class attr {
        /**
         * 最大进度
         */
        public static final int max=0x7f010005;

        /**
         * 圆环的颜色
         */
        public static final int roundColor=0x7f010000;

        /**
         * 圆环进度的颜色
         */
        public static final int roundProgressColor=0x7f010001;

        /**
         * 圆环的宽度
         */
        public static final int roundWidth=0x7f010002;

        /**
         * 进度的风格，实心或者空心
         */
        public static final int style=0x7f010007;
        public static final int textColor=0x7f010003;

        /**
         * 是否显示中间的进度
         */
        public static final int textIsDisplayable=0x7f010006;
        public static final int textSize=0x7f010004;
    }
    public static final class color {
        public static final int aliceblue=0x7f06002c;

        /**
         * 古董白
         */
        public static final int antiquewhite=0x7f060022;
        public static final int aqua=0x7f060082;
        /**
         * 碧绿
         */
        public static final int aquamarine=0x7f060063;
        /**
         * 天蓝色
         */
        public static final int azure=0x7f06002a;
        /**
         * 米黄
         */
        public static final int beige=0x7f060027;
        /**
         * 桔黄
         */
        public static final int bisque=0x7f06000d;
        public static final int black=0x7f060091;
        /**
         * 白杏色
         */
        public static final int blanchedalmond=0x7f06000b;
        public static final int blue=0x7f06008d;
        /**
         * 紫罗兰
         */
        public static final int blueviolet=0x7f06005b;
        public static final int brown=0x7f060050;
        public static final int burlywood=0x7f060034;
        public static final int cadetblue=0x7f060071;
        public static final int chartreuse=0x7f060064;
        public static final int chocolate=0x7f06003f;
        public static final int coral=0x7f060017;
        public static final int cornflowerblue=0x7f060070;
        /**
         * 玉米色
         */
        public static final int cornsilk=0x7f060007;
        public static final int crimson=0x7f060037;
        public static final int cyan=0x7f060083;
        public static final int darkblue=0x7f06008f;
        public static final int darkcyan=0x7f060089;
        public static final int darkgoldenrod=0x7f060047;
        public static final int darkgray=0x7f06004e;
        public static final int darkgreen=0x7f06008c;
        public static final int darkgrey=0x7f06004f;
        public static final int darkkhaki=0x7f060044;
        public static final int darkmagenta=0x7f060059;
        public static final int darkolivegreen=0x7f060072;
        public static final int darkorange=0x7f060016;
        public static final int darkorchid=0x7f060052;
        public static final int darkred=0x7f06005a;
        public static final int darksalmon=0x7f060031;
        public static final int darkseagreen=0x7f060057;
        public static final int darkslateblue=0x7f060075;
        public static final int darkslategray=0x7f06007b;
        public static final int darkslategrey=0x7f06007c;
        public static final int darkturquoise=0x7f060087;
        public static final int darkviolet=0x7f060054;
        public static final int deeppink=0x7f06001b;
        public static final int deepskyblue=0x7f060088;
        public static final int dimgray=0x7f06006d;
        public static final int dimgrey=0x7f06006e;
        public static final int dodgerblue=0x7f060080;
        public static final int firebrick=0x7f060048;
        public static final int floralwhite=0x7f060005;
        public static final int forestgreen=0x7f06007e;
        public static final int fuchsia=0x7f06001c;
        public static final int gainsboro=0x7f060036;
        public static final int ghostwhite=0x7f060024;
        public static final int gold=0x7f060011;
        public static final int goldenrod=0x7f060039;
        public static final int gray=0x7f06005e;
        public static final int green=0x7f06008b;
        public static final int greenyellow=0x7f06004c;
        public static final int grey=0x7f06005f;
        public static final int honeydew=0x7f06002b;
        public static final int hotpink=0x7f060018;
        public static final int indianred=0x7f060041;
        public static final int indigo=0x7f060073;
        public static final int irRed=0x7f06009b;
        public static final int ivory=0x7f060001;
        public static final int jinkeblue=0x7f060092;
        public static final int jinkegray=0x7f060095;
        public static final int jinkegreen=0x7f060093;
        public static final int jinkered=0x7f060094;
        public static final int jinkeyellow=0x7f060096;
        public static final int khaki=0x7f06002d;
        public static final int lavender=0x7f060032;
        /**
         * 淡紫红
         */
        public static final int lavenderblush=0x7f060009;
        public static final int lawngreen=0x7f060065;
        public static final int lemonchiffon=0x7f060006;
        public static final int lightblue=0x7f06004d;
        public static final int lightcoral=0x7f06002e;
        public static final int lightcyan=0x7f060033;
        public static final int lightgoldenrodyellow=0x7f060020;
        public static final int lightgray=0x7f06003c;
        public static final int lightgreen=0x7f060056;
        public static final int lightgrey=0x7f06003d;
        public static final int lightpink=0x7f060013;
        public static final int lightsalmon=0x7f060015;
        public static final int lightseagreen=0x7f06007f;
        public static final int lightskyblue=0x7f06005c;
        public static final int lightslategray=0x7f060067;
        public static final int lightslategrey=0x7f060068;
        public static final int lightsteelblue=0x7f06004a;
        public static final int lightyellow=0x7f060002;
        public static final int lime=0x7f060085;
        public static final int limegreen=0x7f06007a;
        public static final int linen=0x7f060021;
        public static final int magenta=0x7f06001d;
        public static final int maroon=0x7f060062;
        public static final int mediumaquamarine=0x7f06006f;
        public static final int mediumblue=0x7f06008e;
        public static final int mediumorchid=0x7f060046;
        public static final int mediumpurple=0x7f060055;
        public static final int mediumseagreen=0x7f060079;
        public static final int mediumslateblue=0x7f060066;
        public static final int mediumspringgreen=0x7f060086;
        public static final int mediumturquoise=0x7f060074;
        public static final int mediumvioletred=0x7f060042;
        public static final int midnightblue=0x7f060081;
        public static final int mintcream=0x7f060025;
        public static final int mistyrose=0x7f06000c;
        public static final int moccasin=0x7f06000e;
        public static final int navajowhite=0x7f06000f;
        public static final int navigationgray=0x7f060097;
        public static final int navy=0x7f060090;
        public static final int oldlace=0x7f06001f;
        public static final int olive=0x7f060060;
        public static final int olivedrab=0x7f06006b;
        public static final int orange=0x7f060014;
        public static final int orangered=0x7f06001a;
        public static final int orchid=0x7f06003a;
        public static final int palegoldenrod=0x7f06002f;
        public static final int palegreen=0x7f060053;
        public static final int paleturquoise=0x7f06004b;
        public static final int palevioletred=0x7f060038;
        public static final int papayawhip=0x7f06000a;
        public static final int peachpuff=0x7f060010;
        public static final int peru=0x7f060040;
        public static final int pink=0x7f060012;
        public static final int plum=0x7f060035;
        public static final int powderblue=0x7f060049;
        public static final int purple=0x7f060061;
        public static final int red=0x7f06001e;
        public static final int rosybrown=0x7f060045;
        public static final int royalblue=0x7f060077;
        public static final int saddlebrown=0x7f060058;
        public static final int salmon=0x7f060023;
        public static final int sandybrown=0x7f060029;
        public static final int seagreen=0x7f06007d;
        public static final int seashell=0x7f060008;
        public static final int sienna=0x7f060051;
        public static final int silver=0x7f060043;
        public static final int skyblue=0x7f06005d;
        public static final int slateblue=0x7f06006c;
        public static final int slategray=0x7f060069;
        public static final int slategrey=0x7f06006a;
        public static final int snow=0x7f060004;
        public static final int springgreen=0x7f060084;
        public static final int steelblue=0x7f060076;
        public static final int tab_Color=0x7f060098;
        public static final int tab_Color_noselected=0x7f060099;
        public static final int tab_text_Color=0x7f06009a;
        public static final int tan=0x7f06003e;
        public static final int teal=0x7f06008a;
        public static final int thistle=0x7f06003b;
        public static final int tomato=0x7f060019;
        public static final int turquoise=0x7f060078;
        public static final int violet=0x7f060030;
        public static final int wheat=0x7f060028;
        public static final int white=0x7f060000;
        public static final int whitesmoke=0x7f060026;
        public static final int yellow=0x7f060003;
    }
    public static final class dimen {
        /**
         * Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;

        /**
         * 按钮文本标题字号
         */
        public static final int button_text_size=0x7f070006;

        /**
         * 标题栏按钮的尺寸
         */
        public static final int title_bar_button_size=0x7f070005;

        /**
         * 标题栏的高度
         */
        public static final int title_bar_size=0x7f070004;

        /**
         * 界面填充大小
         */
        public static final int view_padding=0x7f070003;

        /**
         * 界面填充的小尺寸
         */
        public static final int view_small_padding=0x7f070002;
    }
    public static final class drawable {
        public static final int a_bank=0x7f020000;
        public static final int about=0x7f020001;
        public static final int about_01=0x7f020002;
        public static final int about_02=0x7f020003;
        public static final int about_selected=0x7f020004;
        public static final int account_bank=0x7f020005;
        public static final int account_bg=0x7f020006;
        public static final int account_border=0x7f020007;
        public static final int account_current=0x7f020008;
        public static final int account_draw=0x7f020009;
        public static final int account_investlist=0x7f02000a;
        public static final int account_item=0x7f02000b;
        public static final int account_item_bg=0x7f02000c;
        public static final int account_recharge=0x7f02000d;
        public static final int account_record=0x7f02000e;
        public static final int account_red=0x7f02000f;
        public static final int account_safe=0x7f020010;
        public static final int account_setting=0x7f020011;

        /**
         * +账户
         */
        public static final int add=0x7f020012;
        public static final int application_bg=0x7f020013;
        public static final int back=0x7f020014;
        public static final int back_selected=0x7f020015;
        public static final int bank_img=0x7f020016;
        public static final int bid_item_border=0x7f020017;
        public static final int bid_type_bg=0x7f020018;
        public static final int bidding_limit_image=0x7f020019;
        public static final int bill_example=0x7f02001a;
        public static final int bj_bank=0x7f02001b;
        public static final int bjrc_bank=0x7f02001c;
        public static final int border=0x7f02001d;
        public static final int bouns_bg=0x7f02001e;
        public static final int btn_selector=0x7f02001f;
        public static final int butterfly=0x7f020020;
        public static final int c_bank=0x7f020021;
        public static final int cbh_bank=0x7f020022;
        public static final int cc_bank=0x7f020023;
        public static final int ccm_bank=0x7f020024;
        public static final int ce_bank=0x7f020025;
        public static final int change_loginpsw=0x7f020026;
        public static final int change_paypsw=0x7f020027;
        public static final int china_bank=0x7f020028;
        public static final int ci_bank=0x7f020029;
        public static final int circle_progressbar_background=0x7f02002a;
        public static final int citic_bank=0x7f02002b;
        public static final int cm_bank=0x7f02002c;
        public static final int cz_bank=0x7f02002d;
        public static final int dashed_line=0x7f02002e;
        public static final int default_bank=0x7f02002f;
        public static final int delete_button=0x7f020030;
        public static final int edittext_bg=0x7f020031;
        public static final int explosion=0x7f020032;
        public static final int forward=0x7f020033;
        public static final int freshman=0x7f020034;
        public static final int gd_bank=0x7f020035;
        public static final int h_bank=0x7f020036;
        public static final int hdy_logo_icon=0x7f020037;
        public static final int home=0x7f020038;
        public static final int home_selected=0x7f020039;
        public static final int homepage_header_lable_image0=0x7f02003a;
        public static final int homepage_header_lable_image1=0x7f02003b;
        public static final int homepage_header_lable_image2=0x7f02003c;
        public static final int homepage_header_lable_image3=0x7f02003d;
        public static final int hot=0x7f02003e;
        public static final int hot_white=0x7f02003f;
        public static final int huoliyin100yuan=0x7f020040;
        public static final int huoliyinaccess=0x7f020041;
        public static final int huoliyinearnings=0x7f020042;
        public static final int hz_bank=0x7f020043;
        public static final int ic_bank=0x7f020044;
        public static final int ic_launcher=0x7f020045;
        public static final int icon_empty=0x7f020046;
        public static final int icon_error=0x7f020047;
        public static final int icon_point=0x7f020048;
        public static final int icon_point_pre=0x7f020049;
        public static final int icon_stub=0x7f02004a;
        public static final int interest_mode_image=0x7f02004b;
        public static final int investment=0x7f02004c;
        public static final int investment_01=0x7f02004d;
        public static final int investment_1=0x7f02004e;
        public static final int investment_2=0x7f02004f;
        public static final int investment_3=0x7f020050;
        public static final int investment_hot_selector=0x7f020051;
        public static final int investment_normal_selector=0x7f020052;
        public static final int investment_regular_selector=0x7f020053;
        public static final int investment_selected=0x7f020054;
        public static final int item_border=0x7f020055;
        public static final int layout_selector=0x7f020056;
        public static final int lineralay_selector=0x7f020057;
        public static final int loading_big=0x7f020058;
        public static final int loading_purple=0x7f020059;
        public static final int loading_red=0x7f02005a;
        public static final int login_02=0x7f02005b;
        public static final int login_button=0x7f02005c;
        public static final int login_password06=0x7f02005d;
        public static final int me=0x7f02005e;
        public static final int me_selected=0x7f02005f;
        public static final int my01=0x7f020060;
        public static final int my02=0x7f020061;
        public static final int my03=0x7f020062;
        public static final int my04=0x7f020063;
        public static final int my05=0x7f020064;
        public static final int my06=0x7f020065;
        public static final int my07=0x7f020066;
        public static final int my08=0x7f020067;
        public static final int my09=0x7f020068;
        public static final int my_account=0x7f020069;
        public static final int network_error=0x7f02006a;
        public static final int next=0x7f02006b;
        public static final int nj_bank=0x7f02006c;
        public static final int nobindingbankcardimage=0x7f02006d;
        public static final int normal=0x7f02006e;
        public static final int normal_white=0x7f02006f;
        public static final int novice=0x7f020070;
        public static final int pa_bank=0x7f020071;
        public static final int phone_numb=0x7f020072;
        public static final int progress_bg=0x7f020073;
        public static final int psbc=0x7f020074;
        public static final int real_name=0x7f020075;
        public static final int register_button=0x7f020076;
        public static final int regular=0x7f020077;
        public static final int regular_white=0x7f020078;
        public static final int rhombus=0x7f020079;
        public static final int sd_bank=0x7f02007a;
        public static final int security=0x7f02007b;
        public static final int sh_bank=0x7f02007c;
        public static final int shape_progressbar_bg=0x7f02007d;
        public static final int shape_progressbar_mini=0x7f02007e;
        public static final int shpd_bank=0x7f02007f;
        public static final int src_bank=0x7f020080;
        public static final int tab_selector_about=0x7f020081;
        public static final int tab_selector_home=0x7f020082;
        public static final int tab_selector_investment=0x7f020083;
        public static final int tab_selector_investment_color=0x7f020084;
        public static final int tab_selector_me=0x7f020085;
        public static final int tab_selector_tv_color=0x7f020086;
        public static final int tabhost=0x7f020087;
        public static final int time_limit_image=0x7f020088;
        public static final int title_logo=0x7f020089;
        public static final int usebonus_bg=0x7f02008a;
        public static final int user_default_photo=0x7f02008b;

        /**
         * xlistview箭头
         */
        public static final int xlistview_arrow=0x7f02008c;
    }
    public static final class id {
        public static final int FILL=0x7f0b0000;
        public static final int STROKE=0x7f0b0001;
        public static final int ServiceAgreement=0x7f0b00c7;
        public static final int UncollectedIncome_tv=0x7f0b0022;
        public static final int aboutInfoDetailContent=0x7f0b000d;
        public static final int aboutInfoDetailTitle=0x7f0b000c;
        public static final int aboutInfoDetialListView=0x7f0b000b;
        public static final int about_AD_LL=0x7f0b0004;
        public static final int about_BG_LL=0x7f0b0005;
        public static final int about_CP_LL=0x7f0b0002;
        public static final int about_CSH_LL=0x7f0b0008;
        public static final int about_DA_LL=0x7f0b0007;
        /**
         * 保障机制
         */
        public static final int about_SA_LL=0x7f0b0003;
        public static final int about_UQ_LL=0x7f0b0006;
        public static final int about_UV_LL=0x7f0b0009;
        public static final int about_activity_button=0x7f0b001d;
        /**
         * 退出登录
         */
        public static final int about_btn_exit=0x7f0b000a;
        public static final int account_modify=0x7f0b00cd;
        public static final int accumulativeIncome_tv=0x7f0b0021;
        public static final int adding_bankname_spinner=0x7f0b00d0;
        public static final int applyForRechargeButton=0x7f0b003a;
        public static final int applyForWithdrawButton=0x7f0b0043;
        public static final int aprTextView=0x7f0b006f;
        public static final int balance_tv=0x7f0b0023;
        public static final int bankAccountTextView=0x7f0b0047;
        public static final int bankInfoListView=0x7f0b0010;
        public static final int bankNameTextView=0x7f0b0046;
        public static final int bidBillFinancingTextView=0x7f0b004a;
        public static final int bidDescriptionImageView=0x7f0b004c;
        public static final int bidGuarantyImageView=0x7f0b004b;
        public static final int biddingOrderAgreementCheckBox=0x7f0b0079;
        public static final int bonus_layout=0x7f0b0036;
        public static final int bonus_layout01=0x7f0b00b8;
        public static final int bonus_layout02=0x7f0b00b9;
        public static final int bonus_layout03=0x7f0b00ba;
        public static final int bonus_layout__bg=0x7f0b00bc;
        public static final int bounsList=0x7f0b0040;
        public static final int bouns_amount=0x7f0b004f;
        public static final int bouns_bar=0x7f0b00b4;
        public static final int bouns_date=0x7f0b00bf;
        public static final int bouns_title=0x7f0b004d;
        public static final int bouns_usingDetail=0x7f0b00bd;
        public static final int btn_recharge=0x7f0b0026;
        public static final int btn_withdraw=0x7f0b0025;
        /**
         * 我的项目 完成项目
         */
        public static final int completed_project_bt=0x7f0b00a5;
        public static final int completed_record_layout=0x7f0b00a7;
        public static final int confirm_change=0x7f0b00b3;
        public static final int confirm_pwd=0x7f0b00b2;
        public static final int curren_treasure_apr=0x7f0b0051;
        public static final int current_treasureAmountTextView=0x7f0b0054;
        public static final int current_treasureButton=0x7f0b0056;
        public static final int current_treasureNameTextView=0x7f0b0055;
        public static final int current_treasure_PeriodTextView=0x7f0b0053;
        public static final int details_tv=0x7f0b00d4;
        public static final int dialog=0x7f0b0050;
        public static final int dialog_img=0x7f0b0058;
        public static final int dialog_purple_img=0x7f0b005a;
        public static final int dialog_purple_txt=0x7f0b005b;
        public static final int dialog_red_img=0x7f0b005c;
        public static final int dialog_red_txt=0x7f0b005d;
        public static final int dialog_txt=0x7f0b0059;
        public static final int dialog_view=0x7f0b0057;
        public static final int expireTime_tv=0x7f0b00be;
        public static final int first=0x7f0b0080;
        public static final int fragment_cycle_viewpager_content=0x7f0b006a;
        public static final int guide_page_button=0x7f0b005e;
        public static final int guide_page_viewpager=0x7f0b005f;
        public static final int hint=0x7f0b00df;
        public static final int hly_apr_textview=0x7f0b006e;
        public static final int hly_invest_button=0x7f0b0072;
        public static final int hly_layout=0x7f0b002a;
        public static final int hly_remain_portion=0x7f0b0071;
        public static final int homeHLYAPRTextView=0x7f0b0068;
        public static final int homeHLYInvestButton=0x7f0b0069;
        public static final int home_activity_button=0x7f0b001b;
        public static final int home_bid_amount_textview=0x7f0b0066;
        public static final int home_bid_apr_textview=0x7f0b0063;
        public static final int home_bid_listview=0x7f0b0060;
        public static final int home_bid_periodunit_textview=0x7f0b0065;
        public static final int home_bid_roundProgressBar=0x7f0b0067;
        public static final int home_bid_style_imageview=0x7f0b0061;
        public static final int home_bid_timelimit_textview=0x7f0b0064;
        public static final int home_bid_title_textview=0x7f0b0062;
        public static final int hot_rg=0x7f0b007e;
        public static final int huifuWebView=0x7f0b006b;
        public static final int huifuWebViewButton=0x7f0b006c;
        public static final int huoliyin_Agreement=0x7f0b006d;
        public static final int ibdaAPRTextview=0x7f0b0083;
        public static final int ibdaAmountTextView=0x7f0b0086;
        public static final int ibdaBidTypeNameTextView=0x7f0b008e;
        public static final int ibdaBidTypeTextView=0x7f0b0082;
        public static final int ibdaBillPayBankInfoTextView=0x7f0b0089;
        public static final int ibdaFinancingDetailLL=0x7f0b0090;
        public static final int ibdaGuarantyLL=0x7f0b008f;
        public static final int ibdaIEDateTextView=0x7f0b008d;
        public static final int ibdaInvestButton=0x7f0b0093;
        public static final int ibdaMinInvestAmountTextView=0x7f0b008a;
        public static final int ibdaPeriodTextView=0x7f0b0070;
        public static final int ibdaPeriodUnitTextView=0x7f0b0085;
        public static final int ibdaProductDescriptionLL=0x7f0b0091;
        public static final int ibdaProgressBar=0x7f0b0087;
        public static final int ibdaProgressValueTextview=0x7f0b0088;
        public static final int ibdaRemainingAmountTextView=0x7f0b0092;
        public static final int ibdaSIDateTextView=0x7f0b008c;
        public static final int ibdaTitleTextView=0x7f0b0081;
        public static final int ibdaValueDateTextView=0x7f0b008b;
        public static final int image_indicator=0x7f0b00e3;
        public static final int img_account_Item=0x7f0b000e;
        public static final int interest_settled_time=0x7f0b00ab;
        public static final int interest_start_time=0x7f0b00aa;
        /**
         * 投资记录
         */
        public static final int invest_record_layout=0x7f0b002d;
        public static final int investmentAmountEditText=0x7f0b0078;
        public static final int investmentMaxAmountTextView=0x7f0b00a0;
        public static final int investmentProjectTitleTextView=0x7f0b0073;
        public static final int investmentReceiptsAmountTextView=0x7f0b0076;
        public static final int investmentRechargeButton=0x7f0b009e;
        public static final int investmentSurplusAmountTextView=0x7f0b009d;
        public static final int investment_activity_button=0x7f0b001c;
        public static final int investment_bid_amount_textview=0x7f0b0099;
        public static final int investment_bid_apr_textview=0x7f0b0096;
        public static final int investment_bid_bar=0x7f0b007c;
        public static final int investment_bid_bill_textview=0x7f0b009c;
        public static final int investment_bid_listview=0x7f0b007f;
        public static final int investment_bid_periodunit_textview=0x7f0b0097;
        public static final int investment_bid_progress_textview=0x7f0b009b;
        public static final int investment_bid_progressbar=0x7f0b009a;
        public static final int investment_bid_timelimit_textview=0x7f0b0098;
        public static final int investment_bid_title_textview=0x7f0b0094;
        public static final int investment_bid_type_textview=0x7f0b0095;
        public static final int investment_project_bt=0x7f0b00a4;
        public static final int investment_record_Amount=0x7f0b00ae;
        public static final int investment_record_Apr=0x7f0b00ac;
        public static final int investment_record_Layout=0x7f0b00a6;
        public static final int investment_record_Period=0x7f0b00ad;
        public static final int investment_record_bar=0x7f0b00a3;
        public static final int investment_record_content=0x7f0b00a8;
        public static final int investment_record_interest=0x7f0b00af;
        public static final int investment_record_title=0x7f0b00a9;
        public static final int isMobileVerificationTextView=0x7f0b00cc;
        public static final int isOpenAccountTextView=0x7f0b00ca;
        public static final int iv_hly=0x7f0b002b;
        public static final int iv_invest=0x7f0b002e;
        public static final int iv_money=0x7f0b0031;
        public static final int iv_myCard=0x7f0b0034;
        public static final int iv_red=0x7f0b0037;
        public static final int iv_security=0x7f0b0028;
        public static final int lay_li=0x7f0b0084;
        public static final int layout_viewager_content=0x7f0b00e0;
        public static final int layout_viewpager_indicator=0x7f0b00e2;
        public static final int loginButton=0x7f0b0018;
        public static final int loginPassword=0x7f0b0016;
        public static final int loginUserName=0x7f0b0015;
        public static final int main_content=0x7f0b0019;
        public static final int me_activity_button=0x7f0b001e;
        public static final int modify_loginPwd=0x7f0b00c8;
        public static final int mybank_layout=0x7f0b0033;
        public static final int mybounsList=0x7f0b00bb;
        public static final int navigation_bar=0x7f0b001a;
        public static final int new_pwd=0x7f0b00b1;
        public static final int newbie_guide_iv1=0x7f0b00c4;
        public static final int newbie_guide_iv2=0x7f0b00c5;
        public static final int noBindingBankCardImage=0x7f0b0048;
        public static final int noBindingBankCardText=0x7f0b0049;
        public static final int novice_rg=0x7f0b007d;
        public static final int old_pwd=0x7f0b00b0;
        public static final int open_account=0x7f0b00c9;
        public static final int orderExpectedInterestTextView=0x7f0b00cf;
        public static final int orderInvestAmountTextView=0x7f0b0075;
        public static final int orderProjectTitleTextView=0x7f0b00ce;
        public static final int overdue=0x7f0b0013;
        public static final int overdue_bonus=0x7f0b00b7;
        public static final int payforBiddingButton=0x7f0b00a2;
        public static final int payforBiddingOrderButton=0x7f0b007b;
        public static final int pledgeAgreementTextView=0x7f0b007a;
        public static final int project_amount=0x7f0b0052;
        public static final int pt_Agreement=0x7f0b00c6;
        /**
         * 充值界面
         */
        public static final int rechargeAmountEditText=0x7f0b0039;
        public static final int rechargeBalanceTextView=0x7f0b0038;
        public static final int recharge_bt=0x7f0b00d8;
        public static final int recharge_layout=0x7f0b00da;
        public static final int red_date=0x7f0b00dd;
        public static final int red_title=0x7f0b00dc;
        public static final int red_yuan=0x7f0b00de;
        public static final int red_yuan_tv=0x7f0b004e;
        public static final int registerUserName=0x7f0b003b;
        public static final int registerbutton=0x7f0b003e;
        public static final int registerpassWord=0x7f0b003c;
        public static final int registr_agreement=0x7f0b003d;
        public static final int remember_cb=0x7f0b0017;
        public static final int rule=0x7f0b0014;
        public static final int security_layout=0x7f0b0027;
        public static final int title_bar_more_button=0x7f0b00d3;
        public static final int title_bar_return_button=0x7f0b00d1;
        public static final int title_bar_text=0x7f0b00d2;
        /**
         * 总资产
         */
        public static final int total_assets_tv=0x7f0b0024;
        public static final int transactionAmount=0x7f0b00c2;
        public static final int transactionTime=0x7f0b00c1;
        public static final int transaction_amount=0x7f0b0044;
        public static final int transaction_date_bar=0x7f0b00d6;
        public static final int transaction_detail_listview=0x7f0b00db;
        public static final int transaction_details_lv=0x7f0b003f;
        public static final int transaction_layout=0x7f0b0030;
        public static final int transaction_name=0x7f0b00c0;
        public static final int transaction_status=0x7f0b00d5;
        public static final int transaction_time=0x7f0b0045;
        public static final int trustAgreementTextView=0x7f0b00a1;
        public static final int ttbalance=0x7f0b00c3;
        public static final int tv_account_Item=0x7f0b000f;
        public static final int tv_hly=0x7f0b002c;
        public static final int tv_invest=0x7f0b002f;
        public static final int tv_money=0x7f0b0032;
        public static final int tv_myCard=0x7f0b0035;
        public static final int tv_security=0x7f0b0029;
        public static final int unused=0x7f0b0011;
        public static final int unused_bonus=0x7f0b00b5;
        public static final int unused_bunos_spinner=0x7f0b0077;
        public static final int used=0x7f0b0012;
        public static final int used_bonus=0x7f0b00b6;
        public static final int userBalanceTextView=0x7f0b0074;
        public static final int userName_tv=0x7f0b0020;
        public static final int user_iv=0x7f0b001f;
        public static final int user_bunos_spinner=0x7f0b009f;
        public static final int verify_phone=0x7f0b00cb;
        public static final int viewPager=0x7f0b00e1;
        public static final int withdrawAmountEditText=0x7f0b0042;
        public static final int withdrawBalanceTextView=0x7f0b0041;
        public static final int withdraw_Layout=0x7f0b00d9;
        public static final int withdraw_bt=0x7f0b00d7;
        /**
         * xlistview底部
         */
        public static final int xlistview_footer_content=0x7f0b00e4;
        public static final int xlistview_footer_hint_textview=0x7f0b00e6;
        public static final int xlistview_footer_progressbar=0x7f0b00e5;
        public static final int xlistview_header_arrow=0x7f0b00eb;
        public static final int xlistview_header_content=0x7f0b00e7;
        public static final int xlistview_header_hint_textview=0x7f0b00e9;
        public static final int xlistview_header_progressbar=0x7f0b00ec;
        public static final int xlistview_header_text=0x7f0b00e8;
        public static final int xlistview_header_time=0x7f0b00ea;
    }
    public static final class layout {
        /**
         * 关于界面
         */
        public static final int about_activity=0x7f030000;
        public static final int about_info_detial_activity=0x7f030001;
        public static final int about_info_item=0x7f030002;
        /**
         * 账户界面
         */
        public static final int account_item=0x7f030003;
        /**
         * 激活银行卡绑定
         */
        public static final int activity_bankbinding=0x7f030004;
        public static final int activity_bonus=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_main=0x7f030007;
        public static final int activity_my_account=0x7f030008;
        public static final int activity_recharge=0x7f030009;
        public static final int activity_red_envelope=0x7f03000a;
        public static final int activity_register=0x7f03000b;
        /**
         * 交易明细界面
         */
        public static final int activity_transaction_details=0x7f03000c;
        public static final int activity_unused=0x7f03000d;
        /**
         * 提现界面
         */
        public static final int activity_withdraw=0x7f03000e;
        /**
         * 银行信息item
         */
        public static final int bank_info_detai_item=0x7f03000f;
        public static final int bank_info_detail=0x7f030010;
        public static final int bank_info_item=0x7f030011;
        public static final int bank_info_listview_footer=0x7f030012;
        /**
         * 投标明细页面
         */
        public static final int bid_financing_detail_activity=0x7f030013;
        /**
         * 嘉/计划担保机构简介页面
         */
        public static final int bid_guaranty_activity=0x7f030014;
        /**
         * 投标说明书页面
         */
        public static final int bid_product_specification_activity=0x7f030015;
        /**
         * 我的红包详情界面
         */
        public static final int bonus_details_activity=0x7f030016;
        /**
         * 使用红包
         */
        public static final int bonus_employ_detail_activity=0x7f030017;
        public static final int bouns_item=0x7f030018;
        public static final int butterfly=0x7f030019;
        public static final int confirm_register=0x7f03001a;
        /**
         * 现金宝项目概况（明细）
         */
        public static final int current_treasure_activity=0x7f03001b;
        /**
         * 现金宝申购滚动的界面
         */
        public static final int current_treasure_detail=0x7f03001c;
        /**
         * 加载数据时的加载框
         */
        public static final int dialog_loading=0x7f03001d;
        public static final int dialog_loading_purple=0x7f03001e;
        public static final int dialog_loading_red=0x7f03001f;
        public static final int guide_page_activity=0x7f030020;
        public static final int home_activity=0x7f030021;
        public static final int home_bid_item=0x7f030022;
        public static final int home_bid_listview_footer=0x7f030023;
        /**
         * HeaderView
         */
        public static final int home_bid_listview_header=0x7f030024;
        public static final int huifu_payment_activity=0x7f030025;
        public static final int huoliyin=0x7f030026;
        /**
         * 活利盈
         */
        public static final int huoliyin_agreement_activity=0x7f030027;
        /**
         * 投资活利盈投标详情页面
         */
        public static final int huoliyin_detail=0x7f030028;
        public static final int huoliyin_submit_bidding_activity=0x7f030029;
        public static final int investment_bid_activity=0x7f03002a;
        public static final int investment_bid_detial_activity=0x7f03002b;
        public static final int investment_bid_item=0x7f03002c;
        public static final int investment_bidding_activity=0x7f03002d;
        public static final int investment_record=0x7f03002e;
        public static final int investment_record_item=0x7f03002f;
        /**
         * 修改登录密码界面
         */
        public static final int modify_password=0x7f030030;
        /**
         * 修改支付密码
         */
        public static final int modify_pay_password=0x7f030031;
        public static final int new_activity_bonus=0x7f030032;
        /**
         * 我的红包使用详情界面
         */
        public static final int new_bouns_item=0x7f030033;
        /**
         * 投资项目界面（投资的项目）
         */
        public static final int new_investment_record_item=0x7f030034;
        public static final int new_transaction_detai_item=0x7f030035;
        public static final int newbie_guide_activity=0x7f030036;
        /**
         * 手机绑定
         */
        public static final int phone_binding=0x7f030037;
        /**
         * 质押和托管信息
         */
        public static final int pledge_trust_activity=0x7f030038;
        /**
         * 设置实名认证界面
         */
        public static final int real_name=0x7f030039;
        public static final int red_envelope_rule=0x7f03003a;
        /**
         * 注册协议页面
         */
        public static final int register_agreement_detail_activity=0x7f03003b;
        public static final int security_assurance_activity=0x7f03003c;
        public static final int security_center=0x7f03003d;
        public static final int submit_bidding_huoliyin_activity=0x7f03003e;
        public static final int submit_bidding_order_activity=0x7f03003f;
        public static final int title_bar=0x7f030040;
        /**
         * 交易明细item
         */
        public static final int transaction_detai_item=0x7f030041;
        public static final int transaction_detail_activity=0x7f030042;
        public static final int unuserd_item=0x7f030043;
        /**
         * 忘记密码
         */
        public static final int user_forget_password=0x7f030044;
        /**
         * 重新修改登录密码
         */
        public static final int user_reset_password=0x7f030045;
        /**
         * 自定义ViewPager界面布局
         */
        public static final int view_banner=0x7f030046;
        public static final int view_cycle_viewpager_contet=0x7f030047;
        public static final int view_cycle_viewpager_indicator=0x7f030048;
        public static final int xlistview_footer=0x7f030049;
        public static final int xlistview_header=0x7f03004a;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int BounsDetails=0x7f08001b;
        public static final int InvestmentRecord=0x7f08001c;
        public static final int Login=0x7f080019;
        public static final int Register=0x7f080018;
        public static final int about_info_detail_string=0x7f080011;
        public static final int account=0x7f080012;
        public static final int action_settings=0x7f080003;
        public static final int app_name=0x7f080001;

        /**
         * 测试
         */
        public static final int hello_world=0x7f080002;
        public static final int home_string=0x7f080010;

        /**
         * 首页、投资、我和关于公用部分
         */
        public static final int investment_string=0x7f08000f;

        /**
         * 底部导航
         */
        public static final int navigation_about_activity_string=0x7f080008;
        public static final int navigation_ca_activity_string=0x7f080006;
        public static final int navigation_home_activity_string=0x7f080004;
        public static final int navigation_investment_activity_string=0x7f080005;
        public static final int navigation_me_activity_string=0x7f080007;
        public static final int security_center=0x7f080016;
        public static final int bouns=0x7f080017;
        public static final int bid_bill_guaranty=0x7f08001a;
        public static final int guide_page_string=0x7f080015;
        public static final int title_bar_title_string=0x7f080000;
        public static final int transaction=0x7f080014;
        public static final int withdraw=0x7f080013;

        /**
         * xlistview_footer
         */
        public static final int xlistview_footer_hint_normal=0x7f08000d;
        public static final int xlistview_footer_hint_ready=0x7f08000e;

        /**
         * xlvistview_header
         */
        public static final int xlistview_header_hint_loading=0x7f08000b;
        public static final int xlistview_header_hint_normal=0x7f080009;
        public static final int xlistview_header_hint_ready=0x7f08000a;
        public static final int xlistview_header_last_time=0x7f08000c;
    }
    public static final class style {
        public static final int AIDTitleBarBackground=0x7f090008;
        public static final int AIDTitleBarTheme=0x7f090009;
        public static final int AppBaseTheme=0x7f090000;

        /**
         * 自定义应用主题风格.
         */
        public static final int AppTheme=0x7f090001;
        public static final int BBDTitleBarBackground=0x7f09000c;
        public static final int BBDTitleBarTheme=0x7f09000d;
        public static final int BBFTitleBarBackground=0x7f09000e;
        public static final int BBFTitleBarTheme=0x7f09000f;
        public static final int BBGTitleBarBackground=0x7f09000a;
        public static final int BBGTitleBarTheme=0x7f09000b;
        public static final int GENERALTitleBarBackground=0x7f090016;
        public static final int GENERALTitleBarTheme=0x7f090017;
        public static final int HWVTitleBarBackground=0x7f090014;
        public static final int HWVTitleBarTheme=0x7f090015;
        public static final int IBDTitleBarBackground=0x7f090006;
        public static final int IBDTitleBarTheme=0x7f090007;
        public static final int IBTitleBarBackground=0x7f090010;
        public static final int IBTitleBarTheme=0x7f090011;
        public static final int MainTitleBarBackground=0x7f090004;
        public static final int MainTitleBarTheme=0x7f090005;
        public static final int SBOTitleBarBackground=0x7f090012;
        public static final int SBOTitleBarTheme=0x7f090013;
        public static final int StyleProgressBarMini=0x7f090018;

        /**
         * 自定义应用加载框样式
         */
        public static final int loading_dialog=0x7f090003;

        /**
         * 自定义应用全局文本样式
         */
        public static final int textview_allgrade_content=0x7f090002;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RoundProgressBar.
         * <p>这是自定义控件属性的声明
         */
        public static final int[] RoundProgressBar = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#max}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>最大进度
         *
         * @attr name com.bradedex.butterflybill:max
         */
        public static final int RoundProgressBar_max = 5;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#roundColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>圆环的颜色
         *
         * @attr name com.bradedex.butterflybill:roundColor
         */
        public static final int RoundProgressBar_roundColor = 0;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#roundProgressColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>圆环进度的颜色
         *
         * @attr name com.bradedex.butterflybill:roundProgressColor
         */
        public static final int RoundProgressBar_roundProgressColor = 1;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#roundWidth}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>圆环的宽度
         *
         * @attr name com.bradedex.butterflybill:roundWidth
         */
        public static final int RoundProgressBar_roundWidth = 2;


        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#style}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>进度的风格，实心或者空心
         *
         * @attr name com.bradedex.butterflybill:style
         */
        public static final int RoundProgressBar_style = 7;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#textColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * @attr name com.bradedex.butterflybill:textColor
         */
        public static final int RoundProgressBar_textColor = 3;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#textIsDisplayable}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * <p>是否显示中间的进度
         *
         * @attr name com.bradedex.butterflybill:textIsDisplayable
         */
        public static final int RoundProgressBar_textIsDisplayable = 6;

        /**
         * <p>This symbol is the offset where the {@link com.bradedex.butterflybill.R.attr#textSize}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         *
         * @attr name com.bradedex.butterflybill:textSize
         */
        public static final int RoundProgressBar_textSize = 4;
    };

}
