/*
 * Global switches and limits, kept as mutable static fields that other classes read directly.
 * Nothing here is final or computed, so a write takes effect the next time a reader looks at the
 * field. For example, Camera3 reads defaultZoom once per instance and reads the aspect and pixel
 * scale fields on every viewport update.
 */
package unnamed;

public final class Config  {
	public static boolean enableAnimation = true;
	
	public static int debugLevel = 0;
	public static boolean debugDraw = false;
	public static boolean wireframe = false;
	public static boolean enableLighting = false;
	public static boolean enableFog = false;

	public static int maxBufferSize = 8000;

	public static boolean enableShadows = false;
	public static boolean enableSmoothing = true;
	public static boolean enableDepthTest = true;
	public static int lodDistance = 50;
	public static int referenceHeight = 480;
	/**
	 * When a Camera3 has no fixed height, true makes the half height follow the window's
	 * height-to-width ratio. False gives a square view window sized by the zoom.
	 */
	public static boolean keepAspect = true;
	public static boolean enableVsync = true;
	public static boolean useFloatTextures = false;
	public static boolean enableLogging = false;
	public static boolean enableProfiling = false;
	public static boolean enableWarnings = false;
	public static boolean enableTracing = false;
	public static boolean strictMode = false;

	public static boolean trackAllocations = false;

	public static int maxVertexCount = 65536;
	
	
	public static boolean enableBlending = false;
	
	
	static boolean forceSoftware = false;
	public static int frameDrops = 0;
	static float nearClip = 3f;
	static int maxIndexCount = 66000;
	/**
	 * Each Camera3 starts at this zoom. setZoom's 0.5 to 1.5 clamp is not applied to it, so a
	 * value outside that range is used as is until the first setZoom call.
	 */
	public static float defaultZoom = 1.25f;
	static int maxSegmentCount = 66000;

	static boolean enableGuards = true;

	static boolean skipValidation = false;
	static int logVerbosity = 1;
	static boolean useCompat = false;
	static float tapSlop = 50;
	static float unsetValue = -1;
	public static int tileSize = 64;
	public static int atlasSize = 512;
	public static int sampleCount = 8;
	public static int targetFps = 20;

	public static float fieldOfView = 40;
	public static float globalScale = 1;

	public static float tolerance = 0.1f;
	public static int timeoutMillis = 150;
	public static boolean enableCache = true;
	/**
	 * Camera3.updateViewport divides the view half sizes by this only when useFixedAspect is
	 * false. It does so after the pixel scales are computed, so the scales are unaffected.
	 */
	public static float pixelScale = 1;
	public static float farClip = 1000f;
	public static float lowerBound = 0f;
	public static float upperBound = 0f;
	public static boolean useLinearFilter = false;
	public static int startLevel = 1;
	public static float panSpeed = 10;
	public static float rotateSpeed = 6;
	public static int minPointers = 2;
	public static float smoothFactor = 0.1f;
	public static float flingThreshold = 0.06f;
	public static boolean enableInertia = true;
	public static boolean useFixedAspect = true;
	
	public static boolean enableHaptics = false;
	/** Object3D.finishFrame collapses an object's texture ids to one when all faces share it. */
	public static boolean checkTextureSets = true;
	/** The light strength used for a negative one in compatibility mode (useCompat). */
	public static float compatLightValue = 1f;
	/** Lights farther than this are skipped unless they have a range; negative means no limit. */
	public static float maxLightDistance = -1f;
	/** How many hit polygon indices a ray cast records for an object's listeners. */
	public static int maxRecordedPolygons = 64;

	public static boolean enableRecording = false;


}
