package nl.solleria.jimbo.osmdroid;

public final class R {
    public static final class attr {
        public static final int shadowColor = 2130772016;
        public static final int shadowDx = 2130772014;
        public static final int shadowDy = 2130772015;
        public static final int shadowRadius = 2130772013;
        public static final int typeface = 2130772011;
        public static final int url = 2130772012;
    }
    public static final class drawable {
        public static final int alles=2130837512;
        public static final int back=2130837515;
        public static final int de=2130837556;
        public static final int default_image=2130837557;
        public static final int direction_arrow=2130837559;
        public static final int flag=2130837563;
        public static final int follow=2130837564;
        public static final int globe=2130837567;
        public static final int icon=2130837575;
        public static final int list=2130837583;
        public static final int map=2130837593;
        public static final int marker_default=2130837594;
        public static final int marker_default_focused_base=2130837595;
        public static final int nl=2130837596;
        public static final int notepad=2130837600;
        public static final int person=2130837603;
        public static final int sailboat=2130837611;
        public static final int skipper_logo=2130837612;
        public static final int tags=2130837615;
        public static final int zoom_in=2130837626;
        public static final int zoom_out=2130837627;
        public static final int zoomin=2130837628;
        public static final int zoomout=2130837629;

    }
    public static final class id {
        public static final int audioView=2130968686;
        public static final int backButton=2130968653;
        public static final int bottomtext=2130968712;
        public static final int category=2130968620;
        public static final int categoryIcon=2130968619;
        public static final int categoryMenu=2130968685;
        public static final int description=2130968688;
        public static final int follow_me=2130968728;
        public static final int goButton=2130968684;
        public static final int icon=2130968713;
        public static final int image=2130968710;
        public static final int list=2130968726;
        public static final int listItems=2130968682;
        public static final int map=2130968725;
        public static final int mapView=2130968681;
        public static final int menu_header_text=2130968621;
        public static final int poiInformation=2130968651;
        public static final int progressBar=2130968614;
        public static final int select_category=2130968727;
        public static final int textView=2130968683;
        public static final int title=2130968687;
        public static final int toptext=2130968711;
        public static final int videoView=2130968689;
        public static final int viewSwitcher=2130968680;
        public static final int webView=2130968652;
    }
    public static final class layout {
        public static final int category_item=2130903045;
        public static final int category_menu_header=2130903046;
        public static final int details=2130903063;
        public static final int main=2130903067;
        public static final int moi_audio=2130903069;
        public static final int moi_image=2130903070;
        public static final int moi_video=2130903071;
        public static final int poi_row=2130903078;
    }
    public static final class string {
        public static final int APP_LOG_ID=2131165212;
        public static final int CATEGORIES_URL=2131165211;
        public static final int DETAIL_URL=2131165210;
        public static final int PREFS_FILE=2131165213;
        public static final int SOLR_QUERY_URL=2131165209;
        public static final int all_categories=2131165220;
        public static final int alles=2131165219;
        public static final int app_name=2131165214;
        public static final int ar_button=2131165224;
        public static final int back=2131165227;
        public static final int back_button=2131165223;
        public static final int disable_gps=2131165217;
        public static final int dont_follow_me=2131165231;
        public static final int enable_gps=2131165216;
        public static final int error_category=2131165228;
        public static final int error_poi=2131165229;
        public static final int follow_me=2131165230;
        public static final int go_button=2131165222;
        public static final int gps_disabled=2131165215;
        public static final int hello=2131165232;
        public static final int no_categories=2131165221;
        public static final int select_category=2131165218;
        public static final int show_list=2131165226;
        public static final int show_map=2131165225;
    }
    public static final class styleable {
        public static final int[] TypefacedButton={
        		2130772011, 2130772013, 2130772014, 2130772015, 2130772016
        };
        public static final int[] TypefacedTextView={
			2130772011, 2130772012, 2130772013, 2130772014,
			2130772015, 2130772016
        };
        public static final int[] UrlImageView={
			2130772012
        };
        public static final int TypefacedButton_shadowColor=4;
        public static final int TypefacedButton_shadowDx=2;
        public static final int TypefacedButton_shadowDy=3;
        public static final int TypefacedButton_shadowRadius=1;
        public static final int TypefacedButton_typeface=0;
        public static final int TypefacedTextView_shadowColor=5;
        public static final int TypefacedTextView_shadowDx=3;
        public static final int TypefacedTextView_shadowDy=4;
        public static final int TypefacedTextView_shadowRadius=2;
        public static final int TypefacedTextView_typeface=0;
        public static final int TypefacedTextView_url=1;
        public static final int UrlImageView_url=0;
    }
    public static final class menu {
    	public static final int main=2131492864;
    }
    public static final class integer {
    	public static final int MAP_QUERY_DELAY=2131361794;
    	public static final int SOLR_MAX_RESULTS=2131361795;
    }
}
