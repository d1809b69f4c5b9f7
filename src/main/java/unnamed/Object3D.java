/*
 * Holds a triangle mesh with its own transform, builds the matrices that place it in the scene,
 * tests rays against its box or triangles, and hands its visible faces to the scene's render
 * queue. Triangles enter through addTriangle into the Frame and VertexPool arrays. buildObject
 * then computes center, box and normals and calls update, which creates the face list that
 * cullAndSubmit later walks. computeWorldMatrix rotates and scales the local matrix around pos,
 * adds the pivot and center offsets and then the parent chain; getFullTransform inverts that
 * result so both ray tests can work in object space. Static scratch buffers (matrix caches, light
 * lists, ray arrays) are shared by all instances, and getMatrixCache gives threads other than
 * Scene.renderThread their own matrices.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Object3D implements Serializable {
    /**
     * Used by updateNearestLights in place of scene.lights whenever hasLights is false.
     */
    private static final LightSet defaultLightSet = new LightSet(0);
    /**
     * Static creation counter; init copies it into objectId and then increments it, so ids follow
     * construction order across all instances.
     */
    private static int objectCounter = 0;
    static int frameCounter = 0;
    /**
     * Static scratch list reused by every updateNearestLights call; it holds references to rows of
     * lightDistanceBuffer in the order the lights are kept.
     */
    private static ArrayList<float[]> distanceBuffer = new ArrayList<>();
    /**
     * One [distance, light index] row per light index; updateNearestLights swaps in a larger array
     * when the light set has more lights than rows.
     */
    private static float[][] lightDistanceBuffer = new float[8][2];

    /**
     * Six scratch matrices for the render thread, or for any thread while Scene.renderThread is
     * unset; getMatrixCache assigns the slots.
     */
    private transient static Matrix4[] sharedMatrixCache = null;
    /**
     * Per-thread sets of six scratch matrices keyed by thread id, used by callers that are not the
     * render thread.
     */
    private transient static HashMap<Long, Matrix4[]> threadMatrixCache = null;
    /**
     * Static scratch objects shared by all instances; whatever one call writes here is overwritten
     * by the next call from any object.
     */
    private static Vector3 scratchPosition = new Vector3();
    private static Matrix4 positionMatrix = new Matrix4();
    private static Matrix4 childPositionMatrix = new Matrix4();
    /**
     * Created lazily by cullAndSubmit for its absolute-orientation branch and then kept for all
     * objects.
     */
    private static Matrix4 sharedTempMatrix = null;
    /**
     * Ray scratch arrays filled by castRay before intersectTriangles; initTempBuffers allocates
     * them once.
     */
    private transient static float[] tempRayDirection = null;
    private transient static float[] tempRayOrigin = null;

    /**
     * worldX, worldY and worldZ hold the mesh center set by syncPosition. cullAndSubmit uses it
     * for the depth sort key, and fillPosition and updateNearestLights transform it into world
     * space.
     */
    float worldZ;
    boolean boundsValid;
    boolean modified;
    boolean wasRendered;
    /**
     * Point the local matrix rotates and scales around in computeWorldMatrix and cullAndSubmit.
     * syncPosition sets it from the mesh center unless positionLocked is set; setPosition sets it
     * directly.
     */
    float posX;
    float posY;
    float posZ;
    transient ShaderState material;
    boolean visible;
    boolean pickable;
    private int cullingMode;
    private int lightingMode;
    /**
     * Product of all factors passed to scale, starting at 1; the absolute-orientation branches and
     * computeCenteredTransform read it.
     */
    private float scaleFactor;
    /**
     * When true, the object's own rotation is replaced by the inverse of inverseLocal scaled by
     * scaleFactor, and parents are applied through computeCenteredTransform instead of
     * applyParentTransforms.
     */
    private boolean matrixAbsolute;
    private CollisionModel collisionModel;
    KeyframeTrack renderHook;
    boolean isStatic;
    private int minIndex;
    private int maxIndex;
    private int collisionMode;
    boolean depthSorted;
    boolean transparent;
    boolean enabled;
    boolean hasLights;
    boolean forceRebuild;
    boolean needsResort;
    boolean collisionHit;
    boolean clipped;
    VertexPool vertexPool;
    Frame mesh;
    Scene scene;
    /**
     * Texture id per polygon, indexed by polygon number. optimizeTextureSets may shrink it to one
     * entry shared by all polygons, and cullAndSubmit detects that case by the array length.
     */
    int[] polygonTextureIds;
    /**
     * Extra texture layers as [layer][polygon]. addTriangleFull allocates both arrays on the first
     * multi-layer triangle and pre-fills the ids with -1; extraTexCoords receives the layer blend
     * modes from PolygonData.
     */
    int[][] extraTextureIds;
    int[][] extraTexCoords;

    /**
     * An array containing all parent objects of this Object3D.
     */
    Object3D[] parents;
    int layer;
    float worldX;
    float worldY;
    int renderPriority = 0;
    float lodDistance = 0.0F;
    int objectId = 0;
    private String name = "";
    int maxTextureLayers = 0;
    boolean multiTexture = false;

    /**
     * The number of parent objects assigned to this Object3D.
     */
    int parentCount = 0;
    boolean sortable = true;
    /**
     * Render faces. The list stays null until update or ensureFaceList creates it, and from then
     * on update returns without doing anything.
     */
    transient ArrayList<Face> faces = null;
    boolean updatePending = false;
    boolean needsResortFlag = false;
    boolean updateBoundsOnly = true;
    boolean forcedFlag = false;
    int lastFrame = -1;
    boolean updateAllowed = true;
    /**
     * Up to eight lights chosen by updateNearestLights, one row each: intensity, x, negated y,
     * negated z, then red, green and blue scaled to 0..1. A first value of -9999 marks an empty
     * row.
     */
    transient float[][] lightData = null;
    boolean sortNeeded = false;
    transient CollisionHandler collisionHandler = null;
    boolean cloned = false;

    /**
     * Reference to a parent object the given object is assigned to (just one parent object allowed in this case) or null;
     */
    Object3D parentObject = null;

    /**
     * Reference to the transformation Matrix4 of the object.
     */
    Matrix4 worldMatrix = new Matrix4();
    ArrayList<Visitable> listeners = null;
    boolean listenersDisabled = false;
    /**
     * Polygon indices hit by ray casts since the last resetCache. recordLightIndex deduplicates
     * them, and dispatchEvent hands them to listeners as polygon ids.
     */
    private int[] recordedLightIndices = null;
    private int recordedLightCount = 0;
    private int lastRecordedLight = -1;
    /**
     * Object rotation and scale. Only the translation rows of pivotOffset and centerOffset are
     * read by the matrix builders.
     */
    private Matrix4 localMatrix = new Matrix4();
    private Matrix4 pivotOffset = new Matrix4();
    private Matrix4 centerOffset = new Matrix4();
    /**
     * cullAndSubmit reassigns this to the camera's orientation matrix itself (not a copy) on every
     * call; the absolute-orientation branches invert it.
     */
    private Matrix4 inverseLocal = new Matrix4();
    /**
     * Scratch for cullAndSubmit. It first holds the object-to-world matrix and is then turned into
     * the object-to-camera matrix.
     */
    private Matrix4 renderMatrix = new Matrix4();
    /**
     * Scratch for the inverse transform that both ray tests read.
     */
    private Matrix4 worldMatrixScratch = new Matrix4();
    private boolean indicesFromCache = false;
    /**
     * Cached world matrix and its inverse for static objects. freezeTransform moves them into the
     * pending fields, so the next computation writes into those instances instead of cloning new
     * ones.
     */
    private Matrix4 frozenMatrix = null;
    private Matrix4 frozenWorldMatrix = null;
    private Matrix4 pendingFrozenMatrix = null;
    private Matrix4 pendingFrozenWorld = null;
    /**
     * Set together with overrideDistance to tighten the search radius of sorted ray tests in
     * intersectTriangles.
     */
    private boolean hasOverrideDistance = false;
    private float overrideDistance = -1.0F;
    private transient Intersector helper = null;
    private int childCount = 0;
    private Object userData = null;
    boolean compiled = false;
    boolean buildStarted = false;
    boolean sortDone = false;
    boolean autoSort = true;
    boolean singleTextureSet = false;
    private DrawState attributes = new DrawState();
    /**
     * Keys of the sub-meshes that survived the collision model's culling in the current
     * cullAndSubmit call.
     */
    private transient HashSet<Integer> visibleLightIds = null;
    /**
     * Maximum number of lights copied into lightData, which has eight rows.
     */
    private int maxLights = 8;
    Matrix4 cachedTransform = null;
    boolean positionLocked = false;
    transient RenderAttachment attachment = null;
    private transient Vector3 tempVecA = null;
    private transient Vector3 tempVecB = null;
    private transient Vector3 tempVecC = null;
    private transient AABB tempAABB = null;
    private transient float[] tempFloat = null;
    private DrawState extraAttributes = null;

    /**
     * maxPolys sizes the polygon storage; 0 or -1 yields an object without a vertex pool (see
     * init).
     */
    public Object3D(int maxPolys) {
        init(maxPolys);
    }

    /**
     * Allocates the static ray arrays once for all objects and this object's scratch vectors on
     * first use; later calls allocate nothing.
     */
    private void initTempBuffers() {
        if (tempRayDirection == null) {
            tempRayDirection = new float[3];
            tempRayOrigin = new float[3];
        }
        if (tempVecA == null) {
            tempVecA = new Vector3();
            tempVecB = new Vector3();
            tempVecC = new Vector3();
            tempAABB = new AABB();
            tempFloat = new float[1];
        }
    }

    /**
     * @return a new, empty instance of Object3D.
     */
    public static Object3D create() {
        // Passing 0 skips the default flag block in init, so enabled and visible keep their Java
        // default of false and no vertex pool is created.
        return new Object3D(0);
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return this.userData;
    }

    private void init(int maxPolys) {

        if ((maxPolys != -1) && (maxPolys != 0)) {
            // Each triangle takes three corner slots, plus eight extra; for example, 100 polygons
            // give a Frame and a VertexPool of 308.
            int maxVertices = (maxPolys * 3) + 8;
            mesh = new Frame(maxVertices);
            vertexPool = new VertexPool(maxVertices, mesh);
            polygonTextureIds = new int[maxPolys];

        } else {
            // A single-vertex frame without vertexPool or polygonTextureIds; setBounds stores no
            // box on such an object.
            mesh = new Frame(1);
        }

        // Set the size of the array containing references to the parent objects.
        parents = new Object3D[Config.startLevel];
        parentCount = 0;
        wasRendered = false;

        localMatrix.setIdentity();
        pivotOffset.setIdentity();
        centerOffset.setIdentity();

        posX = 0f;
        posY = 0f;
        posZ = 0f;

        worldX = 0f;
        worldY = 0f;
        worldZ = 0f;

        // getId subtracts 2 from this, so the first object created reports id -2 and is named
        // object0.
        objectId = objectCounter;
        objectCounter++;
        name = "object" + objectId;

        mesh.polygonCount = 0;
        forceRebuild = false;
        needsResort = false;
        matrixAbsolute = false;
        modified = false;
        hasLights = true;
        isStatic = false;
        this.collisionHit = false;

        renderHook = null;
        collisionModel = null;

        // Only -1 or a positive count gets these defaults; with 0 the flags keep their Java
        // defaults.
        if (maxPolys != 0) {
            transparent = false;
            layer = 0;
            depthSorted = false;
            clipped = false;
            enabled = true;
            visible = true;
            pickable = false;
            collisionMode = 0;
            cullingMode = 0;
            lightingMode = 0;
            attributes = new DrawState();
            boundsValid = false;
        }

        scaleFactor = 1.0F;
    }

    /**
     * Shorthand for update(false, true): no updatePending, with the face list rebuild still
     * allowed.
     */
    public void refresh() {
        update(false, true);
    }

    /**
     * Runs once per face list. After the first call faces exists, and later calls return at once
     * without touching the flags.
     */
    public void update(boolean ensureStable, boolean createFaceList) {
        if (faces != null) {
            return;
        }
        updatePending = ensureStable;
        // Example: ensureStable false, one render texture, 1500 polygons, createFaceList true and
        // no dirty markers give true. forcedFlag alone also gives true, whatever the other terms
        // are.
        updateBoundsOnly = ((ensureStable) || (RenderTexture.instanceCount >= 2) || (mesh.polygonCount >= 1000)) && createFaceList && ((mesh.dirtyMarkers == null) || (mesh.dirtyMarkers.size() == 0)) || forcedFlag;
        updateAllowed = createFaceList;
        lastFrame = -1;

        if (Config.trackAllocations && renderHook != null && renderHook.active) {
            renderHook.apply(this, 0, 0.0F);
        }

        ensureFaceList();
    }

    boolean hasFaceList() {
        return (faces != null) && (faces.size() > 0);
    }

    /**
     * Static objects have their cached matrices cleared, so the next computeWorldMatrix rebuilds
     * them into the recycled instances.
     */
    public void endFrame() {
        if (updatePending) {
            needsResortFlag = true;
        }
        if (isStatic) {
            freezeTransform();
        }
    }

    /**
     * Collapses texture sets only when faces exist; sortNeeded is set either way.
     */
    public void finishFrame() {
        if ((faces != null) && (faces.size() > 0)) {
            optimizeTextureSets();
        }
        sortNeeded = true;
    }

    /**
     * Bit 1 sets forceRebuild and bit 2 sets needsResort, and higher bits are ignored. For
     * example, flag 3 sets both and flag 2 sets only needsResort.
     */
    public void setRenderFlags(int flag) {
        if (flag == 0) {
            forceRebuild = false;
            needsResort = false;
        } else {
            forceRebuild = (flag & 1) == 1;
            needsResort = (flag & 2) == 2;
        }
    }

    /**
     * Checks, whether or not the given object is enabled.
     *
     * @return true if the object is enabled at this time, false if not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void updateBounds() {
        // Locking the mesh keeps the box computation and the corner vertices setBounds appends
        // from interleaving with other code that locks the same mesh. The array order matches
        // setBounds: min and max for x, then y, then z.
        synchronized (mesh) {
            float[] bounds = mesh.calcBoundingBox();
            setBounds(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        }
    }

    public void build() {
        buildObject(true);
    }

    /**
     * Builds or rebuilds this object: center, bounding box and normals are calculated
     * from scratch (if possible).
     *
     * @param createFaceList Allows to really build the object (or parts of it), so it can be rendered later on.
     * @see #update
     */
    public void buildObject(boolean createFaceList) {
        try {
            buildStarted = true;
            // An unlocked mesh gets its center, box and normals recomputed. A locked one only gets
            // its center and keeps an existing box, where an obbStart of 0 counts as no box.
            if (!mesh.locked) {
                syncPosition();
                updateBounds();
                updateMesh();
            } else {
                syncPosition();

                if (mesh.obbStart != 0) {
                    boundsValid = true;
                } else {
                    updateBounds();
                }
            }

            // Tangents are computed only once per mesh, and only when the material asks for them.
            if (material != null && material.needsTangents && !mesh.tangentsCalculated) {
                mesh.calcTangents(vertexPool);
            }

            // Animated meshes (a render hook, animation data or any animated dirty marker) go
            // through update(true, ...), which sets updatePending. The loop stops at the first
            // animated marker.
            boolean needsSort = (renderHook != null) || (mesh.animationData != null);
            if (!needsSort && mesh.dirtyMarkers != null) {
                for (int i = 0; (i < mesh.dirtyMarkers.size()) && !needsSort; i++) {
                    needsSort |= mesh.dirtyMarkers.get(i).isAnimated();
                }
            }

            // With createFaceList false, update also receives false, which clears updateAllowed so
            // optimizeTextureSets will not rebuild the mesh later.
            if (needsSort || !createFaceList) {
                update(true, createFaceList);
            } else {
                refresh();
            }
        } catch (Exception e) {
            Log2.logException(e, 1);
            Log2.log("Couldn't build() object (" + name + ")! Check if the object is assigned to a world and if the TextureManager has all required textures loaded.", 0);
        }
    }

    /**
     * Makes the given Object3D a child of this object.
     *
     * @param p Object3D to become a child of this object.
     * @see #addParent
     */
    public void addChild(Object3D p) {
        // Delegates to p.addParent, so the child's self-check and parent limit apply.
        if (p != null) {
            p.addParent(this);
        } else {
            Log2.log("Tried to assign a non-existent Object3D as child!", 0);
        }
    }

    /**
     * Adds a parent to this object. The object is transformed and rotated in the same way
     * as its parent object(s).
     *
     * @param parent parent object to add.
     * @see #addChild
     */
    public void addParent(Object3D parent) {
        // Only self-parenting is rejected. Adding the same parent twice stores it twice, and
        // applyParentTransforms then applies it twice.
        if (parent == this) {
            Log2.log("An object can't be its own parent!", 1);
            return;
        }

        if (parent != null) {
            // The capacity is Config.startLevel, the array length set in init; parents beyond it
            // are logged and dropped.
            if (parentCount < Config.startLevel) {
                parents[parentCount] = parent;
                parentCount++;
            } else {
                Log2.log("Can't assign more than " + Config.startLevel + " objects as parent objects in the current Configuration!", 0);
            }
        } else {
            Log2.log("Tried to assign a nonexistent object as parent!", 0);
        }
    }

    /**
     * @return The id of this object, i.e. its creation number minus 2.
     */
    public int getId() {
        // Example: the third object created has objectId 2 and therefore id 0.
        return objectId - 2;
    }

    public String getName() {
        return name;
    }

    public void setVisible(boolean enable) {
        visible = enable;
    }

    ShaderState getResolvedMaterial() {
        // Falls back to the scene's default shader when the object has none of its own; without a
        // scene this returns null.
        if (material == null && scene != null && scene.defaultShader != null) {
            return scene.defaultShader;
        }
        return material;
    }

    public boolean hasCollisionData() {
        return vertexPool.collisionData != null;
    }

    public DrawState getAttributes() {
        return attributes;
    }

    public void translateX(float x) {
        localMatrix.rotateX(x);
    }

    public void translateY(float y) {
        localMatrix.rotateY(y);
    }

    public void translateZ(float z) {
        localMatrix.rotateZ(z);
    }

    public void rotateAroundAxis(Vector3 axis, float angle) {
        localMatrix.rotateAxis(axis, angle);
    }

    public void freezeTransform() {
        // Moves the cached matrices into the pending slots, keeping any that are already pending,
        // and clears them. The next computeWorldMatrix or getFullTransform call recomputes and
        // reuses those instances.
        isStatic = true;
        if (pendingFrozenMatrix == null) {
            pendingFrozenMatrix = frozenMatrix;
        }
        if (pendingFrozenWorld == null) {
            pendingFrozenWorld = frozenWorldMatrix;
        }
        frozenMatrix = null;
        frozenWorldMatrix = null;
    }

    public void scale(float factor) {
        // scaleFactor tracks the cumulative scale; for example, scale(2) then scale(1.5) gives 3.
        // Zero and negative factors change nothing.
        if (factor > 0) {
            scaleFactor *= factor;
            localMatrix.scalarMul(factor);
        } else {
            Log2.log("Scale has to be greater than zero!", 0);
        }
    }

    public float getScale() {
        return scaleFactor;
    }

    public Matrix4 getMatrix() {
        // Returns the live matrix, so changes made through it act on the object directly;
        // setMatrix likewise stores the caller's reference.
        return localMatrix;
    }

    public void setMatrix(Matrix4 matrix) {
        localMatrix = matrix;
    }

    public Frame getMeshData() {
        return mesh;
    }

    public Intersector getIntersector() {
        if (helper == null) {
            helper = new Intersector(this);
        }
        return helper;
    }

    public void setBounds(float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
        // Replacing a box keeps the old start in prevObbStart and resets the range before the new
        // corners are appended.
        if (mesh.obbStart != 0) {
            mesh.prevObbStart = mesh.obbStart;
            mesh.obbStart = 0;
            mesh.obbEnd = 0;
        }

        // Without a vertex pool (objects made with 0 or -1 polygons) nothing is stored and
        // boundsValid keeps its value.
        if (vertexPool != null) {
            // The eight corners of the bounding box are stored as extra vertices.
            mesh.obbStart = vertexPool.addVertex(minX, minY, minZ);
            vertexPool.addVertex(minX, minY, maxZ);
            vertexPool.addVertex(maxX, minY, minZ);
            vertexPool.addVertex(maxX, minY, maxZ);
            vertexPool.addVertex(maxX, maxY, minZ);
            vertexPool.addVertex(maxX, maxY, maxZ);
            vertexPool.addVertex(minX, maxY, minZ);
            mesh.obbEnd = vertexPool.addVertex(minX, maxY, maxZ);

            boundsValid = true;
        }
    }

    /**
     * Builds translate(-pos) * local * translate(pos + pivot + center) in row-vector form, so the
     * local matrix rotates and scales around pos and the object is moved by pivot plus center.
     * Example: pos (2,0,0), identity local, pivot (5,0,0) and center zero leave a translation of
     * -2 + 7 = 5 in x. A null dest gets a new matrix.
     */
    public Matrix4 computeWorldMatrix(Matrix4 dest) {
        if (dest == null) {
            dest = new Matrix4();
        }

        // Static objects reuse the frozen matrix until freezeTransform clears it.
        if (isStatic && frozenMatrix != null) {
            dest.setTo(frozenMatrix);
        } else {
            dest.setIdentity();

            // Slot 0 of getMatrixCache; it is overwritten by the next use of that slot on this
            // thread.
            Matrix4 negatedCenter = getMatrixCache(0);
            negatedCenter.setIdentity();

            float[] l1 = dest.mat[3];
            float[] pivotVec = pivotOffset.mat[3];
            float[] center = centerOffset.mat[3];

            l1[0] = -posX;
            l1[1] = -posY;
            l1[2] = -posZ;

            float[] l2 = negatedCenter.mat[3];
            l2[0] = posX + pivotVec[0] + center[0];
            l2[1] = posY + pivotVec[1] + center[1];
            l2[2] = posZ + pivotVec[2] + center[2];

            if (!matrixAbsolute) {
                dest.matMul(localMatrix);
            } else {
                // Undoes the orientation held in inverseLocal (the camera orientation once
                // cullAndSubmit has run) and reapplies the object's scale.
                Matrix4 temp = getMatrixCache(1);
                inverseLocal.invert(temp);
                temp.scalarMul(scaleFactor);
                dest.matMul(temp);
            }

            dest.matMul(negatedCenter);

            Matrix4 result;
            // Parents are folded into dest in place, so result normally refers to dest.
            if (parentCount != 0) {
                if (matrixAbsolute) {
                    result = computeCenteredTransform(dest);
                } else {
                    result = applyParentTransforms(dest);
                }
            } else {
                result = dest;
            }

            // The first computation after freezing copies into the recycled matrix. Otherwise the
            // result is cloned, so later writes into dest cannot alter the frozen copy.
            if (isStatic) {
                if (pendingFrozenMatrix != null) {
                    frozenMatrix = pendingFrozenMatrix;
                    pendingFrozenMatrix = null;
                    frozenMatrix.setTo(result);
                } else {
                    frozenMatrix = result.cloneMatrix();
                }
            }

            if (dest != result) {
                dest.setTo(result);
            }
        }

        return dest;
    }

    /**
     * Casts a ray through the object using the given origin and direction.
     *
     * @param origin Vector3 defining the origin of the ray to cast.
     * @param dir Vector3 defining the direction of the ray to cast.
     * @param maxDistance Maximum distance until a hit is registered.
     * @param animate Set, whether or not a hit is reported to the collision listeners.
     *
     * @return The distance until an intersection is found or 1e12f (if the ray doesn't intersect the object).
     */
    float castRay(Vector3 origin, Vector3 dir, float maxDistance, boolean animate) {
        collisionHit = false;

        // Clears the polygons recorded by earlier casts, so listeners see only this ray's hits.
        resetCache();

        // Temporarily set the field of view to maxDistance
        float oldFoV = Config.fieldOfView;
        // intersectTriangles reads its per-axis distance limit from Config.fieldOfView, so during
        // this call the limit equals maxDistance; other code reading the field in the meantime
        // also sees maxDistance.
        Config.fieldOfView = maxDistance;

        initTempBuffers();
        tempRayOrigin[0] = origin.x;
        tempRayOrigin[1] = origin.y;
        tempRayOrigin[2] = origin.z;
        tempRayDirection[0] = dir.x;
        tempRayDirection[1] = dir.y;
        tempRayDirection[2] = dir.z;

        // With maxPrecision 0 no hit can satisfy d < 0 and d >= 0, so the whole mesh is searched
        // for the nearest triangle. Passing sorted as false skips the override radius.
        float result = intersectTriangles(tempRayOrigin, tempRayDirection, 0.0F, maxDistance, false);

        // Set the field of view back to the old value
        Config.fieldOfView = oldFoV;

        // The hit point is origin + dir * distance; for example, origin (0,0,0), dir (0,0,1) and
        // distance 4 give (0,0,4). The distance is measured in multiples of dir, so this works
        // without normalizing dir.
        if (animate && (result != 1E12F)) {
            if (listeners != null) {
                Vector3 temp = Vector3.create(dir.x, dir.y, dir.z);
                temp.scalarMul(result);
                temp.add(origin.x, origin.y, origin.z);
                notifyListeners(0, 0, new Object3D[] {this}, temp);
            }

            collisionHit = true;
        }

        return result;
    }

    public Vector3 getPosition() {
        return fillPosition(new Vector3());
    }

    /**
     * Transforms the mesh center (worldX, worldY, worldZ) by the world matrix into world space.
     * The static positionMatrix receives the matrix, and a null argument gets a new vector.
     */
    public Vector3 fillPosition(Vector3 result) {
        if (result == null) {
            result = new Vector3();
        }

        recordWorldPosition(worldX, worldY, worldZ, result, null, positionMatrix);

        return result;
    }

    /**
     * Same as fillPosition but with its own static scratch matrix; updateNearestLights uses it for
     * light distances.
     */
    private void computePosition(Vector3 result) {
        recordWorldPosition(worldX, worldY, worldZ, result, null, childPositionMatrix);
    }

    public void setPosition(Vector3 pos) {
        posX = pos.x;
        posY = pos.y;
        posZ = pos.z;
    }

    public void syncPosition() {
        // The world center always follows the mesh center, while pos stays put when positionLocked
        // is set.
        Vector3 pos = mesh.calcCenter();
        if (!positionLocked) {
            posX = pos.x;
            posY = pos.y;
            posZ = pos.z;
        }
        worldX = pos.x;
        worldY = pos.y;
        worldZ = pos.z;
    }

    public CollisionModel getCollisionModel() {
        return collisionModel;
    }

    public void updateMesh() {
        mesh.calcNormals();
    }

    /**
     * Box-only test. animate is passed through and decides in intersectBounds whether the
     * object-space direction is normalized.
     */
    public float castRayBounded(Vector3 origin, Vector3 dir, boolean animate) {
        return intersectBounds(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z, animate);
    }

    final float intersectBounds(float x, float y, float z, float dx, float dy, float dz, boolean animate) {

        // Returns the no-hit value 1E12F when no box has been stored.
        if (!boundsValid) {
            return 1E12F;
        }

        // A direction along only y or only z gets dx nudged, and one along only x gets dy nudged.
        if (((dx == 0) && (dy == 0) && (dz != 0)) || ((dx == 0) && (dz == 0) && (dy != 0))) {
            dx = 0.000001f; // to avoid division by zero
        } else if ((dy == 0) && (dz == 0) && (dx != 0)) {
            dy = 0.000001f; // to avoid division by zero
        }

        // getFullTransform is the inverse world matrix. Applying it in row-vector order (v * M,
        // with the translation taken from row 3) brings the ray into object space, and the
        // direction skips row 3.
        float[][] matrix = getFullTransform(worldMatrixScratch).mat;
        float i00 = matrix[0][0];
        float i10 = matrix[1][0];
        float i11 = matrix[1][1];
        float i21 = matrix[2][1];
        float i20 = matrix[2][0];
        float i01 = matrix[0][1];
        float i22 = matrix[2][2];
        float i12 = matrix[1][2];
        float i02 = matrix[0][2];
        float i30 = matrix[3][0];
        float i31 = matrix[3][1];
        float i32 = matrix[3][2];

        // Transform the ray into object space
        float d1x = dx * i00 + dy * i10 + dz * i20;
        float d1y = dx * i01 + dy * i11 + dz * i21;
        float d1z = dx * i02 + dy * i12 + dz * i22;
        float tx = x * i00 + y * i10 + z * i20 + i30;
        float ty = x * i01 + y * i11 + z * i21 + i31;
        float tz = x * i02 + y * i12 + z * i22 + i32;

        dx = d1x;
        dy = d1y;
        dz = d1z;
        x = tx;
        y = ty;
        z = tz;

        // With animate false the object-space direction becomes unit length, so the returned
        // parameter is a distance along it. With animate true it is measured in multiples of the
        // transformed direction.
        if (animate == false) {
            float norm = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= norm;
            dy /= norm;
            dz /= norm;
        }

        // The corners are read from the mesh arrays starting at obbStart and their min and max
        // recomputed, so the order in which setBounds added them does not matter.
        int m1 = mesh.obbStart;

        float[] coords = mesh.xCoords;
        float[] vb = mesh.yCoords;
        float[] vc = mesh.zCoords;

        float minx = coords[m1], miny = vb[m1], minz = vc[m1];
        float maxz = vc[m1], maxx = minx, maxy = miny;

        for (int vert = 1; vert < 8; vert++) {
            int index = vert + m1;

            tx = coords[index];
            tz = vc[index];
            ty = vb[index];

            if (tx < minx) {
                minx = tx;
            } else if (tx > maxx) {
                maxx = tx;
            }
            if (ty < miny) {
                miny = ty;
            } else if (ty > maxy) {
                maxy = ty;
            }
            if (tz < minz) {
                minz = tz;
            } else if (tz > maxz) {
                maxz = tz;
            }
        }

        // Slab test against the axis aligned bounding box
        float txNear;
        float txFar;
        if (Math.abs(dx) > 1.0E-10F) {
            txNear = (minx - x) / dx;
            txFar = (maxx - x) / dx;
            if (txNear > txFar) {
                float swap = txFar;
                txFar = txNear;
                txNear = swap;
            }
        } else {
            txNear = -1E11F;
            txFar = 1E11F;
        }

        float tyNear;
        float tyFar;
        if (Math.abs(dy) > 1.0E-10F) {
            tyNear = (miny - y) / dy;
            tyFar = (maxy - y) / dy;
            if (tyNear > tyFar) {
                float swap = tyNear;
                tyNear = tyFar;
                tyFar = swap;
            }
        } else {
            tyFar = 1E11F;
            tyNear = -1E11F;
        }

        float tzFar = 1E11F;
        float tzNear;
        if (Math.abs(dz) > 1.0E-10F) {
            tzFar = (minz - z) / dz;
            tzNear = (maxz - z) / dz;
            if (!(tzFar > tzNear)) {
                float swap = tzFar;
                tzFar = tzNear;
                tzNear = swap;
            }
        } else {
            tzNear = -1E11F;
        }

        // tNear is the largest entry value and tFar the smallest exit value of the three
        // intervals.
        float tNear = tyNear;
        if (!(txNear < tyNear)) {
            tNear = txNear;
        }
        if (tNear < tzNear) {
            tNear = tzNear;
        }
        if (txFar > tyFar) {
            txFar = tyFar;
        }
        float tFar = tzFar;
        if (!(txFar > tzFar)) {
            tFar = txFar;
        }

        // A hit needs overlapping intervals and an exit in front of the origin. For example,
        // intervals [1,5], [2,6] and [0,4] give tNear 2 and tFar 4, so 2 is returned. An origin
        // inside the box gives a negative tNear, which is returned as is.
        if ((tNear <= tFar) && (tFar > 0)) {
            return tNear;
        }
        return 1E12F;
    }

    /**
     * Finds the nearest front-facing triangle along the ray in object space and returns its ray
     * parameter, or 1E12F when there is none.
     */
    private final float intersectTriangles(float[] ray_o, float[] ray_d, float maxPrecision, float maxDistance, boolean sorted) {
        initTempBuffers();
        float rNear = Config.fieldOfView;
        // Only sorted calls with an override shrink the radius, to overrideDistance + 2 +
        // maxPrecision when that is smaller. For example, override 10, precision 0 and fieldOfView
        // 50 give 12.
        if (hasOverrideDistance && (overrideDistance != -1) && sorted) {
            float rT = overrideDistance + 2 + maxPrecision;
            if (rT < rNear) {
                rNear = rT;
            }
        }

        float[][] matrix = getFullTransform(worldMatrixScratch).mat;
        float i00 = matrix[0][0];
        float i10 = matrix[1][0];
        float i11 = matrix[1][1];
        float i21 = matrix[2][1];
        float i20 = matrix[2][0];
        float i01 = matrix[0][1];
        float i22 = matrix[2][2];
        float i12 = matrix[1][2];
        float i02 = matrix[0][2];
        float i30 = matrix[3][0];
        float i31 = matrix[3][1];
        float i32 = matrix[3][2];

        float dx = ray_d[0];
        float dy = ray_d[1];
        float dz = ray_d[2];
        float x = ray_o[0];
        float y = ray_o[1];
        float z = ray_o[2];
        float d1x = dx * i00 + dy * i10 + dz * i20;
        float d1y = dx * i01 + dy * i11 + dz * i21;
        float d1z = dx * i02 + dy * i12 + dz * i22;
        float tx = i00 * x + i10 * y + i20 * z + i30;
        float ty = i01 * x + i11 * y + i21 * z + i31;
        float tz = x * i02 + y * i12 + z * i22 + i32;

        Object[] ret2;
        int nTriCounter;
        // With a collision model, only polygons of sub-meshes near the object-space origin are
        // tested. collectInRadius returns the sub-mesh count at [0] and the SubMesh array at [1].
        if (collisionModel != null && collisionModel.useForCollision()) {
            ret2 = collisionModel.collectInRadius(tx, ty, tz, (maxDistance + maxPrecision) * collisionModel.getRadiusFactor());
            nTriCounter = (Integer) ret2[0];
            // No nearby sub-mesh means no hit.
            if (nTriCounter == 0) {
                return 1E12F;
            }
        } else {
            ret2 = null;
            nTriCounter = 0;
        }

        int nTriangles = mesh.polygonCount;
        SubMesh[] cMD;
        boolean spos;
        if (collisionModel != null && collisionModel.useForCollision()) {
            cMD = (SubMesh[]) ret2[1];
            spos = true;
        } else {
            spos = false;
            cMD = null;
        }

        int[] o = mesh.coordMap;

        float[] x1 = mesh.xCoords;
        float[] y1 = mesh.yCoords;
        float[] z1 = mesh.zCoords;
        int nextArray = 0;
        int nearestTri = -1;
        float nd = 1E12F;
        boolean hit = false;
        int[] currentArray = null;

        // Runs once over all polygons without a collision model, or once per returned sub-mesh
        // with one.
        do {
            if (spos) {
                currentArray = cMD[nextArray].getPolygonIndices();
                nTriangles = cMD[nextArray].getPolygonCount();
                nextArray++;
            }

            int[][] h = mesh.polygons;
            float rSquared = rNear * rNear;

            for (int nTr = 0; nTr < nTriangles; nTr++) {
                int nTri;
                if (spos) {
                    nTri = currentArray[nTr];
                } else {
                    nTri = nTr;
                }

                int[] polygon = h[nTri];

                // coordMap turns a polygon's corner slot into a position index in the coordinate
                // arrays.
                int k0 = o[polygon[0]];
                double x0 = x1[k0], y0 = y1[k0], z0 = z1[k0];
                double xd0 = x0 - tx;
                double yd0 = y0 - ty;
                double zd0 = z0 - tz;

                // Skip triangles whose first vertex lies too far away on any axis
                if ((maxDistance == 1E12F) || ((xd0 * xd0 <= rSquared) && (yd0 * yd0 <= rSquared) && (zd0 * zd0 <= rSquared))) {
                    // Edges run from corner 0 to corner 1 (e10) and to corner 2 (e20). This is the
                    // Möller–Trumbore test with pvec = d × e20 and det = e10 · pvec, computed in
                    // double precision.
                    int k1 = o[polygon[2]];
                    int k2 = o[polygon[1]];

                    double e10x = x1[k2] - x0;
                    double e10y = y1[k2] - y0;
                    double e10z = z1[k2] - z0;

                    double e20x = x1[k1] - x0;
                    double e20y = y1[k1] - y0;
                    double e20z = z1[k1] - z0;

                    double pvecX = (d1y * e20z) - (d1z * e20y);
                    double pvecY = (d1z * e20x) - (d1x * e20z);
                    double pvecZ = (d1x * e20y) - (d1y * e20x);

                    double det = e10x * pvecX + e10y * pvecY + e10z * pvecZ;

                    // Back faces and parallel triangles are ignored
                    if (det >= 1.0E-10F) {
                        double id = 1 / det;

                        double tvecX = tx - x0;
                        double tvecY = ty - y0;
                        double tvecZ = tz - z0;

                        // u and v are barycentric coordinates; the hit lies inside the triangle
                        // when u ≥ 0, v ≥ 0 and u + v ≤ 1.
                        double u = (pvecX * tvecX + pvecY * tvecY + pvecZ * tvecZ) * id;

                        if (u >= 0 && u <= 1) {
                            double qvecX = (tvecY * e10z) - (tvecZ * e10y);
                            double qvecY = (tvecZ * e10x) - (e10z * tvecX);
                            double qvecZ = (tvecX * e10y) - (tvecY * e10x);

                            double v = (d1x * qvecX + d1y * qvecY + d1z * qvecZ) * id;

                            if (v >= 0 && u + v <= 1) {
                                // d is the ray parameter of the hit point.
                                double d = (e20x * qvecX + e20y * qvecY + e20z * qvecZ) * id;

                                // A hit closer than maxPrecision ends the search at once. Other
                                // hits update nd only when nearer, and nearestTri keeps the index
                                // of the nearest hit so far; a farther hit restores the previous
                                // index.
                                if (d < maxPrecision && d >= 0) {
                                    nd = (float) d;
                                    hit = true;
                                } else {
                                    if (d < nd && d >= 0) {
                                        nd = (float) d;
                                    } else {
                                        nTri = nearestTri;
                                    }
                                    hit = false;
                                }
                                nearestTri = nTri;
                            }
                        }
                    }
                }

                if (hit) {
                    break;
                }
            }
        } while (spos && (nextArray < nTriCounter));

        // The nearest polygon is recorded for listeners; recordLightIndex does nothing while there
        // are no listeners.
        if (nearestTri != -1) {
            recordLightIndex(nearestTri);
        }

        return nd;
    }

    /**
     * Adds one triangle with a single texture layer and returns its polygon index.
     */
    public int addTriangle(Vector3 vert1, float u0, float v0, Vector3 vert2, float u1, float v1, Vector3 vert3, float u2, float v2, int textureID) {
        return addTriangleBasic(vert1.x, vert1.y, vert1.z, u0, v0, vert2.x, vert2.y, vert2.z, u1, v1, vert3.x, vert3.y, vert3.z, u2, v2, textureID, 0, false);
    }

    final int addTriangleBasic(float x0, float y0, float z0, float u0, float v0, float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2, float u2, float v2, int id, int bi, boolean relUV) {
        return addTriangleCached(x0, y0, z0, u0, v0, x1, y1, z1, u1, v1, x2, y2, z2, u2, v2, id, bi, relUV, null);
    }

    final int addTriangleCached(float x0, float y0, float z0, float u0, float v0, float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2, float u2, float v2, int id, int bi, boolean relUV, int[] cache) {
        return addTriangleFull(x0, y0, z0, u0, v0, x1, y1, z1, u1, v1, x2, y2, z2, u2, v2, id, bi, relUV, cache, null);
    }

    /**
     * Writes three corner slots (position index and UV each) and, unless two corners share a
     * position, completes one polygon with its texture ids. PolygonData adds extra texture layers,
     * and cache lets callers pass or receive the position indices.
     */
    final int addTriangleFull(float x0, float y0, float z0, float u0, float v0, float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2, float u2, float v2, int id, int bi, boolean relUV, int[] cache, PolygonData as) {
        try {

            if (as != null) {
                if ((extraTextureIds == null) && (as.layerCount > 1)) {
                    // Allocates Config.minPointers - 1 extra layers, each sized to the polygon
                    // capacity, with every id starting at -1; multiTexture then stays set.
                    extraTextureIds = new int[Config.minPointers - 1][polygonTextureIds.length];
                    extraTexCoords = new int[Config.minPointers - 1][polygonTextureIds.length];
                    for (int j = 0; j < polygonTextureIds.length; j++) {
                        for (int i = 0; i < Config.minPointers - 1; i++) {
                            extraTextureIds[i][j] = -1;
                        }
                    }
                    vertexPool.initMultiTextureCoords();
                    multiTexture = true;
                }
                // The first layer of PolygonData overrides the UVs and texture id passed in.
                u0 = as.u0[0];
                v0 = as.v0[0];
                u1 = as.u1[0];
                v1 = as.v1[0];
                u2 = as.u2[0];
                v2 = as.v2[0];
                id = as.textureIds[0];
                if (maxTextureLayers < as.layerCount) {
                    maxTextureLayers = as.layerCount;
                }
            }

            boolean multVert = multiTexture && as != null;

            // A texture id of -1 is stored as texture 0.
            if (id == -1) {
                id = 0;
            }
            int vid;

            // Capacity is checked before the three corner slots are written; for example, with 308
            // slots a triangle is accepted while vertexCount is at most 304.
            if (mesh.vertexCount + 3 < mesh.maxVertices) {

                int triCount = mesh.vertexCount;
                int polyCount = mesh.polygonCount;
                int ind0;
                // Positions are shared: findVertex returns the pool index of equal coordinates or
                // -1, in which case addVertex appends one. With indicesFromCache set, the caller's
                // cache supplies the indices instead.
                if (!indicesFromCache) {
                    ind0 = vertexPool.findVertex(x0, y0, z0);
                } else {
                    if (cache != null) {
                        ind0 = cache[0];
                    } else {
                        ind0 = -1;
                    }
                }

                if (ind0 == -1) {
                    ind0 = vertexPool.addVertex(x0, y0, z0);
                }

                // Each corner gets its own slot in coordMap and the UV arrays, so a shared
                // position can carry different UVs in different triangles.
                mesh.coordMap[triCount] = ind0;

                if (multVert) {
                    vid = 0;
                    while (vid < as.layerCount - 1) {
                        vertexPool.uMulti[vid][triCount] = as.u0[vid + 1];
                        vertexPool.vMulti[vid][triCount] = as.v0[vid + 1];
                        vid++;
                    }
                }

                vertexPool.uCoords[triCount] = u0;
                vertexPool.vCoords[triCount] = v0;

                mesh.vertexCount++;
                mesh.polygons[polyCount][0] = triCount;
                triCount = mesh.vertexCount;
                int result;
                if (!indicesFromCache) {
                    result = vertexPool.findVertex(x1, y1, z1);
                } else {
                    if (cache != null) {
                        result = cache[1];
                    } else {
                        result = -1;
                    }
                }

                if (result == -1) {
                    result = vertexPool.addVertex(x1, y1, z1);
                }
                mesh.coordMap[triCount] = result;
                if (multVert) {
                    vid = 0;
                    while (vid < as.layerCount - 1) {
                        vertexPool.uMulti[vid][triCount] = as.u1[vid + 1];
                        vertexPool.vMulti[vid][triCount] = as.v1[vid + 1];
                        vid++;
                    }
                }
                vertexPool.uCoords[triCount] = u1;
                vertexPool.vCoords[triCount] = v1;
                mesh.vertexCount++;

                mesh.polygons[polyCount][1] = triCount;
                triCount = mesh.vertexCount;
                int ind2;
                if (!indicesFromCache) {
                    ind2 = vertexPool.findVertex(x2, y2, z2);
                } else {
                    if (cache != null) {
                        ind2 = cache[2];
                    } else {
                        ind2 = -1;
                    }
                }

                if (ind2 == -1) {
                    ind2 = vertexPool.addVertex(x2, y2, z2);
                }

                mesh.coordMap[triCount] = ind2;
                if (multVert) {
                    vid = 0;
                    while (vid < as.layerCount - 1) {
                        vertexPool.uMulti[vid][triCount] = as.u2[vid + 1];
                        vertexPool.vMulti[vid][triCount] = as.v2[vid + 1];
                        vid++;
                    }
                }
                vertexPool.uCoords[triCount] = u2;
                vertexPool.vCoords[triCount] = v2;
                mesh.vertexCount++;
                // The resolved position indices go back through cache for the caller's next use.
                if (cache != null) {
                    cache[0] = ind0;
                    cache[1] = result;
                    cache[2] = ind2;
                }

                // Degenerated triangles are not added as polygons
                if (ind2 != ind0 && ind2 != result && result != ind0) {
                    if (ind2 < minIndex) {
                        minIndex = ind2;
                    }
                    if (result < minIndex) {
                        minIndex = result;
                    }
                    if (ind0 < minIndex) {
                        minIndex = ind0;
                    }
                    if (ind2 > maxIndex) {
                        maxIndex = ind2;
                    }
                    if (result > maxIndex) {
                        maxIndex = result;
                    }
                    if (ind0 > maxIndex) {
                        maxIndex = ind0;
                    }

                    mesh.polygons[polyCount][2] = triCount;
                    polygonTextureIds[polyCount] = id;

                    if (multVert) {
                        vid = 0;
                        while (vid < as.layerCount - 1) {
                            extraTextureIds[vid][polyCount] = as.textureIds[vid + 1];
                            extraTexCoords[vid][polyCount] = as.blendModes[vid + 1];
                            vid++;
                        }
                    }

                    mesh.polygonCount++;
                }
            } else {
                Log2.log("Polygon index out of range - object is too large!", 0);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.log("Polygon index out of range - object is too large!", 0);
        }
        // Returns the index of the last completed polygon. For a degenerate or rejected triangle
        // that is the previous polygon, or -1 when none exists yet.
        return mesh.polygonCount - 1;
    }

    /**
     * Keeps the translation the parent chain produces but replaces its rotation with the object's
     * own pre-parent rotation, then divides by the accumulated scale. It uses scratch slots 3 to 5
     * and returns base, modified in place.
     */
    private final Matrix4 computeCenteredTransform(Matrix4 base) {
        Matrix4 l0 = getMatrixCache(3);
        l0.setTo(base);

        Matrix4 l1 = getMatrixCache(4);
        Matrix4 l3 = applyParentTransforms(base);

        Matrix4 l2 = getMatrixCache(5);
        l2.setTo(l3);
        // s is this object's scale times every ancestor's scale.
        float s = scaleByParents(getScale());

        l1.setIdentity();
        float[] t = l3.mat[3];
        float x = -t[0];
        float y = -t[1];
        float z = -t[2];
        t = l1.mat[3];
        t[0] = x;
        t[1] = y;
        t[2] = z;
        // Strips the parents' translation, then removes their rotation by multiplying with the
        // inverse of their 3x3 part.
        l3.matMul(l1);

        l2.invert3x3(l1);
        t = l1.mat[3];
        t[0] = 0;
        t[1] = 0;
        t[2] = 0;
        t[3] = 1;
        l3.matMul(l1);

        t = l0.mat[3];
        t[0] = 0;
        t[1] = 0;
        t[2] = 0;
        t[3] = 1;
        // Applies the object's own rotation from the copy taken before the parents were applied,
        // with its translation zeroed, and then restores the parent translation.
        l3.matMul(l0);

        l1.setIdentity();
        t = l1.mat[3];
        t[0] = -x;
        t[1] = -y;
        t[2] = -z;
        l3.matMul(l1);

        // For example, an own scale of 2 and one parent with scale 3 give s = 2 * 3, then s * 2 =
        // 12, so the matrix is multiplied by 1/12.
        float factor = getScale();
        s *= factor;
        l3.scalarMul(1f / s);

        return l3;
    }

    /**
     * Multiplies dest in place by each parent's translate(-pos - center) * local * translate(pos +
     * pivot + center), then by that parent's own parents, depth first, and returns dest. Scratch
     * slot 2 is reset before each parent, so recursive calls overwriting it do not disturb later
     * parents.
     */
    private final Matrix4 applyParentTransforms(Matrix4 dest) {
        Matrix4 m = getMatrixCache(2);
        Matrix4 current = dest;

        for (int i = 0; i < parentCount; i++) {
            Object3D k = parents[i];

            m.setIdentity();
            float[] l1 = k.centerOffset.mat[3];
            float[] l2 = k.pivotOffset.mat[3];
            float x0 = l1[0];
            float y0 = l1[1];
            float z0 = l1[2];

            float[] t = m.mat[3];
            t[0] = -k.posX - x0;
            t[1] = -k.posY - y0;
            t[2] = -k.posZ - z0;
            current.matMul(m);

            current.matMul(k.localMatrix);

            t[0] = k.posX + l2[0] + x0;
            t[1] = k.posY + l2[1] + y0;
            t[2] = k.posZ + l2[2] + z0;
            current.matMul(m);

            if (k.parentCount != 0) {
                current = k.applyParentTransforms(current);
            }
        }

        return current;
    }

    /**
     * Multiplies factor by the scale of every ancestor, depth first; for example, parents with
     * scales 2 and 3 turn 1 into 6.
     */
    private final float scaleByParents(float factor) {
        for (int i = 0; i < parentCount; i++) {
            Object3D p = parents[i];
            factor *= p.getScale();
            if (p.parentCount != 0) {
                factor = p.scaleByParents(factor);
            }
        }

        return factor;
    }

    /**
     * This method takes care of transforming the object to camera space and
     * performing the frustum culling. If the object is visible, its faces are
     * added to the render queue.
     * It returns true if the object was culled.
     */
    final boolean cullAndSubmit(RenderTexture buffer) {
        // scaleX and scaleY act as the frustum slopes: a point at depth z is inside while x lies
        // within ±z * scaleX and y lies within ±z * scaleY, shifted by yShift times that limit.
        float nearClip = scene.camera.scaleX;
        float farClip = scene.camera.scaleY;
        float zPlane = Config.pixelScale;
        Matrix4 mat = renderMatrix;
        float[][] l2 = mat.mat;
        // Stores the camera orientation reference, which the absolute-orientation branches invert.
        inverseLocal = scene.camera.orientation;
        float[] vc = mesh.zCoords;
        float[] coords = mesh.xCoords;
        float[] vb = mesh.yCoords;

        // Static objects with normal orientation take the cached world matrix. All others rebuild
        // it here with the same composition as computeWorldMatrix, except that the absolute branch
        // inverts only the 3x3 part.
        if (isStatic && !matrixAbsolute) {
            computeWorldMatrix(mat);
        } else {
            Matrix4 temp = sharedTempMatrix;
            mat.setIdentity();

            float[] l0 = l2[3];
            float[] l1 = pivotOffset.mat[3];
            float[] l3 = centerOffset.mat[3];

            l0[0] = -posX;
            l0[1] = -posY;
            l0[2] = -posZ;

            if (!matrixAbsolute) {
                mat.matMul(localMatrix);
            } else {
                if (temp == null) {
                    temp = new Matrix4();
                    sharedTempMatrix = temp;
                }
                inverseLocal.invert3x3(temp);
                temp.scalarMul(scaleFactor);
                mat.matMul(temp);
            }

            float lx = posX + l1[0] + l3[0];
            float ly = posY + l1[1] + l3[1];
            float lz = posZ + l1[2] + l3[2];

            mat.translate(lx, ly, lz);

            if (parentCount != 0) {
                if (matrixAbsolute) {
                    mat = computeCenteredTransform(mat);
                } else {
                    mat = applyParentTransforms(mat);
                }
            }
        }

        // worldMatrix keeps the object-to-world transform, and mat then becomes object-to-camera
        // by removing the camera position and applying its orientation.
        worldMatrix.setTo(mat);
        mat.translate(-scene.camera.posX, -scene.camera.posY, -scene.camera.posZ);
        mat.matMul(inverseLocal);

        float in_00 = l2[0][0];
        float in_01 = l2[0][1];
        float in_02 = l2[0][2];
        float in_10 = l2[1][0];
        float in_11 = l2[1][1];
        float in_12 = l2[1][2];
        float in_21 = l2[2][1];
        float in_22 = l2[2][2];
        float in_20 = l2[2][0];
        float in_30 = l2[3][0];
        float in_31 = l2[3][1];
        float in_32 = l2[3][2];

        // When the collision model culls sub-meshes, an object with no visible sub-mesh is
        // rejected before the box test.
        boolean collCheck = (collisionModel != null) && collisionModel.useForCulling();
        int nSubs;

        if (collCheck) {
            nSubs = collisionModel.cullSubMeshes(mat, nearClip, farClip, scene.camera.yShift);
            if (nSubs == 0) {
                return true;
            }
        } else {
            nSubs = 0;
        }

        boolean culled;

        if (boundsValid) {
            int cmin = mesh.obbStart;
            int cmax = mesh.obbEnd;
            // If the mesh has no more vertices than its bounding box, test the mesh itself
            if (cmin <= cmax + 1 - cmin) {
                cmax = cmin - 1;
                cmin = 0;
            }

            int nearCount = 0;
            int farCount = 0;
            int leftCount = 0;
            int rightCount = 0;
            int topCount = 0;
            int bottomCount = 0;

            for (int vert = cmin; vert <= cmax; vert++) {
                float vz = vc[vert];
                float vx = coords[vert];
                float vy = vb[vert];

                float x = vx * in_00 + vy * in_10 + vz * in_20 + in_30;
                float y = vx * in_01 + vy * in_11 + vz * in_21 + in_31;
                float z = vx * in_02 + vy * in_12 + vz * in_22 + in_32;

                boolean outside;
                // The near plane is Config.pixelScale and the far plane Config.farClip.
                if (z < zPlane) {
                    nearCount++;
                    outside = true;
                } else if (!(z > Config.farClip)) {
                    outside = false;
                } else {
                    farCount++;
                    outside = true;
                }

                float xLimit = z * nearClip;
                if (x < -xLimit) {
                    leftCount++;
                    outside = true;
                } else if (x > xLimit) {
                    rightCount++;
                    outside = true;
                }

                float yLimit = z * farClip;
                float yOffset = scene.camera.yShift * yLimit;
                if (y < -yLimit - yOffset) {
                    topCount++;
                    outside = true;
                } else if (y > yLimit - yOffset) {
                    bottomCount++;
                    outside = true;
                }

                // One vertex inside the frustum is enough to keep the object
                if (!outside) {
                    break;
                }
            }

            // The object is culled only when every tested vertex lies outside the same plane. A
            // vertex inside ends the loop early, so no counter can then reach d. Without a box the
            // object is never culled here.
            int d = cmax + 1 - cmin;
            culled = (bottomCount == d) || (rightCount == d) || (topCount == d) || (leftCount == d) || (nearCount == d) || (farCount == d);
        } else {
            culled = false;
        }

        if (!culled) {
            wasRendered = true;

            // Only faces of sub-meshes that passed the collision model's culling, or faces without
            // a sub-mesh (-1), are submitted.
            if (collCheck) {
                if (visibleLightIds == null) {
                    visibleLightIds = new HashSet<Integer>(1);
                }
                visibleLightIds.clear();

                SubMesh[] cMD = collisionModel.getVisibleSubMeshes();

                for (int i = 0; i < nSubs; i++) {
                    visibleLightIds.add(KeyUtil.toKey(cMD[i].getId()));
                }
            }

            int size = faces.size();
            for (int i = 0; i < size; i++) {
                Face p;
                // A parentObject supplies the faces by the same index, while this object's list
                // gives the count.
                if (parentObject != null) {
                    p = parentObject.faces.get(i);
                } else {
                    p = faces.get(i);
                }
                if (!collCheck || (p.getSubMeshId() == -1) || visibleLightIds.contains(KeyUtil.toKey(p.getSubMeshId()))) {
                    // Without depth sorting, the queue key groups faces by state: texture id +
                    // 10000, plus 1000 per material sort level, plus 50 per parent id slot, plus
                    // 500 for a render hook. For example, texture 3 with sort level 2 gives 12003;
                    // keys above 990000 are lowered by 1000000.
                    if (!depthSorted && Config.enableCache) {
                        int cLevel;
                        if (polygonTextureIds.length > 1) {
                            cLevel = polygonTextureIds[p.polygonIndex];
                        } else {
                            cLevel = polygonTextureIds[0];
                        }

                        cLevel += 10000;
                        float bias = cLevel;

                        if (material != null) {
                            bias += (float) (material.sortLevel * 1000);
                        }
                        if (parentObject != null) {
                            // Uses getId's offset of 2 on the parent's creation number.
                            bias += (float) (((parentObject.objectId - 2) % 10) * 50);
                        }
                        if (renderHook != null) {
                            bias += 500;
                        }

                        if (bias > 990000f) {
                            bias -= 1000000f;
                        }

                        scene.renderQueue.addFace(this, bias, i, p);
                    } else {
                        // Depth-sorted objects use the camera-space depth of their center as the
                        // key.
                        float z = worldX * in_02 + worldY * in_12 + worldZ * in_22 + in_32;
                        scene.renderQueue.addFace(this, z, i, p);
                    }
                }
            }

            return false;
        }

        return culled;
    }

    final void addFace(Face p) {
        faces.add(p);
    }

    /**
     * Fills lightData with up to maxLights of the nearest enabled lights in range, then pushes
     * pending dirty-marker changes to the render queue as invalidations of this object and its
     * parentObject.
     */
    final void updateNearestLights() {
        LightSet lightSet;

        if (!hasLights) {
            lightSet = defaultLightSet;
        } else {
            lightSet = scene.lights;
        }

        int n = lightSet.lightCount;
        RenderQueue consumer = scene.renderQueue;

        if (lightData == null) {
            lightData = new float[8][7];
        }

        // Marks all eight rows empty before any are filled.
        lightData[0][0] = -9999;
        lightData[1][0] = -9999;
        lightData[2][0] = -9999;
        lightData[3][0] = -9999;
        lightData[4][0] = -9999;
        lightData[5][0] = -9999;
        lightData[6][0] = -9999;
        lightData[7][0] = -9999;

        if (hasLights && (n > 0)) {

            // Collect the lights in range, sorted by their distance
            ArrayList<float[]> list = distanceBuffer;
            list.clear();
            if (lightDistanceBuffer.length < n) {
                lightDistanceBuffer = new float[n][2];
            }
            Vector3 tmpVec = null;
            int steady = 0;
            for (int i = 0; i < n; i++) {
                if (lightSet.enabled[i]) {
                    if (tmpVec == null) {
                        // The world position is computed at most once per call, and only when an
                        // enabled light exists.
                        computePosition(scratchPosition);
                        tmpVec = scratchPosition;
                    }

                    float rS = lightSet.distanceOverride[i];
                    // -1 means no fixed distance. Any other value replaces the measured distance
                    // and counts towards steady.
                    if (rS == -1) {
                        float dx = tmpVec.x - lightSet.xPos[i];
                        float dy = tmpVec.y - lightSet.yPos[i];
                        float dz = tmpVec.z - lightSet.zPos[i];
                        rS = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                    } else {
                        steady++;
                    }

                    // A light is kept when it lies within its discard distance, or when its
                    // discard distance is negative and Config.maxLightDistance is either negative
                    // or greater than rS.
                    if (!((rS <= lightSet.discardDistance[i]) || ((lightSet.discardDistance[i] < 0) && ((Config.maxLightDistance < 0) || (Config.maxLightDistance > rS))))) {
                        continue;
                    }

                    boolean added = false;
                    // With eight or fewer lights and no fixed distances, every kept light fits
                    // into lightData, so they are appended in index order. Otherwise each one is
                    // inserted before the first farther entry.
                    if ((n > 8) || (steady > 0)) {
                        for (int j = 0; j < list.size(); j++) {
                            if (rS < list.get(j)[0]) {
                                lightDistanceBuffer[i][0] = rS;
                                lightDistanceBuffer[i][1] = i;

                                list.add(j, lightDistanceBuffer[i]);
                                added = true;
                                break;
                            }
                        }
                    }
                    if (!added) {
                        lightDistanceBuffer[i][0] = rS;
                        lightDistanceBuffer[i][1] = i;

                        list.add(lightDistanceBuffer[i]);
                    }
                }
            }

            // At most maxLights entries are copied, taken from the front of the list.
            int counter = maxLights;
            if (counter > list.size()) {
                counter = list.size();
            }

            for (int i = 0; i < counter; i++) {
                int sorted = (int) list.get(i)[1];
                float str = lightSet.getIntensity(sorted);
                // With Config.useCompat set, negative intensities other than -1 are replaced by
                // Config.compatLightValue.
                if ((str != -1.0F) && (str < 0) && Config.useCompat) {
                    str = Config.compatLightValue;
                }

                lightData[i][0] = str;
                lightData[i][1] = lightSet.xTrans[sorted];
                lightData[i][2] = -lightSet.yTrans[sorted];
                lightData[i][3] = -lightSet.zTrans[sorted];
                lightData[i][4] = lightSet.red[sorted] / 255f;
                lightData[i][5] = lightSet.green[sorted] / 255f;
                lightData[i][6] = lightSet.blue[sorted] / 255f;
            }
        }

        // Only objects with updatePending react to dirty markers; the first changed marker is
        // reset and marks the object for resorting.
        if (mesh.dirtyMarkers != null && updatePending) {
            List<DirtyMarker> markers = mesh.dirtyMarkers;
            for (int i = 0; i < markers.size(); i++) {
                DirtyMarker d = markers.get(i);
                if (d.changed) {
                    d.changed = false;
                    needsResortFlag = true;
                    break;
                }
            }
        }

        // The render queue drops this object's cached state, and the flag is passed up so
        // parentObject is invalidated as well.
        if (updatePending && needsResortFlag) {
            consumer.invalidate(this);
            if (parentObject != null) {
                parentObject.needsResortFlag = true;
            }
        }

        if (updatePending && parentObject != null && parentObject.needsResortFlag) {
            consumer.invalidate(parentObject);
        }
    }

    /**
     * Returns the inverse of computeWorldMatrix, the world-to-object matrix used by both ray
     * tests. For static objects it is cached in frozenWorldMatrix in the same way as the forward
     * matrix, and a null dest gets a new matrix.
     */
    public Matrix4 getFullTransform(Matrix4 dest) {
        if (dest == null) {
            dest = new Matrix4();
        }

        Matrix4 object = computeWorldMatrix(dest);
        if (!isStatic || frozenWorldMatrix == null) {
            Matrix4 mesh = object.invert(dest);

            if (isStatic) {
                if (pendingFrozenWorld != null) {
                    frozenWorldMatrix = pendingFrozenWorld;
                    pendingFrozenWorld = null;
                    frozenWorldMatrix.setTo(mesh);
                } else {
                    frozenWorldMatrix = mesh.cloneMatrix();
                }
            }

            if (dest != mesh) {
                dest.setTo(mesh);
            }
        } else {
            dest.setTo(frozenWorldMatrix);
        }

        return dest;
    }

    /**
     * Transforms the point (x, y, z) by the world matrix built into source, in row-vector order
     * with translation from row 3, and writes it to result and/or array; either may be null.
     */
    final void recordWorldPosition(float x, float y, float z, Vector3 result, float[] array, Matrix4 source) {
        Matrix4 matrix = computeWorldMatrix(source);
        float m11 = matrix.mat[0][0];
        float m10 = matrix.mat[1][0];
        float m01 = matrix.mat[1][1];
        float m12 = matrix.mat[2][1];
        float m21 = matrix.mat[2][0];
        float m02 = matrix.mat[0][1];
        float m22 = matrix.mat[2][2];
        float m20 = matrix.mat[1][2];
        float m03 = matrix.mat[0][2];
        float m30 = matrix.mat[3][0];
        float m31 = matrix.mat[3][1];
        float m32 = matrix.mat[3][2];
        float tx = m11 * x + m10 * y + z * m21 + m30;
        float ty = x * m02 + m01 * y + z * m12 + m31;
        float tz = x * m03 + y * m20 + z * m22 + m32;
        if (result != null) {
            result.x = tx;
            result.y = ty;
            result.z = tz;
        }
        if (array != null) {
            array[0] = tx;
            array[1] = ty;
            array[2] = tz;
        }
    }

    void notifyListeners(int source, int type, Object3D[] poly, Vector3 position) {
        dispatchEvent(null, source, type, poly, position);
    }

    /**
     * Builds one Visitor for this event and passes it to every listener in list order;
     * listenersDisabled suppresses all events.
     */
    void dispatchEvent(Object3D current, int source, int type, Object3D[] poly, Vector3 position) {

        if (listeners == null || listenersDisabled) {
            return;
        }

        Visitor visitor = new Visitor(this, current, source, type, poly, position);
        int s = listeners.size();
        for (int i = 0; i < s; i++) {
            Visitable v = listeners.get(i);
            // The polygon ids recorded by the last ray casts are attached once, before the first
            // active listener; inactive listeners still receive the visitor.
            if (v.isActive() && visitor.getPolygonIds() == null) {
                visitor.setPolygonIds(recordedLightIndices, recordedLightCount);
            }
            v.accept(visitor);
        }
    }

    /**
     * Rebuilds the mesh when allowed and, with Config.checkTextureSets, collapses the texture
     * arrays to one entry when every face uses the same id on every layer.
     */
    void optimizeTextureSets() {
        sortNeeded = false;
        sortDone = true;
        // Objects built with updatePending or without permission to rebuild skip the cache clear
        // and mesh rebuild.
        if (!updatePending && updateAllowed) {
            vertexPool.clearCache();
            mesh.rebuild(scene, this);
        }
        if (faces != null && Config.checkTextureSets) {
            singleTextureSet = true;
            // -111 marks a layer whose id has not been seen yet. For example, faces with ids 4, 4,
            // 4 collapse polygonTextureIds to {4}, while ids 4 and 5 keep the per-polygon array.
            int[] ids = new int[(extraTextureIds != null ? extraTextureIds.length : 0) + 1];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = -111;
            }
            // Check whether all faces share the same textures on every layer
            for (Face face : faces) {
                int index = face.polygonIndex;
                int textureId = polygonTextureIds[index];
                if (textureId != ids[0] && ids[0] != -111) {
                    singleTextureSet = false;
                    break;
                }
                ids[0] = textureId;
                if (extraTextureIds != null) {
                    for (int j = 0; j < extraTextureIds.length; j++) {
                        if (ids[j + 1] != extraTextureIds[j][index] && ids[j + 1] != -111) {
                            singleTextureSet = false;
                            break;
                        }
                        ids[j + 1] = extraTextureIds[j][index];
                    }
                }
            }
            if (!singleTextureSet) {
                Log2.logMessage("Object '" + getName() + "' uses multiple texture sets!");
                return;
            }
            Log2.logMessage("Object '" + getName() + "' uses one texture set!");
            // From here on every polygon reads texture index 0, which cullAndSubmit handles
            // through the length check.
            polygonTextureIds = new int[1];
            polygonTextureIds[0] = ids[0];
            if (extraTextureIds != null) {
                extraTextureIds = new int[extraTextureIds.length][1];
                for (int i = 0; i < extraTextureIds.length; i++) {
                    extraTextureIds[i][0] = ids[i + 1];
                }
            }
        }
    }

    /**
     * Empties the recorded polygon list without freeing its array.
     */
    void resetCache() {
        recordedLightCount = 0;
        lastRecordedLight = -1;
    }

    /**
     * Records a hit polygon once, up to Config.maxRecordedPolygons entries, and only while
     * listeners are attached and enabled; further hits are ignored when the array is full.
     */
    private void recordLightIndex(int index) {
        if (listeners != null && !listenersDisabled) {
            if (recordedLightIndices == null) {
                recordedLightIndices = new int[Config.maxRecordedPolygons];
                recordedLightCount = 0;
            }
            if (recordedLightCount < recordedLightIndices.length) {
                if (index == lastRecordedLight) {
                    return;
                }
                for (int i = 0; i < recordedLightCount; i++) {
                    if (recordedLightIndices[i] == index) {
                        return;
                    }
                }
                recordedLightIndices[recordedLightCount] = index;
                lastRecordedLight = index;
                recordedLightCount++;
            }
        }
    }

    /**
     * Slots 0 and 1 serve computeWorldMatrix, 2 serves applyParentTransforms and 3 to 5 serve
     * computeCenteredTransform. A returned matrix stays valid only until that slot is used again
     * on the same thread.
     */
    private Matrix4 getMatrixCache(int index) {
        // Threads other than the render thread get their own set of temporary matrices
        if (Scene.renderThread != null && Thread.currentThread() != Scene.renderThread) {
            synchronized (Object3D.class) {
                if (threadMatrixCache == null) {
                    Log2.logMessage("Creating new matrix cache!");
                    threadMatrixCache = new HashMap<>();
                }
                Long threadId = Thread.currentThread().getId();
                Matrix4[] cache = threadMatrixCache.get(threadId);
                if (cache == null) {
                    // Once more than two threads are cached, a new thread clears the whole map, so
                    // a thread that comes back later gets a fresh set.
                    if (threadMatrixCache.size() > 2) {
                        Log2.logMessage("Clearing matrix cache!");
                        threadMatrixCache.clear();
                    }
                    cache = new Matrix4[] {new Matrix4(), new Matrix4(), new Matrix4(), new Matrix4(), new Matrix4(), new Matrix4()};
                    threadMatrixCache.put(threadId, cache);
                }
                return cache[index];
            }
        }
        if (sharedMatrixCache == null) {
            sharedMatrixCache = new Matrix4[6];
            sharedMatrixCache[0] = new Matrix4();
            sharedMatrixCache[1] = new Matrix4();
            sharedMatrixCache[2] = new Matrix4();
            sharedMatrixCache[3] = new Matrix4();
            sharedMatrixCache[4] = new Matrix4();
            sharedMatrixCache[5] = new Matrix4();
        }
        return sharedMatrixCache[index];
    }

    /**
     * Creates an empty face list once; update relies on it to make later update calls return
     * early.
     */
    private void ensureFaceList() {
        if (faces == null) {
            faces = new ArrayList<>(1);
        }
    }
}
