package kr.ac.privemex.yuhan;

public final class R {
  private R() {}

  public static final class anim {
    public static int zoom_in = 0x7f01002c;

    private anim() {}
  }

  public static final class color {
    public static int bg_light_grey = 0x7f050021;

    public static int bg_search_bar = 0x7f050022;

    public static int black = 0x7f050023;

    public static int purple_200 = 0x7f0502e6;

    public static int purple_500 = 0x7f0502e7;

    public static int purple_700 = 0x7f0502e8;

    public static int teal_200 = 0x7f0502f5;

    public static int teal_700 = 0x7f0502f6;

    public static int white = 0x7f0502f9;

    public static int yuhan_green = 0x7f0502fa;

    public static int yuhan_navy = 0x7f0502fb;

    private color() {}
  }

  public static final class drawable {
    public static int arrow = 0x7f070078;

    public static int audiobook = 0x7f070079;

    public static int dblist = 0x7f070097;

    public static int depart = 0x7f070098;

    public static int ebook = 0x7f07009e;

    public static int find = 0x7f07009f;

    public static int guide = 0x7f0700a2;

    public static int home = 0x7f0700a3;

    public static int ic_action_refresh = 0x7f0700a4;

    public static int ic_launcher_background = 0x7f0700a9;

    public static int ic_launcher_foreground = 0x7f0700aa;

    public static int idcard = 0x7f0700b3;

    public static int idcard_background = 0x7f0700b4;

    public static int idcard_backimg = 0x7f0700b5;

    public static int idcard_bottom_img = 0x7f0700b6;

    public static int idcard_top_img = 0x7f0700b7;

    public static int intro = 0x7f0700b8;

    public static int lecture = 0x7f0700b9;

    public static int login_id = 0x7f0700ba;

    public static int login_pw = 0x7f0700bb;

    public static int logo = 0x7f0700bc;

    public static int logogreen = 0x7f0700bd;

    public static int logout = 0x7f0700be;

    public static int msg = 0x7f0700d5;

    public static int mylibrary = 0x7f0700fb;

    public static int next = 0x7f0700fd;

    public static int phone_icon = 0x7f07010a;

    public static int qna = 0x7f07010b;

    public static int rect_iconlist_bgcolor = 0x7f07010c;

    public static int rect_white_bgcolor = 0x7f07010d;

    public static int round_background_loginbtn = 0x7f07010e;

    public static int round_search = 0x7f07010f;

    public static int seminar = 0x7f070110;

    public static int setting = 0x7f070111;

    public static int theater = 0x7f070113;

    public static int user = 0x7f070116;

    public static int wishbook = 0x7f070117;

    private drawable() {}
  }

  public static final class id {
    public static int LinearLayout_Main = 0x7f080005;

    public static int PushCheck = 0x7f080008;

    public static int audioIcon = 0x7f080052;

    public static int boardList = 0x7f08005c;

    public static int boardMoreBtn = 0x7f08005d;

    public static int boardMoreGoTxt = 0x7f08005e;

    public static int btnresearch = 0x7f080061;

    public static int callLayout = 0x7f080063;

    public static int dbIcon = 0x7f080085;

    public static int departIcon = 0x7f08008b;

    public static int ebookIcon = 0x7f0800a2;

    public static int editWord = 0x7f0800a4;

    public static int edit_id = 0x7f0800a5;

    public static int edit_pw = 0x7f0800a6;

    public static int findBtn = 0x7f0800b7;

    public static int guideIcon = 0x7f0800cb;

    public static int guideMsg = 0x7f0800cc;

    public static int homeBtn = 0x7f0800d1;

    public static int idcardIcon = 0x7f0800d6;

    public static int idcardLayout = 0x7f0800d7;

    public static int lectureIcon = 0x7f0800e6;

    public static int librarywebview = 0x7f0800ea;

    public static int line1 = 0x7f0800ec;

    public static int line2 = 0x7f0800ed;

    public static int line3 = 0x7f0800ee;

    public static int listId = 0x7f0800f0;

    public static int listItem = 0x7f0800f1;

    public static int listSideBtn = 0x7f0800f3;

    public static int listname = 0x7f0800f5;

    public static int loginBtn = 0x7f0800f6;

    public static int loginLayout = 0x7f0800f7;

    public static int loginText = 0x7f0800f8;

    public static int logoutBtn = 0x7f0800f9;

    public static int msgBtn = 0x7f08011e;

    public static int myLibraryIcon = 0x7f080137;

    public static int myRequestIcon = 0x7f080138;

    public static int okTextview = 0x7f080148;

    public static int pro = 0x7f080169;

    public static int pushLayout = 0x7f08016c;

    public static int pushTopView = 0x7f08016d;

    public static int qnaIcon = 0x7f08016e;

    public static int sb_dialog_button1 = 0x7f08017d;

    public static int sb_dialog_button2 = 0x7f08017e;

    public static int sb_dialog_button3 = 0x7f08017f;

    public static int sb_dialog_button_layout = 0x7f080180;

    public static int sb_dialog_title_layout = 0x7f080181;

    public static int sb_dialog_title_text = 0x7f080182;

    public static int sb_dialog_view_layout = 0x7f080183;

    public static int sb_dialog_view_text = 0x7f080184;

    public static int scrollList = 0x7f08018a;

    public static int scrollViewList = 0x7f08018c;

    public static int seminarIcon = 0x7f08019b;

    public static int settingLayout = 0x7f08019c;

    public static int settting_top = 0x7f08019d;

    public static int subText = 0x7f0801bd;

    public static int text_pushDate = 0x7f0801d8;

    public static int text_pushid = 0x7f0801d9;

