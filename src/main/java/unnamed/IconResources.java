package unnamed;

/**
 * Container for drawable resource ids. Nothing here is created or changed at runtime except
 * through the static fields.
 */
public final class IconResources {
	
	/**
	 * Each field copies its value from LibResources.Drawables once, when Icons is first
	 * initialized. The fields are not final, so assigning to one later changes only this alias,
	 * not the library value.
	 */
	public static final class Icons {
		/**
		 * Callers read these ids instead of LibResources.Drawables directly. A renamed library
		 * drawable therefore has to be renamed only here.
		 */
		public static int air = LibResources.Drawables.air;
		/**
		 * Numbered pairs such as air_conditioning0 and air_conditioning1 are separate drawables.
		 * The caller chooses which one to show; nothing here links the two.
		 */
		public static int air_conditioning0 = LibResources.Drawables.air_conditioning0;
        public static int air_conditioning1 = LibResources.Drawables.air_conditioning1;
        public static int amplifier = LibResources.Drawables.amplifier;
        public static int arrow_around = LibResources.Drawables.arrow_around;
        public static int arrow_around_dark = LibResources.Drawables.arrow_around_dark;
        public static int bathroom = LibResources.Drawables.bathroom;
        public static int caution = LibResources.Drawables.caution;
        /**
         * The select, unselect and unselected variants are three separate ids. Callers must pick
         * the exact one they expect, because no field here maps one to another.
         */
        public static int caution_select = LibResources.Drawables.caution_select;
        public static int caution_top = LibResources.Drawables.caution_top;
        public static int caution_unselect = LibResources.Drawables.caution_unselect;
        public static int caution_unselected = LibResources.Drawables.caution_unselected;
        public static int corridor = LibResources.Drawables.corridor;
        public static int curtain = LibResources.Drawables.curtain;
        public static int customize0 = LibResources.Drawables.customize0;
        public static int customize1 = LibResources.Drawables.customize1;
        public static int door0 = LibResources.Drawables.door0;
        public static int door1 = LibResources.Drawables.door1;
        public static int door_machine_list = LibResources.Drawables.door_machine_list;
        public static int droplight = LibResources.Drawables.droplight;
        public static int dvd = LibResources.Drawables.dvd;
        public static int electric0 = LibResources.Drawables.electric0;
        public static int electric1 = LibResources.Drawables.electric1;
        public static int electricty = LibResources.Drawables.electricty;
        public static int electro0 = LibResources.Drawables.electro0;
        public static int electroc1 = LibResources.Drawables.electroc1;
        public static int environmental0 = LibResources.Drawables.environmental0;
        public static int environmental1 = LibResources.Drawables.environmental1;
        public static int floor_warm = LibResources.Drawables.floor_warm;
        public static int fridge = LibResources.Drawables.fridge;
        public static int heaters_list = LibResources.Drawables.heaters_list;
        public static int heaters_tab = LibResources.Drawables.heaters_tab;
        public static int heaters_tab1 = LibResources.Drawables.heaters_tab1;
        public static int house_door = LibResources.Drawables.house_door;
        public static int infrastructure0 = LibResources.Drawables.infrastructure0;
        public static int infrastructure1 = LibResources.Drawables.infrastructure1;
        public static int lamp = LibResources.Drawables.lamp;
        public static int leaf_selected = LibResources.Drawables.leaf_selected;
        public static int light0 = LibResources.Drawables.light0;
        public static int light1 = LibResources.Drawables.light1;
        public static int mode0 = LibResources.Drawables.mode0;
        public static int mode_home0 = LibResources.Drawables.mode_home0;
        public static int mode_home1 = LibResources.Drawables.mode_home1;
        public static int monitor_list = LibResources.Drawables.monitor_list;
        public static int multimedia0 = LibResources.Drawables.multimedia0;
        public static int multimedia1 = LibResources.Drawables.multimedia1;
        public static int new_wind = LibResources.Drawables.new_wind;
        public static int night = LibResources.Drawables.night;
        public static int oven = LibResources.Drawables.oven;
        public static int range_hood = LibResources.Drawables.range_hood;
        /**
         * The selected and unselected security icons come in pairs. Adding a new security item
         * needs both ids to stay symmetric for callers that toggle between them.
         */
        public static int security_door_machine_selected = LibResources.Drawables.security_door_machine_selected;
        public static int security_door_machine_unselected = LibResources.Drawables.security_door_machine_unselected;
        public static int security_monitor_selected = LibResources.Drawables.security_monitor_selected;
        public static int security_monitor_unselected = LibResources.Drawables.security_monitor_unselected;
        public static int security_phone_selected = LibResources.Drawables.security_phone_selected;
        public static int security_phone_unselected = LibResources.Drawables.security_phone_unselected;
        public static int shutters = LibResources.Drawables.shutters;
        public static int system0 = LibResources.Drawables.system0;
        public static int system1 = LibResources.Drawables.system1;
        public static int tv = LibResources.Drawables.tv;
        public static int warm0 = LibResources.Drawables.warm0;
        public static int warm1 = LibResources.Drawables.warm1;
        public static int washing_machine = LibResources.Drawables.washing_machine;
        public static int wind0 = LibResources.Drawables.wind0;
        public static int wind1 = LibResources.Drawables.wind1;
        public static int window0 = LibResources.Drawables.window0;
        public static int window1 = LibResources.Drawables.window1;
	}
	
}
