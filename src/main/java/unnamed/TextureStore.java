package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The textures of the 3D engine by name. Each texture gets a number, from 1 on, which faces carry
 * (Object3D.addTriangle); 0 means no texture.
 */
public class TextureStore {

    private static TextureStore instance;
    private final Map<String, Integer> ids = new HashMap<>();
    private final List<VertexBuffer> textures = new ArrayList<>();

    public static synchronized TextureStore getInstance() {
        if (instance == null) {
            instance = new TextureStore();
        }
        return instance;
    }

    public synchronized void clear() {
        ids.clear();
        textures.clear();
    }

    /** Adds a texture, or replaces the one stored under the same name, keeping its number. */
    public synchronized void put(String name, VertexBuffer texture) {
        Integer id = ids.get(name);
        if (id == null) {
            textures.add(texture);
            ids.put(name, textures.size());
        } else {
            textures.set(id - 1, texture);
        }
    }

    /** The number of the named texture, or 0 when there is none. */
    public synchronized int get(String name) {
        Integer id = ids.get(name);
        return id == null ? 0 : id;
    }

    /** The texture with the given number, or null. */
    public synchronized VertexBuffer getTexture(int id) {
        return id >= 1 && id <= textures.size() ? textures.get(id - 1) : null;
    }
}
