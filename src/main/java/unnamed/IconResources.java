/*
 * Collects drawable resource ids under short static names in the nested Icons class, so code can
 * refer to an icon through one shared table. Each field copies its value from the generated
 * R.drawable class when Icons is first initialised.
 */
package unnamed;

import com.garsavo.app.R;

public final class IconResources {
	
	/**
	 * The fields are static but not final, so assigning one changes the icon that every later
	 * reader gets for that name, across the whole process.
	 */
	public static final class Icons {
		/**
		 * Each field mirrors the R.drawable entry of the same name; adding an icon means adding
		 * the drawable resource first, or this class does not compile.
		 */
		public static int air = R.drawable.air;
		/**
		 * Names ending in 0 and 1 come in pairs, such as air_conditioning0 and air_conditioning1;
		 * this class gives the suffix no meaning and only mirrors the ids.
		 */
		public static int air_conditioning0 = R.drawable.air_conditioning0;
        public static int air_conditioning1 = R.drawable.air_conditioning1;
        public static int amplifier = R.drawable.amplifier;
        public static int arrow_around = R.drawable.arrow_around;
        /**
         * arrow_around and arrow_around_dark are separate resources, and nothing here ties one to
         * the other.
         */
        public static int arrow_around_dark = R.drawable.arrow_around_dark;
        public static int bathroom = R.drawable.bathroom;
        public static int caution = R.drawable.caution;
        /**
         * caution_unselect and caution_unselected are different entries, not aliases of each
         * other; each caution name maps to its own id.
         */
        public static int caution_select = R.drawable.caution_select;
        public static int caution_top = R.drawable.caution_top;
        public static int caution_unselect = R.drawable.caution_unselect;
        public static int caution_unselected = R.drawable.caution_unselected;
        public static int corridor = R.drawable.corridor;
        public static int curtain = R.drawable.curtain;
        public static int customize0 = R.drawable.customize0;
        public static int customize1 = R.drawable.customize1;
        public static int door0 = R.drawable.door0;
        public static int door1 = R.drawable.door1;
        public static int door_machine_list = R.drawable.door_machine_list;
        public static int droplight = R.drawable.droplight;
        public static int dvd = R.drawable.dvd;
        public static int electric0 = R.drawable.electric0;
        public static int electric1 = R.drawable.electric1;
        public static int electricty = R.drawable.electricty;
        /**
         * electro0 and electroc1 are spelled as in R.drawable; renaming either here needs the
         * matching resource name too.
         */
        public static int electro0 = R.drawable.electro0;
        public static int electroc1 = R.drawable.electroc1;
        public static int environmental0 = R.drawable.environmental0;
        public static int environmental1 = R.drawable.environmental1;
        public static int floor_warm = R.drawable.floor_warm;
        public static int fridge = R.drawable.fridge;
        /**
         * heaters_tab and heaters_tab1 do not form a 0 and 1 pair like the names above; each is
         * read on its own.
         */
        public static int heaters_list = R.drawable.heaters_list;
        public static int heaters_tab = R.drawable.heaters_tab;
        public static int heaters_tab1 = R.drawable.heaters_tab1;
        public static int house_door = R.drawable.house_door;
        public static int infrastructure0 = R.drawable.infrastructure0;
        public static int infrastructure1 = R.drawable.infrastructure1;
        public static int lamp = R.drawable.lamp;
        public static int leaf_selected = R.drawable.leaf_selected;
        public static int light0 = R.drawable.light0;
        public static int light1 = R.drawable.light1;
        public static int mode0 = R.drawable.mode0;
        public static int mode_home0 = R.drawable.mode_home0;
        public static int mode_home1 = R.drawable.mode_home1;
        public static int monitor_list = R.drawable.monitor_list;
        public static int multimedia0 = R.drawable.multimedia0;
        public static int multimedia1 = R.drawable.multimedia1;
        public static int new_wind = R.drawable.new_wind;
        public static int night = R.drawable.night;
        public static int oven = R.drawable.oven;
        public static int range_hood = R.drawable.range_hood;
        /**
         * The security names come in selected and unselected pairs, three in all.
         */
        public static int security_door_machine_selected = R.drawable.security_door_machine_selected;
        public static int security_door_machine_unselected = R.drawable.security_door_machine_unselected;
        public static int security_monitor_selected = R.drawable.security_monitor_selected;
        public static int security_monitor_unselected = R.drawable.security_monitor_unselected;
        public static int security_phone_selected = R.drawable.security_phone_selected;
        public static int security_phone_unselected = R.drawable.security_phone_unselected;
        public static int shutters = R.drawable.shutters;
        public static int system0 = R.drawable.system0;
        public static int system1 = R.drawable.system1;
        public static int tv = R.drawable.tv;
        public static int warm0 = R.drawable.warm0;
        public static int warm1 = R.drawable.warm1;
        public static int washing_machine = R.drawable.washing_machine;
        public static int wind0 = R.drawable.wind0;
        public static int wind1 = R.drawable.wind1;
        public static int window0 = R.drawable.window0;
        public static int window1 = R.drawable.window1;
	}
	
}
