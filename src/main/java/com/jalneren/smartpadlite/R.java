package com.jalneren.smartpadlite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int agps=0x7f020001;
        public static final int android=0x7f020002;
        public static final int apps=0x7f020003;
        public static final int arrow=0x7f020004;
        public static final int bluetooth=0x7f020005;
        public static final int bookmark=0x7f020006;
        public static final int brightness=0x7f020007;
        public static final int contacts=0x7f020008;
        public static final int datasync=0x7f020009;
        public static final int divider=0x7f02000a;
        public static final int exit=0x7f02000b;
        public static final int gps=0x7f02000c;
        public static final int header=0x7f02000d;
        public static final int i3g=0x7f02000e;
        public static final int ic_contact_picture=0x7f02000f;
        public static final int ic_contact_picture_2=0x7f020010;
        public static final int ic_contact_picture_3=0x7f020011;
        public static final int icon=0x7f020012;
        public static final int icon_launcher=0x7f020013;
        public static final int mediavolume=0x7f020014;
        public static final int ringer=0x7f020015;
        public static final int ringervolume=0x7f020016;
        public static final int star=0x7f020017;
        public static final int toggles=0x7f020018;
        public static final int topleft=0x7f020019;
        public static final int volume=0x7f02001a;
        public static final int websites=0x7f02001b;
        public static final int wifi=0x7f02001c;
    }
    public static final class id {
        public static final int appIcon=0x7f060004;
        public static final int app_name=0x7f060005;
        public static final int apps=0x7f060010;
        public static final int arrow=0x7f06001d;
        public static final int bold=0x7f060003;
        public static final int buymsg=0x7f060020;
        public static final int contacts=0x7f06000c;
        public static final int description=0x7f06001c;
        public static final int divider1=0x7f06000e;
        public static final int divider2=0x7f060012;
        public static final int divider3=0x7f060016;
        public static final int exitField=0x7f06000a;
        public static final int exitOut=0x7f060009;
        public static final int galleryApps=0x7f060011;
        public static final int galleryContacts=0x7f06000d;
        public static final int galleryToggles=0x7f060015;
        public static final int galleryWebsites=0x7f060019;
        public static final int header=0x7f060000;
        public static final int label=0x7f060006;
        public static final int loading=0x7f06001a;
        public static final int mainIcon=0x7f06001e;
        public static final int menuItem=0x7f06001b;
        public static final int name=0x7f060008;
        public static final int number=0x7f060007;
        public static final int star1=0x7f06000b;
        public static final int star2=0x7f06000f;
        public static final int star3=0x7f060013;
        public static final int star4=0x7f060017;
        public static final int title=0x7f060002;
        public static final int toggleIcon=0x7f060021;
        public static final int toggle_name=0x7f060022;
        public static final int toggles=0x7f060014;
        public static final int topleft=0x7f060001;
        public static final int value=0x7f06001f;
        public static final int website_name=0x7f060023;
        public static final int website_url=0x7f060024;
        public static final int websites=0x7f060018;
    }
    public static final class layout {
        public static final int applications=0x7f030000;
        public static final int applications_layout=0x7f030001;
        public static final int contacts=0x7f030002;
        public static final int contacts_layout=0x7f030003;
        public static final int launchpad=0x7f030004;
        public static final int main=0x7f030005;
        public static final int main_layout=0x7f030006;
        public static final int range=0x7f030007;
        public static final int show_buy=0x7f030008;
        public static final int toggles=0x7f030009;
        public static final int toggles_layout=0x7f03000a;
        public static final int websites=0x7f03000b;
        public static final int websites_layout=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int buynow=0x7f050006;
        public static final int fast_scroll_alphabet=0x7f050003;
        public static final int launcherTitle=0x7f050001;
        public static final int statBar=0x7f050002;
        public static final int summary_intent_preference=0x7f050005;
        public static final int title_intent_preference=0x7f050004;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
