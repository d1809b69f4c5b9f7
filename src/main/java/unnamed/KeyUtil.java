package unnamed;

/** Keys for the sets of sub-mesh ids that Object3D keeps. */
class KeyUtil {

    static Integer toKey(int id) {
        return Integer.valueOf(id);
    }
}
