package com.talleno.AirControl;

public final class R {
    public static final class anim {
        public static final int hide_popup=0x7f040000;
        public static final int show_popup=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int text_colors=0x7f080000;
    }
    public static final class drawable {
        public static final int air_control=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button_active=0x7f020002;
        public static final int button_background=0x7f020003;
        public static final int button_disabled=0x7f020004;
        public static final int button_disabledv2=0x7f020005;
        public static final int flag_nosk=0x7f020006;
        public static final int flag_nousa=0x7f020007;
        public static final int flag_sk=0x7f020008;
        public static final int flag_usa=0x7f020009;
        public static final int gradient_bg=0x7f02000a;
        public static final int gradient_bg_hover=0x7f02000b;
        public static final int header=0x7f02000c;
        public static final int help_crash=0x7f02000d;
        public static final int help_finger=0x7f02000e;
        public static final int help_what_whare=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int image_border=0x7f020011;
        public static final int input_text=0x7f020012;
        public static final int line_gradient=0x7f020013;
        public static final int list_selector=0x7f020014;
        public static final int map1preview=0x7f020015;
        public static final int map2preview=0x7f020016;
        public static final int map3preview=0x7f020017;
        public static final int map4preview=0x7f020018;
        public static final int map5preview=0x7f020019;
        public static final int mapslayout=0x7f02001a;
        public static final int mobile_bg=0x7f02001b;
        public static final int star_button=0x7f02001c;
    }
    public static final class id {
        public static final int ListViewAkoze=0x7f090007;
        public static final int bannerGame=0x7f090001;
        public static final int bannerHelp=0x7f090002;
        public static final int bannerMaps=0x7f090005;
        public static final int bannerMenu=0x7f090011;
        public static final int buttonBack=0x7f090018;
        public static final int buttonCancelScore=0x7f09002d;
        public static final int buttonContinueGame=0x7f09000c;
        public static final int buttonHelp=0x7f09000d;
        public static final int buttonNewGame=0x7f09000b;
        public static final int buttonSave=0x7f090031;
        public static final int buttonSaveSettings=0x7f09002c;
        public static final int buttonSettings=0x7f09000e;
        public static final int buttonShare=0x7f090032;
        public static final int checkBoxClouds=0x7f090026;
        public static final int checkBoxMusic=0x7f090023;
        public static final int checkBoxSounds=0x7f090024;
        public static final int checkBoxVibrations=0x7f090025;
        public static final int idCheckboxesLines=0x7f090022;
        public static final int idLangLine=0x7f090028;
        public static final int idSettingsBackdrop=0x7f090012;
        public static final int imageButtonEN=0x7f09002a;
        public static final int imageButtonSK=0x7f09002b;
        public static final int imageSound=0x7f090010;
        public static final int imageStar=0x7f09000f;
        public static final int imageView1=0x7f090004;
        public static final int imageView2=0x7f09000a;
        public static final int layoutForGame=0x7f090000;
        public static final int layoutGameOver=0x7f090016;
        public static final int layoutSettings=0x7f090020;
        public static final int layoutWin=0x7f09002e;
        public static final int linearLayout1=0x7f090027;
        public static final int listRow=0x7f090019;
        public static final int list_Date=0x7f09001d;
        public static final int list_Landed=0x7f09001c;
        public static final int list_Name=0x7f09001b;
        public static final int list_imageMap=0x7f09001e;
        public static final int list_mapName=0x7f09001a;
        public static final int loadingLayout=0x7f09001f;
        public static final int relativeLayout1=0x7f090013;
        public static final int textHeader=0x7f090009;
        public static final int textHelp1=0x7f090014;
        public static final int textView1=0x7f090015;
        public static final int textView2=0x7f090029;
        public static final int txtGameOver=0x7f090017;
        public static final int txtGameWin=0x7f09002f;
        public static final int txtHelpHeader=0x7f090003;
        public static final int txtMore=0x7f090008;
        public static final int txtName=0x7f090030;
        public static final int txtSelectMap=0x7f090006;
        public static final int txtSettingsHeader=0x7f090021;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_maps=0x7f030002;
        public static final int activity_menu=0x7f030003;
        public static final int first_help=0x7f030004;
        public static final int gameover_layout=0x7f030005;
        public static final int list_row2=0x7f030006;
        public static final int loading_layout=0x7f030007;
        public static final int settings_layout=0x7f030008;
        public static final int win_layout=0x7f030009;
    }
    public static final class raw {
        public static final int explosion=0x7f050000;
        public static final int go=0x7f050001;
        public static final int land=0x7f050002;
        public static final int tmp=0x7f050003;
        public static final int win=0x7f050004;
    }
    public static final class string {
        public static final int AirControl=0x7f060002;
        public static final int Aircrafts=0x7f06000c;
        public static final int Back=0x7f060006;
        public static final int BestScore=0x7f06000b;
        public static final int BestScore2=0x7f06000d;
        public static final int Cancel=0x7f06001b;
        public static final int ChangeMap=0x7f060019;
        public static final int Clouds=0x7f060020;
        public static final int Continue=0x7f060012;
        public static final int EnterYourName=0x7f060005;
        public static final int GameOver=0x7f06000a;
        public static final int GameOverText=0x7f06000e;
        public static final int Help=0x7f060013;
        public static final int HelpLine1=0x7f060014;
        public static final int HelpLine2=0x7f060015;
        public static final int HelpLine3=0x7f060016;
        public static final int HelpLine4=0x7f060017;
        public static final int Language=0x7f06001f;
        public static final int MapsComingSoon=0x7f060004;
        public static final int Music=0x7f06001c;
        public static final int NewGame=0x7f060011;
        public static final int Nothing=0x7f060009;
        public static final int Play=0x7f060010;
        public static final int SCORE=0x7f060018;
        public static final int Save=0x7f060008;
        public static final int SelectMap=0x7f060003;
        public static final int Settings=0x7f06001a;
        public static final int Share=0x7f060021;
        public static final int ShareText1=0x7f060022;
        public static final int ShareText2=0x7f060023;
        public static final int ShareTextCaption=0x7f060024;
        public static final int Sounds=0x7f06001d;
        public static final int TryAgain=0x7f060007;
        public static final int Vibrations=0x7f06001e;
        public static final int YouGotBestScoreEver=0x7f06000f;
        public static final int app_name=0x7f060001;
        public static final int locale=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int buttonStyle=0x7f070003;
        public static final int header=0x7f070008;
        public static final int inBoxHeader=0x7f070007;
        public static final int inBoxHeaderSmall=0x7f070005;
        public static final int inBoxText=0x7f070006;
        public static final int inBoxTextSmall=0x7f070004;
        public static final int textDarkShadow=0x7f070002;
    }
}