    public static int text_pushmessage = 0x7f0801da;

    public static int text_pushtitle = 0x7f0801db;

    public static int txtPushMsg = 0x7f0801f2;

    public static int txtVerNow = 0x7f0801f3;

    public static int upgradeBtn = 0x7f0801f8;

    public static int upgradeLayout = 0x7f0801f9;

    public static int userDepart = 0x7f0801fb;

    public static int userLevel = 0x7f0801fc;

    public static int userName = 0x7f0801fd;

    public static int userNo = 0x7f0801fe;

    public static int userProfileImg = 0x7f0801ff;

    public static int userQrImg = 0x7f080200;

    public static int userment = 0x7f080201;

    public static int webviewTitle = 0x7f080209;

    public static int webviewToplayout = 0x7f08020a;

    public static int willowIcon = 0x7f08020c;

    public static int zoomImg = 0x7f080212;

    public static int zoomLayout = 0x7f080213;

    private id() {}
  }

  public static final class layout {
    public static int dialog_text = 0x7f0b002c;

    public static int idcard = 0x7f0b002d;

    public static int image_zoom = 0x7f0b002e;

    public static int listview_item = 0x7f0b002f;

    public static int main = 0x7f0b0035;

    public static int mypushlist = 0x7f0b0064;

    public static int permission_guide = 0x7f0b0074;

    public static int pushmsglistview = 0x7f0b0075;

    public static int setting_menu = 0x7f0b0079;

    public static int startbg = 0x7f0b007a;

    public static int webviews = 0x7f0b007c;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_round = 0x7f0d0001;

    public static int icon = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f10001c;

    public static int audiobook = 0x7f10001e;

    public static int check = 0x7f100028;

    public static int db = 0x7f10003c;

    public static int default_web_client_id = 0x7f10003d;

    public static int departInfo = 0x7f10003e;

    public static int ebook = 0x7f10003f;

    public static int email = 0x7f100040;

    public static int errPushList = 0x7f100041;

    public static int firebase_database_url = 0x7f100048;

    public static int gcm_defaultSenderId = 0x7f100049;

    public static int google_api_key = 0x7f10004a;

    public static int google_app_id = 0x7f10004b;

    public static int google_crash_reporting_api_key = 0x7f10004c;

    public static int google_storage_bucket = 0x7f10004d;

    public static int guide = 0x7f10004e;

    public static int id_hint = 0x7f100051;

    public static int idcard = 0x7f100052;

    public static int lecture = 0x7f100054;

    public static int more = 0x7f10007b;

    public static int mylibrary = 0x7f1000ba;

    public static int mylibraryFull = 0x7f1000bb;

    public static int myrequest = 0x7f1000bc;

    public static int notice = 0x7f1000bd;

    public static int project_id = 0x7f1000c3;

    public static int pushMsg = 0x7f1000c4;

    public static int pw_hint = 0x7f1000c5;

    public static int qna = 0x7f1000c6;

    public static int search = 0x7f1000c7;

    public static int searchHint = 0x7f1000c8;

    public static int seminar = 0x7f1000cd;

    public static int setting = 0x7f1000ce;

    public static int usagestatus = 0x7f1000d2;

    public static int verNow = 0x7f1000d3;

    public static int willow = 0x7f1000d4;

    public static int willowFull = 0x7f1000d5;

    private string() {}
  }

  public static final class style {
    public static int AppBaseTheme = 0x7f11000b;

    public static int AppTheme = 0x7f11000c;

    public static int BigGreyTextBoldStyle = 0x7f110121;

    public static int CustomTitleTheme = 0x7f110125;

    public static int Dialog = 0x7f110126;

    public static int Dialog_Animation = 0x7f110127;

    public static int GreyTextBigBigBoldStyle = 0x7f110128;

    public static int GreyTextBigBoldStyle = 0x7f110129;

    public static int GreyTextBoldStyle = 0x7f11012a;

    public static int GreyTextMediumBoldStyle = 0x7f11012b;

    public static int GreyTextMediumStyle = 0x7f11012c;

    public static int GreyTextSmallBoldStyle = 0x7f11012d;

    public static int GreyTextSmallStyle = 0x7f11012e;

    public static int GreyTextStyle = 0x7f11012f;

    public static int LightGreyTextStyle = 0x7f110130;

    public static int MainiconNumberText = 0x7f110131;

    public static int Popup_Dialog = 0x7f110154;

    public static int PurpleTextStyle = 0x7f110155;

    public static int SmallGreyTextStyle = 0x7f1101a5;

    public static int Theme_YuhanAppStudio = 0x7f110289;

    public static int TransDialog = 0x7f1102fc;

    public static int WhiteTextBigBoldStyle = 0x7f1102fd;

    public static int WhiteTextBigStyle = 0x7f1102fe;

    public static int WhiteTextBoldStyle = 0x7f1102ff;

    public static int WhiteTextMediumBoldStyle = 0x7f110300;

    public static int WhiteTextMediumStyle = 0x7f110301;

    public static int WhiteTextSmallBoldStyle = 0x7f110302;

    public static int WhiteTextSmallStyle = 0x7f110303;

    public static int WhiteTextStyle = 0x7f110304;

    public static int WindowTitleBackground = 0x7f11047d;

    public static int YellowTextBigStyle = 0x7f11047e;

    public static int YellowTextStyle = 0x7f11047f;

    public static int blackTextBoldStyle = 0x7f110480;

    public static int dialogTextBigStyle = 0x7f110481;

    public static int hintTextStyle = 0x7f110482;

    public static int idcardNavyTextBoldStyle = 0x7f110483;

    public static int qrTextStyle = 0x7f110484;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;

    private xml() {}
  }
}
