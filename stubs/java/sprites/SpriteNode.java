// Part of the game-engine stand-in: a sprite under the current version's placeholder name.
package sprites;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteNode extends eq.a_2 {
    public SpriteNode(float x, float y, float width, float height, TextureRegion region) {
        super(x, y, width, height, region);
    }
}
