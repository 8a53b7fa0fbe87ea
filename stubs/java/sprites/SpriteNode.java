// Part of the game-engine stand-in: a sprite with tint and opacity under the current version's placeholder name.
package sprites;

import nodes.SceneNode;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteNode extends eq.a_2 implements SceneNode {
    public SpriteNode(float x, float y, float width, float height, TextureRegion region) {
        super(x, y, width, height, region == null || region instanceof qq.b_2 ? (qq.b_2) region : new qq.b_2(region));
    }

    public void setTint(float red, float green, float blue) { setColor(red, green, blue); }
    public float getOpacity() { return getAlpha(); }
    public void setOpacity(float opacity) { setAlpha(opacity); }
}
